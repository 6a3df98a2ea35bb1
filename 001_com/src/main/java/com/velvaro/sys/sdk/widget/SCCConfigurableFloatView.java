package com.velvaro.sys.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.SpUtil;

/**
 * 悬浮球：加在 activity 的 decorView 上的圆形文字按钮。点击打开用户中心，长按隐藏。
 */
public class SCCConfigurableFloatView {

    private static final int SIZE_DP = 48;

    private final Activity mActivity;
    private TextView mBall;

    public SCCConfigurableFloatView(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示悬浮球（第一次时创建并添加）
     */
    public void openFloat() {
        if (mActivity == null) {
            return;
        }
        if (mBall == null) {
            mBall = createBall();
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP,
                    mActivity.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mBall, lp);
        }
        mBall.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        if (mBall != null) {
            mBall.setVisibility(View.GONE);
        }
    }

    private TextView createBall() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#EB4174"));
        bg.setStroke(2, Color.WHITE);

        TextView ball = new TextView(mActivity);
        ball.setBackground(bg);
        ball.setGravity(Gravity.CENTER);
        ball.setText("我的");
        ball.setTextColor(Color.WHITE);
        ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElvoViaCenterSDK.doUCenter();
            }
        });
        ball.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                hide();
                SpUtil.getInstance().putBoolean(SConsts.isActiveHideFloat, true);
                return true;
            }
        });
        return ball;
    }
}
