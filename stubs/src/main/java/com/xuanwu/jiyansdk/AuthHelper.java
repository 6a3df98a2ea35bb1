// Stand-in for the carrier one-key login SDK's AuthHelper (not served by a registry).
// There is no one-key login screen here: closing it only logs.
package com.xuanwu.jiyansdk;

import android.util.Log;

public final class AuthHelper {

    private AuthHelper() {
    }

    public static void closeLoginActivity() {
        Log.i("AuthHelper", "stand-in: closeLoginActivity");
    }
}
