// Stand-in for the OAID library's DeviceID (the library is not served by a registry).
// This device has no OAID provider: every request ends in onOAIDGetError.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        // Context is ignored; the library queries the device's provider.
        getter.onOAIDGetError(new UnsupportedOperationException("No OAID provider on this device"));
    }
}
