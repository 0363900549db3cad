/*
 * Queries the payment server for plugin update data and turns the JSON reply into a Record.
 * getInstance builds a fresh object on every call, so nothing is shared between callers.
 * getApkUpdateInfo posts the appKey through PayRequestManager and returns null both for a failed
 * request and for a reply that does not parse.
 */
package com.bravilor.thirdpay.api;

import android.content.Context;

import com.bravilor.thirdpay.model.Record;
import com.dorbetro.thirdsdk.pay.PayRequests;
import com.dorbetro.thirdsdk.pay.PayRequestManager;
import com.dorbetro.thirdsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayApi {

	private Context context;
	private String appKey;

	private ThirdPayApi(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public static ThirdPayApi getInstance(Context context, String appKey) {
		return new ThirdPayApi(context, appKey);
	}

	/**
	 * 向服务器取插件更新信息
	 * @return 插件版本和下载地址；取不到时返回 null
	 */
	public Record getApkUpdateInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appKey", appKey);
		String result = PayRequestManager.getInstance(context).postWithRetry(PayRequests.PLUGIN_UPDATE_URL, params, true);
		// Returning null here, as on a parse failure, leaves callers unable to tell the two cases
		// apart.
		if (result == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			Record record = new Record();
			// getInt and getString throw JSONException when a key is missing, so a reply like
			// {"version":7} without "url" returns null rather than a half-filled Record.
			record.version = json.getInt("version");
			record.downloadUrl = json.getString("url");
			return record;
		} catch (JSONException e) {
			// The raw reply is logged only on this path, to show what failed to parse.
			Logger.i("ThirdPayApi", "update info: " + result);
			return null;
		}
	}
}
