/*
 * Lets the user pick one of three flash modes, kept as the codes 902, 246 and 574, which match the
 * static modelSix and modelQuickFive flags on FlashLightApplication. On creation, showCurrentModel
 * turns those flags into currentModel and lights one switch. Tapping another row sets the flags at
 * once, blinks the flashlight as a preview and opens a confirm dialog. Confirm saves the choice
 * through SpUtils and moves the switch icon, while cancel or the back key rewrites the flags from
 * currentModel. Leaving by the back icon or back key logs one statistics event for the final mode
 * if a change was confirmed.
 */
package com.hd.fly.flashlight3.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;

/**
 * 闪烁方式
 */
public class AdvanceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_six)
    ImageView ivSix;
    @BindView(R.id.rl_six)
    RelativeLayout rlSix;
    @BindView(R.id.iv_quick_five)
    ImageView ivQuickFive;
    @BindView(R.id.rl_quick_five)
    RelativeLayout rlQuickFive;
    @BindView(R.id.iv_slow_five)
    ImageView ivSlowFive;
    @BindView(R.id.rl_slow_five)
    RelativeLayout rlSlowFive;
    @BindView(R.id.rl_top) //顶部
            RelativeLayout mRlTop;
    /**
     * Code of the mode last shown as on (902, 246 or 574). restoreModelFlags and the exit events
     * read it.
     */
    private int currentModel;

    /**
     * Built on first use by showConfirmDialog and reused afterwards; onDestroy dismisses it and
     * drops the reference.
     */
    private AlertDialog modelDialog;

    /**
     * Becomes true on the first confirm and is never set back, so a later cancel in the same visit
     * still logs an event on exit.
     */
    private boolean modelConfirmed = false;
    /**
     * Code of the row just tapped, read by confirmModelChange when the user confirms.
     */
    private int pendingModel;

    /**
     * 显示当前闪烁模式
     */
    private void showCurrentModel() {
        // Below API 23 the six-flash row is hidden, but a true modelSix still selects 902 below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //android 23
            rlSix.setVisibility(View.GONE);
        }

        // The flags are read in order: modelSix wins even if modelQuickFive is also true, and with
        // both false the mode falls back to 574.
        if (FlashLightApplication.modelSix) {
            currentModel = 902;
            // The icon change is posted to the view's queue, so it runs once the view is attached.
            ivSix.post(new Runnable() {
                @Override
                public void run() {
                    ivSix.setImageResource(R.drawable.ic_setting_switch_on);
                }
            });
        } else if (FlashLightApplication.modelQuickFive) {
            currentModel = 246;
            ivQuickFive.post(new Runnable() {
                @Override
                public void run() {
                    ivQuickFive.setImageResource(R.drawable.ic_setting_switch_on);
                }
            });
        } else {
            currentModel = 574;
            ivSlowFive.post(new Runnable() {
                @Override
                public void run() {
                    ivSlowFive.setImageResource(R.drawable.ic_setting_switch_on);
                }
            });
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode in effect at exit is logged, once, whatever was tried before.
                // onKeyDown does the same for the hardware back key.
                if (modelConfirmed) {
                    switch (currentModel) {
                        case 902:  //六次闪烁
                            StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "six     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                            break;
                        case 246://快速5次
                            StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "quick_five     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                            break;
                        case 574://慢速5次
                            StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "slow_five     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                            break;
                    }
                }
                finish();
            }
        });
        rlSix.setOnClickListener(new View.OnClickListener() { //六次
            @Override
            public void onClick(View v) {
                if (currentModel == 902) { //如果模式跟目前模式一样 不改变
                    return;
                }
                // Only modelSix is touched here; modelQuickFive keeps its old value, which has no
                // effect while modelSix is checked first.
                FlashLightApplication.modelSix = true;
                pendingModel = 902;
                // All three rows call blink with the same arguments, so the preview looks the same
                // whichever mode was tapped.
                FlashlightController.blink(context, 4, 200L, 200L, null);
                showConfirmDialog();
            }
        });
        rlQuickFive.setOnClickListener(new View.OnClickListener() { //快速5次
            @Override
            public void onClick(View v) {
                if (currentModel == 246) {
                    return;
                }
                pendingModel = 246;
                // Both flags are written, so quick five is not overridden by a six flag that may
                // still be true.
                FlashLightApplication.modelSix = false;
                FlashLightApplication.modelQuickFive = true;
                FlashlightController.blink(context, 4, 200L, 200L, null);
                showConfirmDialog();
            }
        });
        rlSlowFive.setOnClickListener(new View.OnClickListener() { //慢速5次
            @Override
            public void onClick(View v) {
                if (currentModel == 574) {
                    return;
                }
                pendingModel = 574;
                FlashLightApplication.modelSix = false;
                FlashLightApplication.modelQuickFive = false;
                FlashlightController.blink(context, 4, 200L, 200L, null);
                showConfirmDialog();
            }
        });
    }

    /**
     * 展示闪烁 提示
     */
    private void showConfirmDialog() {
        // The dialog and its listeners are made once. The listeners read pendingModel and
        // currentModel when clicked, so a reused dialog acts on the latest tap.
        if (modelDialog == null) {
            modelDialog = new AlertDialog.Builder(context).create();
            LinearLayout modelLayout = (LinearLayout) View.inflate(context, R.layout.dialog_change_flash_model, null);
            modelLayout.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static flags were already set by the row click, so confirm only has to
                    // update currentModel, the icons and the saved preferences.
                    confirmModelChange();
                    modelDialog.dismiss();
                    modelConfirmed = true;
                }
            });

            modelLayout.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreModelFlags();
                    // cancel() also fires the cancel listener, so restoreModelFlags runs a second
                    // time here, with the same result.
                    modelDialog.cancel();
                }
            });

            // The back key cancels the dialog too and restores the flags as the cancel button
            // does. Confirm dismisses it instead, so the confirmed flags stay.
            modelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreModelFlags();
                }
            });
            // The decor background is made transparent, so only the inflated layout draws a
            // background.
            modelDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            modelDialog.setView(modelLayout);
            // Touching outside the dialog does not close it, so on screen it ends through confirm,
            // cancel or the back key.
            modelDialog.setCanceledOnTouchOutside(false);  //是否可以在屏幕区域外取消，默认是可以取消框框， true可以， false不可以
            // dp2px turns the 300 by 150 dp size into pixels for this screen's density.
            modelDialog.getWindow().setLayout(DensityUtils.dp2px(context, 300.0F), DensityUtils.dp2px(context, 150.0F));//单位dp
        }
        modelDialog.show();
    }

    /**
     * 改为 pendingModel model
     */
    private void confirmModelChange() {
        // pendingModel is set before every showConfirmDialog call, so one case always matches.
        switch (pendingModel) {
            case 902:
                currentModel = 902;
                // All icons are turned off first, so exactly one switch shows as on.
                resetSwitchIcons();
                ivSix.setImageResource(R.drawable.ic_setting_switch_on);
                // Choosing six writes only is_model_six; is_model_quick_five keeps whatever was
                // saved before.
                SpUtils.putBoolean(context, "is_model_six", true);
                break;
            case 246:
                currentModel = 246;
                resetSwitchIcons();
                ivQuickFive.setImageResource(R.drawable.ic_setting_switch_on);
                SpUtils.putBoolean(context, "is_model_six", false);
                SpUtils.putBoolean(context, "is_model_quick_five", true);
                break;
            case 574:
                currentModel = 574;
                resetSwitchIcons();
                ivSlowFive.setImageResource(R.drawable.ic_setting_switch_on);
                SpUtils.putBoolean(context, "is_model_six", false);
                SpUtils.putBoolean(context, "is_model_quick_five", false);
                break;
        }
    }

    /**
     * 将所有开关图标置为关闭
     */
    private void resetSwitchIcons() {
        ivSix.setImageResource(R.drawable.ic_setting_switch_off);
        ivQuickFive.setImageResource(R.drawable.ic_setting_switch_off);
        ivSlowFive.setImageResource(R.drawable.ic_setting_switch_off);
    }

    /**
     * 取消时恢复当前模式的标志
     */
    private void restoreModelFlags() {
        // Rewrites the flags so that showCurrentModel's order maps them back to currentModel. For
        // 902 both flags end up true, which still maps to 902 because modelSix is checked first.
        switch (currentModel) {
            case 902:
                FlashLightApplication.modelSix = true;
                FlashLightApplication.modelQuickFive = true;
                break;
            case 246:
                FlashLightApplication.modelSix = false;
                FlashLightApplication.modelQuickFive = true;
                break;
            case 574:
                FlashLightApplication.modelSix = false;
                FlashLightApplication.modelQuickFive = false;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance);
        ButterKnife.bind(this);
        showCurrentModel();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog window from staying attached to an activity that is
        // being destroyed.
        if (modelDialog != null) {
            if (modelDialog.isShowing()) {
                modelDialog.dismiss();
            }
            modelDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs before super handles the key, so the event is sent as the back press closes the
        // page. With no confirmed change, the key passes straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK && modelConfirmed) {
            switch (currentModel) {
                case 902:
                    StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "six     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                    break;
                case 246:
                    StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "quick_five     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                    break;
                case 574:
                    StatisticUtils.onEventWithValue(context, "changeFlashModel", "flashModelType", "slow_five     brand=" + FlashLightApplication.brand + "     model=" + FlashLightApplication.model);
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same package-name check as AboutUsActivity, run on each resume.
        if (!TextUtils.equals(this.getPackageName(), "com.hd.fly.flashlight3")) {
            GuardDialog.showIfNeeded(context);
        }
    }
}
