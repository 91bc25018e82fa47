/*
 * Pops up a window asking the user to grant a permission, able to appear over the lock screen.
 * onCreate adds the lock-screen window flags, sizes the window to 85% of screen height, and
 * records a "popRequestPermissionWindow" statistics event. Cancel just closes; confirm opens the
 * permission settings and then closes. onResume and onPause report to Umeng analytics so the page
 * is timed as a session.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.umeng.analytics.MobclickAgent;

public class RequestCameraPermissionPopActivity extends Activity {
    @BindView(R.id.btn_cancel) Button mBtnCancel;
    @BindView(R.id.btn_confirm) Button mBtnConfirm;

    /**
     * Holds this activity so the click listeners can pass it to PermissionSettingUtil.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_request_permission_pop);
        ButterKnife.bind(this);

        Window window = getWindow();
        // These flags let the window show above the keyguard, dismiss it and turn the screen on
        // when launched.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        WindowManager.LayoutParams param = window.getAttributes();
        // The height is truncated to an int, e.g. a 1920 px tall screen gives 1632 px; the width
        // wraps the content.
        param.height = (int) (DensityUtils.getScreenHeight(this) * 0.85);
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        StatisticUtils.onEvent(this, "popRequestPermissionWindow");

        setupPlaceholder();
        setListeners();
    }

    private void setListeners() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtil.openPermissionSettings(context);
                // finish runs straight after launching settings, so returning from settings does
                // not bring this popup back.
                finish();
            }
        });
    }

    private void setupPlaceholder() {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // MobclickAgent.onPause pairs with the onResume call below; Umeng needs both to measure
        // time on this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
