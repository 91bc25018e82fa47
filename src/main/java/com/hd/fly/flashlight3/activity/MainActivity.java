/*
 * Hosts three fragment pages in a pager that the bottom buttons switch, and runs a chain of
 * permission prompts at startup. About 1.5 s after creation it requests camera, SMS, phone-state
 * and storage permissions. When that request stream completes, it checks write-settings access,
 * then the overlay permission, then notification-listener access, then shows the guidance dialog.
 * Each step is reached from a dialog dismissal, an activity result or onResume.
 * pendingAuthorization records which settings screen the user was sent to, so onResume can post an
 * AuthorizeEvent on RxBus. A connectivity receiver, registered in onCreate and unregistered in
 * onDestroy, posts network-state events.
 */
package com.hd.fly.flashlight3.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.adapter.FragmentListAdapter;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.event.AuthorizeEvent;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.fragment.FindFragment;
import com.hd.fly.flashlight3.fragment.ModelChooseFragment;
import com.hd.fly.flashlight3.fragment.NewsFragment;
import com.hd.fly.flashlight3.service.DaemonService;
import com.hd.fly.flashlight3.service.JobSchedulerService;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.Logger;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.hd.fly.flashlight3.view.GradeDialog;
import com.hd.fly.flashlight3.view.GuidanceDialog;
import com.hd.fly.flashlight3.view.NlsServiceDialog;
import com.hd.fly.flashlight3.view.NoScrollViewPager;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MainActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate. Any code that touches it must run after that
     * call.
     */
    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    private GradeDialog gradeDialog;
    private Dialog nlsServiceDialog;
    private Dialog guidanceDialog;
    private Dialog tipDialog;
    /**
     * Becomes true once the overlay step is passed or its dialog is dismissed. From then on every
     * onResume re-runs checkNlsService, so coming back from the system listener screen closes the
     * listener dialog and moves on to guidance.
     */
    private boolean showNlsOnResume;
    private MaterialDialog multiPermissionDialog;
    private MaterialDialog smsPermissionDialog;
    private MaterialDialog cameraPermissionDialog;
    private Dialog floatPermissionDialog;
    /**
     * Holds a permission name, or "multiple_miss_permission", after a dialog button opens the
     * settings screen. onResume posts it once as an AuthorizeEvent and then resets it to "".
     */
    private String pendingAuthorization;
    /**
     * Collects labels for permissions that were denied with no rationale offered, joined by "、".
     * It is replaced by an empty buffer when the request stream ends with an error or completes.
     */
    public StringBuffer missingPermissions = new StringBuffer();
    /**
     * Starting at 0 makes the first back press always fall into the exit toast, because now − 0 is
     * far more than 2000 ms.
     */
    private long lastBackPressTime = 0L;
    /**
     * True between onStop and the next onStart.
     */
    private boolean stopped;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before initMainContent, which uses mVpContent.
        ButterKnife.bind(this);
        initPlaceholder();
        initMainContent();
    }

    private void initMainContent() {
        //来自通知栏的统计
        if (getIntent().getBooleanExtra("notification_to_main", false)) {
            // Counted only when the launching intent carries the notification_to_main extra as
            // true.
            StatisticUtils.onEvent(this, "notification_normal_click");
        }
        StatisticUtils.onEvent(context, "enterMainActivity");
        AdUtils.resetDailyAdsIfNeeded(this);
        // First-run defaults. Four package-name keys are stored as true, then the flag is set to
        // false, so this block runs only while that preference is unset.
        if (SpUtils.getBoolean(context, "is_first_enter_app", true)) {
            SpUtils.putBoolean(context, "com.tencent.mm", true);
            SpUtils.putBoolean(context, "com.tencent.mobileqq", true);
            SpUtils.putBoolean(context, "com.tencent.qqlite", true);
            SpUtils.putBoolean(context, "com.alibaba.mobileim", true);
            SpUtils.putBoolean(context, "is_first_enter_app", false);
        }
        // Page order gives indexes 0, 1 and 2, which match rb_model, rb_find and rb_news in
        // onViewClicked.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ModelChooseFragment());
        fragmentList.add(new FindFragment());
        fragmentList.add(new NewsFragment());
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        mVpContent.setAdapter(fragmentListAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever page is shown, so
        // switching never rebuilds a fragment.
        mVpContent.setOffscreenPageLimit(2);
        mVpContent.setNoScroll(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy. Registering twice, or never unregistering,
        // would break that pairing.
        registerReceiver(networkReceiver, filter);
        FlashNotificationManager.getInstance().updateFlashStatusNotification(context);
        // The preference defaults to true, so the toast appears only when false has been stored
        // explicitly.
        if (!SpUtils.getBoolean(context, "is_flash", true)) {
            ToastUtils.showToastOnMainThread(context, "当前闪光功能处于关闭状态，建议去设置页面开启！");
        }
        resetFlashTimes();
        //请求权限
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermissions(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Called from onCompleted of the request stream, so it runs even when some
                        // permissions were denied. The write-settings, overlay and listener chain
                        // starts here.
                        checkWriteSettings();
                        SystemUtils.ensureNotificationCollector(MainActivity.this.context);
                        // Matched by fully qualified class name, so this string must follow any
                        // rename or move of PhoneAndSmsService.
                        boolean serviceRunning = SystemUtils.isServiceRunning(context
                                , "com.hd.fly.flashlight3.service.PhoneAndSmsService");
                        if (!serviceRunning) {
                            Logger.logDebug("permissionTest", "isServiceRunning=false");
                            startService(new Intent(context, PhoneAndSmsService.class));
                        } else {
                            Logger.logDebug("permissionTest", "isServiceRunning=true");
                        }
                        // API 21 and above starts JobSchedulerService. Older versions start
                        // DaemonService instead.
                        if (Build.VERSION.SDK_INT >= 21) {
                            startService(new Intent(context, JobSchedulerService.class));
                        } else {
                            startService(new Intent(context, DaemonService.class));
                        }
                    }
                });
            }
        }, 1500);
    }

    /**
     * On M and above, without write-settings access, this opens the system screen with request
     * code 100. onActivityResult then goes on to the overlay check. Below M it goes straight there.
     */
    private void checkWriteSettings() {
        Logger.logInfo("permissionTest", "requestWriteSettingPermission000");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Logger.logInfo("permissionTest", "requestWriteSettingPermission111");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // request code 100: write settings
                startActivityForResult(intent, 100);
                ToastUtils.showToast(context, "请打开所需系统权限");
            } else {
                checkFloatPermission();
            }
        } else {
            checkFloatPermission();
        }
    }

    /**
     * If "is_pop_float" is false (it defaults to true), the overlay check is skipped and the chain
     * goes straight to the listener step. On M and above it uses Settings.canDrawOverlays. Below M
     * it asks PermissionSettingUtil with the value 24.
     */
    private void checkFloatPermission() {
        boolean view = SpUtils.getBoolean(context, "is_pop_float", true);
        boolean allowed;
        if (view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                allowed = Settings.canDrawOverlays(this);
            } else {
                allowed = PermissionSettingUtil.isPermissionGranted(context, 24);
            }
            if (!allowed) {
                // The return stops the chain here. The dialog's dismiss listener continues it to
                // checkNlsService.
                showFloatPermissionDialog();
                return;
            }
        }
        // Set before the check so that later resumes repeat the listener check.
        showNlsOnResume = true;
        checkNlsService();
    }

    /**
     * requestEach emits one Permission for each of the four names, and onNext handles each one. A
     * granted SMS or camera permission is probed further, because the grant flag alone may not
     * mean real access. Denied ones are checked for rationale. onCompleted resets the buffer and
     * calls the callback.
     */
    private void requestPermissions(final PermissionCallback callback) {
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object next) {
                        final Permission permission = (Permission) next;
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Logger.logDebug("permissionTest", permission.name + "  isGrant");
                            if (TextUtils.equals(permission.name, Manifest.permission.READ_SMS)) {
                                // The grant result is double-checked by actually testing SMS
                                // access. A failed probe shows the SMS dialog.
                                if (!SystemUtils.canReadSms(context)) {
                                    // Each dialog is built once, on first need, and reused.
                                    // cancelable(false) means it closes only through its buttons.
                                    if (smsPermissionDialog == null) {
                                        smsPermissionDialog = new MaterialDialog.Builder(context)
                                                .title("权限获取")
                                                .content("检测到短信权限可能缺失，请到系统设置中检查是否授权")
                                                .positiveText("授权")
                                                .negativeText("取消")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        PermissionSettingUtil.openPermissionSettings(context);
                                                        // Set after opening settings, so the next onResume
                                                        // posts an AuthorizeEvent for READ_SMS.
                                                        pendingAuthorization = Manifest.permission.READ_SMS;
                                                    }
                                                })
                                                .cancelable(false)
                                                .build();
                                    }
                                    smsPermissionDialog.show();
                                }
                            } else if (TextUtils.equals(permission.name, Manifest.permission.CAMERA)) {
                                try {
                                    // Opening and at once releasing the camera shows whether it
                                    // can really be acquired. Any exception, whether the camera is
                                    // busy or blocked, leads to the camera dialog.
                                    Camera.open().release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.logError("permissionTest", "checkCameraPermissionException", e);
                                    if (cameraPermissionDialog == null) {
                                        cameraPermissionDialog = new MaterialDialog.Builder(context)
                                                .title("权限获取")
                                                .content("获取不到摄像头，可能摄像头被占用或摄像头权限没被赋予，如果是后者，请到系统设置中授权")
                                                .positiveText("授权")
                                                .negativeText("取消")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        PermissionSettingUtil.openPermissionSettings(context);
                                                        pendingAuthorization = Manifest.permission.CAMERA;
                                                    }
                                                })
                                                .cancelable(false)
                                                .build();
                                    }
                                    cameraPermissionDialog.show();
                                }
                            }
                        } else {
                            Logger.logDebug("permissionTest", permission.name + "  isNotGrant");
                            // Reached for each permission where permission.granted is false. Only the
                            // false result of this second query adds a label to the dialog.
                            rxPermissions.shouldShowRequestPermissionRationale(MainActivity.this, permission.name)
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object next) {
                                            // true means the system would still show a rationale,
                                            // which is only logged. false adds a label and shows
                                            // the combined dialog.
                                            Boolean aBoolean = (Boolean) next;
                                            if (aBoolean) {
                                                Logger.logDebug("permissionTest", permission.name + "  showRationale");
                                            } else {
                                                Logger.logDebug("permissionTest", permission.name + "  notShowRationale");
                                                //已勾选 或 Android 6.0以上不再询问
                                                if (!TextUtils.isEmpty(missingPermissions.toString())) {
                                                    missingPermissions.append("、");
                                                }
                                                if (TextUtils.equals(permission.name, Manifest.permission.CAMERA)) {
                                                    missingPermissions.append("摄像头");
                                                } else if (TextUtils.equals(permission.name, Manifest.permission.READ_SMS)) {
                                                    missingPermissions.append("短信");
                                                } else if (TextUtils.equals(permission.name, Manifest.permission.READ_PHONE_STATE)) {
                                                    missingPermissions.append("电话");
                                                } else if (TextUtils.equals(permission.name
                                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                    missingPermissions.append("SD卡");
                                                }
                                                // One dialog is shared by all denials. Its content
                                                // is rewritten with the full list on each call, so
                                                // after two denials it reads "需要摄像头、短信权限，请到系统设置中授权".
                                                if (multiPermissionDialog == null) {
                                                    multiPermissionDialog = new MaterialDialog.Builder(context)
                                                            .title("权限获取")
                                                            .positiveText("授权")
                                                            .negativeText("取消")
                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                    PermissionSettingUtil.openPermissionSettings(context);
                                                                    pendingAuthorization = "multiple_miss_permission";
                                                                }
                                                            })
                                                            .cancelable(false)
                                                            .build();
                                                }
                                                multiPermissionDialog.setContent("需要"
                                                        + missingPermissions.toString() + "权限，请到系统设置中授权");
                                                multiPermissionDialog.show();
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starting a fresh buffer means a later request run does not carry over
                        // labels from this one.
                        missingPermissions = new StringBuffer();
                        Logger.logDebug("permissionTest", "onError");
                    }

                    @Override
                    public void onCompleted() {
                        Logger.logDebug("permissionTest", "onCompleted");
                        missingPermissions = new StringBuffer();
                        // Guarded against null so that requestPermissions could be called without
                        // a callback.
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                });
    }

    /**
     * If listener access is off, the listener dialog is shown and reused. If it is on, any visible
     * listener dialog is dismissed and the chain moves on to guidance. onResume repeats this once
     * showNlsOnResume is set.
     */
    private void checkNlsService() {
        boolean isNotificationListenerEnabled = SystemUtils.isNotificationListenerEnabled(this);
        if (!isNotificationListenerEnabled) {
            if (nlsServiceDialog == null) {
                nlsServiceDialog = new NlsServiceDialog(this);
            }
            nlsServiceDialog.show();
        } else {
            if (nlsServiceDialog != null && nlsServiceDialog.isShowing()) {
                nlsServiceDialog.dismiss();
            }
            showGuidanceDialog();
        }
    }

    private void showGuidanceDialog() {
        // The preference defaults to true. Because onResume can re-run checkNlsService, this can
        // run again on each resume while the preference stays true.
        if (SpUtils.getBoolean(this, "whether_show_guidance_dialog", true)) {
            if (guidanceDialog == null) {
                guidanceDialog = new GuidanceDialog(context);
            }
            guidanceDialog.show();
        }
    }

    private void showFloatPermissionDialog() {
        // Created once. Its dismiss listener continues the chain, so cancel, confirm and any other
        // dismissal all lead to checkNlsService.
        if (floatPermissionDialog == null) {
            floatPermissionDialog = new Dialog(this, R.style.MyDialog);
            floatPermissionDialog.setCanceledOnTouchOutside(false);
            floatPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showNlsOnResume = true;
                    checkNlsService();
                }
            });
        }
        // A fresh view is inflated and set as content on every call, so the button listeners
        // always refer to the current dialog.
        @SuppressLint("InflateParams") View floatPermissionDialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_float_permission, null);
        floatPermissionDialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatPermissionDialog.dismiss();
            }
        });
        floatPermissionDialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens overlay settings and then dismisses. The dismissal fires the listener step
                // right away, before the user comes back.
                PermissionSettingUtil.openOverlaySettings(context);
                floatPermissionDialog.dismiss();
            }
        });
        floatPermissionDialog.setContentView(floatPermissionDialogView);
        floatPermissionDialog.show();
    }

    /**
     * One-time write of 2 to the six on/off time keys, guarded by a flag so that later user values
     * are not overwritten.
     */
    private void resetFlashTimes() {
        Boolean whetherHasResetFlashTime = SpUtils.getBoolean(context, "whether_has_reset_flash_time", false);
        if (!whetherHasResetFlashTime) {
            SpUtils.putBoolean(context, "whether_has_reset_flash_time", true);
            SpUtils.putLong(context, "phone_flash_open_time", 2L);
            SpUtils.putLong(context, "phone_flash_close_time", 2L);
            SpUtils.putLong(context, "message_flash_open_time", 2L);
            SpUtils.putLong(context, "message_flash_close_time", 2L);
            SpUtils.putLong(context, "notification_flash_open_time", 2L);
            SpUtils.putLong(context, "notification_flash_close_time", 2L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("permissionTest", "onActivityResult: " + requestCode);
        // On M and above the chain goes on to the overlay check whether or not access was granted.
        // Below M, code 100 is never requested, so nothing happens.
        if (requestCode == 100) {
            Logger.logInfo("permissionTest", "REQUEST_CODE_WRITE_SETTINGS: resultCode=" + resultCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkFloatPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When splash ads are on and the user has not graded, the grade dialog replaces the exit
        // check at most once per 72 hours. Otherwise, two back presses within 2000 ms are needed
        // to exit.
        if (AdUtils.isSplashAdEnabled() && !SpUtils.getBoolean(this, "whether_has_grade", false)) {
            Long lastShowTime = SpUtils.getLong(this, "last_show_grade_pop_time", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // Elapsed milliseconds divided by 3,600,000 give whole hours, truncated. For example,
            // 80.5 hours gives 80, which is at least 72 and shows the dialog. With the default 0
            // for the last show time, the first check always passes.
            int disHour = (int) ((currentTimeMillis - lastShowTime) / (1000 * 60 * 60));
            if (disHour >= 72) {
                SpUtils.putLong(this, "last_show_grade_pop_time", currentTimeMillis);
                if (gradeDialog == null) {
                    gradeDialog = new GradeDialog(this);
                }
                gradeDialog.show();
                return;
            }
            // Presses at t and t+1500 ms exit the app. Presses at t and t+2500 ms show the toast
            // again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToastOnMainThread(this, "再按一次返回键退出程序");
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToastOnMainThread(this, "再按一次返回键退出程序");
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 1.5 s permission runnable if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Cancels OkHttpUtils requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        // Leaving the main screen turns the flashlight off, clears the torch-on flag and refreshes
        // the notification. Open dialogs are then dismissed so none outlive the window.
        FlashlightController.turnOff();
        AppConfig.isTorchOpen = false;
        FlashNotificationManager.getInstance().refreshNotification(context);
        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }
        if (nlsServiceDialog != null && nlsServiceDialog.isShowing()) {
            nlsServiceDialog.dismiss();
        }
        if (guidanceDialog != null && guidanceDialog.isShowing()) {
            guidanceDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (multiPermissionDialog != null && multiPermissionDialog.isShowing()) {
            multiPermissionDialog.dismiss();
        }
        if (smsPermissionDialog != null && smsPermissionDialog.isShowing()) {
            smsPermissionDialog.dismiss();
        }
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.dismiss();
        }
        if (floatPermissionDialog != null && floatPermissionDialog.isShowing()) {
            // Its dismiss listener would go on to the notification-listener dialog on this
            // finished window.
            floatPermissionDialog.setOnDismissListener(null);
            floatPermissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("permissionTest", "onResume: ");
        // GuardDialog.showIfNeeded is called only when the running package name differs from this
        // literal.
        if (!TextUtils.equals(getPackageName(), "com.hd.fly.flashlight3")) {
            GuardDialog.showIfNeeded(context);
        }
        // When the application-wide flag is off, the status notification is removed on each
        // resume.
        if (!FlashLightApplication.showStatusNotification) {
            FlashNotificationManager.getInstance().cancelNotification(this);
        }
        // Consume once: the event is posted a single time and the field is cleared, so later
        // resumes do not post it again.
        if (!TextUtils.isEmpty(pendingAuthorization)) {
            RxBus.getInstance().post(new AuthorizeEvent(pendingAuthorization));
            pendingAuthorization = "";
        }
        // Returning from the listener settings screen ends up here, which closes or re-shows the
        // listener dialog.
        if (showNlsOnResume) {
            checkNlsService();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        Logger.logInfo("permissionTest", "onStart: ");
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logInfo("permissionTest", "onRequestPermissionsResult: ");
    }

    private void initPlaceholder() {}

    /**
     * On each connectivity broadcast it posts a NetStateChangeEvent with the current connected
     * state and calls AdUtils.loadIpCity(null). It uses the activity's context, not the receiver
     * argument.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                RxBus.getInstance().post(new NetStateChangeEvent(SystemUtils.isNetworkConnected(MainActivity.this.context)));
                Logger.logInfo("skinTest", "netChange");
                AdUtils.loadIpCity(null);
            }
        }
    };

    /**
     * Its single method is called when the permission request stream completes.
     */
    interface PermissionCallback {
        void onGranted();
    }

    @OnClick({R.id.rb_model, R.id.rb_find, R.id.rb_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_model:
                mVpContent.setCurrentItem(0, false);
                StatisticUtils.onEventWithLabel(context, "click", "modelChoose");
                break;
            case R.id.rb_find:
                mVpContent.setCurrentItem(1, false);
                StatisticUtils.onEventWithLabel(context, "click", "find");
                break;
            case R.id.rb_news:
                mVpContent.setCurrentItem(2, false);
                StatisticUtils.onEventWithLabel(context, "click", "news");
                break;
        }
    }
}
