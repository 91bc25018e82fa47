/*
 * Shows a dialog-style screen, 85% of the screen wide, where the user either dismisses it or goes
 * to the system overlay-permission settings. Each creation logs the
 * "popRequestFloatPermissionWindow" statistic, and the pause and resume pair reports the visit to
 * MobclickAgent. Both buttons finish the activity, so it does not stay behind the settings screen.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Activity;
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

/**
 * Pop-up asking the user to allow the floating window through system settings, the counterpart
 * of RequestCameraPermissionPopActivity.
 */
public class RequestFloatPermissionPopActivity extends Activity {
    @BindView(R.id.btn_cancel) Button mBtnCancel;
    @BindView(R.id.btn_confirm) Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_float_permission_pop);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // The width is set after setContentView, once the window has its attributes. For example,
        // a 1080 px screen gives 918 px, and the int cast truncates any fraction. The height stays
        // as the layout and theme give it.
        param.width = (int) (DensityUtils.getScreenWidth(this) * 0.85);
        window.setAttributes(param);
        StatisticUtils.onEvent(this, "popRequestFloatPermissionWindow");

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is opened first and then finish() removes this pop-up, so coming back
                // from settings returns to the screen underneath.
                PermissionSettingUtil.openOverlaySettings(RequestFloatPermissionPopActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so each visible span is counted once.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
