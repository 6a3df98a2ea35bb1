/*
 * Dialog fragment built in code: a WebView shows the page from its "url" argument, rewritten by
 * serverUrl, above a button that dismisses it. url and type travel in the arguments Bundle, so
 * they are kept when the framework recreates the fragment through the empty constructor.
 */
package com.elvovia.rh.sdk.vw;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvovia.rh.sdk.v.ElvoViaVCTools;

/** The minors' fallback window: a page and a "确定" button; type "1" makes it not cancelable. */
@SuppressWarnings("deprecation")
public class SCJHJianKangDialog extends DialogFragment {

	/** For the framework to recreate the fragment with its arguments. */
	public SCJHJianKangDialog() {
	}

	public SCJHJianKangDialog(String url, String type) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only type "1" locks the dialog. Any other or missing type still lets back presses and
		// outside taps close it.
		if ("1".equals(getArg("type"))) {
			setCancelable(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		WebView webView = new WebView(getActivity());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (320 * getResources().getDisplayMetrics().density)));
		String url = getArg("url");
		// Without a url the WebView stays blank, but the button still dismisses.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(ElvoViaVCTools.serverUrl(url));
		}

		Button btnOk = new Button(getActivity());
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(btnOk);
		return root;
	}

	private String getArg(String key) {
		// Returns null for every key when the fragment was created without arguments.
		return getArguments() == null ? null : getArguments().getString(key);
	}
}
