/*
 * Listener contract that mirrors the Activity lifecycle and input callbacks one to one, with the
 * same arguments the host Activity received. onKeyDown returns void here, so a listener cannot
 * consume a key event the way Activity.onKeyDown can.
 */
package com.elvovia.rh.sdk.i;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/** Activity callbacks that ElvoViaVSDK forwards to every registered listener. */
public interface IElvoViaActivityCallInter {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent intent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onConfigurationChanged(Configuration newConfig);

	void onSaveInstanceState(Bundle outState);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onKeyDown(int keyCode, KeyEvent event);
}
