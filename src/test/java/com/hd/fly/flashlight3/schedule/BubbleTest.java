/*
 * Checks the floating bubble that FloatWindowManager shows while PhoneAndSmsService runs. A
 * MessageEvent posted on RxBus makes the bubble appear, and the tests then drag it, tap it, click
 * its ad, make the window manager refuse it, queue two messages, or switch it off. The service is
 * created and started before each test and destroyed after it. The bubble view and its layout
 * params are read from named fields of FloatWindowManager through TestSupport.get, and
 * TestSupport.waitFor is used because the bubble appears asynchronously.
 */
package com.hd.fly.flashlight3.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MissingMessagePopActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.FloatWindowManager;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.ContentServer;

public class BubbleTest extends AppTest {
    private final android.app.Application app = TestSupport.app();
    private ServiceController<PhoneAndSmsService> service;

    @Before
    public void startService() {
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        service = Robolectric.buildService(PhoneAndSmsService.class).create().startCommand(0, 1);
    }

    @org.junit.After
    public void stopService() {
        // As an @After method this runs even when a test fails, so each test starts with a freshly
        // created service.
        service.destroy();
    }

    private View bubble() {
        // The field smallWindow is read by name and is null until a bubble has been created.
        return (View) TestSupport.get(FloatWindowManager.class, "smallWindow");
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event has one pointer at (x, y) in the view's coordinates, with down time and event
        // time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down and up at the same point with no move in between, so the bubble treats it as a tap, not
     * a drag.
     */
    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        TestSupport.idle();
    }

    private static int icon(View bubble, int id) {
        return shadowOf(((ImageView) bubble.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aMissedCallShowsTheBubbleAndATapDialsTheNumber() throws Exception {
        RxBus.getInstance().post(new MessageEvent("call", "10086"));
        TestSupport.waitFor(() -> bubble() != null
                && bubble().findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE);
        View bubble = bubble();
        assertEquals(R.mipmap.icon_float_call, icon(bubble, R.id.iv_small_float));

        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bubble, MotionEvent.ACTION_MOVE, 210, 110);
        touch(bubble, MotionEvent.ACTION_UP, 210, 110);
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) TestSupport.get(FloatWindowManager.class, "layoutParams");
        // Dragging from (10, 10) to (210, 110) moves 210 - 10 = 200 pixels to the right, and the
        // window's x must follow with 200.
        assertEquals(200, position.x);

        tap(bubble);
        Intent dial = shadowOf(app).getNextStartedActivity();
        // Other activities may start first, so intents are skipped until one has ACTION_DIAL; a
        // null ends the loop, and assertNotNull then fails.
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(dial);
        assertEquals("tel:10086", dial.getData().toString());
        // Dialing must also remove the bubble.
        assertFalse(FloatWindowManager.isWindowShowing());
    }

    @Test
    public void anApkAdTappedOnTheBubbleStartsItsDownload() throws Exception {
        ContentServer server = TestSupport.online();
        JSONObject config = JSON.parseObject(server.document("config.json"));
        // popmsg is replaced by a single apk entry whose icon and url use {base}; the assertions
        // expect {base} to become the server base URL.
        config.put("popmsg", JSON.parseArray("[{\"id\": \"p2\", \"name\": \"游戏\", \"type\": \"apk\", "
                + "\"icon\": \"{base}/img/ad/p2.png\", \"url\": \"{base}/apk/game.apk\", \"pkgName\": \"com.example.game\", \"dur\": 0}]"));
        server.replace("config.json", config.toJSONString());
        RxBus.getInstance().post(new MessageEvent("call", "10086"));
        // The ad image gets a click listener only once the ad has been set up, so the test waits
        // for that before clicking.
        TestSupport.waitFor(() -> bubble() != null && bubble().findViewById(R.id.iv_ad_float).hasOnClickListeners());

        bubble().findViewById(R.id.iv_ad_float).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Other services may start first, so intents are taken until one targets
        // DownloadApkService.
        while (!DownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(server.baseUrl() + "/apk/game.apk", download.getStringExtra("URL"));
        assertEquals("com.example.game", download.getStringExtra("PKG"));
    }

    @Test
    public void aBubbleTheSystemRefusesIsTriedAgainLater() throws Exception {
        WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        AtomicBoolean refused = new AtomicBoolean();
        // The proxy makes each addView throw BadTokenException and records the refusal; every
        // other call is forwarded to the real WindowManager.
        TestSupport.set(FloatWindowManager.class, "windowManager", Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        refused.set(true);
                        throw new WindowManager.BadTokenException("no overlay permission");
                    }
                    return method.invoke(real, args);
                }));
        RxBus.getInstance().post(new MessageEvent("call", "10086"));
        TestSupport.waitFor(refused::get);
        assertFalse(FloatWindowManager.isWindowShowing());
        // The refused bubble is removed so that a later attach must come from a new attempt.
        FloatWindowManager.removeSmallWindow(app);

        TestSupport.set(FloatWindowManager.class, "windowManager", null);
        // No new event is posted after the field is cleared, so the bubble can become attached
        // only if the refused show is tried again on its own.
        TestSupport.waitFor(() -> bubble() != null && bubble().isAttachedToWindow());
    }

    @Test
    public void twoMessagesOpenThePopUpWhoseCloseClearsTheQueue() throws Exception {
        RxBus.getInstance().post(new MessageEvent("call", "10086"));
        RxBus.getInstance().post(new MessageEvent("sms", ""));
        TestSupport.waitFor(() -> bubble() != null);
        // With two queued messages, the bubble shows the icon of the later one, the sms.
        assertEquals(R.mipmap.icon_float_sms, icon(bubble(), R.id.iv_small_float));
        tap(bubble());
        Intent pop = shadowOf(app).getNextStartedActivity();
        while (!MissingMessagePopActivity.class.getName().equals(pop.getComponent().getClassName())) {
            pop = shadowOf(app).getNextStartedActivity();
        }
        // Tapping the bubble with two messages opens MissingMessagePopActivity and hides the
        // bubble.
        assertFalse(FloatWindowManager.isWindowShowing());

        MissingMessagePopActivity list = Robolectric.buildActivity(MissingMessagePopActivity.class, pop).setup().get();
        // The pop-up lists the messages in the order they were posted: the call first, then the
        // sms.
        assertEquals(R.mipmap.icon_float_call, shadowOf(((ImageView) list.findViewById(R.id.iv_info_1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_float_sms, shadowOf(((ImageView) list.findViewById(R.id.iv_info_2)).getDrawable()).getCreatedFromResId());
        list.findViewById(R.id.rl_close).performClick();
        TestSupport.idle();
        // The pause lets delayed work run, after which the bubble must still be hidden because
        // closing the pop-up cleared the queue.
        Thread.sleep(600);
        TestSupport.idle();
        assertFalse(FloatWindowManager.isWindowShowing());
    }

    @Test
    public void withTheBubbleSwitchedOffNoBubbleShows() throws Exception {
        // With is_pop_float false, a posted message must not create a bubble; the test sleeps and
        // idles because there is no state change to wait for.
        SpUtils.putBoolean(app, "is_pop_float", false);
        RxBus.getInstance().post(new MessageEvent("call", "10086"));
        TestSupport.idle();
        Thread.sleep(600);
        TestSupport.idle();
        assertTrue(bubble() == null);
    }
}
