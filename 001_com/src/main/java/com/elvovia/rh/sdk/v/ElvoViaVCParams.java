/*
 * Mutable string map filled from the developer config. getString returns null for a missing key,
 * and getInt parses the value again on each call.
 */
package com.elvovia.rh.sdk.v;

import java.util.HashMap;
import java.util.Map;

/** The developer config (assets/elvovia_developer_config.properties) as a string map. */
public class ElvoViaVCParams {

	private final Map<String, String> params = new HashMap<>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public boolean contains(String key) {
		return params.containsKey(key);
	}

	public String getString(String key) {
		return params.get(key);
	}

	/** Throws NumberFormatException when the key is missing or not a number. */
	public int getInt(String key) {
		return Integer.parseInt(params.get(key));
	}

	/** Values of keys that name a key (e.g. ELVOVIA_APPKEY) are shown as "***". */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A length above 1 means an entry already follows the opening brace, so the separator
			// only goes between entries.
			if (sb.length() > 1) {
				sb.append(", ");
			}
			// The check ignores case: "appKey" and "ELVOVIA_APPKEY" both contain KEY once
			// upper-cased and are masked, while "ELVOVIA_APPID" is printed.
			boolean secret = entry.getKey() != null && entry.getKey().toUpperCase().contains("KEY");
			sb.append(entry.getKey()).append('=').append(secret ? "***" : entry.getValue());
		}
		return sb.append('}').toString();
	}
}
