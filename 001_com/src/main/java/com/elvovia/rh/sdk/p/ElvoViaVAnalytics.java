package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "analytics" plugin configured in assets/elvovia_plugin_config.properties (none when not configured). */
public class ElvoViaVAnalytics {

	private Object plugin;

	private static volatile ElvoViaVAnalytics instance;
	public static ElvoViaVAnalytics getInstance() {
		if (instance == null) {
			synchronized (ElvoViaVAnalytics.class) {
				if (null == instance) {
					instance = new ElvoViaVAnalytics();
				}
			}
		}
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("analytics");
	}
}
