/*
 * Settings screen for flashing the light with the alarm clock. Fields, sliders, preview and
 * confirm work the same way as the call flash screen, with these differences: an on/off radio
 * group sets allowFlash, which defaults to off; the flash count slider value is used as is; and
 * confirm broadcasts "factor_type_clock_switcher". When AppConfig.setAdEnabled is set, loadSetAd
 * shows a randomly picked ad image. Tapping it either opens a download confirmation dialog that
 * starts DownloadApkService or opens a web page, depending on the ad type.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.zhy.autolayout.widget.AutoRadioGroup;
import com.zhy.http.okhttp.OkHttpUtils;

public class ClockFlashActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rb_open)
    RadioButton mRbOpen;
    @BindView(R.id.rb_close)
    RadioButton mRbClose;
    @BindView(R.id.rg_switch)
    AutoRadioGroup mRgSwitch;
    @BindView(R.id.sb_clock_open_time)
    SeekBar mSbClockOpenTime;
    @BindView(R.id.tv_clock_open_time)
    TextView mTvClockOpenTime;
    @BindView(R.id.sb_clock_close_time)
    SeekBar mSbClockCloseTime;
    @BindView(R.id.tv_clock_close_time)
    TextView mTvClockCloseTime;
    @BindView(R.id.sb_clock_flash_times)
    SeekBar mSbClockFlashTimes;
    @BindView(R.id.tv_clock_flash_times)
    TextView mTvClockFlashTimes;
    @BindView(R.id.btn_clock_preview)
    Button mBtnClockPreview;
    @BindView(R.id.btn_clock_confirm)
    Button mBtnClockConfirm;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    private Dialog dialog;


    // 是否允许闪光
    private boolean allowFlash = false;
    // 亮起时间 (单位：ms)
    private long openTime = 1200;
    // 关闭时间
    private long closeTime = 600;
    // 闪烁次数
    private int flashTimes = 5;

    // 0: 未预览, 1: 预览中
    private int previewState = 0;
    private Handler handler = new Handler();




    /**
     * The dialog is built once and reused, but each call inflates a fresh content view. Its
     * confirm listener therefore captures the arguments of the latest call, and the old view is
     * replaced by setContentView.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);  //设置点击外部不能取消对话框
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText("确定打开\"" + name + "\" ?");

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad's url, name, icon and package are passed to DownloadApkService as the
                // extras URL, NAME, ICON and PKG; the dialog closes after the service is started.
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                startService(intent);

                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Defaults are 2 steps (200 ms) for both durations, 10 flashes and the switch off.
     */
    private void initData() {
        openTime = SpUtils.getLong(context, "clock_flash_open_time", 2) * 100;
        mSbClockOpenTime.setProgress((int) openTime / 100);
        mTvClockOpenTime.setText(openTime + " ms");

        closeTime = SpUtils.getLong(context, "clock_flash_close_time", 2) * 100;
        mSbClockCloseTime.setProgress((int) closeTime / 100);
        mTvClockCloseTime.setText(closeTime + " ms");

        // 默认10次
        flashTimes = SpUtils.getInt(context, "clock_flash_times", 10);
        // The stored count is the slider position directly, for example 10 gives position 10 and
        // the label "10 次".
        mSbClockFlashTimes.setProgress(flashTimes);
        mTvClockFlashTimes.setText(flashTimes + " 次");

        allowFlash = SpUtils.getBoolean(context, "whether_allow_clock_flash", false);
        if (allowFlash) {
            // The group listener is attached later in initListener, so checking a button here only
            // sets the view; allowFlash was already read above.
            mRbOpen.setChecked(true);
        } else {
            mRbClose.setChecked(true);
        }

        // The ad loads only after the settings are in place; with the flag off, mIvAd keeps its
        // layout visibility.
        if (AppConfig.setAdEnabled) {
            loadSetAd();
        }
    }


    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlashlightController.setKeepRunning(false);
                finish();
            }
        });

        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id picks the switch state; any other id leaves allowFlash unchanged.
                switch (i) {
                    case R.id.rb_open:
                        allowFlash = true;
                        break;
                    case R.id.rb_close:
                        allowFlash = false;
                        break;
                    default:
                        break;
                }
            }
        });

        // 滑动亮灯时长
        mSbClockOpenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mTvClockOpenTime.setText(progress * 100 + " ms");
                // Slider position times 100 gives milliseconds, so position 3 stores 300 ms.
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
        mSbClockCloseTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mTvClockCloseTime.setText(progress * 100 + " ms");
                closeTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSbClockFlashTimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mTvClockFlashTimes.setText(progress + " 次");
                flashTimes = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 预览
        mBtnClockPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewState == 0) {
                    mBtnClockPreview.setText("取消");
                    previewState = 1;
                    // blink receives the values shown on the sliders; the callback resets the
                    // button label through the handler and clears previewState so the next press
                    // starts a new preview.
                    FlashlightController.blink(context, flashTimes, openTime, closeTime, new FlashlightController.FinishCallback() {
                        // 回调函数
                        @Override
                        public void onFinished() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnClockPreview.setText("预览");
                                }
                            });
                            previewState = 0;
                        }
                    });
                } else {
                    mBtnClockPreview.setText("预览");
                    previewState = 0;
                    FlashlightController.setKeepRunning(false);
                }
            }
        });

        // 确定
        mBtnClockConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 数据持久化
                SpUtils.putLong(context, "clock_flash_open_time", openTime / 100);
                SpUtils.putLong(context, "clock_flash_close_time", closeTime / 100);
                SpUtils.putInt(context, "clock_flash_times", flashTimes);
                SpUtils.putBoolean(context, "whether_allow_clock_flash", allowFlash);

                FlashlightController.setKeepRunning(false);

                // 发送广播
                Intent intent = new Intent();
                intent.setAction("factor.change.broadcast_action");
                // Tells listeners for this action that the clock switch changed, with its new
                // state in whether_allow_flash.
                intent.putExtra("factor_type", "factor_type_clock_switcher");
                intent.putExtra("whether_allow_flash", allowFlash);
                context.sendBroadcast(intent);

                finish();
            }
        });
    }

    /**
     * Asks AdUtils for a random ad and fills mIvAd from the result in the callback.
     */
    private void loadSetAd() {
        AdUtils.pickRandomSetAd(context, new AdUtils.SetAdSelectListener() {
            @Override
            public void onAdSelected(FlashData.SetAdsBean setAd) {
                // Returns if the activity's fragment manager is already destroyed, so the callback
                // does nothing after the screen is gone. A null ad also leaves the image as it is.
                if (getSupportFragmentManager().isDestroyed()) {
                    return;
                }

                if (setAd == null) {
                    return;
                }

                final String id = setAd.getId();
                final String name = setAd.getName();
                String pic = setAd.getPic();
                final String pkgName = setAd.getPkgName();
                final String type = setAd.getType();
                final String url = setAd.getUrl();
                final String icon = setAd.getIcon();

                mIvAd.setVisibility(View.VISIBLE);
                // Each display is counted twice: once as a statistics event keyed by ad id, and
                // once in AdPreferences' per-id show count.
                StatisticUtils.onEventWithValue(context, "mySetAdDisp", "adId", id);
                AdPreferences.incrementShowTimes(context, id);

                Glide.with(ClockFlashActivity.this).load(pic).crossFade().into(mIvAd);
                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An "apk" ad asks for confirmation before downloading, and a "url" ad
                        // opens the page. Any other type does nothing here but is still counted as
                        // a click below.
                        switch (type) {
                            case "apk":
                                showDownloadDialog(url, name, icon, pkgName);
                                break;
                            case "url":
                                AdUtils.openWebPage(context, url, name, false);
                                break;
                            default:
                                break;
                        }
                        // The click statistic and the clicked flag are recorded for every tap,
                        // whatever the ad type.
                        StatisticUtils.onEventWithValue(context, "mySetAdClick", "adId", id);
                        AdPreferences.setClicked(context, id, true);
                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_flash);
        ButterKnife.bind(this);

        // initData sets slider positions before the listeners exist, so loading stored values does
        // not trigger the change handlers.
        initData();
        initListener();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any blink, drops handler posts still queued from the preview callback, cancels
        // network requests tagged with this activity, and closes the download dialog if it is
        // showing.
        FlashlightController.setKeepRunning(false);
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);  //移除网络请求

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
