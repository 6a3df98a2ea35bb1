/*
 * openFloat builds the ball once and reuses it, so later calls only make it visible again. hide
 * sets it to GONE but leaves it in the decor view. A long press hides the ball and also stores
 * true under SConsts.isActiveHideFloat through SpUtil.
 */
package com.velvaro.sys.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.SpUtil;

/**
 * 悬浮球：加在 activity 的 decorView 上的圆形文字按钮。点击打开用户中心，长按隐藏
 */
public class SCCConfigurableFloatView {

    private final Activity mActivity;
    private TextView mBall;

    public SCCConfigurableFloatView(Activity activity) {
        mActivity = activity;
    }

    public void openFloat() {
        // Without an activity there is no window to attach to, so nothing happens.
        if (mActivity == null) {
            return;
        }
        if (mBall == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#EB4174"));
            mBall = new TextView(mActivity);
            mBall.setBackground(bg);
            mBall.setGravity(Gravity.CENTER);
            mBall.setText("我的");
            mBall.setTextColor(Color.WHITE);
            mBall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElvoViaCenterSDK.doUCenter();
                }
            });
            mBall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    hide();
                    SpUtil.getInstance().putBoolean(SConsts.isActiveHideFloat, true);
                    return true;
                }
            });
            // 48 dp in pixels: density 2.0 gives 96 px and 3.0 gives 144 px. The ball sits at the
            // start edge, centred vertically. The cast requires the decor view to be a
            // FrameLayout, otherwise openFloat throws.
            int size = (int) (48 * mActivity.getResources().getDisplayMetrics().density);
            ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mBall, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Runs after first creation and after any earlier hide.
        mBall.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mBall != null) {
            mBall.setVisibility(View.GONE);
        }
    }
}
