/*
 * Shows a bank payment screen where the user picks a bank from a spinner and submits. onCreate
 * needs the static payInfo set before launch. It creates the static result handler, builds the
 * views and listeners, then the pay-type list. startPayTask runs ShouXinPayThread off the UI
 * thread, and results come back through ShouXinResultHandler. reportOrderError and notifyPayEnd
 * pass failures and the end of payment to the client callback from PayService.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.custom_views.BankNameAdapter;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;

import java.util.Map;

/*
 * 首信易支付
 */
public class LoftShouXinActivity extends Activity{
	public static boolean isPaying = false;
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	/**
	 * bankNames and bankCodes are parallel arrays of nine entries: the name at index i is shown in
	 * the spinner and pairs with the code at the same index. Keep both the same length and order
	 * when editing.
	 */
	public String[] bankNames;
	public String[] bankCodes;
	public static String[] customPayTypeNames;
	public static Map iconMap;
	public static Map denominationsMap;
	public static Map codeMap;
	public static Map payCategoryMap;
	public BaseAdapter adapter;
	public Context context;
	public Activity activity;
	Toast toast;
	ProgressDialog progressDialog;
	/**
	 * Static and assigned in createHandler on every onCreate, so it targets the latest instance.
	 */
	static Handler handler; 
	ImageButton shrinkButton;
	public String orderResult;
	static boolean panelHidden = false;
	private String money;
	private TextView moneyText;
	TextView productNameText;
	TextView productInfoText;
	private TextView promptText;
	private Spinner bankSpinner;
	public String selectedBankCode;
	private ImageButton okButton;
	private ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		ContextHolder.setContext(context);
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_shouxin"));
		if(payInfo == null){
			notifyPayEnd();
			finish();
			return ;
		}
		// The price is shown in 元 after integer division by 100, so "300" shows as 3元.
		money = ""+Integer.parseInt(payInfo.getPrice())/100;
		payTypeNames  = new String[]{"一键付","支付宝","银行卡","充值卡","骏网卡","征途卡","完美卡","盛大卡"};
		bankNames = new String[]{"招商银行一网通","建设银行卡","浦发银行","平安银行","北京银行","交通银行","光大银行","渤海银行","兴业银行"};
		bankCodes = new String[]{"3","4","69","14","50","67","74","83","33"};
		// A non-null customPayTypeNames fully replaces the default list.
		if(customPayTypeNames != null){
			payTypeNames = customPayTypeNames;
		}
		String currentCode = "20141021140423921IVp47f";
		activity = this;
		
		// The handler is created before initViews, so it exists before the submit button that can
		// start the pay thread is wired.
		createHandler();
		initViews();
		ListView listView = (ListView) this.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(getApplicationContext(),payTypeNames,iconMap,currentCode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(context, activity,payTypeNames, iconMap,  codeMap, denominationsMap, payCategoryMap, payInfo));
	}
	
	private void createHandler(){
		handler = new ShouXinResultHandler(this);
	}
	
	public void startPayTask(){
		// Every call creates and starts a new ShouXinPayThread that holds this activity.
		new ShouXinPayThread(this).start();
	}
	
	private void initViews(){
		moneyText = (TextView) this.findViewById(IdRes
				.getViewId("loft_thirdSDK_money"));
		moneyText.setText(""+money+"元");
		productNameText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		productInfoText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		productInfoText.setText(payInfo.getProductInfo());
		if(payInfo != null){
			String promptInfo = "●面额单位为元，充1元得"+payInfo.getExchangeRate()+payInfo.getCurrencyName()+"。";
			promptText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(promptInfo);
		}
		shrinkButton = (ImageButton) this.findViewById(IdRes
				.getViewId("loft_thirdSDK_shrink"));
		shrinkButton.setOnClickListener(new ShouXinToggleListener(this));
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		backButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new ShouXinCloseListener(this));
		bankSpinner = (Spinner)this.findViewById(IdRes.getViewId("loft_thirdSDK_bankSpinner"));
		// The spinner shows bankNames in array order, so a spinner position is also an index into
		// bankCodes.
		bankSpinner.setAdapter(new BankNameAdapter(context,bankNames));
		bankSpinner.setOnItemSelectedListener(new ShouXinSpinnerListener(this));
		okButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new ShouXinSubmitListener(this));
	}
	
	/**
	 * The error string is parsed as the int code and the message is always "支付失败"; for example,
	 * "1002" sends onOrderError(1002, "支付失败"). Only RemoteException is caught, so a non-numeric
	 * string throws NumberFormatException to the caller.
	 */
	public void reportOrderError(String errorString){
		IPayCallBack payCallBack = PayService.getPayCallBack();
		try{
			if(payCallBack != null){
				payCallBack.onOrderError(Integer.parseInt(errorString), "支付失败");
			}else{
				Log.d("payEnd","payCallBack is null");
			}
		}catch(RemoteException e){
			e.printStackTrace();
		}
	}
 	
	/*
	 * 调用客户端支付结束后的回调方法
	 */
 	public void notifyPayEnd(){
 		IPayCallBack payCallBack = PayService.getPayCallBack();
 		try {
 			if(payCallBack != null){
 				payCallBack.onEnd();
 			}else{
 				Log.d("payEnd","payCallBack is null");
 			}
 		}catch(RemoteException e){
 			e.printStackTrace();
 		}
 	}
 	
	
	@Override
	public void onBackPressed() {
		// The client hears onEnd before the activity is finished by the default back handling.
		notifyPayEnd();
		super.onBackPressed();
	}
	
	public void dismissProgress(){
		// progressDialog is created in initViews, so it stays null only if onCreate returned early
		// without an order.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	

}
