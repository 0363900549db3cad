/*
 * Entry screen of the pay flow. It reads a PayInfo from the "payinfo" intent extra and checks the
 * network. Offline, it hides the splash layout and shows an exit dialog that cannot be cancelled;
 * online, it creates a SplashMessageHandler and starts a SplashDataThread. parsePayTypes turns the
 * pay-type JSON into names, codes, denominations and maps, opens the index page through
 * StartIndexPageUtil and finishes. Any exception during parsing reports error 88081 to the pay
 * callback and finishes instead.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.bean.PayType;
import com.dorbetro.thirdsdk.pay.PayRequestManager;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.utils.AppUtil;
import com.dorbetro.thirdsdk.utils.Logger;
import com.dorbetro.thirdsdk.utils.StartIndexPageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    public Context context;
    public Activity activity;
    /**
     * Created only on the online path; it stays null when the network check fails.
     */
    Handler handler;

    /**
     * Null when the intent carries no "payinfo" extra.
     */
    PayInfo payInfo;

    /**
     * Display names in JSON order, with the three card codes merged into one "充值卡" entry.
     */
    private List payTypeNames;
    private String[] payTypeNameArray;
    /**
     * Indexed by JSON position, and an entry stays null when its object has no imageName.
     */
    private String[] imageNames;
    /** 支付方式的列表 */
    private static List payTypes;
    /** 支付方式的金额列表 */
    private static Map denominationsMap;
    /** 各支付方式的代码，从0等长递增 */
    private Map payCategoryMap;

    private Map codeMap;
    private Map imageMap;
    JSONObject payJson;

    private LinearLayout splashLayout;

    /** 已经添加充值卡 */
    private boolean hasCardType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        activity = this;

        ContextHolder.setContext(context);

        setContentView(LayoutRes.getLayoutId("loft_thirdsdk_splash"));

        splashLayout = (LinearLayout) findViewById(IdRes.getViewId("loft_thirdSDK_splashLayout"));

        // payInfo is read before the network check, so it is set on both paths.
        readPayInfo();

        if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
            splashLayout.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("启动支付失败，网络异常！")
                    .setPositiveButton("确认", new SplashExitDialogListener(this));
            // With cancelable false, the dialog closes only through its button and
            // SplashExitDialogListener.
            builder.setCancelable(false);
            builder.show();
            return;
        } else {
            startLoading();
        }
    }

    private void readPayInfo() {
        payInfo = (PayInfo) getIntent().getSerializableExtra("payinfo");
    }

    /**
     * 开启线程初始化数据
     */
    private void startLoading() {
        // The handler is created before the worker thread starts, so it is already in place.
        createHandler();
        startNetworkThread();
    }

    private void createHandler() {
        handler = new SplashMessageHandler(this);
    }

    private void startNetworkThread() {
        new SplashDataThread(this).start();
    }

    public void notifyNetworkError() {
        IPayCallBack payCallBack = PayService.getPayCallBack();
        if(payCallBack != null){
            try {
                // Both calls share one try block, so a RemoteException from onOrderError skips
                // onEnd.
                payCallBack.onOrderError(88081,
                        "网络异常");
                payCallBack.onEnd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析json支付方式
     */
    public void parsePayTypes(JSONObject payJson) {
        // A JSON error reports the network error and finishes, as no answer does.
        try{
            // Every call rebuilds these collections, including the static payTypes and
            // denominationsMap.
            payTypes = new ArrayList<PayType>();
            JSONArray payTypeInfo = payJson.getJSONArray("payType");
            payTypeNames = new ArrayList();
            imageNames = new String[payTypeInfo.length()];
            denominationsMap = new HashMap();

            codeMap = new HashMap();
            imageMap = new HashMap();

            for (int i = 0; i < payTypeInfo.length(); i++) {

                JSONObject payTypeObject = payTypeInfo.getJSONObject(i);
                PayType payType = new PayType();

                // Without imageName, imageNames[i] stays null. The card checks below then fail,
                // and the category is mapped to null in codeMap.
                if (payTypeObject.has("imageName")) {
                    String imageName = payTypeObject.getString("imageName");
                    payType.setImageName(imageName);
                    imageNames[i] = imageName;
                }
                if (payTypeObject.has("session_id")) {
                    payType.setSessionId(payTypeObject.getString("session_id"));
                }
                if (payTypeObject.has("payCategory")) {
                    String payCategory = payTypeObject.getString("payCategory");
                    payType.setPayCategory(payCategory);
                    // Three codes collapse into one "充值卡" entry. hasCardType keeps only the first
                    // one seen, so codeMap maps "充值卡" to that first code.
                    if ("2013101418563460954EkmN".equals(imageNames[i])) {
                        if (!hasCardType) {
                            payTypeNames.add("充值卡");
                            codeMap.put("充值卡", imageNames[i]);
                            hasCardType = true;
                        }
                    } else if ("20131014185916453S0t7OW".equals(imageNames[i])) {
                        if (!hasCardType) {
                            payTypeNames.add("充值卡");
                            codeMap.put("充值卡", imageNames[i]);
                            hasCardType = true;
                        }
                    } else if ("20131014185827625l5VUVh".equals(imageNames[i])) {
                        if (!hasCardType) {
                            payTypeNames.add("充值卡");
                            codeMap.put("充值卡", imageNames[i]);
                            hasCardType = true;
                        }
                    } else {
                        // If two entries share a category name, the name appears twice in the
                        // list, but codeMap keeps the later code.
                        codeMap.put(payCategory, imageNames[i]);
                        payTypeNames.add(payCategory);
                    }
                }
                // Amounts are keyed by imageName. An entry with denomination but no imageName
                // makes getString throw JSONException, which goes to the catch block. For example,
                // ["10","20"] becomes {"10","20"}.
                if (payTypeObject.has("denomination")) {
                    JSONArray denominationArr = payTypeObject
                            .getJSONArray("denomination");
                    String[] denominations = new String[denominationArr.length()];
                    for (int j = 0; j < denominationArr.length(); j++) {
                        denominations[j] = denominationArr.getString(j);
                    }
                    payType.setDenominations(denominations);

                    String imageName = payTypeObject.getString("imageName");
                    denominationsMap.put(imageName, denominations);
                }
                // bankNames and showMsgs are parallel arrays, so index j in both comes from the
                // same bank object.
                if (payTypeObject.has("bankType")) {
                    JSONArray bankTypeArr = payTypeObject.getJSONArray("bankType");
                    String[] bankNames = new String[bankTypeArr.length()];
                    String[] showMsgs = new String[bankTypeArr.length()];
                    for (int j = 0; j < bankTypeArr.length(); j++) {
                        JSONObject bankTypeObject = bankTypeArr.getJSONObject(j);
                        bankNames[j] = bankTypeObject.getString("bankName");
                        showMsgs[j] = bankTypeObject.getString("showMsg");
                    }
                    payType.setBankNames(bankNames);
                    payType.setShowMessages(showMsgs);
                }
                // Every JSON entry becomes a PayType, including card entries that added no name.
                payTypes.add(payType);
            }

            // An array of the exact size is passed, so toArray fills it and returns it as a
            // String[].
            payTypeNameArray = new String[payTypeNames.size()];
            payTypeNameArray = (String[]) payTypeNames.toArray(payTypeNameArray);

            // The category map must exist before it is passed to startIndexPage.
            buildCategoryMap();
            StartIndexPageUtil.startIndexPage(context, activity, payCategoryMap,
                    imageNames, payTypeNameArray, codeMap, denominationsMap, null,
                    payInfo);
            // The splash closes once the index page has been started.
            finish();
        }catch(Exception e){
            e.printStackTrace();
            notifyNetworkError();
            finish();
        }
    }

    // 构造paycategorymap
    public void buildCategoryMap() {
        // A fixed table mapping each code to an index from 0 to 11. It does not depend on the
        // parsed JSON.
        payCategoryMap = new HashMap();
        payCategoryMap.put("20131014185533312FztWqC", 0);
        payCategoryMap.put("2013101418563460954EkmN", 1);
        payCategoryMap.put("20131014185916453S0t7OW", 2);
        payCategoryMap.put("20131014185715687ESCeii", 3);
        payCategoryMap.put("20131014190033796Otupr3", 4);
        payCategoryMap.put("20131014185827625l5VUVh", 5);
        payCategoryMap.put("20131014191026031QCmiNs", 6);
        payCategoryMap.put("20131014185804062dq0yBl", 7);
        payCategoryMap.put("20131014185958843GJpBaj", 8);
        payCategoryMap.put("20131014190123921IVp30z", 9);
        payCategoryMap.put("20141021190123921IVp47f", 10);
        payCategoryMap.put("20141021140423921IVp47f", 11);
    }

    String sendPostRequest(PayInfo payInfo) {
        // Returns the raw response from requestPayTypes for the given payInfo.
        return PayRequestManager.getInstance(context).requestPayTypes(payInfo);
    }

    /**
     * 请求充值平台订单号
     *
     * @param info -充值信息
     */
    private String requestOrder(PayInfo info) {
        return PayRequestManager.getInstance(context).requestReceiveMoney(context,
                info.getAppId(), "2", "1");
    }

    @Override
    public void onResume() {
        Logger.i("splash", "enter onResume");
        super.onResume();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back key event is logged, and every key still goes to super, so the
		// default Back behaviour is unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Logger.i("keyevents", "SplashActivity onKeyDown pressed");
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
