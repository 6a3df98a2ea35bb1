// Stand-in for the store's update service TapUpdate (the store client is absent here).
// It logs and answers onCancel(): the user did not update.
package com.taptap.services.update;

import android.app.Activity;
import android.util.Log;

public final class TapUpdate {

    private TapUpdate() {
    }

    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        Log.i("TapUpdate", "stand-in: no store client, update cancelled");
        // Answers at once without a prompt; the library asks the player first.
        callback.onCancel();
    }
}
