/*
 * Posts to the app-info endpoint with no form fields, then reduces the outcome to a code and a
 * text for ElvoViaVSDK.onResult. code is written in doInBackground and read in onPostExecute,
 * which AsyncTask runs afterwards on the main thread, so each instance carries the result of its
 * single run.
 */
package com.elvovia.rh.sdk.v;

import android.os.AsyncTask;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.u.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the app info of the current channel; the argument is the time-out in ms.
 * state 1 → onResult(1, body), anything else → onResult(2, message), on the main thread.
 */
@SuppressWarnings("deprecation")
public class ElvoViaVCAuthVersionTast extends AsyncTask<Integer, Void, String> {

	private int code = 2;

	@Override
	protected String doInBackground(Integer... params) {
		// A missing or null argument falls back to 10000 ms, used for both the connect and the
		// read time-out.
		int timeout = (params.length > 0 && params[0] != null) ? params[0] : 10000;
		String body;
		try {
			body = ElvoViaVCTools.httpPost(ElvoViaVSDK.getInstance().getAuthAppInfoURL(), null, timeout);
		} catch (IOException e) {
			LogUtils.getInstance().e("初始化请求失败：" + e.getMessage());
			return e.getMessage();
		}
		try {
			JSONObject json = new JSONObject(body);
			if (json.optInt("state") == 1) {
				code = 1;
				return body;
			}
			String msg = json.optString("msg");
			// A failure reply without "msg" passes the raw body on, as does a body that is not
			// JSON at all.
			return ElvoViaVCTools.isNullOrEmpty(msg) ? body : msg;
		} catch (JSONException e) {
			return body;
		}
	}

	@Override
	protected void onPostExecute(String msg) {
		ElvoViaVSDK.getInstance().onResult(code, msg);
	}
}
