/*
 * Shows the outcome after a successful payment. The paying screen fills the static sourceActivity
 * and payType, then starts this one. Only the OK button, through a listener holding this activity,
 * leads anywhere, because back press is ignored.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;

public class LoftPayResultActivity extends Activity {

	private Context appContext;

	private TextView resultText;

	/** 星星图片 */
	private ImageView starIcon1;
	private ImageView starIcon2;

	Activity activity;

	/** 请求支付的上一个Activity */
	public static Activity sourceActivity;

	/** 支付类型 */
	public static String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		this.setContentView(LayoutRes.getLayoutId("loft_thirdsdk_payresult"));
		activity = this;

		this.starIcon1 = (ImageView) this.findViewById(IdRes.getViewId("loft_thirdSDK_payresult_starIcon1"));
		this.starIcon2 = (ImageView) this.findViewById(IdRes.getViewId("loft_thirdSDK_payresult_starIcon2"));
		this.resultText = (TextView) this.findViewById(IdRes.getViewId("loft_thirdSDK_payresult_textOne"));

		// Any payType other than "bank", including null or "", hides the stars and text. starIcon2
		// becomes INVISIBLE, so it keeps its layout space.
		if (!("bank".equals(payType))) {
			starIcon1.setVisibility(View.GONE);
			starIcon2.setVisibility(View.INVISIBLE);
			resultText.setVisibility(View.GONE);
		}

		ImageButton okButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new PayResultOkListener(this));
	}

	@Override
	public void onBackPressed() {
		// The back key is ignored, so the OK button is the only way out of this screen.
		return;
	}

}
