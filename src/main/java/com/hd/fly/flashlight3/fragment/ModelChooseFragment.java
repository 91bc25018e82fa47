/*
 * Runs a settings screen where checkboxes for ring mode, vibration, shake and screen-lock are
 * saved to preferences through SpUtils and applied via SystemUtils or broadcasts, while rows and
 * icons open other activities. onCreateView binds views, wires listeners and RxBus subscriptions,
 * then initState restores checkbox state from preferences and starts loadFlashConfig. The loaded
 * JSON config sets global AppConfig values and, when floating ads are enabled, fills floatAds and
 * starts a Handler loop that shows each ad for its own duration in turn. currentIndex is shared by
 * that loop and onResume, which restarts the rotation at the next ad, and onStop halts it by
 * removing pending messages.
 */
package com.hd.fly.flashlight3.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.CallFlashActivity;
import com.hd.fly.flashlight3.activity.LowestPowerActivity;
import com.hd.fly.flashlight3.activity.MessageFlashActivity;
import com.hd.fly.flashlight3.activity.NotificationFlashActivity;
import com.hd.fly.flashlight3.activity.SettingActivity;
import com.hd.fly.flashlight3.activity.WorkTimeActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FloatAdModel;
import com.hd.fly.flashlight3.bean.event.LowPowerSwitchEvent;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.bean.event.WorkTimeChangeEvent;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.AppConfigLoader;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.Logger;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;

import java.util.List;

public class ModelChooseFragment extends MyBaseFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.cb_model_normal)
    CheckBox mCbModelNormal;
    @BindView(R.id.cb_model_silence)
    CheckBox mCbModelSilence;
    @BindView(R.id.cb_model_vibrate)
    CheckBox mCbModelVibrate;
    @BindView(R.id.cb_shake)
    CheckBox mCbShake;
    @BindView(R.id.cb_screen)
    CheckBox mCbScreen;
    @BindView(R.id.iv_low_power)
    ImageView mIvLowPower;
    @BindView(R.id.tv_dsc_phone)
    TextView mTvDscPhone;
    @BindView(R.id.item_phone)
    LinearLayout mItemPhone;
    @BindView(R.id.tv_dsc_sms)
    TextView mTvDscSms;
    @BindView(R.id.item_sms)
    LinearLayout mItemSms;
    @BindView(R.id.tv_dsc_notify)
    TextView mTvDscNotify;
    @BindView(R.id.item_notify)
    LinearLayout mItemNotify;
    @BindView(R.id.tv_dsc_worktime)
    TextView mTvDscWorktime;
    @BindView(R.id.item_work_time)
    LinearLayout mItemWorkTime;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_float_ad)
    ImageView mIvFloatAd;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView releases it, which sets
     * the bound view fields back to null.
     */
    Unbinder unbinder;

    /**
     * System audio service, fetched at the top of initState and passed to
     * SystemUtils.setRingerVibrate on every ring-mode or vibrate change.
     */
    private AudioManager audioManager;
    /**
     * Download confirmation dialog, created on first use and reused afterwards; onDestroyView
     * dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Ads parsed from the config's "float" array and passed through AdUtils.filterFloatAds; null
     * or empty makes the rotation hide the ad view. The list is filtered again after each ad
     * click.
     */
    private List<FloatAdModel> floatAds;
    /**
     * Parsed remote config; if parsing throws, it keeps whatever value it held before.
     */
    public JSONObject flashObject;
    /**
     * Index of the ad most recently taken by the rotation handler; onResume continues from the one
     * after it.
     */
    private int currentIndex;

    // 按顺序轮播悬浮广告，每个广告展示 dur 秒
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 2844 carries the index to show in obj. An index past the end wraps by reposting
        // index 0; otherwise the ad is shown and, if its dur in seconds is positive, the next
        // index is queued dur*1000 ms later. E.g. with 3 ads of dur 5, index 2 shows, index 3
        // arrives 5 s later and wraps to 0. A dur of 0 or less leaves that ad in place and ends
        // the chain.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2844:
                    currentIndex = (int) msg.obj;
                    if (floatAds != null && floatAds.size() > 0) {
                        if (currentIndex >= floatAds.size()) {
                            handler.sendMessage(obtainMessage(2844, 0));
                        } else {
                            FloatAdModel floatAdModel = floatAds.get(currentIndex);
                            showFloatAd(floatAdModel);
                            // The long literal makes the product a long, so a large dur is not cut
                            // short by int overflow.
                            long dur = floatAdModel.getDur() * 1000L;
                            if (dur > 0) {
                                handler.sendMessageDelayed(obtainMessage(2844, currentIndex + 1), dur);
                            }
                        }
                    } else {
                        // With no ads left, any running animation is stopped and the view is
                        // removed from layout.
                        mIvFloatAd.clearAnimation();
                        mIvFloatAd.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Left empty; loading happens in onCreateView through initState.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_choose, container, false);
        // Must come before bindListeners and initState, which both dereference the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // Listeners are attached before initState, so its setChecked calls fire onCheckedChanged;
        // audioManager is assigned before those calls, so it is non-null when they arrive.
        bindListeners();
        initState();

        return view;
    }

    /**
     * Sends all five checkboxes to onCheckedChanged, makes each row and icon open its activity,
     * and subscribes to three RxBus event types. bindToLifecycle ties each subscription to the
     * fragment's lifecycle, and observeOn the main thread keeps the view updates on the UI thread.
     */
    private void bindListeners() {
        mCbModelNormal.setOnCheckedChangeListener(this);
        mCbModelSilence.setOnCheckedChangeListener(this);
        mCbModelVibrate.setOnCheckedChangeListener(this);
        mCbShake.setOnCheckedChangeListener(this);
        mCbScreen.setOnCheckedChangeListener(this);

        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingActivity.class);
            }
        });
        mItemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CallFlashActivity.class);
            }
        });
        mItemSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageFlashActivity.class);
            }
        });
        mItemNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(NotificationFlashActivity.class);
            }
        });
        mItemWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(WorkTimeActivity.class);
            }
        });
        mIvLowPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LowestPowerActivity.class);
            }
        });
        // Redraws the low-power icon from the stored flag rather than from the event's contents;
        // the default true matches initState.
        RxBus.getInstance().toObservable(LowPowerSwitchEvent.class).compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<LowPowerSwitchEvent>() {
            public void onLowPowerSwitch(LowPowerSwitchEvent lowPowerSwitchEvent) {
                if (SpUtils.getBoolean(context, "whether_monitor_battery_change", true)) {
                    mIvLowPower.setImageResource(R.drawable.ic_low_power_check);
                } else {
                    mIvLowPower.setImageResource(R.drawable.ic_low_power_uncheck);
                }
            }

            @Override
            public void call(LowPowerSwitchEvent lowPowerSwitchEvent) {
                onLowPowerSwitch(lowPowerSwitchEvent);
            }
        });
        // Rebuilds the work-time summary when the schedule is changed on another screen.
        RxBus.getInstance().toObservable(WorkTimeChangeEvent.class).compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<WorkTimeChangeEvent>() {
            public void onWorkTimeChange(WorkTimeChangeEvent workTimeChangeEvent) {
                updateWorkTimeText();
            }
            @Override
            public void call(WorkTimeChangeEvent workTimeChangeEvent) {
                onWorkTimeChange(workTimeChangeEvent);
            }
        });
        RxBus.getInstance().toObservable(NetStateChangeEvent.class).compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<NetStateChangeEvent>() {
            public void onNetStateChange(NetStateChangeEvent netStateChangeEvent) {
                // 网络变化了
                if (netStateChangeEvent.isConnected()) {
                    // Each reconnect reloads the config, which restarts the ad rotation at index 0
                    // if any ads survive filtering.
                    loadFlashConfig();
                }
            }
            @Override
            public void call(NetStateChangeEvent netStateChangeEvent) {
                onNetStateChange(netStateChangeEvent);
            }
        });
    }

    /**
     * Asks AppConfigLoader for the config, passing null first and this fragment last, and handles
     * the result in the callback. On a parsed config it stores apkCheck and updateApk globally,
     * calls GuardDialog.showIfNeeded when the running package name differs from the literal one,
     * saves wallpaperAds and, if AppConfig.floatEnabled, parses, filters and restarts the float ad
     * rotation.
     */
    private void loadFlashConfig() {
        AppConfigLoader.loadAppConfig(null, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(String result, int type) {
                try {
                    // A parse failure is only printed; flashObject then keeps its earlier value,
                    // so the block below may run on an older config.
                    flashObject = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.logDebug("skinTest", "mFlashObject: " + flashObject);
                if (flashObject != null) {
                    AppConfig.apkCheck = (int) flashObject.get("apkCheck");
                    FlashLightApplication.defaultText = (String) flashObject.get("updateApk");
                    if (!TextUtils.equals(context.getPackageName(), "com.hd.fly.flashlight3")) {
                        GuardDialog.showIfNeeded(context);
                    }

                    AppConfig.wallpaperAds = flashObject.getString("wallpaperAds");
                    if (AppConfig.floatEnabled) {
                        String floatString = flashObject.getString("float");
                        try {
                            // On failure floatAds keeps its previous list, which the checks below
                            // still filter and may restart.
                            floatAds = JSON.parseArray(floatString, FloatAdModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (floatAds != null && floatAds.size() > 0) {
                            // filterFloatAds can shrink the list, so emptiness is checked again
                            // before starting.
                            floatAds = AdUtils.filterFloatAds(context, floatAds);
                            if (floatAds != null && floatAds.size() > 0) {
                                // Removing pending messages first keeps a single rotation chain
                                // running instead of two interleaved ones.
                                handler.removeMessages(2844);
                                handler.obtainMessage(2844, 0).sendToTarget();
                            }
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Makes the ad view visible and loads pic with Glide. The impression event, shake animation
     * and click handler are all set up only in onResourceReady, so a failed load leaves any
     * earlier click handler on the view.
     */
    private void showFloatAd(final FloatAdModel floatAdModel) {
        if (floatAdModel == null) {
            return;
        }

        // Copied into finals so the Glide target and the click listener can capture them.
        final String id = floatAdModel.getId();
        final String name = floatAdModel.getName();
        final String type = floatAdModel.getType();
        final String icon = floatAdModel.getIcon();
        final String pic = floatAdModel.getPic();
        final String url = floatAdModel.getUrl();
        final String pkgName = floatAdModel.getPkgName();

        mIvFloatAd.setVisibility(View.VISIBLE);
        Glide.with(context).load(pic).crossFade().into(new GlideDrawableImageViewTarget(mIvFloatAd) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // The impression event is sent only while isVisible is true; the animation and
                // click handler are set either way.
                if (isVisible) {
                    StatisticUtils.onEventWithValue(context, "floatShowAd", "adId", id);
                }
                AdUtils.playShakeAnimation(mIvFloatAd);
                mIvFloatAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "url" opens a web page and "apk" asks before downloading; any other
                        // type only records the click and hides the ad.
                        if (TextUtils.equals(type, "url")) {
                            AdUtils.openWebPage(context, url, name, false);
                        } else if (TextUtils.equals(type, "apk")) {
                            showDownloadDialog(url, name, icon, pkgName);
                        }

                        StatisticUtils.onEventWithValue(context, "floatClickAd", "adId", id);

                        // Marks the ad as clicked and runs filterFloatAds over the list again, so
                        // later rotation steps read the re-filtered list.
                        AdPreferences.setClicked(context, id, true);
                        floatAds = AdUtils.filterFloatAds(context, floatAds);
                        // Hidden until the next rotation step calls showFloatAd again.
                        mIvFloatAd.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * 显示下载APK对话框
     *
     * @param url      下载地址
     * @param name     应用名
     * @param icon     应用图标
     * @param pkgName  应用包名
     */
    public void showDownloadDialog(final String url, final String name, final String icon, final String pkgName) {
        // The Dialog is built once and reused, but its content view is inflated again on each call
        // so the buttons capture the current ad's values.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
        }
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
        tvTitle.setText("确定打开\"" + name + "\" ?");
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        customView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DownloadApkService gets the ad's data as the URL, NAME, ICON and PKG extras.
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkgName);
                context.startService(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(customView);
        dialog.show();
    }

    /**
     * Restores checkbox and icon state from preferences, then renders the work-time text and
     * starts loading the config. Because listeners are already attached, each setChecked(true)
     * runs onCheckedChanged, which applies the ring mode again, rewrites the same flags and, for
     * shake and screen, resends their status broadcasts.
     */
    private void initState() {
        boolean isSilent;
        boolean isVibrate;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        isSilent = SpUtils.getBoolean(context, "whether_silent", false);
        isVibrate = SpUtils.getBoolean(context, "whether_vibrate", true);
        // Exactly one of normal and silence starts checked, normal by default; vibrate defaults to
        // on.
        if (isSilent) {
            mCbModelSilence.setChecked(true);
        } else {
            mCbModelNormal.setChecked(true);
        }
        if (isVibrate) {
            mCbModelVibrate.setChecked(true);
        }

        boolean isShake = SpUtils.getBoolean(context, "whether_monitor_gravity", false);
        if (isShake) {
            mCbShake.setChecked(true);
        }
        boolean isScreen = SpUtils.getBoolean(context, "whether_monitor_screen_lock", false);
        if (isScreen) {
            mCbScreen.setChecked(true);
        }
        // Defaults to true, the same default the LowPowerSwitchEvent handler uses.
        boolean isLowPower = SpUtils.getBoolean(context, "whether_monitor_battery_change", true);
        if (isLowPower) {
            mIvLowPower.setImageResource(R.drawable.ic_low_power_check);
        } else {
            mIvLowPower.setImageResource(R.drawable.ic_low_power_uncheck);
        }

        updateWorkTimeText();
        loadFlashConfig();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void updateWorkTimeText() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isMonday = SpUtils.getBoolean(context, "is_monday_checked", true);
        boolean isTuesday = SpUtils.getBoolean(context, "is_tuesday_checked", true);
        boolean isWednes = SpUtils.getBoolean(context, "is_wednesday_checked", true);
        boolean isThursday = SpUtils.getBoolean(context, "is_thursday_checked", true);
        boolean isFriday = SpUtils.getBoolean(context, "is_friday_checked", true);
        boolean isSaturday = SpUtils.getBoolean(context, "is_saturday_checked", true);
        boolean isSunday = SpUtils.getBoolean(context, "is_sunday_checked", true);
        if (isMonday) {
            stringBuilder.append("一");
        }
        if (isTuesday) {
            stringBuilder.append("二");
        }
        if (isWednes) {
            stringBuilder.append("三");
        }
        if (isThursday) {
            stringBuilder.append("四");
        }
        if (isFriday) {
            stringBuilder.append("五");
        }
        if (isSaturday) {
            stringBuilder.append("六");
        }
        if (isSunday) {
            stringBuilder.append("日");
        }

        int fromHour = SpUtils.getInt(context, "from_hour", 0);
        int fromMin = SpUtils.getInt(context, "from_minute", 0);
        int toHour = SpUtils.getInt(context, "to_hour", 23);
        int toMin = SpUtils.getInt(context, "to_minute", 59);

        mTvDscWorktime.setText("周：" + stringBuilder.toString() + "\t\t\t时间：" +
                String.format("%02d", fromHour) + ":" + String.format("%02d", fromMin) + "-" +
                String.format("%02d", toHour) + ":" + String.format("%02d", toMin));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isNormalChecked;
        boolean isSilent;
        boolean isVibrate;
        CheckBox checkBox;
        switch (buttonView.getId()) {
            case R.id.cb_model_normal:
                if (isChecked) {
                    isNormalChecked = true;
                    SpUtils.putBoolean(context, "whether_silent", false);
                    isSilent = SpUtils.getBoolean(context, "whether_silent", false);
                    isVibrate = SpUtils.getBoolean(context, "whether_vibrate", true);
                    SystemUtils.setRingerVibrate(audioManager, isSilent, isVibrate);

                    // Unchecking silence re-enters this method with isChecked false, which returns
                    // before doing anything.
                    mCbModelSilence.setChecked(!isNormalChecked);
                    mCbModelNormal.setClickable(!isNormalChecked);
                    checkBox = mCbModelSilence;
                } else {
                    return;
                }
                break;
            case R.id.cb_model_silence:
                if (isChecked) {
                    isSilent = true;
                    SpUtils.putBoolean(context, "whether_silent", true);
                    isNormalChecked = SpUtils.getBoolean(context, "whether_silent", false);
                    isVibrate = SpUtils.getBoolean(context, "whether_vibrate", true);
                    SystemUtils.setRingerVibrate(audioManager, isNormalChecked, isVibrate);

                    mCbModelNormal.setChecked(!isSilent);
                    mCbModelSilence.setClickable(!isSilent);
                    checkBox = mCbModelNormal;
                } else {
                    return;
                }
                break;
            case R.id.cb_model_vibrate:
                if (isChecked) {
                    isVibrate = true;
                    SpUtils.putBoolean(context, "whether_vibrate", true);
                } else {
                    isVibrate = false;
                    SpUtils.putBoolean(context, "whether_vibrate", false);
                }

                // Both flags are read back from storage so the applied ring mode matches what was
                // just saved.
                isNormalChecked = SpUtils.getBoolean(context, "whether_silent", false);
                isVibrate = SpUtils.getBoolean(context, "whether_vibrate", true);
                SystemUtils.setRingerVibrate(audioManager, isNormalChecked, isVibrate);
                return;
            case R.id.cb_shake:
                if (isChecked) {
                    AdUtils.sendCheckboxStatusBroadcast(context, "check_status_shake_on");
                    SpUtils.putBoolean(context, "whether_monitor_gravity", true);
                } else {
                    AdUtils.sendCheckboxStatusBroadcast(context, "check_status_shake_off");
                    SpUtils.putBoolean(context, "whether_monitor_gravity", false);
                }
                return;
            case R.id.cb_screen:
                if (isChecked) {
                    AdUtils.sendCheckboxStatusBroadcast(context, "check_status_screen_on");
                    SpUtils.putBoolean(context, "whether_monitor_screen_lock", true);
                } else {
                    AdUtils.sendCheckboxStatusBroadcast(context, "check_status_screen_off");
                    SpUtils.putBoolean(context, "whether_monitor_screen_lock", false);
                }
                return;
            default:
                return;
        }
        // Reached only from the two ring-mode cases; every other path has already returned.
        checkBox.setClickable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // 从下一个悬浮广告继续轮播，到最后一个时回到第一个
        if (floatAds != null && floatAds.size() > 0) {
            // A chain that a config load started before this resume is replaced, so one runs.
            handler.removeMessages(2844);
            // From the last ad it wraps to 0, otherwise it moves one ahead. E.g. with 3 ads,
            // currentIndex 1 posts 2 and currentIndex 2 posts 0.
            if (currentIndex == floatAds.size() - 1) {
                handler.obtainMessage(2844, 0).sendToTarget();
            } else {
                handler.obtainMessage(2844, currentIndex + 1).sendToTarget();
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Drops pending messages so the rotation stops while the fragment is stopped; currentIndex
        // is kept for onResume.
        handler.removeMessages(2844);
        super.onStop();
    }
}
