/*
 * Optional pay slot: init stores the factory's instance for "pay", or null. isSupport then probes
 * that instance by method name, because it is only typed as Object.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "pay" plugin of the plugin config, if any. */
public class ElvoViaVPay {

	private Object plugin;

	private static final ElvoViaVPay instance = new ElvoViaVPay();
	public static ElvoViaVPay getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("pay");
	}

	/** True when the plugin has a public method of that name; false without a plugin. */
	public boolean isSupport(String name) {
		// Before init, or with no plugin configured, this is always false.
		return ElvoViaPluginFactory.getInstance().isSupport(plugin, name);
	}
}
