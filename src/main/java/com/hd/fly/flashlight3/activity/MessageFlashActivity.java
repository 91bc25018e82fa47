/*
 * Lets the user tune how the flashlight blinks for incoming messages: the on time, the off time,
 * the blink count and an on/off switch. initView loads the saved values into the three seek bars
 * and the switch icon. The seek bar listeners then keep openTime, closeTime and flashTimes in step
 * with the bars, and preview runs FlashlightController.blink with those current values. Confirm
 * saves them, stops any blink, broadcasts the switch state and closes the screen. Back, confirm,
 * cancelling a preview and onDestroy all stop blinking through setKeepRunning(false).
 */
package com.hd.fly.flashlight3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 消息闪烁设置界面
 */
public class MessageFlashActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.sb_message_open_time)
    SeekBar mSbMessageOpenTime;
    @BindView(R.id.tv_message_open_time)
    TextView mTvMessageOpenTime;
    @BindView(R.id.sb_message_close_time)
    SeekBar mSbMessageCloseTime;
    @BindView(R.id.tv_message_close_time)
    TextView mTvMessageCloseTime;
    @BindView(R.id.sb_message_flash_times)
    SeekBar mSbMessageFlashTimes;
    @BindView(R.id.tv_message_flash_times)
    TextView mTvMessageFlashTimes;
    @BindView(R.id.btn_message_preview)
    Button mBtnMessagePreview;
    @BindView(R.id.btn_message_confirm)
    Button mBtnMessageConfirm;
    @BindView(R.id.ic_flash_switch)
    ImageView mIcFlashSwitch;

    private Dialog dialog;
    private boolean allowFlash = true;
    /**
     * Times are in milliseconds; initView replaces these starting values with the stored ones
     * before any listener can read them.
     */
    private long openTime = 1200;
    private long closeTime = 600;
    private int flashTimes = 3;

    /**
     * 0 while idle and 1 while a preview blink runs; the preview button decides between starting
     * and cancelling on this value.
     */
    private int previewing = 0;

    /**
     * Built during construction on the main thread, so its posts run on the main looper; the blink
     * callback uses it to change the button text.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_flash);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        setStatusBarColor(R.color.transparent);

      // Values are stored in 100 ms units: a stored 12 becomes 1200 ms, and the default 2 becomes
      // 200 ms. Seek bar progress uses the same unit.
      openTime = 100 * SpUtils.getLong(context, "message_flash_open_time", 2);
        // The listeners are attached only after initView, so setting the progress here does not
        // run onProgressChanged; the label is set by hand instead.
        mSbMessageOpenTime.setProgress((int) openTime / 100);
        mTvMessageOpenTime.setText(openTime + " ms");
        closeTime = 100 * SpUtils.getLong(context, "message_flash_close_time", 2);
        mSbMessageCloseTime.setProgress((int) closeTime / 100);
        mTvMessageCloseTime.setText(closeTime + " ms");
        flashTimes = SpUtils.getInt(context, "message_flash_times", 3);
        mSbMessageFlashTimes.setProgress(flashTimes);
        mTvMessageFlashTimes.setText(flashTimes + " 次");

        // The switch defaults to on when nothing has been stored.
        allowFlash = SpUtils.getBoolean(context, "whether_allow_message_flash", true);
        if(allowFlash){
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
        } else {
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashlightController.setKeepRunning(false);
                finish();
            }
        });

        mIcFlashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field and the icon change here; the choice is saved and broadcast on
                // confirm, so leaving with back drops it.
                allowFlash = !allowFlash;
                if(allowFlash){
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
                } else {
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
                }
            }
        });

        mSbMessageOpenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts 100 ms steps: progress 6 shows and stores 600 ms.
                mTvMessageOpenTime.setText(progress * 100 + " ms");
                openTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbMessageCloseTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvMessageCloseTime.setText(progress * 100 + " ms");
                closeTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbMessageFlashTimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvMessageFlashTimes.setText(progress + " 次");
                flashTimes = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBtnMessagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts a preview with the current, possibly unsaved, values and
                // turns the button into cancel. A tap while a preview runs cancels it.
                if (previewing == 0) {
                    mBtnMessagePreview.setText("取消");
                    previewing = 1;
                    FlashlightController.blink(context, flashTimes, openTime, closeTime, new FlashlightController.FinishCallback() {
                        @Override
                        public void onFinished() {
                            // The text change goes through the handler so it runs on the main
                            // looper; the flag is reset directly.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnMessagePreview.setText("预览");
                                }
                            });
                            previewing = 0;
                        }
                    });
                } else {
                    mBtnMessagePreview.setText("预览");
                    previewing = 0;
                    // Stops the running blink. If onFinished also arrives, it sets the same idle
                    // text and flag.
                    FlashlightController.setKeepRunning(false);
                }
            }
        });

        mBtnMessageConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved in 100 ms units, the reverse of initView: 1200 ms is stored as 12.
                SpUtils.putLong(context, "message_flash_open_time", openTime / 100);
                SpUtils.putLong(context, "message_flash_close_time", closeTime / 100);
                SpUtils.putInt(context, "message_flash_times", flashTimes);
                SpUtils.putBoolean(context, "whether_allow_message_flash", allowFlash);
                FlashlightController.setKeepRunning(false);
                // Only the switch state travels in the intent; the times are not sent with it.
                Intent intent = new Intent();
                intent.setAction("factor.change.broadcast_action");
                intent.putExtra("factor_type", "factor_type_message_switcher");
                intent.putExtra("whether_allow_flash", allowFlash);
                context.sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops blinking and drops pending handler posts, so the preview callback cannot touch
        // views after destruction. It also cancels OkHttp requests tagged with this activity.
        FlashlightController.setKeepRunning(false);
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
