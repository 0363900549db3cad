/*
 * Shows the recharge screen for one card type: the price converted to yuan, a grid of amounts,
 * card number and password fields, and a list of other pay types. Its data comes from static
 * fields (payInfo, the maps and the name arrays) that must be set before the activity starts; if
 * payInfo is null, onEnd is sent and the screen closes at once. Helper listeners get this instance
 * and work through its fields and through validateInput and handlePayResult. handlePayResult
 * reports to the remote IPayCallBack from PayService and opens the result screen on success.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.custom_views.MoneyGridAdapter;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;
import com.dorbetro.thirdsdk.utils.IOUtil;

import java.util.Map;

/**
 * 征途卡充值中心
 *
 */
public class LoftZhengTuCardActivity extends Activity {

    /**
     * Holds the application context, not the activity, which is kept separately in activity.
     */
    public Context context;

    /** 金额数组 */
    public String[] denominations;


    /**
     * Static, so its value carries over to later instances of this screen.
     */
    static boolean panelHidden = false;

    TextView productText, productInfoText;
    private TextView moneyText,promptText;

    ImageButton shrinkButton;
    private ImageButton backButton, okButton;

    /** 金额网格视图 */
    private GridView moneyGrid;

    /** 金额数据 */
    public static Map denominationsMap;

    /**
     * Whole yuan worked out from the price in onCreate and shown by initViews.
     */
    private String moneyYuan;

    public Activity activity;

    public BaseAdapter payTypeAdapter;

    /** 支付方式的图片名称 */
    public static Map iconMap;
    /** 支付方式的name映射 */
    public static Map codeMap;
    /** 充值中心的信息 */
    public static PayInfo payInfo;
    /**
     * Passed unchanged to PayTypeListOnClickUtil.
     */
    public static Map payCategoryMap;

    /** 支付类型名称 */
    public static String payTypeNames[];

    /** 用户可自定义支付方式 */
    public static String customPayTypeNames[];


    /**
     * Static, and replaced by each run of initViews with a ZhengTuResultHandler bound to the
     * newest instance.
     */
    static Handler payHandler;

    /** 用户选择的金额 */
    String selectedMoney;

    /** 卡号输入框 */
    EditText cardIdEdit;
    /** 密码输入框 */
    EditText cardPwEdit;

    /**
     * Created in initViews, with a ZhengTuProgressCancelListener attached for cancel.
     */
    ProgressDialog progressDialog;

    PayPostThread payTask;

    /** 充值结果状态码 */
    String statusCode;

    /** 消息弹出框 */
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ContextHolder gets the application context before any resource id lookup in this method.
        context = getApplicationContext();
        ContextHolder.setContext(context);

        setContentView(LayoutRes.getLayoutId("loft_thirdsdk_zhengtucard"));
        // Returning here keeps the rest of onCreate, which reads payInfo, from running.
        if(payInfo == null){
            notifyPayEnd();
            finish();
            return ;
        }

        // The amount is in hundredths of a yuan, and integer division drops the remainder, so
        // "1999" shows as 19元.
        // A non-numeric amount throws NumberFormatException here.
        moneyYuan = (Integer.parseInt(payInfo.getPrice()) / 100) + "";

        // The default list is replaced whole when customPayTypeNames is set, and the result is
        // stored in the static field for other readers.
        payTypeNames = new String[] { "一键支付", "支付宝", "银行卡", "充值卡", "骏网卡",
                "征途卡", "完美卡", "盛大卡", };

        if(null != customPayTypeNames){
            payTypeNames = customPayTypeNames;
        }

        // 默认的面值列表
        denominations = new String[] { "500", "100", "50", "30", "20", "10" };

        // 征途卡对应的支付方式代码
        String zhengTuCode = "20131014190033796Otupr3";
        // Amounts stored for this card's code replace the defaults. The cast relies on the map
        // holding String[] values, which is how SplashActivity fills it.
        if (denominationsMap != null
                && denominationsMap.containsKey(zhengTuCode)) {
            denominations = (String[]) denominationsMap.get(zhengTuCode);
        }

        // The activity reference is set before the list listener below receives it.
        activity = this;

        // initViews must run before setShrinkListener and initMoneyGrid because it looks up
        // shrinkButton and moneyGrid. moneyYuan must already be set because initViews writes it to
        // moneyText.
        initViews();

        setShrinkListener();

        initMoneyGrid();

        ListView view = (ListView) findViewById(IdRes
                .getViewId("loft_thirdSDK_listView"));

        // The adapter receives this screen's code along with the names and icon map.
        payTypeAdapter = new PayTypeAdapter(getApplicationContext(),
                payTypeNames, iconMap, zhengTuCode);
        view.setAdapter(payTypeAdapter);
        // The click handler receives the same static maps and payInfo that this screen was built
        // from.
        view.setOnItemClickListener(new PayTypeListOnClickUtil(context,
                activity, payTypeNames, iconMap, codeMap, denominationsMap,
                payCategoryMap, payInfo));
    }

    private void initViews() {
        moneyText = (TextView) findViewById(IdRes.getViewId("loft_thirdSDK_money"));
        // For example, a moneyYuan of "19" is shown as "19元".
        moneyText.setText(moneyYuan + "元");

        shrinkButton = (ImageButton) findViewById(IdRes
                .getViewId("loft_thirdSDK_shrink"));
        productText = (TextView) findViewById(IdRes
                .getViewId("loft_thirSDK_productText"));
        productInfoText = (TextView) findViewById(IdRes
                .getViewId("loft_thirSDK_productInfoText"));

        productInfoText.setText(payInfo.getProductInfo());

        if (payInfo != null) {
            // For example, an exchange rate of 10 and the currency name "金币" give "即1元得10金币".
            String tip = "● 面额单位为元，即1元得" + payInfo.getExchangeRate() + payInfo.getCurrencyName()
                    + "。\n"
                    + "● 支持的卡号为16位且前两位是01或02，密码为8位。\n"
                    + "● 请核对面额、卡号和密码，以免充值失败或卡作废。";
            promptText = (TextView) findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
            promptText.setText(tip);
        }

        cardIdEdit = (EditText) findViewById(IdRes.getViewId("loft_thirdSDK_cardID"));
        cardPwEdit = (EditText) findViewById(IdRes.getViewId("loft_thirdSDK_cardPW"));
        moneyGrid = (GridView) findViewById(IdRes
                .getViewId("loft_thirdSDK_moneyGridView"));
        // A single Toast is reused: setText followed by show replaces the message instead of
        // stacking new toasts.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage(getResources().getString(StringRes.getStringId("paying")));
        progressDialog
                .setOnCancelListener(new ZhengTuProgressCancelListener(this));

        payHandler = new ZhengTuResultHandler(this);

        backButton = (ImageButton) findViewById(IdRes
                .getViewId("loft_thirdSDK_back"));
        backButton.setOnClickListener(new ZhengTuCloseListener(this));

        okButton = (ImageButton) findViewById(IdRes
                .getViewId("loft_thirdSDK_okButton"));
        okButton.setOnClickListener(new ZhengTuPayClickListener(this));
    }

    /**
     * 处理充值状态
     */
    final void handlePayResult(String statusInfo) {
        // Success is detected only by an exact match with the "brariria_thirdpay_ok_english" string.
        // statusInfo must be non-null.
        IPayCallBack payCallBack = PayService.getPayCallBack();
        if ((statusInfo.equals(context.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english"))))) {
            if (payCallBack != null) {
                try {
                    payCallBack.onOrderSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Success opens LoftPayResultActivity, with its static source and an empty payType set
            // before start.
            Intent intent = new Intent(getApplication(),LoftPayResultActivity.class);
            LoftPayResultActivity.sourceActivity = activity;
            LoftPayResultActivity.payType = "";
            startActivity(intent);
        }
        else {
            // An empty status gets the generic retry text and the status code 999999, so the
            // callback receives 999999.
            if (statusInfo.equals("")) {
                statusInfo = getResources().getString(
                        StringRes.getStringId("pay_fail_and_retry"));
                toast.setText(statusInfo);
                statusCode = "999999";
            }else {
                // A non-empty status keeps the statusCode set elsewhere, for example "卡号错误
                // (状态码：1001)".
                toast.setText(statusInfo + " (状态码：" + statusCode + ")");
            }
            if(payCallBack != null){
                System.out.println("payCallBack "+payCallBack);
                try {
                    // statusCode must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException.
                    payCallBack.onOrderError(Integer.valueOf(statusCode), statusInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else{
                System.out.println("payCallBack is null");
            }
            // The toast is shown whether or not a callback is registered.
            toast.show();
        }
    }

    /**
     * 校验输入的卡信息是否合规
     */
    final boolean validateInput() {
        // Checks run in a fixed order, and only the first failing check shows its message.
        boolean pass = false;

        String cardId = cardIdEdit.getText().toString();
        String cardPw = cardPwEdit.getText().toString();

        // An empty string counts as no amount selected, so the amount is checked before any card
        // field.
        if (selectedMoney != null && !"".equals(selectedMoney)) {
            if (IOUtil.isNullAndBlank(cardId)) {
                toast.setText(getResources().getString(
                        StringRes.getStringId("input_cardno")));
                toast.show();
            } else if (IOUtil.isNullAndBlank(cardPw)) {
                toast.setText(getResources().getString(
                        StringRes.getStringId("input_passwd")));
                toast.show();
            } else if (cardId.length() != 16) {
                toast.setText(getResources().getString(
                        StringRes.getStringId("input_cardno_error")));
                toast.show();
            } else if (cardPw.length() != 8) {
                toast.setText(getResources().getString(
                        StringRes.getStringId("input_passwd_error")));
                toast.show();
            } else {
                pass = true;
            }
        } else {
            toast.setText(getResources()
                    .getString(StringRes.getStringId("select_money")));
            toast.show();
        }

        return pass;
    }

    /**
     * 初始化金额网格视图
     */
    private void initMoneyGrid() {
        // The grid is built from the current denominations, and a transparent selector hides the
        // default press highlight.
        moneyGrid.setAdapter(new MoneyGridAdapter(context, denominations));
        moneyGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        moneyGrid.setOnItemClickListener(new ZhengTuMoneyItemClickListener(this));
    }

    /**
     * 设置展开收起按钮的监听
     */
    private void setShrinkListener() {
        shrinkButton.setOnClickListener(new ZhengTuPanelToggleListener(this));
    }

    /**
     * Sends onEnd to the remote callback if one is registered. A RemoteException is only printed.
     * Both Back and a missing payInfo call this.
     */
    public void notifyPayEnd() {
        IPayCallBack payCallBack = PayService.getPayCallBack();
        try {
            if(payCallBack != null){
                payCallBack.onEnd();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The callback is told the flow ended before super finishes the activity.
        notifyPayEnd();
        super.onBackPressed();
    }
}
