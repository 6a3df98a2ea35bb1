/*
 * Callbacks the game implements to receive generic codes, login results, account switches, logout,
 * verification beans and the answer to a quit prompt.
 */
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaLoginBean;

/** The game's listener for the results of the aggregation layer. */
public interface IElvoViaOverallCallInter {

	void onCallResult(int code, String msg);

	void onLoginCallResult(String result);

	void onSwitchoverAccount();

	void onSwitchoverAccount(String msg);

	void onLogout();

	void onTruthResult(ElvoViaLoginBean bean);

	void onAffirmQuit();

	void onCancelQuit();
}
