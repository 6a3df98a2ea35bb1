package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;

import java.lang.reflect.Method;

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
		if (plugin == null) {
			return false;
		}
		for (Method m : plugin.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
