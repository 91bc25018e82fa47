/*
 * Lets the user pick the lowest battery percentage and turn a flash toggle on or off, then saves
 * both. onCreate binds the views, loads the stored values into the slider and switch, and attaches
 * listeners that update the in-memory minPower and allowFlash. Confirm writes both to preferences,
 * posts an RxBus event, sends a broadcast and finishes. Back compares the current values with
 * those loaded at start and asks before discarding any difference.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.event.LowPowerSwitchEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class LowestPowerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.sb_lowest_battery)
    SeekBar mSbLowestBattery;
    @BindView(R.id.tv_battery_percent)
    TextView mTvBatteryPercent;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.ic_switch)
    ImageView mIcSwitch;

    private Dialog tipDialog;

    /**
     * Holds the slider value being edited; nothing is stored until confirm.
     */
    private int minPower;
    /**
     * Value read at load, kept as the baseline onBackPressed compares against to detect unsaved
     * edits.
     */
    private int initialMinPower;
    /**
     * Baseline for allowFlash, used the same way as initialMinPower.
     */
    private boolean initialAllowFlash = true;
    private boolean allowFlash = true;
    /**
     * Built on first need by showConfirmDialog and reused for later prompts.
     */
    private Dialog confirmDialog;

    /**
     * Reads both settings, falling back to 5 percent and true when nothing is stored, copies them
     * into the initial fields and shows them in the views.
     */
    private void loadSettings() {
        setStatusBarColor(R.color.transparent);
        minPower = SpUtils.getInt(context, "min_power", 5);
        initialMinPower = minPower;
        // Runs before bindListeners, so this setProgress fires no listener; the label is therefore
        // set by hand just below.
        mSbLowestBattery.setProgress(minPower);
        mTvBatteryPercent.setText(minPower + " %");

        allowFlash = SpUtils.getBoolean(context, "whether_monitor_battery_change", true);
        initialAllowFlash = allowFlash;
        if (allowFlash) {
            mIcSwitch.setImageResource(R.drawable.ic_flash_on);
        } else {
            mIcSwitch.setImageResource(R.drawable.ic_flash_off);
        }
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mIcSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the in-memory flag and its icon; the preference is written on
                // confirm.
                allowFlash = !allowFlash;
                if (allowFlash) {
                    mIcSwitch.setImageResource(R.drawable.ic_flash_on);
                } else {
                    mIcSwitch.setImageResource(R.drawable.ic_flash_off);
                }
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same keys loadSettings reads, so reopening the screen shows the saved
                // values.
                SpUtils.putInt(context, "min_power", minPower);
                SpUtils.putBoolean(context, "whether_monitor_battery_change", allowFlash);
                RxBus.getInstance().post(new LowPowerSwitchEvent());

                // Besides the RxBus event, the new flag is also sent as a broadcast extra under
                // this action.
                Intent intent = new Intent();
                intent.setAction("factor.change.broadcast_action");
                intent.putExtra("factor_type", "factor_type_low_power_switcher");
                intent.putExtra("whether_allow_flash", allowFlash);
                context.sendBroadcast(intent);

                // finish does not go through onBackPressed, so no unsaved-changes prompt appears
                // after saving.
                finish();
            }
        });

        mSbLowestBattery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvBatteryPercent.setText(progress + " %");
                // Every slider move, including intermediate drag positions, overwrites minPower.
                minPower = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The dialog ignores back presses and outside touches, so the user must pick discard or save.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.MyDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_confirm, null);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Calls the superclass directly, because this class's onBackPressed would
                    // still see the difference and reopen the dialog.
                    LowestPowerActivity.super.onBackPressed();
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Saves exactly as the confirm button does, broadcast to the service included.
                    mBtnConfirm.performClick();
                }
            });
            confirmDialog.setContentView(view);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    // Ask before leaving when the settings were changed but not saved
    @Override
    public void onBackPressed() {
        // Example: loaded 5 with flash on, slider dragged to 20 and back to 5, flash untouched;
        // both compare equal, so back leaves without asking.
        if (minPower != initialMinPower || initialAllowFlash != allowFlash) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowest_power);

        // Must run before loadSettings, which writes to the bound view fields.
        ButterKnife.bind(this);
        loadSettings();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        // Dismissing a still-showing dialog keeps it from outliving the activity's window.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }


}
