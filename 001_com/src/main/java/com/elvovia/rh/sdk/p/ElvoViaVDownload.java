package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "download" plugin configured in assets/elvovia_plugin_config.properties (none when not configured). */
public class ElvoViaVDownload {

	private Object plugin;

	private static volatile ElvoViaVDownload instance;
	public static ElvoViaVDownload getInstance() {
		if (instance == null) {
			synchronized (ElvoViaVDownload.class) {
				if (null == instance) {
					instance = new ElvoViaVDownload();
				}
			}
		}
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("download");
	}
}
