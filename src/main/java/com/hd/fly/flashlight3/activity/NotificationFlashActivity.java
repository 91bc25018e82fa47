/*
 * Lets the user configure a notification flash pattern (on time, off time, repeat count and an
 * on/off switch), preview it on the flashlight and save it. onCreate binds the views, then
 * initView reads the switch state, loads the installed user apps into a two-column grid on an io
 * thread, and calls loadSettings to seed the three seek bars. setListeners then wires every
 * control back into the shared fields openTimeMs, closeTimeMs, flashTimes and allowFlash. Nothing
 * is persisted until confirm, which stores the durations in 100 ms units. Back, confirm and
 * onDestroy all call FlashlightController.setKeepRunning(false) so a running preview does not
 * outlive the screen.
 */
package com.hd.fly.flashlight3.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.PkgAdapter;
import com.hd.fly.flashlight3.bean.AppInfo;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationFlashActivity extends BaseActivity {
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.ic_flash_switch) ImageView mIcFlashSwitch;
    @BindView(R.id.sb_notification_open_time) SeekBar mSbNotificationOpenTime;
    @BindView(R.id.tv_notification_open_time) TextView mTvNotificationOpenTime;
    @BindView(R.id.sb_notification_close_time) SeekBar mSbNotificationCloseTime;
    @BindView(R.id.tv_notification_close_time) TextView mTvNotificationCloseTime;
    @BindView(R.id.sb_notification_flash_times) SeekBar mSbNotificationFlashTimes;
    @BindView(R.id.tv_notification_flash_times) TextView mTvNotificationFlashTimes;
    @BindView(R.id.btn_notification_preview) Button mBtnNotificationPreview;
    @BindView(R.id.btn_notification_confirm) Button mBtnNotificationConfirm;
    @BindView(R.id.rv_pkg) RecyclerView mRvPkg;
    @BindView(R.id.scrollView) NestedScrollView mScrollView;

    /**
     * Changed only in memory by the switch icon; it reaches storage only when confirm is pressed.
     */
    private boolean allowFlash = true;

    private List<AppInfo> appInfos;
    private PkgAdapter pkgAdapter;
    /**
     * These starting values are replaced by loadSettings during onCreate, whose stored defaults
     * are 200 ms, 200 ms and 3 flashes.
     */
    private long openTimeMs = 1200L;
    private long closeTimeMs = 600L;
    private int flashTimes = 5;
    /**
     * 0 means idle and 1 means a preview blink is running; the preview button uses it to choose
     * between starting and cancelling.
     */
    private int previewing = 0;
    /**
     * Created with the activity, so posted runnables run on the main looper; the preview finish
     * callback uses it to change the button text, and onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_flash);
        ButterKnife.bind(this);

        initView();
        setListeners();
    }

    private void initView() {
        setStatusBarColor(R.color.transparent);

        allowFlash = SpUtils.getBoolean(context, "whether_allow_notification_flash", true);
        if (allowFlash) {
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
        } else {
            mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
        }

        // The list object handed to the adapter is refilled in place by the app-loading subscriber
        // rather than replaced.
        appInfos = new ArrayList<>();

        pkgAdapter = new PkgAdapter(context, appInfos);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRvPkg.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the outer NestedScrollView alone handles scrolling of
        // the grid.
        mRvPkg.setAdapter(pkgAdapter);
        // 禁止本地滑动
        mRvPkg.setNestedScrollingEnabled(false);

        // 后台获取应用列表，主线程刷新
        Observable.create((Observable.OnSubscribe<List<AppInfo>>) subscriber -> {
            // Emits one list and never calls onCompleted; because onError is empty, a failure here
            // simply leaves the grid empty.
            subscriber.onNext(SystemUtils.getUserApps(context));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<AppInfo>>bindToLifecycle())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<AppInfo> apps) {
                        appInfos.clear();
                        appInfos.addAll(apps);
                        // Sorting relies on AppInfo's natural ordering, and the same sort is
                        // repeated when the scroll view returns to the top.
                        Collections.sort(appInfos);
                        pkgAdapter.notifyDataSetChanged();
                    }
                });

        // This runs before setListeners, so the setProgress calls inside do not reach any
        // listener; that is why loadSettings writes the labels itself.
        loadSettings();
    }

    @SuppressLint("SetTextI18n")
    private void setListeners() {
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
                // Only the icon and the field change here; the stored flag is updated by the
                // confirm button.
                allowFlash = !allowFlash;
                if (allowFlash) {
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_on);
                } else {
                    mIcFlashSwitch.setImageResource(R.drawable.ic_flash_off);
                }
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At scrollY 0 the list is re-sorted and redrawn, posted so the change happens
                // after the scroll callback returns.
                if (scrollY == 0) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Collections.sort(appInfos);
                            pkgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        mSbNotificationOpenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvNotificationOpenTime.setText(progress * 100 + " ms");
                // Each seek bar step is 100 ms, so progress 7 gives 700 ms; the close-time bar
                // below uses the same scale.
                openTimeMs = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbNotificationCloseTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvNotificationCloseTime.setText(progress * 100 + " ms");
                closeTimeMs = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbNotificationFlashTimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvNotificationFlashTimes.setText(progress + " 次");
                // The progress value is used directly as the flash count, without scaling.
                flashTimes = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBtnNotificationPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewing == 0) {
                    mBtnNotificationPreview.setText("取消");
                    previewing = 1;
                    // Current field values are passed at click time, so moving a seek bar during a
                    // preview does not change the running blink.
                    FlashlightController.blink(context, flashTimes, openTimeMs, closeTimeMs, new FlashlightController.FinishCallback() {
                        @Override
                        public void onFinished() {
                            // The label change is posted to the main-thread handler so the view is
                            // updated on the UI thread whatever thread calls onFinished.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnNotificationPreview.setText("预览");
                                }
                            });
                            previewing = 0;
                        }
                    });
                } else {
                    // Cancelling resets the label and state immediately and asks the controller to
                    // stop blinking.
                    mBtnNotificationPreview.setText("预览");
                    previewing = 0;
                    FlashlightController.setKeepRunning(false);
                }
            }
        });

        mBtnNotificationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Durations are stored as counts of 100 ms, e.g. 1200 ms is saved as 12;
                // loadSettings multiplies by 100 to restore them.
                SpUtils.putLong(context,"notification_flash_open_time", openTimeMs/100);
                SpUtils.putLong(context,"notification_flash_close_time", closeTimeMs/100);
                SpUtils.putInt(context,"notification_flash_times", flashTimes);
                SpUtils.putBoolean(context, "whether_allow_notification_flash", allowFlash);

                FlashlightController.setKeepRunning(false);
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void loadSettings() {
        // The default of 2 gives 200 ms. The cast applies to openTimeMs before the division, so
        // 1200 becomes progress 12.
        openTimeMs = 100 * SpUtils.getLong(context,"notification_flash_open_time", 2L);
        mSbNotificationOpenTime.setProgress((int)openTimeMs/100);
        mTvNotificationOpenTime.setText(openTimeMs + " ms");

        closeTimeMs = 100 * SpUtils.getLong(context,"notification_flash_close_time", 2L);
        mSbNotificationCloseTime.setProgress((int)closeTimeMs/100);
        mTvNotificationCloseTime.setText(closeTimeMs + " ms");

        // Flash count is stored unscaled, with a default of 3.
        flashTimes = SpUtils.getInt(context,"notification_flash_times", 3);
        mSbNotificationFlashTimes.setProgress(flashTimes);
        mTvNotificationFlashTimes.setText(flashTimes + " 次");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any blink, drops pending label updates so no view is touched after destruction,
        // and cancels OkHttp requests tagged with this activity.
        FlashlightController.setKeepRunning(false);
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
