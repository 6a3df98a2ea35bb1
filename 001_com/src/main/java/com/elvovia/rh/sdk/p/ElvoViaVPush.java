/*
 * Optional push slot: init stores the factory's instance for "push", or null when that type is not
 * configured.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "push" plugin of the plugin config, if any. */
public class ElvoViaVPush {

	private Object plugin;

	private static final ElvoViaVPush instance = new ElvoViaVPush();
	public static ElvoViaVPush getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("push");
	}
}
