/*
 * Settings screen for flashing the camera light on incoming calls. onCreate binds the views, then
 * initData loads stored values into the sliders, labels and switch icon, and initListener wires
 * the controls. The controls edit the shared fields openTime, closeTime, flashTimes and
 * allowFlash. Duration sliders move in steps of 100 ms: SharedPreferences hold the step count,
 * while the fields hold milliseconds. Preview runs FlashlightController.blink with the current
 * fields and toggles previewState. Confirm saves the fields, stops any blink, broadcasts the new
 * phone switch state and closes the screen.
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

public class CallFlashActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.sb_phone_open_time)
    SeekBar mSbPhoneOpenTime;
    @BindView(R.id.tv_phone_open_time)
    TextView mTvPhoneOpenTime;
    @BindView(R.id.sb_phone_close_time)
    SeekBar mSbPhoneCloseTime;
    @BindView(R.id.tv_phone_close_time)
    TextView mTvPhoneCloseTime;
    @BindView(R.id.sb_phone_flash_times)
    SeekBar mSbPhoneFlashTimes;
    @BindView(R.id.tv_phone_flash_times)
    TextView mTvPhoneFlashTimes;
    @BindView(R.id.btn_phone_preview)
    Button mBtnPhonePreview;
    @BindView(R.id.btn_phone_confirm)
    Button mBtnPhoneConfirm;
    @BindView(R.id.ic_flash_switch)
    ImageView mIcFlashSwitch;
    private Dialog dialog;


    // 是否允许闪光
    private boolean allowFlash = true;
    // 亮起时间 (单位：ms)
    private long openTime = 1200;
    // 关闭时间
    private long closeTime = 600;
    // 闪烁次数
    private int flashTimes = 5;

    // 0: 未预览, 1: 预览中
    private int previewState = 0;
    /**
     * Created with no Looper argument, so it is tied to the thread that builds the activity; the
     * blink finish callback posts through it to touch the preview button.
     */
    private Handler handler = new Handler();



    /**
     * Overwrites the field initializers with stored values. Durations are stored as slider steps,
     * so the default 2 gives 200 ms, and a stored 12 gives openTime 1200, progress 12 and the
     * label "1200 ms".
     */
    private void initData() {
        setStatusBarColor(R.color.transparent);

        openTime = SpUtils.getLong(context, "phone_flash_open_time", 2) * 100;
        // The cast applies to openTime before the division; for these multiples of 100 the result
        // is the same step count that was stored.
        mSbPhoneOpenTime.setProgress((int) openTime / 100);
        mTvPhoneOpenTime.setText(openTime + " ms");

        closeTime = SpUtils.getLong(context, "phone_flash_close_time", 2) * 100;
        mSbPhoneCloseTime.setProgress((int) closeTime / 100);
        mTvPhoneCloseTime.setText(closeTime + " ms");

        // 默认10次，20及以上表示直到接通
        flashTimes = SpUtils.getInt(context, "phone_flash_times", 10);
        // Any stored count of 20 or more shows the slider at 20 and the "until answered" label.
        // flashTimes keeps the stored number, for example 1000 saved from slider position 20, so
        // preview blinks that many times.
        if (flashTimes >= 20) {
            mSbPhoneFlashTimes.setProgress(20);
            mTvPhoneFlashTimes.setText("直到接通");
        } else {
            mSbPhoneFlashTimes.setProgress(flashTimes);
            mTvPhoneFlashTimes.setText(flashTimes + " 次");
        }

        // 默认允许闪烁
        allowFlash = SpUtils.getBoolean(context, "whether_allow_phone_flash", true);
        if (allowFlash) {
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
        } else {
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
        }
    }


    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a preview blink that may still be running before the screen closes.
                FlashlightController.setKeepRunning(false);
                finish();
            }
        });

        mIcFlashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle changes only the field and the icon; nothing is saved until confirm.
                allowFlash = !allowFlash;
                if (allowFlash) {
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
                } else {
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
                }
            }
        });

        // 滑动亮灯时长
        mSbPhoneOpenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Slider position times 100 gives milliseconds, so position 7 shows and stores 700
                // ms.
                mTvPhoneOpenTime.setText(progress * 100 + " ms");
                openTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 滑动灭灯时长
        mSbPhoneCloseTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mTvPhoneCloseTime.setText(progress * 100 + " ms");
                closeTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSbPhoneFlashTimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The top position 20 stands for "until answered" and is turned into a count of
                // 1000 flashes; initData maps any stored value of 20 or more back to this
                // position.
                if (progress == 20) {
                    mTvPhoneFlashTimes.setText("直到接通");
                    flashTimes = 1000;
                } else {
                    mTvPhoneFlashTimes.setText(progress + " 次");
                    flashTimes = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 预览
        mBtnPhonePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First press starts a blink with the current slider values and shows "cancel". A
                // press while previewing resets the label and state, then stops the blink through
                // setKeepRunning(false).
                if (previewState == 0) {
                    mBtnPhonePreview.setText("取消");
                    previewState = 1;
                    FlashlightController.blink(context, flashTimes, openTime, closeTime, new FlashlightController.FinishCallback() {
                        // 回调函数
                        @Override
                        public void onFinished() {
                            // Only the label reset is posted through the handler; previewState is
                            // set directly in the callback so the next press starts a new preview.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnPhonePreview.setText("预览");
                                }
                            });
                            previewState = 0;
                        }
                    });
                } else {
                    mBtnPhonePreview.setText("预览");
                    previewState = 0;
                    FlashlightController.setKeepRunning(false);
                }
            }
        });

        // 确定
        mBtnPhoneConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 数据持久化
                SpUtils.putLong(context, "phone_flash_open_time", openTime / 100);
                SpUtils.putLong(context, "phone_flash_close_time", closeTime / 100);
                SpUtils.putInt(context, "phone_flash_times", flashTimes);
                SpUtils.putBoolean(context, "whether_allow_phone_flash", allowFlash);

                // Ends any preview blink before leaving, so it does not outlive the screen.
                FlashlightController.setKeepRunning(false);

                // 发送广播
                Intent intent = new Intent();
                // Receivers of this action learn which setting changed from factor_type and the
                // new switch state from whether_allow_flash.
                intent.setAction("factor.change.broadcast_action");
                intent.putExtra("factor_type", "factor_type_phone_switcher");
                intent.putExtra("whether_allow_flash", allowFlash);
                context.sendBroadcast(intent);

                finish();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_flash);
        ButterKnife.bind(this);

        // initData runs before initListener, so setProgress while loading does not trigger the
        // listeners. Otherwise they would rewrite the fields, and a stored count would be replaced
        // by 1000 at position 20.
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blink and removes pending posts so the preview label reset cannot run after
        // destruction. It then cancels network requests tagged with this activity and dismisses
        // the dialog if it is showing.
        FlashlightController.setKeepRunning(false);
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);  //移除网络请求

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
