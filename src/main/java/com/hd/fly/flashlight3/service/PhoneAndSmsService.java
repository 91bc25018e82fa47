/*
 * Keeps flashlight alerts running for incoming calls, new SMS, alarms and app notification-flash
 * broadcasts, and keeps a small floating window listing recent "notify", "sms" and "call"
 * messages. onCreate registers the phone listener, the SMS content observer and the broadcast
 * receivers, and subscribes to RxBus events. Each alert path asks isNotificationFlashAllowed,
 * which reads a settings switch and three static flags that other receivers keep current: schedule
 * window, battery level and screen state. Posted MessageEvents go into messageEvents on the main
 * thread. A 500 ms Timer started in onStartCommand creates or refreshes the floating window from
 * that list. FactorReceiver and CheckedStatusReceiver register and unregister listeners at
 * runtime; the *Registered fields record what onDestroy must release.
 */
package com.hd.fly.flashlight3.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.hd.fly.flashlight3.bean.event.AuthorizeEvent;
import com.hd.fly.flashlight3.bean.event.ClearMessageEvent;
import com.hd.fly.flashlight3.bean.event.MessageClickEvent;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.bean.event.OnOffFloatEvent;
import com.hd.fly.flashlight3.utils.FloatWindowManager;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.Logger;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.hd.fly.flashlight3.utils.TimeUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 检测电话、短信服务
 */
public class PhoneAndSmsService extends Service {
    /**
     * Polls the floating window every 500 ms through FlashTimerTask; null means polling is
     * stopped, and it is created by onStartCommand or by an OnOffFloatEvent that turns the window
     * on.
     */
    private Timer timer;

    /**
     * These three gates are static, so every instance shares them and they keep their values while
     * the process lives. onCreate resets only isTimeValid; the other two keep their last values
     * until a receiver updates them.
     */
    private static boolean isTimeValid = true;//通知闪存--时间有效标志
    private static boolean isPowerEnough = true;//通知闪存--电量足够标志
    private static boolean isScreenAllowed = true;//通知闪存--屏幕状态标志

    /**
     * Pending floating-window messages, at most five. The message, click, clear and on/off
     * handlers change it, and the timer reads it through handler posts.
     */
    private List<MessageEvent> messageEvents;
    /**
     * Each *Registered flag records whether the matching receiver, observer or listener is active.
     * The register and unregister paths check it so nothing is registered twice, and onDestroy
     * checks it so it never unregisters something that is not registered.
     */
    private boolean batteryRegistered = false;
    private boolean screenRegistered = false;
    private boolean clockRegistered = false;
    private boolean shakeRegistered = false;
    private boolean phoneRegistered = false;
    private boolean smsRegistered = false;
    private boolean isRinging = false;//true:来电振铃过程中
    private String ringingNumber;//振铃时的来电号码，空闲回调不再带号码
    private boolean popFloatShowing = false;//true:弹出悬浮窗；false:吸附悬浮窗

    private BatteryReceiver batteryReceiver;
    private IntentFilter batteryFilter;
    private ClockAlarmReceiver clockReceiver;
    private IntentFilter clockFilter;
    private ArrayList<String> alarmActions;
    private CheckedStatusReceiver checkedReceiver;
    private NotificationFlashReceiver notificationReceiver;

    private TelephonyManager telephonyManager;
    private PhoneStateCallback phoneStateCallback;

    private Uri smsUri;
    private SmsObserver smsObserver;
    /**
     * Built during construction of the service, so it posts to the main thread; SmsObserver
     * callbacks and FlashTimerTask UI work run through it.
     */
    private Handler handler = new Handler();

    private SensorManager sensorManager;
    /**
     * Registered only after a "check_status_shake_on" broadcast. A strong acceleration on any axis
     * sets FlashlightController's keep-running flag to false, so shaking the phone ends the
     * current blink.
     */
    private SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // In m/s². Gravity alone gives about 9.8 on one axis, so a phone lying still does not
            // trigger it. A shake reading, for example x = 15, exceeds 12 and stops the flash.
            int medumValue = 12;
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                FlashlightController.setKeepRunning(false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private ScreenStateReceiver screenReceiver;
    private IntentFilter screenFilter;
    private TimeTickReceiver timeTickReceiver;
    private DateChangedReceiver dateReceiver;
    private FactorReceiver factorReceiver;

    /**
     * Every RxBus subscription made in onCreate is added here so onDestroy can unsubscribe them
     * all.
     */
    protected List<Subscription> subscriptions;

    private Context context;

    /**
     * Sets up in this order: alarm actions, schedule flag, foreground state, SMS observer, phone
     * listener, receivers, then the RxBus handlers. The smsObserver and phoneStateCallback objects
     * must exist before their register methods run, because those methods pass them to the system.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        com.orhanobut.logger.Logger.t("life").d("phoneAndSms_onCreate");
        context = PhoneAndSmsService.this;
        subscriptions = new ArrayList<>();
        messageEvents = new ArrayList<>();

        // Alarm-alert actions broadcast by various clock apps. The same list builds clockFilter
        // and is checked again inside ClockAlarmReceiver.
        alarmActions = new ArrayList<>();//闹钟Action
        alarmActions.add("com.android.deskclock.ALARM_ALERT");
        alarmActions.add("com.android.alarmclock.ALARM_ALERT");
        alarmActions.add("com.lge.clock.alarmclock.ALARM_ALERT");//lg
        alarmActions.add("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");//samsung
        alarmActions.add("com.sonyericsson.alarm.ALARM_ALERT");//sony
        alarmActions.add("com.htc.android.worldclock.ALARM_ALERT");//htc
        alarmActions.add("com.htc.worldclock.ALARM_ALERT");//htc
        alarmActions.add("com.lenovomobile.deskclock.ALARM_ALERT");//联想
        alarmActions.add("com.cn.google.AlertClock.ALARM_ALERT");//google_cn
        alarmActions.add("com.htc.android.worldclock.intent.action.ALARM_ALERT");//htc
        alarmActions.add("com.lenovo.deskclock.ALARM_ALERT");//lenovo
        alarmActions.add("com.oppo.alarmclock.alarmclock.ALARM_ALERT");//oppo
        alarmActions.add("com.zdworks.android.zdclock.ACTION_ALARM_ALERT");

        // Only the time gate gets a fresh value here. The battery and screen gates change only
        // when their receivers fire.
        isTimeValid = TimeUtils.isInScheduleWindow(PhoneAndSmsService.this);//给时间有效标志赋初值

        //将服务转为前台服务
        Notification notification;
        // Both branches post an empty Notification. On API 18 and above the helper
        // GrayInnerService is started first, and it also calls startForeground with id 1001.
        if (Build.VERSION.SDK_INT < 18) {
            notification = new Notification();
        } else {
            startService(new Intent(this, GrayInnerService.class));
            notification = new Notification();
        }
        // Id 1001 is the same id GrayInnerService uses for its own startForeground call.
        startForeground(1001, notification);

        //注册短信监听器
        smsUri = Uri.parse("content://sms/");
        // The handler makes SmsObserver.onChange run on the main thread.
        smsObserver = new SmsObserver(handler, PhoneAndSmsService.this);
        registerSmsObserver();

        //注册电话状态监听器
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateCallback = new PhoneStateCallback();
        registerPhoneListener();

        // A permission grant for READ_SMS, or the grouped "multiple_miss_permission" signal,
        // registers the SMS observer if it is not yet registered. The phone listener is not
        // registered again here.
        subscriptions.add(RxBus.getInstance().toObservable(AuthorizeEvent.class).subscribe(new Observer<AuthorizeEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AuthorizeEvent authorizeEvent) {
                Logger.logDebug("permissionTest", "AuthorizeEvent     hasRegisterMessageObserver=" + smsRegistered + "     hasRegisterPhoneListener=" + phoneRegistered);

                String permission = authorizeEvent.getPermission();
                if (TextUtils.equals(permission, Manifest.permission.READ_SMS) || TextUtils.equals(permission, "multiple_miss_permission")) {
                    if (!smsRegistered) {//若未注册
                        registerSmsObserver();//获取权限后注册
                    }
                }
            }
        }));

        batteryReceiver = new BatteryReceiver();
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery monitoring defaults to on and SMS-independent clock flash defaults to off
        // (below). FactorReceiver can switch either one later.
        if (SpUtils.getBoolean(this, "whether_monitor_battery_change", true)) {
            registerReceiver(batteryReceiver, batteryFilter);
            batteryRegistered = true;
        }
        clockReceiver = new ClockAlarmReceiver();
        clockFilter = new IntentFilter();
        for (String action : alarmActions) clockFilter.addAction(action);
        // Clock flash is opt-in. The filter is built even when it is off, so FactorReceiver can
        // register it later without rebuilding it.
        if (SpUtils.getBoolean(this, "whether_allow_clock_flash", false)) {
            registerReceiver(clockReceiver, clockFilter);
            clockRegistered = true;
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The screen receiver and filter are prepared but registered only when
        // CheckedStatusReceiver gets "check_status_screen_on".
        screenReceiver = new ScreenStateReceiver();
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);

        // TIME_TICK arrives once a minute and keeps isTimeValid matched to the schedule window.
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, timeTickFilter);

        dateReceiver = new DateChangedReceiver();
        IntentFilter dataFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateReceiver, dataFilter);

        // These three listen for app-private actions, so they are registered as not exported on
        // newer platforms.
        factorReceiver = new FactorReceiver();
        IntentFilter factorFilter = new IntentFilter("factor.change.broadcast_action");
        registerAppReceiver(factorReceiver, factorFilter);

        checkedReceiver = new CheckedStatusReceiver();
        IntentFilter checkedFilter = new IntentFilter("checked.status.change.broadcast_action");
        registerAppReceiver(checkedReceiver, checkedFilter);

        notificationReceiver = new NotificationFlashReceiver();
        IntentFilter notificationFilter = new IntentFilter("notification.flash.signal.action");
        registerAppReceiver(notificationReceiver, notificationFilter);

        // Each event is wrapped in its own inner Observable, so an error inside one is logged and
        // replaced with an empty stream instead of ending the outer subscription. Handling then
        // moves to the main thread, which is where the timer reads messageEvents.
        Subscription messageSubscription = RxBus.getInstance().toObservable(MessageEvent.class).flatMap(new Func1<MessageEvent, Observable<MessageEvent>>() {
            @Override
            public Observable<MessageEvent> call(final MessageEvent messageEvent) {
                return Observable.just(messageEvent).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.doNothing(context, "MessageEventError");
                        StatisticUtils.onEventWithLabel(context, "MessageEventError", throwable.getMessage());
                    }
                }).onErrorResumeNext(Observable.<MessageEvent>empty());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageEvent>() {
            @Override
            public void call(MessageEvent messageEvent) {
                try {
                    //是否允许弹出悬浮窗
                    boolean whetherPopFloat = SpUtils.getBoolean(context, "is_pop_float", true);
                    // When popping is disabled the event is dropped entirely: it is not stored and
                    // the icon is not refreshed.
                    if (!whetherPopFloat) return;
                    popFloatShowing = true;//弹出

                    String type = messageEvent.getType();
                    String extra = messageEvent.getExtra();
                    //控制消息
                    if (messageEvents.size() < 5) {
                        // Below five entries, duplicates are collapsed. A duplicate only refreshes
                        // the icon and returns without storing the event.
                        switch (type) {
                            // A "notify" counts as a duplicate only when its extra also matches.
                            // Two notifications with different extras are both kept.
                            case "notify": {
                                for (MessageEvent realEvent : messageEvents) {
                                    if (TextUtils.equals(type, realEvent.getType()) && TextUtils.equals(extra, realEvent.getExtra())) {
                                        FloatWindowManager.refreshIcon(popFloatShowing);
                                        return;
                                    }
                                }
                                messageEvents.add(messageEvent);
                            }
                            break;
                            // Only one "sms" entry is kept whatever its extra. A second SMS only
                            // refreshes the icon.
                            case "sms": {
                                for (MessageEvent realEvent : messageEvents) {
                                    if (!TextUtils.equals(type, realEvent.getType())) continue;
                                    FloatWindowManager.refreshIcon(popFloatShowing);
                                    return;
                                }
                                messageEvents.add(messageEvent);

                            }
                            break;

                            // Only one "call" entry is kept, so a second missed call does not add
                            // a row.
                            case "call": {
                                for (MessageEvent realEvent : messageEvents) {
                                    if (!TextUtils.equals(type, realEvent.getType())) continue;
                                    FloatWindowManager.refreshIcon(popFloatShowing);
                                    return;
                                }
                                messageEvents.add(messageEvent);
                            }
                            break;
                            // Unknown types are always appended without a duplicate check.
                            default:
                                messageEvents.add(messageEvent);
                                break;
                        }
                    } else {
                        // With five entries the oldest one is dropped and the new one appended, so
                        // the size stays at five. This branch does no duplicate check; for example
                        // a sixth "sms" is stored even if an "sms" is already listed.
                        messageEvents.remove(0);
                        messageEvents.add(messageEvent);
                    }
                    // The icon is refreshed in the popped state (popFloatShowing is true at this
                    // point).
                    FloatWindowManager.refreshIcon(popFloatShowing);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.doNothing(context, "PSMessageEventError");
                }
            }
        });
        // A click removes the window, switches to the docked state and deletes the clicked
        // message's entries from the list. This subscription has no observeOn, so it runs on
        // whatever thread posts the click.
        Subscription messageClickSubscription = RxBus.getInstance().toObservable(MessageClickEvent.class).subscribe(new Action1<MessageClickEvent>() {
            @Override
            public void call(MessageClickEvent messageClickEvent) {
                try {
                    FloatWindowManager.removeSmallWindow(context.getApplicationContext());//移除悬浮窗
                    popFloatShowing = false;//吸附
                    MessageEvent clickMessageEvent = messageClickEvent.getMessageEvent();

                    String type = clickMessageEvent.getType();
                    String extra = clickMessageEvent.getExtra();
                    Iterator<MessageEvent> iterator = messageEvents.iterator();
                    while (iterator.hasNext()) {
                        MessageEvent realMessageEvent = iterator.next();
                        // A "notify" click removes every entry whose extra matches, whatever its
                        // type. Any other click removes every entry of the same type. For example,
                        // clicking "sms" clears the single stored "sms" row.
                        boolean whetherRemove = TextUtils.equals(type, "notify") ? TextUtils.equals(realMessageEvent.getExtra(), extra) : TextUtils.equals(realMessageEvent.getType(), type);
                        if (whetherRemove) iterator.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.doNothing(context, "PSMessageClickEventError");
                }
            }
        });
        subscriptions.add(messageSubscription);
        subscriptions.add(messageClickSubscription);


        // Turning the window off stops polling, clears the list and removes the window. Turning it
        // on starts polling again if it is stopped.
        Subscription onOffFloatSubscription = RxBus.getInstance().toObservable(OnOffFloatEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OnOffFloatEvent>() {
            @Override
            public void call(OnOffFloatEvent onOffFloatEvent) {
                //当关闭开关时将所有消息移除
                try {
                    if (!onOffFloatEvent.isOpen()) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        messageEvents.clear();
                        FloatWindowManager.removeSmallWindow(context.getApplicationContext());
                        return;
                    }
                    // A cancelled Timer cannot schedule new tasks, which is why the off branch
                    // sets timer to null and this branch builds a new one.
                    if (timer == null) {
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new FlashTimerTask(), 0, 500L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.doNothing(context, "PSOnOffFloatEventError");
                }

            }
        });
        subscriptions.add(onOffFloatSubscription);


        // Clears all pending messages and removes the window. The timer keeps running and will not
        // recreate the window until a new message arrives.
        Subscription clearSubscription = RxBus.getInstance().toObservable(ClearMessageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ClearMessageEvent>() {
            @Override
            public void call(ClearMessageEvent clearMessageEvent) {
                try {
                    if (messageEvents != null) {
                        messageEvents.clear();
                    }
                    FloatWindowManager.removeSmallWindow(context.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.doNothing(context, "PSClearMessageEventError");
                }

            }
        });
        subscriptions.add(clearSubscription);

    }

    //注册仅接收本应用广播的接收器
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 13 and above, RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from
        // this app. Older versions register them normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    //是否允许通知闪光(开关、定时时间、电量、屏幕状态)
    private boolean isNotificationFlashAllowed() {
        // All four gates must hold. For example, with the switch on and inside the schedule but
        // isPowerEnough false, no alert flashes. The result is computed on every call, so gate
        // changes take effect on the next alert.
        boolean isAllowNotificationFlash = SpUtils.getBoolean(context, "whether_allow_notification_flash", true);
        Log.e("permissionTest", "isAllowNotificationFlash=" + isAllowNotificationFlash + "   isTimeValid=" + isTimeValid + "   " +
                "isPowerEnough=" + isPowerEnough + "   isScreenAllow=" + isScreenAllowed);
        return isAllowNotificationFlash && isTimeValid && isPowerEnough && isScreenAllowed;
    }

    //注册电话监听者
    private void registerPhoneListener() {
        // Phone flash defaults to on. When the setting is off, nothing is registered and
        // phoneRegistered stays false.
        if (SpUtils.getBoolean(this, "whether_allow_phone_flash", true)) {
            telephonyManager.listen(phoneStateCallback, PhoneStateListener.LISTEN_CALL_STATE);//注册电话监听器
            phoneRegistered = true;
        }
    }

    //取消电话监听者
    private void unregisterPhoneListener() {
        if (phoneRegistered) {
            telephonyManager.listen(phoneStateCallback, PhoneStateListener.LISTEN_NONE);//取消电话监听器
            phoneRegistered = false;
        }
    }

    //注册短信监听者
    private void registerSmsObserver() {
        //允许短信闪光且具有权限信息
        if (SpUtils.getBoolean(this, "whether_allow_message_flash", true) && SystemUtils.canReadSms(context)) {
            // The current inbox count is saved as the baseline before observing starts, so
            // SmsObserver flashes only when the count rises above it.
            int messageCount = SystemUtils.getSmsInboxCount(context);
            Logger.logInfo("permissionTest", "messageCount=" + messageCount);
            SpUtils.putInt(context, "msg_count", messageCount);//保存短信数量信息
            getContentResolver().registerContentObserver(smsUri, true, smsObserver);//注册短信监听器
            smsRegistered = true;
        }
    }

    //取消短信监听者
    private void unregisterSmsObserver() {
        if (smsRegistered) {
            getContentResolver().unregisterContentObserver(smsObserver);//取消短信监听器
            smsRegistered = false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.orhanobut.logger.Logger.t("life").d("phoneAndSms_onDestroy");
        // Only items flagged as registered are released, because unregisterReceiver throws for a
        // receiver that is not registered.
        if (smsRegistered) getContentResolver().unregisterContentObserver(smsObserver);
        if (phoneRegistered) unregisterPhoneListener();
        if (batteryRegistered) unregisterReceiver(batteryReceiver);
        if (clockRegistered) unregisterReceiver(clockReceiver);
        if (screenRegistered) unregisterReceiver(screenReceiver);
        if (shakeRegistered) sensorManager.unregisterListener(shakeListener);
        // These five receivers are registered unconditionally in onCreate, so they are always
        // unregistered.
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(dateReceiver);
        unregisterReceiver(factorReceiver);
        unregisterReceiver(checkedReceiver);
        unregisterReceiver(notificationReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unsubscribing stops RxBus events from reaching a destroyed service's fields.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        com.orhanobut.logger.Logger.t("life").d("phoneAndSms_onStartCommand");
        // Repeated start commands do not add timers because of this null check.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new FlashTimerTask(), 0, 500L);
        }

        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // runs onCreate again.
        return START_STICKY;
    }

    //用于控制对于通知闪光的监控(包括短信、电话、电池电量、闹钟以及定时时间)
    private class FactorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "factor_type" picks the setting that changed and "whether_allow_flash" holds its new
            // value, defaulting to true. A missing type is ignored.
            if (TextUtils.equals(intent.getAction(), "factor.change.broadcast_action")) {
                String type = intent.getStringExtra("factor_type");
                if (type == null) return;
                boolean allow = intent.getBooleanExtra("whether_allow_flash", true);
                switch (type) {
                    case "factor_type_low_power_switcher"://低电量闪光
                        if (allow) {
                            if (!batteryRegistered) {
                                registerReceiver(batteryReceiver, batteryFilter);
                                batteryRegistered = true;
                            }
                        } else {
                            // While low-power flash is off, the battery gate is forced open, so an
                            // old low-battery value cannot keep blocking alerts.
                            isPowerEnough = true;
                            if (batteryRegistered) {
                                unregisterReceiver(batteryReceiver);
                                batteryRegistered = false;
                            }
                        }
                        break;
                    case "factor_type_clock_switcher"://闹钟闪光
                        if (allow) {
                            if (!clockRegistered) {
                                registerReceiver(clockReceiver, clockFilter);
                                clockRegistered = true;
                            }
                        } else {
                            if (clockRegistered) {
                                unregisterReceiver(clockReceiver);
                                clockRegistered = false;
                            }
                        }
                        break;
                    case "factor_type_time_change"://定时时间时间段更改
                        // The local variable shadows the static field; the static field is written
                        // through the class name.
                        boolean isTimeValid = TimeUtils.isInScheduleWindow(context);
                        if (isTimeValid != PhoneAndSmsService.isTimeValid) {
                            PhoneAndSmsService.isTimeValid = isTimeValid;
                        }
                        break;
                    // Unregistering uses smsRegistered. Registering goes through
                    // registerSmsObserver, so it also needs the message setting and SMS read
                    // permission to succeed.
                    case "factor_type_message_switcher":
                        if (allow) {
                            registerSmsObserver();
                        } else {
                            unregisterSmsObserver();
                        }
                        break;
                    case "factor_type_phone_switcher":
                        if (allow) {
                            registerPhoneListener();
                        } else {
                            unregisterPhoneListener();
                        }
                        break;
                }
            }
        }
    }

    //用于接收设置界面中的广播事件
    private class CheckedStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "checked.status.change.broadcast_action")) {
                // "checkbox_status" holds one of four values that turn screen-state gating or
                // shake-to-stop on or off. A missing value is ignored.
                String broadcastType = intent.getStringExtra("checkbox_status");
                if (broadcastType == null) return;
                switch (broadcastType) {
                    //屏幕闪光
                    case "check_status_screen_on":
                        // The gate starts from the current lock state: a locked screen allows
                        // flashing and an unlocked one blocks it. ScreenStateReceiver keeps it
                        // current from then on.
                        isScreenAllowed = !SystemUtils.isKeyguardUnlocked(PhoneAndSmsService.this.context);
                        if (!screenRegistered) {
                            registerReceiver(screenReceiver, screenFilter);//注册屏幕广播接收器，用于屏幕状态标志
                            screenRegistered = true;
                        }
                        break;
                    case "check_status_screen_off":
                        // With screen gating off, the gate stays open.
                        isScreenAllowed = true;
                        if (screenRegistered) {
                            unregisterReceiver(screenReceiver);//解注册屏幕广播接收器
                            screenRegistered = false;
                        }
                        break;
                    //摇晃关闭
                    case "check_status_shake_on":
                        // Uses the default accelerometer at normal delay. The flag prevents
                        // registering twice and tells onDestroy to unregister.
                        if (!shakeRegistered) {
                            //注册加速度传感器，用于摇晃时关闭闪光
                            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                    SensorManager.SENSOR_DELAY_NORMAL);
                            shakeRegistered = true;
                        }
                        break;
                    case "check_status_shake_off":
                        if (shakeRegistered) {
                            sensorManager.unregisterListener(shakeListener);
                            shakeRegistered = false;
                        }
                        break;
                }
            }
        }
    }

    //用于接收通知闪光信号广播
    private class NotificationFlashReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "notification.flash.signal.action")) {
                com.orhanobut.logger.Logger.t("nlsTest").d("receive_flash_action");
                if (isNotificationFlashAllowed()) {
                    // Stored durations are multiplied by 100 to get milliseconds, so the default
                    // of 2 gives 200 ms on and 200 ms off, repeated 3 times by default.
                    int times = SpUtils.getInt(context, "notification_flash_times", 3);
                    long openTime = SpUtils.getLong(context, "notification_flash_open_time", 2) * 100;
                    long closeTime = SpUtils.getLong(context, "notification_flash_close_time", 2) * 100;
                    FlashlightController.blink(context, times, openTime, closeTime, null);
                    // The status notification is updated only when a flash actually ran.
                    FlashNotificationManager.getInstance().updateFlashStatusNotification(PhoneAndSmsService.this.context);
                }
            }
        }
    }


    //用于接收日期变化
    private class DateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_DATE_CHANGED)) {

            }
        }
    }


    //用于接收时间变化，更新时间有效标志
    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
                // Recomputed every minute, so isTimeValid lags a schedule boundary by at most one
                // tick.
                boolean isTimeValid = TimeUtils.isInScheduleWindow(context);
                if (isTimeValid != PhoneAndSmsService.isTimeValid) {
                    PhoneAndSmsService.isTimeValid = TimeUtils.isInScheduleWindow(context);
                }
            }
        }
    }


    //用于监听屏幕状态改变
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off opens the gate and unlocking (USER_PRESENT) closes it. SCREEN_ON while
            // still locked leaves the gate as it was, which after a screen-off is open.
            String screenEvent = intent.getAction();
            if (TextUtils.equals(screenEvent, Intent.ACTION_SCREEN_OFF)) {//屏幕关闭，允许通知闪光
                isScreenAllowed = true;
            } else if (TextUtils.equals(screenEvent, Intent.ACTION_USER_PRESENT)) {//屏幕开启解锁，不闪光
                isScreenAllowed = false;
            } else if (TextUtils.equals(screenEvent, Intent.ACTION_SCREEN_ON)) {
                //屏幕开启未解锁,不处理
            }
        }
    }

    //闹钟监听器
    private class ClockAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked against the list again even though clockFilter only contains
            // these actions.
            if (alarmActions.contains(action)) {
                // Clock alerts default to 10 blinks at 200 ms on and 200 ms off. The durations are
                // read before the gate check, but blink runs only if allowed.
                int clockFlashTimes = SpUtils.getInt(context, "clock_flash_times", 10);
                long clockFlashOpenTime = SpUtils.getLong(context, "clock_flash_open_time", 2) * 100;
                long clockFlashCloseTime = SpUtils.getLong(context, "clock_flash_close_time", 2) * 100;
                if (isNotificationFlashAllowed()) {
                    FlashlightController.blink(context, clockFlashTimes, clockFlashOpenTime, clockFlashCloseTime, null);
                    StatisticUtils.onEventWithValue(PhoneAndSmsService.this.context, "PhoneAndSmsService", "flash_type", "clockFlash");
                }
            }
        }
    }

    //电池监听器
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                // The percentage is level*100/scale in integer math. For example, level 37 with
                // scale 50 gives 74, and level 4 with scale 100 gives 4, which is below the
                // default threshold 5 and closes the power gate.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int thredHold = SpUtils.getInt(context, "min_power", 5);
                int level_real = (level * 100) / scale;
                boolean isPowerEnough = level_real >= thredHold;
                Log.e("battery_level", level_real + "");
                // The static gate is written only when the result changes.
                if (isPowerEnough != PhoneAndSmsService.isPowerEnough) {
                    PhoneAndSmsService.isPowerEnough = isPowerEnough;
                }
            }
        }
    }

    //电话状态变化回调
    private class PhoneStateCallback extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.logInfo("permissionTest", "onCallStateChanged");
            switch (state) {
                // Answering clears isRinging, so the next IDLE does not report a missed call. It
                // also tells FlashlightController to stop and to keep stopped.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    android.util.Log.d("MyPhoneStateListener", "CALL_STATE_OFFHOOK: ");
                    isRinging = false;//通话中，标志为未处于振铃状态
                    FlashlightController.setKeepRunning(false);
                    FlashlightController.setStopRequested(true);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Phone alerts default to 10 blinks at 200 ms on and 200 ms off.
                    int phoneFlashTimes = SpUtils.getInt(PhoneAndSmsService.this.context, "phone_flash_times", 10);
                    long phoneFlashOpenTime = SpUtils.getLong(PhoneAndSmsService.this.context, "phone_flash_open_time", 2) * 100;
                    long phoneFlashCloseTime = SpUtils.getLong(PhoneAndSmsService.this.context, "phone_flash_close_time", 2) * 100;
                    // isRinging and ringingNumber are set only when flashing is allowed, so a call
                    // that rings while flashing is blocked never produces a missed-call message.
                    if (isNotificationFlashAllowed()) {
                        android.util.Log.d("MyPhoneStateListener", "CALL_STATE_RINGING: ");
                        isRinging = true;//处于振铃状态
                        ringingNumber = incomingNumber;
                        FlashlightController.blink(PhoneAndSmsService.this.context, phoneFlashTimes, phoneFlashOpenTime, phoneFlashCloseTime, null);
                        StatisticUtils.onEventWithValue(PhoneAndSmsService.this.context, "PhoneAndSmsService", "flash_type", "phoneFlash");
                        FlashNotificationManager.getInstance().updateFlashStatusNotification(PhoneAndSmsService.this.context);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    android.util.Log.d("MyPhoneStateListener", "CALL_STATE_IDLE: ");
                    // Ending the call stops the blink and clears the stop request, so later alerts
                    // can flash again.
                    FlashlightController.setKeepRunning(false);
                    FlashlightController.setStopRequested(false);
                    // RINGING followed by IDLE with no OFFHOOK between them is treated as a missed
                    // call. Posting MessageEvent("call", number) adds it to the floating window
                    // through the message subscription.
                    if (isRinging) {//由振铃状态进入空闲状态，说明未接听电话，发送来电消息
                        isRinging = false;
                        RxBus.getInstance().post(new MessageEvent("call", ringingNumber));
                    }
                    break;
            }

        }
    }

    //短信变化回调
    private class SmsObserver extends ContentObserver {

        private Context context;

        public SmsObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {

            // Only the inbox is queried, and only its row count is used; the sort order does not
            // affect that count.
            Uri uri = Uri.parse("content://sms/inbox");
            Cursor cursor = null;
            try {
                // A failed query, for example after SMS permission is revoked, leaves cursor null
                // and the change is ignored.
                cursor = context.getContentResolver().query(uri, null, null, null, "date desc");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo("permissionTest", "cursorException");
            }
            if (cursor != null) {
                Logger.logInfo("permissionTest", "cursor!=null");
                // Only a rise in the inbox count counts as a new message, so deletions and edits
                // never flash. The baseline is updated before the allowed check, so a skipped
                // flash is not retried. Example: stored 10, inbox now 11, so it flashes and stores
                // 11. A deletion lowers the baseline, so the next message counts as a rise.
                if (cursor.getCount() > SpUtils.getInt(context, "msg_count", 0)) {//过滤短信删除
                    Logger.logInfo("permissionTest", "smsUpdate");
                    SpUtils.putInt(context, "msg_count", cursor.getCount());
                    int messageFlashTimes = SpUtils.getInt(context, "message_flash_times", 3);
                    long messageFlashOpenTime = SpUtils.getLong(context, "message_flash_open_time", 2) * 100;
                    long messageFlashCloseTime = SpUtils.getLong(context, "message_flash_close_time", 2) * 100;
                    if (isNotificationFlashAllowed()) {
                        FlashlightController.blink(context, messageFlashTimes, messageFlashOpenTime, messageFlashCloseTime, null);
                        StatisticUtils.onEventWithValue(PhoneAndSmsService.this.context, "PhoneAndSmsService", "flash_type", "smsFlash");
                        FlashNotificationManager.getInstance().updateFlashStatusNotification(PhoneAndSmsService.this.context);
                        RxBus.getInstance().post(new MessageEvent("sms", ""));
                    }
                } else {
                    // When the count did not rise, the baseline is still updated, so deletions
                    // lower it.
                    SpUtils.putInt(context, "msg_count", cursor.getCount());
                }
                cursor.close();
            }
        }
    }

    //API18以上启动的辅助前台服务
    public static class GrayInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");

        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Posts an empty notification under the outer service's id 1001, then stops itself
            // straight away.
            Notification notification = new Notification();
            startForeground(1001, notification);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    private class FlashTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread and posts all window work to the main thread. When no
            // window is shown it creates one only if messages are pending; when a window is shown
            // it refreshes the icon to the popped or docked state in popFloatShowing.
            if (!FloatWindowManager.isWindowShowing()) {//悬浮窗未显示
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageEvents != null && messageEvents.size() > 0) {//消息列表不为空时显示悬浮窗
                            FloatWindowManager.createSmallWindow(getApplicationContext(), messageEvents);
                        }
                    }
                });

            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager.refreshIcon(popFloatShowing);//设置当前的悬浮窗状态 true:弹出；false:吸附
                    }
                });
            }
        }
    }

}
