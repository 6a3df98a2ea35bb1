/*
 * Optional download slot: init stores the instance the factory builds for "download", or null when
 * that type is not configured.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "download" plugin of the plugin config, if any. */
public class ElvoViaVDownload {

	private Object plugin;

	private static final ElvoViaVDownload instance = new ElvoViaVDownload();
	public static ElvoViaVDownload getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("download");
	}
}
