/*
 * Shows a minor-player notice whose title, message and mode come from intent extras. In mode 1,
 * the default, the button reads OK and only closes the notice. In mode 0 the button reads exit
 * game and finishes the game's task through finishAffinity on the SDK's activity. The back key is
 * also disabled in mode 0, so that button is the only way out.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import elvovia.android.support.v4.app.ActivityCompat;

/**
 * 未成年人提示：value 1 可继续游戏（确定关闭），value 0 不可游戏（退出游戏）
 */
public class SCCUn18AgeShowAlterActivity extends Activity {

    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_un18_alert"));
        String title = getIntent().getStringExtra("title");
        // A missing extra defaults to 1, so only an explicit 0 blocks play.
        // SCCMainDialogSCC.LoginHttpListener sends 0 for server code 202.
        value = getIntent().getIntExtra("value", 1);
        ((TextView) findViewById(ResourceUtils.getId(this, "scc_un18_title"))).setText(TextUtils.isEmpty(title) ? "健康游戏提示" : title);
        ((TextView) findViewById(ResourceUtils.getId(this, "scc_un18_msg"))).setText(getIntent().getStringExtra("msg"));
        Button button = findViewById(ResourceUtils.getId(this, "scc_un18_button"));
        button.setText(value == 0 ? "退出游戏" : "确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity game = ElvoViaCenterSDK.getActivity();
                // If the SDK holds no game activity, mode 0 still closes this screen but does not
                // exit the game.
                if (value == 0 && game != null) {
                    ActivityCompat.finishAffinity(game);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 不可游戏时只能退出游戏
        if (value != 0) {
            // Only reached in mode 1, so back behaves normally there.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        UtilTools.removeActivity(this);
        super.onDestroy();
    }
}
