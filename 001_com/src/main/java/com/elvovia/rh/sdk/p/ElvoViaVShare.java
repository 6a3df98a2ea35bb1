package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "share" plugin configured in assets/elvovia_plugin_config.properties (none when not configured). */
public class ElvoViaVShare {

	private Object plugin;

	private static volatile ElvoViaVShare instance;
	public static ElvoViaVShare getInstance() {
		if (instance == null) {
			synchronized (ElvoViaVShare.class) {
				if (null == instance) {
					instance = new ElvoViaVShare();
				}
			}
		}
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("share");
	}
}
