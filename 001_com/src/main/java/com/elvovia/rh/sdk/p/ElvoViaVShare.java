/*
 * Optional share slot: init stores the factory's instance for "share", or null when that type is
 * not configured.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "share" plugin of the plugin config, if any. */
public class ElvoViaVShare {

	private Object plugin;

	private static final ElvoViaVShare instance = new ElvoViaVShare();
	public static ElvoViaVShare getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("share");
	}
}
