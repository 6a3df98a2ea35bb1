// Stand-in for the repackaged support library's ContextCompat: calls the framework's own method.
package elvovia.android.support.v4.content;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the support library, which throws IllegalArgumentException on a null permission
        // and calls checkPermission with the process's own pid and uid, this stub has no null
        // check.
        return context.checkSelfPermission(permission);
    }
}
