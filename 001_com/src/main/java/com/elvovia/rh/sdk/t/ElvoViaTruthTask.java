/*
 * Builds a form of extension, appID, channelID and, when given, dyLoginData, then posts it to the
 * auth URL with the default 10000 ms time-out and maps the JSON reply to a bean. Every failure
 * path (a state other than 1, unparsable JSON or a network error) is logged and becomes a bean
 * with suc false. This means onAuthResult always receives a non-null bean.
 */
package com.elvovia.rh.sdk.t;

import android.os.AsyncTask;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies the channel login (params[0], the extension) with the auth server and hands the
 * ElvoViaLoginBean to ElvoViaVSDK.onAuthResult on the main thread.
 */
@SuppressWarnings("deprecation")
public class ElvoViaTruthTask extends AsyncTask<String, Void, ElvoViaLoginBean> {

	private String dyLoginData;

	public ElvoViaTruthTask() {
	}

	public ElvoViaTruthTask(String dyLoginData) {
		this.dyLoginData = dyLoginData;
	}

	@Override
	protected ElvoViaLoginBean doInBackground(String... params) {
		try {
			Map<String, String> map = new HashMap<>();
			// When no argument is passed, the extension is still sent, as an empty field.
			map.put("extension", params.length > 0 ? params[0] : "");
			map.put("appID", ElvoViaVSDK.getInstance().getAppID());
			map.put("channelID", ElvoViaVSDK.getInstance().getCurrChannel());
			// Only the second constructor sets dyLoginData, so the default constructor never sends
			// this field.
			if (dyLoginData != null) {
				map.put("dyLoginData", dyLoginData);
			}
			JSONObject json = new JSONObject(ElvoViaVCTools.httpPost(ElvoViaVSDK.getInstance().getAuthURL(), map));
			if (json.optInt("state") == 1) {
				return new ElvoViaLoginBean(true, json.optJSONObject("data"));
			}
			LogUtils.getInstance().e("融合验证失败：" + json.optString("msg"));
		} catch (Exception e) {
			LogUtils.getInstance().e("融合验证出错：" + e.getMessage());
		}
		return new ElvoViaLoginBean(false, null);
	}

	@Override
	protected void onPostExecute(ElvoViaLoginBean bean) {
		ElvoViaVSDK.getInstance().onAuthResult(bean);
	}
}
