/*
 * Static helpers: a meta-data lookup through ElvoViaPluginFactory, a scan of the APK for a channel
 * marker entry, host rewriting through a system property, and the form POST that every network
 * call here uses. httpPost encodes the map, rewrites the URL with serverUrl, writes a fixed-length
 * body and returns the reply text. It throws IOException for transport failures and for status 400
 * or above.
 */
package com.elvovia.rh.sdk.v;

import android.content.Context;

import com.elvovia.rh.sdk.u.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Small helpers of the aggregation layer, and the one HTTP transport of both layers. */
public class ElvoViaVCTools {

	/** Application meta-data of that name as text; null when absent. */
	public static String getMetaData(Context context, String key) {
		Object value = ElvoViaPluginFactory.getInstance().getMetaData(context).get(key);
		// String.valueOf also returns numeric or boolean meta-data as text; an int 5 comes back as
		// "5".
		return value == null ? null : String.valueOf(value);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** n of an APK entry "META-INF/<prefix>_<n>"; "" when there is none or on any error. */
	public static String getLogicChannel(Context context, String prefix) {
		// With prefix "ch", an entry "META-INF/ch_42" yields "42"; the first match in zip order
		// wins.
		String start = "META-INF/" + prefix + "_";
		// Opens the installed APK as a zip; try-with-resources closes it on every path, including
		// the early return.
		try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(start)) {
					return name.substring(start.length());
				}
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("getLogicChannel 失败：" + e.getMessage());
		}
		return "";
	}

	/** With the system property "elvovia.server" set, scheme and host (and port) of url are replaced by it. */
	public static String serverUrl(String url) {
		String server = System.getProperty("elvovia.server");
		int scheme = url == null ? -1 : url.indexOf("://");
		// Without the property, or when url has no "://" (a null url included), the input comes
		// back unchanged.
		if (isNullOrEmpty(server) || scheme < 0) {
			return url;
		}
		int end = scheme + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		// Trailing slashes are removed so the kept path's leading slash is not doubled.
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}

	public static String httpPost(String url, Map<String, String> params) throws IOException {
		return httpPost(url, params, 10000);
	}

	/** Form-encoded POST to serverUrl(url): the body for a status below 400, else IOException. Call it off the main thread. */
	public static String httpPost(String url, Map<String, String> params, int timeoutMs) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty field, so {a=null} becomes "a="; a null map
				// sends an empty body.
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Field order follows the map's iteration order, which is unspecified for a
				// HashMap.
				form.append(form.length() > 0 ? "&" : "")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is counted in encoded bytes, not characters. The declared length must
			// match exactly what is written below.
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			int code = conn.getResponseCode();
			// Any status below 400 is treated as success and its body is read.
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + serverUrl(url));
			}
			try (InputStream in = conn.getInputStream()) {
				return readAll(in);
			}
		} finally {
			// disconnect in finally releases the connection whether the call returns or throws.
			conn.disconnect();
		}
	}

	/** The whole stream as UTF-8 text. */
	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two reads stays intact.
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}
