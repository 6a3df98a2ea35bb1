/*
 * Displays an announcement passed as a JSON string in the "data" extra, filling a title view and a
 * content view from its title and content fields. A missing extra is treated as an empty object,
 * so both views get empty text. Malformed JSON is only logged, and the views keep their layout
 * defaults.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.UtilTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告：extra data 为公告 JSON（title、content）
 */
public class SCCNoticeActvity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_notice"));
        findViewById(ResourceUtils.getId(this, "scc_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String data = getIntent().getStringExtra("data");
        try {
            // optString returns an empty string for absent keys, so a partial object such as
            // {"title":"x"} still shows without throwing.
            JSONObject notice = new JSONObject(data == null ? "{}" : data);
            ((TextView) findViewById(ResourceUtils.getId(this, "scc_notice_title"))).setText(notice.optString("title"));
            ((TextView) findViewById(ResourceUtils.getId(this, "scc_notice_content"))).setText(notice.optString("content"));
        } catch (JSONException e) {
            SCCLogger.e("公告数据错误: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        UtilTools.removeActivity(this);
        super.onDestroy();
    }
}
