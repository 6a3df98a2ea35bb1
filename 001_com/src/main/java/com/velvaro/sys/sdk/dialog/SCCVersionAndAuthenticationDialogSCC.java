/*
 * Declares a dialog subclass with only a constructor, adding no layout or behaviour to Dialog.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 版本与认证框（只用到类型）。
 */
public class SCCVersionAndAuthenticationDialogSCC extends Dialog {

    public SCCVersionAndAuthenticationDialogSCC(Context context) {
        super(context);
    }
}
