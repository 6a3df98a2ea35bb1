/*
 * Optional user slot: init stores the factory's instance for "user", or null. isSupport probes
 * that instance by public method name.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

/** Holds the "user" plugin of the plugin config, if any. */
public class ElvoViaVUser {

	private Object plugin;

	private static final ElvoViaVUser instance = new ElvoViaVUser();
	public static ElvoViaVUser getInstance() {
		return instance;
	}

	public void init() {
		plugin = ElvoViaPluginFactory.getInstance().initPlugin("user");
	}

	/** True when the plugin has a public method of that name; false without a plugin. */
	public boolean isSupport(String name) {
		// Inherited public methods count too, so a name such as "toString" is reported as
		// supported whenever a plugin exists.
		return ElvoViaPluginFactory.getInstance().isSupport(plugin, name);
	}
}
