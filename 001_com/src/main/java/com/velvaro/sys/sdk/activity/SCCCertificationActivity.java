package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：姓名、身份证号码。
 */
public class SCCCertificationActivity extends Activity {

    private EditText nameEt;
    private EditText idNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_certification"));
        nameEt = findViewById(ResourceUtils.getId(this, "scc_cert_name"));
        idNumberEt = findViewById(ResourceUtils.getId(this, "scc_cert_idnumber"));
        findViewById(ResourceUtils.getId(this, "scc_cert_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(ResourceUtils.getId(this, "scc_cert_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        String realName = nameEt.getText().toString().trim();
        String idNumber = idNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, "请填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        SCCHttpUtils.post(SCCApi.CERTIFICATION_URL, params, new SCCHttpListener() {
            @Override
            public void onStart() {
                super.onStart();
                ElvoViaManage.getInstance().showProgressDialog(SCCCertificationActivity.this);
            }

            @Override
            public void onSuccess(JSONObject respObj, String msg) throws JSONException {
                super.onSuccess(respObj, msg);
                Toast.makeText(SCCCertificationActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                Toast.makeText(SCCCertificationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                Toast.makeText(SCCCertificationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ElvoViaManage.getInstance().hideProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        UtilTools.removeActivity(this);
        super.onDestroy();
    }
}
