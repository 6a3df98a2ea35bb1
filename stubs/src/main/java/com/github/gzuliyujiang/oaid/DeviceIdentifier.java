// Stand-in for the OAID library's DeviceIdentifier (the library is not served by a registry).
// This device has no OAID provider: the OAID is always "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
