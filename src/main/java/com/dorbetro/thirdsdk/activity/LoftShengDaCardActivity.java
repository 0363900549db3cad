/*
 * Shows the card payment screen for the "盛大卡" pay type. onCreate needs the static payInfo set
 * before launch and builds the pay-type list. The amount grid starts from a fixed list, which
 * denominationsMap may replace for this screen's code. Clicks, dialog cancel and pay results go to
 * separate listener and handler classes built with this activity; they reach the package-private
 * validateInput and handlePayResult. Unlike the recharge-card screen, there is no card-type
 * choice, and validateInput also checks the length of the card number and password.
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
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.custom_views.MoneyGridAdapter;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;
import com.dorbetro.thirdsdk.utils.IOUtil;

import java.util.Map;

public class LoftShengDaCardActivity extends Activity {
	/**
	 * Must be set before the activity starts; when it is null, onCreate sends onEnd and finishes
	 * without building views.
	 */
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	public static Map codeMap;
	public static Map payCategoryMap;
	/**
	 * Besides being passed to PayTypeListOnClickUtil, this map is read in onCreate and may supply
	 * this screen's amount list.
	 */
	public static Map denominationsMap;
	public static Map iconMap;
	private String money;
	private TextView moneyText;
	ImageButton shrinkButton;
	/**
	 * Static, so the panel state is shared by every instance instead of resetting per launch.
	 */
	static boolean panelHidden = false;
	public BaseAdapter adapter;
	TextView productNameText;
	TextView productInfoText;
	private TextView promptText;
	public String[] amounts;
	private ImageButton backButton;
	private ImageButton okButton;
	private GridView moneyGridView;
	public Context context;
	public Activity activity;
	Toast toast;
	/**
	 * Static and replaced in every bindViews, so it always points at a handler for the newest
	 * instance.
	 */
	static Handler handler; 
	ProgressDialog progressDialog;
	PayPostThread payHelper;
	/**
	 * Must hold an integer string when handlePayResult reports a non-empty failure, since it goes
	 * through Integer.valueOf.
	 */
	String statusCode;
	EditText cardIdInput;
	EditText cardPasswordInput;
	/**
	 * Starts as null, not "", so validateInput checks for both.
	 */
	String selectedMoney;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		ContextHolder.setContext(context);
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_shengdacard"));
		if(payInfo == null){
			notifyPayEnd();
			finish();
			return ;
		}
		// Integer division by 100 drops the fraction, so "550" displays as 5元.
		money = ""+Integer.parseInt(payInfo.getPrice())/100;
		payTypeNames  = new String[]{"一键支付","支付宝","银行卡","充值卡","骏网卡","征途卡","完美卡","盛大卡"};
		if(customPayTypeNames != null){
			payTypeNames = customPayTypeNames;
		}
		amounts = new String[]{"500","100","50","30","20","10"};
		String currentCode = "20131014185715687ESCeii";
		// denominationsMap can replace the default amounts for this currentCode. The stored value is cast to
		// String[], so any other type throws ClassCastException.
		if(denominationsMap != null){
			if(denominationsMap.containsKey(currentCode)){
				// The lookup replaces the whole default list, so the grid shows exactly the stored
				// array in its stored order.
				amounts = (String[])denominationsMap.get(currentCode);
			}
		}
		activity = this;
		// bindViews must come before setShrinkListener and initMoneyGrid, which use shrinkButton
		// and moneyGridView found there. amounts must already be final here, because initMoneyGrid
		// hands that array to the grid adapter.
		bindViews();
		setShrinkListener();
		initMoneyGrid();
		ListView listView = (ListView) this.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(getApplicationContext(),payTypeNames,iconMap,currentCode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(context, activity,payTypeNames, iconMap,  codeMap, denominationsMap, payCategoryMap, payInfo));
	}
	
	private void bindViews(){
		moneyText = (TextView) this.findViewById(IdRes
				.getViewId("loft_thirdSDK_money"));
		moneyText.setText(""+money+"元");
		shrinkButton = (ImageButton) this.findViewById(IdRes
				.getViewId("loft_thirdSDK_shrink"));
		productNameText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		productInfoText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		// payInfo is dereferenced here unconditionally; the early return in onCreate keeps this
		// from being reached when it is null.
		productInfoText.setText(payInfo.getProductInfo());
		cardIdInput = (EditText)this.findViewById(IdRes.getViewId("loft_thirdSDK_cardID"));
		cardPasswordInput = (EditText)this.findViewById(IdRes.getViewId("loft_thirdSDK_cardPW"));
		if(payInfo != null){
			String promptInfo = "● 面额单位为元，充1元得"+payInfo.getExchangeRate()+payInfo.getCurrencyName()
					+"。\n● 请核对面额、卡号和密码，以免充值失败或卡作废。";
			promptText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(promptInfo);
		}
		moneyGridView = (GridView)this.findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));
		// A single Toast is reused; each message replaces its text before show.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		progressDialog.setOnCancelListener(new ShengDaCardCancelListener(this));
		// Handler and cancel listener keep a reference to this activity to drive handlePayResult
		// and the dialog.
		handler = new ShengDaCardResultHandler(this);
		backButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new ShengDaCardCloseListener(this));
		okButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new ShengDaCardPayClickListener(this));
	}
	
	private void initMoneyGrid(){
		moneyGridView.setAdapter(new MoneyGridAdapter(context,amounts));
		moneyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		moneyGridView.setOnItemClickListener(new ShengDaCardMoneyItemClickListener(this));
	}
	
	private void setShrinkListener(){
		shrinkButton.setOnClickListener(new ShengDaCardToggleListener(this));
	}
	
	/**
	 * Same result logic as the recharge-card screen. An exact match with the localized success
	 * string calls onOrderSuccess and opens LoftPayResultActivity. Anything else shows a toast and
	 * calls onOrderError. An empty status becomes the "pay_fail_and_retry" text with code 999999.
	 */
	final void handlePayResult(String status){
		IPayCallBack payCallBack = PayService.getPayCallBack();
		if(status.equals(context.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")))){
			//支付成功
			if(payCallBack != null){
				try {
					payCallBack.onOrderSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
 			Intent payResultIntent = new Intent(this.getApplication(), LoftPayResultActivity.class);
 			// Set before startActivity so the result screen finds this activity when it is
 			// created.
 			LoftPayResultActivity.sourceActivity = activity;
 			LoftPayResultActivity.payType = "";
 			this.startActivity(payResultIntent);
		}else{
			//支付失败
			if(status.equals("")){
				status = getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
				toast.setText(status);
				statusCode = "999999";
			}else{
				toast.setText(status+" (状态码："+statusCode+")");
			}
			if(payCallBack != null){
				System.out.println("payCallBack "+payCallBack);
				try {
					payCallBack.onOrderError(Integer.valueOf(statusCode), status);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				System.out.println("payCallBack is null");
			}
			toast.show();
		}
	}
	
	/**
	 * Checks stop at the first failure and show only that message. The card number must be 15, 16
	 * or 23 characters long, and the password 8 or 9. For example, a 16-character card number with
	 * a 10-character password passes the card check and fails on the password. Lengths count the
	 * raw text, so spaces are counted.
	 */
	final boolean validateInput(){
		boolean validate = false;
		String cardId = cardIdInput.getText().toString();
		String cardPassword = cardPasswordInput.getText().toString();
		if(selectedMoney == null || "".equals(selectedMoney)){
			toast.setText(getResources().getString(StringRes.getStringId("select_money")));
			toast.show();
		}else if(IOUtil.isNullAndBlank(cardId)){
			toast.setText(getResources().getString(StringRes.getStringId("input_cardno")));
			toast.show();
		}else if(IOUtil.isNullAndBlank(cardPassword)){
			toast.setText(getResources().getString(StringRes.getStringId("input_passwd")));
			toast.show();
		}else if(cardId.length() != 15 && cardId.length() != 16 && cardId.length() != 23){
			toast.setText(getResources().getString(StringRes.getStringId("input_cardno_error")));
			toast.show();
		}else if(cardPassword.length() != 8 && cardPassword.length() != 9){
			toast.setText(getResources().getString(StringRes.getStringId("input_passwd_error")));
			toast.show();
		}else{
			validate = true;
		}
		return validate;
	}
	/*
	 * 调用service的end方法，通知客户端支付结束
	 */
 	public void notifyPayEnd(){
 		IPayCallBack payCallBack = PayService.getPayCallBack();
 		try {
 			if(payCallBack != null){
 				payCallBack.onEnd();
 			}
 		}catch(RemoteException e){
 			e.printStackTrace();
 		}
 	}
	
	@Override
	public void onBackPressed() {
		// notifyPayEnd runs before super.onBackPressed closes the screen.
		notifyPayEnd();
		super.onBackPressed();
	}
}
