/*
 * Shows the recharge-card payment screen. onCreate reads the order from the static payInfo and the
 * static maps, which must be set before launch. It then builds the pay-type list and a fixed grid
 * of amounts, and clicks the first card-type button so the screen opens with that option run.
 * Button, grid, dialog and result events go to separate listener and handler classes, each built
 * with this activity. validateInput and handlePayResult are package-private, so those same-package
 * classes can reach them. The outcome reaches the client through the IPayCallBack from PayService,
 * and onEnd is sent when there is no order or when back is pressed.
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
import android.widget.RelativeLayout;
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

/**
 * 充值卡支付界面
 */
public class LoftRechargeCardActivity extends Activity{

	/**
	 * Order for this screen, set from outside before the activity starts; when it is null,
	 * onCreate ends the payment and finishes at once.
	 */
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	/**
	 * codeMap, denominationsMap, payCategoryMap and iconMap are passed unchanged to
	 * PayTypeListOnClickUtil; iconMap also feeds PayTypeAdapter.
	 */
	public static Map codeMap;
	public static Map denominationsMap;
	public static Map payCategoryMap;
	public static Map iconMap;
	private String money;
	private TextView moneyText;
	ImageButton shrinkButton;
	ImageButton cardTypeShrinkButton;
	ImageButton shengzhouxingCardButton;
	ImageButton unicomCardButton;
	ImageButton telecomCardButton;
	private TextView shengzhouxingCardText;
	private TextView unicomCardText;
	private TextView telecomCardText;
	private TextView promptText;
	/**
	 * Static, so its value carries over between instances of this screen instead of resetting on
	 * each launch.
	 */
	static boolean panelHidden = false;
	public BaseAdapter adapter;
	TextView productNameText;
	TextView productInfoText;
	public String[] amounts;
	private ImageButton backButton;
	private ImageButton okButton;
	RelativeLayout cardTypeSelectLayout;
	private GridView moneyGridView;
	public Context context;
	public Activity activity;
	private MoneyGridAdapter moneyAdapter;
	Toast toast;
	/**
	 * Static and reassigned in every bindViews, so it always refers to a handler built around the
	 * most recently created instance.
	 */
	static Handler handler; 
	ProgressDialog progressDialog;
	PayPostThread payHelper;
	/**
	 * handlePayResult turns this into an int for onOrderError, so on the non-empty failure path it
	 * must hold an integer string or Integer.valueOf throws NumberFormatException.
	 */
	String statusCode;
	static boolean cardTypePanelHidden = false;
	EditText cardIdInput;
	EditText cardPasswordInput;
	/**
	 * Both selections start as empty strings, which validateInput reads as "nothing chosen yet".
	 */
	String selectedMoney = "";
	String selectedCardType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		ContextHolder.setContext(context);
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_rechargacard"));
		// Returning here also keeps bindViews from running, and bindViews reads
		// payInfo.getProductInfo() without a null check.
		if(payInfo == null){
			notifyPayEnd();
			finish();
			return ;
		}
		// Price is divided by 100 with integer division to show 元, so "1999" shows as 19元.
		// A non-numeric price throws NumberFormatException.
		money = ""+Integer.parseInt(payInfo.getPrice())/100;
		payTypeNames = new String[]{"一键支付","支付宝","银行卡","充值卡","骏网卡","征途卡","完美卡","盛大卡"};
		// A non-null customPayTypeNames replaces the default list entirely. It is not merged with it.
		if(customPayTypeNames != null){
			payTypeNames = customPayTypeNames;
		}
		// These amounts are fixed on this screen. Unlike the ShengDa screen, denominationsMap is not
		// consulted.
		amounts = new String[]{"500","100","50","30","20","10"};
		String currentCode = "2013101418563460954EkmN";
		activity = this;
		// bindViews must come first: setButtonListeners and initMoneyGrid use the buttons and grid
		// it looks up, and would throw NullPointerException on null fields otherwise.
		bindViews();
		setButtonListeners();
		initMoneyGrid();
		ListView listView = (ListView)this.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(getApplicationContext(),payTypeNames,iconMap,currentCode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(context, activity,payTypeNames, iconMap,  codeMap, denominationsMap, payCategoryMap, payInfo));
		
		// Runs after setButtonListeners so the first-option listener is attached; moved earlier,
		// the click would do nothing.
		shengzhouxingCardButton.performClick();
	}
	
	private void bindViews()
	{
		moneyText = (TextView) this.findViewById(IdRes
				.getViewId("loft_thirdSDK_money"));
		moneyText.setText(""+money+"元");
		shrinkButton = (ImageButton) this.findViewById(IdRes
			.getViewId("loft_thirdSDK_shrink"));
		productNameText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		productInfoText = (TextView)this.findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		productInfoText.setText(payInfo.getProductInfo());
		cardIdInput = (EditText)this.findViewById(IdRes.getViewId("loft_thirdSDK_cardID"));
		cardPasswordInput = (EditText)this.findViewById(IdRes.getViewId("loft_thirdSDK_cardPW"));
		if(payInfo != null){
			String promptInfo = "● 面额单位为元，充1元得"+payInfo.getExchangeRate()+payInfo.getCurrencyName()
					+"。\n● 请核对面额与充值金额是否匹配，以免充值失败";
			promptText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(promptInfo);
		}
		cardTypeSelectLayout = (RelativeLayout)this.findViewById(IdRes.getViewId("loft_thirdSDK_rechargaCard_select"));
		cardTypeShrinkButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_cardtype_shrink"));
		shengzhouxingCardButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_button_shengzhouxingCard"));
		unicomCardButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_button_unicomCard"));
		telecomCardButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_button_telecomCard"));
		shengzhouxingCardText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_text_shengzhouxingCard"));
		unicomCardText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_text_unicomCard"));
		telecomCardText = (TextView)this.findViewById(IdRes.getViewId("loft_thirdSDK_text_telecomCard"));
		moneyGridView = (GridView)this.findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));
		// One Toast is reused for every message; calling setText then show replaces the text
		// instead of queuing a new toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		progressDialog.setOnCancelListener(new RechargeProgressCancelListener(this));
		// The pay result handler and cancel listener both hold this instance, so they can call
		// handlePayResult and the other package-private members.
		handler = new RechargeCardResultHandler(this);
		backButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new RechargeCardCloseListener(this));
		okButton = (ImageButton)this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new RechargeCardPayClickListener(this));
	}
	
	final void initMoneyGrid(){
		moneyAdapter = new MoneyGridAdapter(context,amounts);
		moneyGridView.setAdapter(moneyAdapter);
		moneyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		moneyGridView.setOnItemClickListener(new RechargeCardMoneyItemClickListener(this));
	}
	
	/**
	 * Success is recognised only by an exact match with the localized
	 * "brariria_thirdpay_ok_english" string. Any other value, including "", takes the failure
	 * path. For example, status "卡密错误" with statusCode "1001" shows "卡密错误 (状态码：1001)" and sends
	 * onOrderError(1001, "卡密错误").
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
 			// These static fields are set before startActivity so the result screen can read them
 			// when it is created.
 			LoftPayResultActivity.sourceActivity = activity;
 			LoftPayResultActivity.payType = "";
 			this.startActivity(payResultIntent);
		}else{
			//支付失败
			if(status.equals("")){
				status = getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
				toast.setText(status);
				// The empty-status case supplies its own code, so Integer.valueOf below always has
				// a number to parse on this path.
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
	 * Checks run in a fixed order and stop at the first failure, whose message is shown; with no
	 * card type and no amount chosen, only the card-type prompt appears. Card number and password
	 * are checked only through IOUtil.isNullAndBlank, with no length rule here.
	 */
	final boolean validateInput(){
		boolean validate = false;
		String cardId = cardIdInput.getText().toString();
		String cardPassword = cardPasswordInput.getText().toString();
		if(selectedCardType.equals("")){
			toast.setText("请选择充值卡类型");
			toast.show();
		}else if(selectedMoney.equals("")){
			toast.setText(getResources().getString(StringRes.getStringId("select_money")));
			toast.show();
		}else if(IOUtil.isNullAndBlank(cardId)){
			toast.setText(getResources().getString(StringRes.getStringId("input_cardno")));
			toast.show();
		}else if(IOUtil.isNullAndBlank(cardPassword)){
			toast.setText(getResources().getString(StringRes.getStringId("input_passwd")));
			toast.show();
		}else{
			validate = true;
		}
		return validate;
	}
	
	/**
	 * Each of the three card-type buttons gets its own listener class, and the two shrink buttons
	 * get separate toggles.
	 */
	private void setButtonListeners(){
		shrinkButton.setOnClickListener(new RechargeCardDetailToggleListener(this));
		cardTypeShrinkButton.setOnClickListener(new RechargeCardToggleListener(this));
		shengzhouxingCardButton.setOnClickListener(new RechargeCardFirstOptionListener(this));
		unicomCardButton.setOnClickListener(new RechargeCardSecondOptionListener(this));
		telecomCardButton.setOnClickListener(new RechargeCardThirdOptionListener(this));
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
		// The client is told the payment ended before super.onBackPressed finishes the activity.
		notifyPayEnd();
		super.onBackPressed();
	}
}
