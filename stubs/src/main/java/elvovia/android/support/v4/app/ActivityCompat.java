// Stand-in for the repackaged support library's ActivityCompat: each member calls the framework's own method.
package elvovia.android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No pre-Marshmallow fallback, unlike the support library's version.
        activity.requestPermissions(permissions, requestCode);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
