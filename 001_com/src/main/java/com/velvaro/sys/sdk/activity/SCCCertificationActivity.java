/*
 * Shows a form for a real name and an ID number and posts both to the certification endpoint. The
 * submit button trims the two fields and passes them to submit, which rejects blanks before any
 * request is made. The request reuses the login dialog's callback, so the progress dialog and
 * failure toasts behave the same as in login. On success it only shows a toast and closes the
 * screen. The activity registers itself with UtilTools in onCreate and unregisters in onDestroy.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvaro.sys.sdk.dialog.SCCMainDialogSCC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证：姓名、身份证号码
 */
public class SCCCertificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_certification"));
        final EditText nameEt = findViewById(ResourceUtils.getId(this, "scc_cert_name"));
        final EditText idNumberEt = findViewById(ResourceUtils.getId(this, "scc_cert_idnumber"));
        findViewById(ResourceUtils.getId(this, "scc_cert_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty in submit.
                submit(nameEt.getText().toString().trim(), idNumberEt.getText().toString().trim());
            }
        });
        findViewById(ResourceUtils.getId(this, "scc_cert_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit(String realName, String idNumber) {
        // If either field is empty, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, "请填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        // 与登录框相同的 loading 框和失败提示，成功时不走登录处理
        SCCHttpUtils.post(SCCApi.CERTIFICATION_URL, params, new SCCMainDialogSCC.LoginHttpListener(this) {
            @Override
            public void onSuccess(JSONObject respObj, String msg) {
                Toast.makeText(SCCCertificationActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so after a failure the form stays open with
                // its input for another try.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the addActivity call in onCreate.
        UtilTools.removeActivity(this);
        super.onDestroy();
    }
}
