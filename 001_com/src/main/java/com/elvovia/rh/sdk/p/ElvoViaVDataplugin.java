/*
 * Process-wide store of the app ID, key and channel: initData copies them from the map and sets
 * the flag that isIdefaultd reports.
 */
package com.elvovia.rh.sdk.p;

import java.util.Map;

/** The app ID, key and channel handed to ElvoViaVSDK.init(activity, map). */
public class ElvoViaVDataplugin {

	public String elvovia_sys_appid;
	public String elvovia_sys_appkey;
	public String elvovia_sys_channel;

	private boolean idefaultd = false;

	/**
	 * volatile together with the double-checked lock means a thread that sees a non-null instance
	 * also sees it fully constructed.
	 */
	private static volatile ElvoViaVDataplugin instance;
	public static ElvoViaVDataplugin getInstance() {
		if (instance == null) {
			synchronized (ElvoViaVDataplugin.class) {
				if (null == instance) {
					instance = new ElvoViaVDataplugin();
				}
			}
		}
		return instance;
	}

	public void initData(Map<String, String> map) {
		// A key missing from the map sets its field to null instead of keeping an earlier value.
		// Keys must match exactly, including the mixed case of "ELVOVIA_Channel".
		elvovia_sys_appid = map.get("ELVOVIA_APPID");
		elvovia_sys_appkey = map.get("ELVOVIA_APPKEY");
		elvovia_sys_channel = map.get("ELVOVIA_Channel");
		idefaultd = true;
	}

	/** True once initData has run. */
	public boolean isIdefaultd() {
		return idefaultd;
	}
}
