/*
 * Immutable holder for a verification reply: the constructor reads each field once from the "data"
 * object, and the getters return those values. optString and optInt turn missing keys into "" and
 * 0, so no text getter returns null.
 */
package com.elvovia.rh.sdk.b;

import org.json.JSONObject;

/** The auth server's answer to a login verification. */
public class ElvoViaLoginBean {

	private boolean suc;
	private String userID;
	private String fuseUserID;
	private String suid;
	private String token;
	private String extension;
	private int isBindCard;
	private int statusIDC;

	/** data is the answer's "data" and may be null (a failure): then every text is "" and both ints are 0. */
	public ElvoViaLoginBean(boolean suc, JSONObject data) {
		this.suc = suc;
		// Swapping a null data for an empty object sends the failure case through the same opt
		// calls, which then yield the defaults without a separate branch.
		data = data == null ? new JSONObject() : data;
		this.userID = data.optString("userID");
		this.fuseUserID = data.optString("fuseUserID");
		this.suid = data.optString("suid");
		this.token = data.optString("token");
		this.extension = data.optString("extension");
		// Both flags stay raw ints; a missing or non-numeric value becomes 0.
		this.isBindCard = data.optInt("isBindCard");
		this.statusIDC = data.optInt("statusIDC");
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getFuseUserID() {
		return fuseUserID;
	}

	public String getSuid() {
		return suid;
	}

	/** Never null: "" when the verification failed. */
	public String getToken() {
		return token;
	}

	public String getExtension() {
		return extension;
	}

	public int getIsBindCard() {
		return isBindCard;
	}

	public int getStatusIDC() {
		return statusIDC;
	}
}
