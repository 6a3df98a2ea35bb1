package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "push" plugin configured in assets/elvovia_plugin_config.properties (none when not configured). */
public class ElvoViaVPush {

	private Object plugin;

	private static volatile ElvoViaVPush instance;
	public static ElvoViaVPush getInstance() {
		if (instance == null) {
			synchronized (ElvoViaVPush.class) {
				if (null == instance) {
					instance = new ElvoViaVPush();
				}
			}
		}
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("push");
	}
}
