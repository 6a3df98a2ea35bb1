/*
 * Single callback that receives the bean produced by a login verification.
 */
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaLoginBean;

public interface IElvoViaVerifyListener {

	void onVerifyAthResult(ElvoViaLoginBean bean);
}
