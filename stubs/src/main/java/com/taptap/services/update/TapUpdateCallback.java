// Stand-in for the store's update callback TapUpdateCallback (the store client is absent here).
package com.taptap.services.update;

public interface TapUpdateCallback {

    void onCancel();
}
