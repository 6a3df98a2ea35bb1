/*
 * Fire-and-forget reporter: recordData takes the code, app ID and channel on the caller's thread,
 * then posts them from a new thread and only logs the reply or the failure.
 */
package com.elvovia.rh.sdk.u;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import java.util.HashMap;
import java.util.Map;

/** Reports an event code with the app ID and channel to the auth server, in the background. */
public class WriterLogUp {

	private static final String RECORD_URL = "https://sdk.sdk-vendor.example/api/record.html";

	private static final WriterLogUp instance = new WriterLogUp();
	public static WriterLogUp getInstall() {
		return instance;
	}

	public void recordData(final int code) {
		// The map is filled before the thread starts, so it holds the app ID and channel current
		// at the call, not at send time.
		final Map<String, String> params = new HashMap<>();
		params.put("code", String.valueOf(code));
		params.put("appID", ElvoViaVSDK.getInstance().getAppID());
		params.put("channelID", ElvoViaVSDK.getInstance().getCurrChannel());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String body = ElvoViaVCTools.httpPost(RECORD_URL, params);
					LogUtils.getInstance().d("recordData " + code + " 结果：" + body);
				} catch (Exception e) {
					LogUtils.getInstance().e("recordData " + code + " 失败：" + e.getMessage());
				}
			}
		}).start();
	}
}
