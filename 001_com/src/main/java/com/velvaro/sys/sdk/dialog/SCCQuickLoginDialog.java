/*
 * Offers a choice of saved accounts and logs in with the chosen account's stored token. When the
 * view is created, the spinner lists the accounts read from ElvoViaManage. enterGame posts the
 * selected account's name and token through SCCMainDialogSCC.LoginHttpListener. On success the
 * fragment closes. On failure, on an exception, or when there is no valid selection, it opens the
 * full account dialog and closes itself, so the user always ends up in one of the two dialogs.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速登录：选择已保存的账号，用保存的 token 登录
 */
public class SCCQuickLoginDialog extends DialogFragment {

    /**
     * Matches the spinner's entries by index: spinner position i is users.get(i).
     */
    private final ArrayList<SCUserBean> users = new ArrayList<>();
    private Spinner userSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same dialog style as the account dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceUtils.getStyleId(getActivity(), "scc_dialog"));
        // 只能选择进入游戏或切换账号
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Held in a final local so the click handlers and the request callback use the activity
        // from view creation.
        final Activity activity = getActivity();
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "scc_quick_login_dialog"), container, false);
        userSpinner = view.findViewById(ResourceUtils.getId(activity, "scc_quick_spinner"));
        // Cleared before refilling, so recreating the view does not append duplicate accounts.
        users.clear();
        users.addAll(ElvoViaManage.getInstance().getUser());
        List<String> names = new ArrayList<>();
        for (SCUserBean user : users) {
            names.add(user.getUserName());
        }
        // 用框自己的主题（浅色），文字才看得清
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userSpinner.setAdapter(adapter);

        view.findViewById(ResourceUtils.getId(activity, "scc_quick_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterGame(activity);
            }
        });
        view.findViewById(ResourceUtils.getId(activity, "scc_quick_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountForm(activity);
            }
        });
        return view;
    }

    private void enterGame(final Activity activity) {
        int pos = userSpinner.getSelectedItemPosition();
        // The spinner returns -1 when nothing is selected, for example when the account list is
        // empty. That falls back to the account form instead of sending a request.
        if (pos < 0 || pos >= users.size()) {
            showAccountForm(activity);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", users.get(pos).getUserName());
        // 保存的 token，不用公共参数里当前用户的 token
        params.put("token", users.get(pos).getToken());
        SCCHttpUtils.post(SCCApi.TOKEN_LOGIN_URL, params, new SCCMainDialogSCC.LoginHttpListener(activity) {
            @Override
            public void onFailure(String code, String msg) {
                // The parent shows the toast first, then the user is moved to the account form.
                super.onFailure(code, msg);
                showAccountForm(activity);
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                showAccountForm(activity);
            }

            @Override
            protected void onLogined() {
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state, which a late response could hit.
                dismissAllowingStateLoss();
            }
        });
    }

    private void showAccountForm(Activity activity) {
        // The account dialog is shown before this fragment goes away and is cancelable, so backing
        // out of it reports a failed login.
        new SCCMainDialogSCC(activity, ElvoViaCenterSDK.getSCCLoginListener()).show(true);
        dismissAllowingStateLoss();
    }
}
