/*
 * Hosts the account login dialog for the activity's whole lifetime. The dialog is shown cancelable
 * in onCreate, and any dismissal finishes the activity, whether it comes from a login, the close
 * button or the back key.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.dialog.SCCMainDialogSCC;
import com.velvaro.sys.sdk.utils.UtilTools;

/**
 * 承载账号登录框，登录框关闭时结束
 */
public class SCCNewLoginActivity extends Activity {

    private SCCMainDialogSCC mLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        // Passing the SDK's current listener re-registers it through the dialog constructor.
        mLoginDialog = new SCCMainDialogSCC(this, ElvoViaCenterSDK.getSCCLoginListener());
        mLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mLoginDialog.show(true);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers destruction that did not start from the dialog itself.
        mLoginDialog.dismiss();
        UtilTools.removeActivity(this);
        super.onDestroy();
    }
}
