/*
 * Settings screen with three checkboxes (the status-bar notification, the floating window and the
 * flash) and rows that open other screens. onCreate binds the views, loads each checkbox from
 * stored state, and only then attaches the listeners, so the first setChecked calls trigger
 * nothing. Each listener saves its new value with SpUtils and then reports a statistic, posts an
 * RxBus event, refreshes the notification or asks for confirmation. Turning the floating window on
 * starts a permission chain that may go through system settings and come back through
 * onActivityResult with request code 1596.
 */
package com.hd.fly.flashlight3.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.event.OnOffFloatEvent;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.cb_flash_switch)
    CheckBox mCbFlashSwitch;
    /**
     * Confirmation dialog for switching the flash off. It is built on first use, reused
     * afterwards, and dismissed and cleared in onDestroy.
     */
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the bound ids exist; it fills every @BindView field that
        // initSwitches and setListeners read.
        ButterKnife.bind(this);
        // Runs before setListeners on purpose: if listeners were attached first, restoring the
        // saved states would save them again, post float events, mark statusChanged and could open
        // the flash dialog.
        initSwitches();
        setListeners();
    }

    /**
     * Set by any toggle of the status switch and read only by the back-icon handler, so a
     * statistic is sent at most once per screen visit and only if the switch was touched.
     */
    private boolean statusChanged = false;

    private void initSwitches() {
        // The notification state comes from the static flag on FlashLightApplication. The other
        // two are read from stored preferences with a default of true, so with nothing stored both
        // show as checked.
        cbStatusSwitch.setChecked(FlashLightApplication.showStatusNotification);
        mCbFloatSwitch.setChecked(SpUtils.getBoolean(context, "is_pop_float", true));
        mCbFlashSwitch.setChecked(SpUtils.getBoolean(context, "is_flash", true));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the state at the moment of leaving. Toggling on and then off sends
                // a single closeNotification event. Leaving by the system back key skips this
                // report.
                if (statusChanged){
                    StatisticUtils.onEvent(context,cbStatusSwitch.isChecked()?"openNotification":"closeNotification");
                }
                finish();
            }
        });

        cbStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                statusChanged = true;
                // The static flag and the stored value are updated together so code reading either
                // one sees the new state.
                FlashLightApplication.showStatusNotification = isChecked;
                SpUtils.putBoolean(context,"is_show_status_notification", isChecked);
                // Checking the box makes FlashNotificationManager post or refresh the
                // notification. Unchecking it removes the notification.
                if (isChecked){
                    FlashNotificationManager.getInstance().updateFlashStatusNotification(context);
                }else {
                    FlashNotificationManager.getInstance().cancelNotification(context);
                    SpUtils.putBoolean(context, "is_show_status_notification", false);
                }
            }
        });

        mCbFloatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The choice is saved before any permission request, so the stored value stays
                // true even if the user later denies the permission.
                SpUtils.putBoolean(context,"is_pop_float", isChecked);
                if (isChecked) {
                    StatisticUtils.onEvent(context, "floatSwitchOpen");
                    requestFloatPermission();
                    // Posted right after the permission request starts, without waiting for its
                    // result, so listeners of OnOffFloatEvent get true even while permission is
                    // still pending.
                    RxBus.getInstance().post(new OnOffFloatEvent(true));
                } else {
                    StatisticUtils.onEvent(context, "floatSwitchClose");
                    RxBus.getInstance().post(new OnOffFloatEvent(false));
                }
            }
        });


        //手电灯开关
        mCbFlashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // Switching off saves false at once. The confirmation dialog can only restore the
                // value afterwards.
                SpUtils.putBoolean(context, "is_flash", isOpen);
                if (isOpen) {
                    StatisticUtils.onEvent(context,"flashSwitchOpen");
                } else {
                    StatisticUtils.onEvent(context,"flashSwitchClose");
                    // The switch is already unchecked when the dialog opens. Only the dialog's
                    // cancel button puts it back.
                    showCloseFlashDialog();
                }
            }
        });
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(AboutUsActivity.class);
            }
        });

        mRlCommonProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(ProblemActivity.class);
            }
        });

        rlAdvancedSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(AdvanceActivity.class);
            }
        });
    }

    // Asks for the overlay permission first, then for the floating-window permission if it is still missing
    private void requestFloatPermission() {
        // On API 23 and later the system overlay permission is checked first. If it is missing,
        // the overlay settings page for this package opens and the method stops; onActivityResult
        // continues the chain. If overlay is granted, or on older APIs, the pop screen opens only
        // when isPermissionGranted(context, 24) is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                try {
                    // Request code 1596 is the value onActivityResult matches. If the settings
                    // page cannot be started the error is only printed, and the return below still
                    // skips the pop screen.
                    startActivityForResult(intent, 1596);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if (PermissionSettingUtil.isPermissionGranted(context, 24)){
                return;
            }
        } else if (PermissionSettingUtil.isPermissionGranted(context, 24)){
            return;
        }
        openFloatPermissionPop(context);
    }

    private void openFloatPermissionPop(Context context){
        // The intent is built from the context field but started through the parameter; every
        // caller passes that same field.
        Intent intent = new Intent(this.context,RequestFloatPermissionPopActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showCloseFlashDialog() {
        // The layout and button listeners are set up only once; later calls just show the existing
        // dialog again.
        if (dialog == null){
            dialog = new AlertDialog.Builder(context).create();
            View view = View.inflate(context, R.layout.dialog_close_flash, null);
            LinearLayout layout = (LinearLayout) view;
            layout.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the dialog, so the flash switch stays off as
                    // already saved.
                    dialog.cancel();
                }
            });
            layout.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checking fires the flash listener again, which saves true and logs
                    // flashSwitchOpen, undoing the switch-off.
                    mCbFlashSwitch.setChecked(true);
                    dialog.cancel();
                }
            });

            // Clearing the decor background lets the inflated layout supply the dialog's whole
            // visible shape.
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setView(layout);
            // Only touches outside are blocked. The back key still cancels the dialog, and that
            // leaves the switch off.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            // Applied before the first show so the window wraps the inflated layout instead of
            // taking the default dialog width.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when returning from the overlay settings page that requestFloatPermission opened.
        if (requestCode == 1596) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If overlay permission is now granted but permission 24 is still missing, the pop
                // screen opens. If overlay is still denied, nothing more happens and the float
                // switch stays checked.
                if (Settings.canDrawOverlays(this) && !PermissionSettingUtil.isPermissionGranted(context, 24)) {
                    openFloatPermissionPop(context);
                }
            } else {
                if (!PermissionSettingUtil.isPermissionGranted(context, 24)) {
                    openFloatPermissionPop(context);
                }
            }
        }
    }

    /**
     * These fields are package-visible, not private, because the generated binding class assigns
     * them directly.
     */
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.cb_status_switch) CheckBox cbStatusSwitch;
    @BindView(R.id.cb_float_switch) CheckBox mCbFloatSwitch;
    @BindView(R.id.rl_advanced_setting) RelativeLayout rlAdvancedSetting;
    @BindView(R.id.rl_common_problem) RelativeLayout mRlCommonProblem;
    @BindView(R.id.rl_about_us) RelativeLayout rlAboutUs;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog before the activity goes keeps its window from outliving the
        // activity. The field is then cleared so the next instance builds its own dialog.
        if(dialog!= null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GuardDialog.showIfNeeded is called on every resume, but only when the running package
        // name differs from the literal in this check.
        if (!TextUtils.equals(getPackageName(),"com.hd.fly.flashlight3")){
            GuardDialog.showIfNeeded(context);
        }
    }
}
