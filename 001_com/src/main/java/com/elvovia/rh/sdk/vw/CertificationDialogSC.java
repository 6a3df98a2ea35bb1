/*
 * Builds the real-name form in code (a title, name and ID fields, submit and close buttons). On
 * submit it posts the login token and the entered values to a certification endpoint from a worker
 * thread. The reply comes back to the main thread through mHandler: a toast shows the result, and
 * the dialog dismisses itself only when state is 1. setLoginBean has to be called before the user
 * can submit, because submit reads the bean's token.
 */
package com.elvovia.rh.sdk.vw;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The real-name form offered after a verified login; disview() makes it mandatory. */
public class CertificationDialogSC extends Dialog {

	private static final String CERTIFICATION_URL = "https://sdk.sdk-vendor.example/api/certification.html";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ElvoViaLoginBean loginBean;
	private final EditText etName;
	private final EditText etIdNumber;
	private final Button btnClose;

	public CertificationDialogSC(Activity activity) {
		super(activity);
		// Window features have to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText("实名认证");
		root.addView(title);
		etName = new EditText(activity);
		etName.setHint("请输入真实姓名");
		etName.setSingleLine(true);
		root.addView(etName);
		etIdNumber = new EditText(activity);
		etIdNumber.setHint("请输入身份证号码");
		etIdNumber.setSingleLine(true);
		root.addView(etIdNumber);
		Button btnSubmit = new Button(activity);
		btnSubmit.setText("提交");
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		root.addView(btnSubmit);
		btnClose = new Button(activity);
		btnClose.setText("关闭");
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(btnClose);
		setContentView(root);
	}

	public void setLoginBean(ElvoViaLoginBean bean) {
		this.loginBean = bean;
	}

	/** No close button and not cancelable: the user must submit. */
	public void disview() {
		// With the close button hidden and cancel disabled, back presses and outside taps are
		// ignored too, so a successful submit is the only way out.
		btnClose.setVisibility(View.GONE);
		setCancelable(false);
	}

	private void submit() {
		// Input is trimmed, so a name made only of spaces counts as empty and is rejected before
		// any request is made.
		String name = etName.getText().toString().trim();
		String idNumber = etIdNumber.getText().toString().trim();
		if (name.isEmpty() || idNumber.isEmpty()) {
			Toast.makeText(getContext(), "请填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}
		final Map<String, String> params = new HashMap<>();
		params.put("token", loginBean.getToken());
		params.put("name", name);
		params.put("idNumber", idNumber);
		// httpPost blocks, so it runs on a new thread. The dialog stays open meanwhile, and submit
		// can be pressed again while a request is running.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				String msg;
				try {
					JSONObject json = new JSONObject(ElvoViaVCTools.httpPost(CERTIFICATION_URL, params));
					ok = json.optInt("state") == 1;
					// Only state 1 is success; otherwise the server's msg is shown, or "认证失败" when
					// msg is missing.
					msg = ok ? "认证成功" : json.optString("msg", "认证失败");
				} catch (Exception e) {
					LogUtils.getInstance().e("实名认证出错：" + e.getMessage());
					msg = "认证失败：" + e.getMessage();
				}
				// Copied into final locals so the main-thread Runnable can capture them.
				final boolean success = ok;
				final String text = msg;
				// Toast and dismiss must run on the main thread, which is why they are posted.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
						if (success) {
							dismiss();
						}
					}
				});
			}
		}).start();
	}
}
