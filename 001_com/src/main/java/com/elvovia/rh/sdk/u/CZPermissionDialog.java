/*
 * When the stored "UN18SHOW" value is already "666", the prompted callback runs at once; otherwise
 * the choice is left entirely to the agree and refuse listeners. Nothing here writes that
 * preference, so the agree handler has to save "666" for the prompt to be skipped next time.
 */
package com.elvovia.rh.sdk.u;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/** The privacy prompt shown before init, once: after "同意" it is skipped. */
public class CZPermissionDialog {

	private static final String DEFAULT_TEXT = "欢迎进入游戏！在使用前请您仔细阅读《用户协议》和《隐私政策》，"
			+ "我们会按照协议收集和使用为您提供服务所必需的信息。点击“同意”即表示您已阅读并同意上述协议。";

	public interface PromptedOnClickListener {
		void onClick();
	}

	/** Already agreed (UN18SHOW is "666") → prompted.onClick(); else a dialog that cannot be cancelled. */
	public static void doShowWeiDuan(Activity activity, String text, DialogInterface.OnClickListener agree,
			DialogInterface.OnClickListener refuse, PromptedOnClickListener prompted) {
		if ("666".equals(SCSharedPreferencess.getSharedPreferences(activity, "UN18SHOW", "0"))) {
			if (prompted != null) {
				prompted.onClick();
			}
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("用户协议与隐私政策")
				.setMessage(TextUtils.isEmpty(text) ? DEFAULT_TEXT : text)
				.setPositiveButton("同意", agree)
				.setNegativeButton("拒绝", refuse)
				.setCancelable(false)
				.show();
	}
}
