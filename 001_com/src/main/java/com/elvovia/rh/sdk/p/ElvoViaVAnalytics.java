/*
 * Optional analytics slot: init asks the plugin factory for the class configured under "analytics"
 * and keeps that instance, or null when none is configured.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "analytics" plugin of the plugin config, if any. */
public class ElvoViaVAnalytics {

	private Object plugin;

	private static final ElvoViaVAnalytics instance = new ElvoViaVAnalytics();
	public static ElvoViaVAnalytics getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("analytics");
	}
}
