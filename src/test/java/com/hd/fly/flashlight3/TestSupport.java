/*
 * Static helpers that keep the app's tests independent and help them wait. online() and reset()
 * share the static server field. online() starts a ContentServer and rewrites the static client
 * and URLs, and reset() stops it and restores them. The original AppConfig URLs are captured when
 * the class initializes. The set and get helpers use reflection to reach private static fields of
 * app classes. The waiting helpers drive the paused main looper with Robolectric's shadow, and
 * some also sleep in real time so background threads can finish.
 */
package com.hd.fly.flashlight3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.FloatWindowManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import standin.ContentServer;

/** Shared test set-up: the app's static state back to a fresh start, and waiting helpers. */
public final class TestSupport {
    /**
     * Private, so the class only offers static helpers and cannot be instantiated.
     */
    private TestSupport() {
    }

    private static final String CONFIG_URL = AppConfig.url;
    private static final String WALLPAPER_TYPE_URL = AppConfig.wallpaperTypeUrl;
    private static final String WALLPAPER_HOST = AppConfig.wallpaperHost;
    /**
     * Set by online() and stopped and cleared by reset(). It stays null for tests that never go
     * online.
     */
    private static ContentServer server;

    /** Starts the content stand-in and points the app's requests and server URLs at it. */
    public static ContentServer online() throws IOException {
        server = ContentServer.start();
        set(OkHttpUtils.class, "instance", null);
        OkHttpUtils.initClient(server.routingClient());
        AppConfig.url = server.baseUrl() + "/adsw/flconfig.html";
        AppConfig.wallpaperTypeUrl = server.baseUrl() + "/wallpaper/types.json";
        AppConfig.wallpaperHost = server.baseUrl() + "/wallpaper/";
        return server;
    }

    /** Clears the static state that the app keeps across the tests of one JVM. */
    public static void reset() {
        // Stops the server only if online() ran in this test.
        if (server != null) {
            server.stop();
            server = null;
        }
        AppConfig.url = CONFIG_URL;
        AppConfig.wallpaperTypeUrl = WALLPAPER_TYPE_URL;
        AppConfig.wallpaperHost = WALLPAPER_HOST;
        set(SpUtils.class, "prefs", null);
        set(RxBus.class, "instance", null);
        set(OkHttpUtils.class, "instance", null);
        // Nulls each named static field of FlashlightController. A field that no longer exists
        // makes set throw IllegalStateException, which fails the test.
        for (String name : new String[]{"camera", "cameraManager", "cameraParams", "savedFlashMode",
                "torchCameraId", "previewSurface", "previewHolder", "windowManager"}) {
            set(FlashlightController.class, name, null);
        }
        // Puts the blink flags back to their start values: no blink running, keep running, and no
        // stop requested.
        FlashlightController.isBlinking = false;
        FlashlightController.setKeepRunning(true);
        FlashlightController.setStopRequested(false);
        set(FlashlightController.class, "restoreTorchAfterBlink", false);
        // FloatWindowManager's window, layout, window manager and message fields go back to null,
        // as on a fresh start.
        for (String name : new String[]{"smallWindow", "layoutParams", "windowManager", "messages"}) {
            set(FloatWindowManager.class, name, null);
        }
        // PhoneAndSmsService's three gate fields go back to true. The boxed true is unboxed into
        // each field by reflection.
        for (String name : new String[]{"isTimeValid", "isPowerEnough", "isScreenAllowed"}) {
            set(PhoneAndSmsService.class, name, true);
        }
        // The AppConfig runtime fields go back to fixed values rather than to values captured
        // earlier.
        AppConfig.isTorchOpen = false;
        AppConfig.wallpaperAds = null;
        AppConfig.apkCheck = 0;
        AppConfig.floatEnabled = true;
    }

    /** Requests fail at once, as with no network. */
    public static void offline() {
        // The interceptor throws on every request, so each call fails at once with
        // IOException("offline") without opening a connection.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        // Grants the permissions on the shadow of the application that Robolectric created for the
        // current test.
        shadowOf(app()).grantPermissions(permissions);
    }

    /** A back camera for the camera2 torch, with the CAMERA permission granted. */
    public static CameraManager backCamera() {
        grant(Manifest.permission.CAMERA);
        CameraManager manager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // Registers camera id "0" facing back, giving the torch code a back camera to find.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(manager).addCamera("0", characteristics);
        return manager;
    }

    /** A back camera whose torch counts how often it is switched on. */
    public static AtomicInteger countFlashes() {
        final AtomicInteger flashes = new AtomicInteger();
        // The callback runs on the main looper, so the counter advances only while the looper is
        // idled. Every change to enabled=true adds one, so n torch-on events count n.
        backCamera().registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    flashes.incrementAndGet();
                }
            }
        }, new Handler(Looper.getMainLooper()));
        return flashes;
    }

    /** Waits until a running blink has ended. */
    public static void blinkDone() throws Exception {
        // First waits for isBlinking to turn false, then idles once more so that work posted at
        // the end of the blink runs.
        waitFor(() -> !FlashlightController.isBlinking);
        idle();
    }

    public static void idle() {
        // Runs only the main-looper messages that are already due. Delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many messages with this code wait in the main queue, delayed ones included. */
    public static int queued(int what) {
        int count = 0;
        // Walks the private mMessages and next fields of the main MessageQueue's linked list.
        // Delayed messages are counted as well.
        Message first = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (Message message = first; message != null; message = ReflectionHelpers.getField(message, "next")) {
            count += message.what == what ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper (and lets other threads work) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms looper time and 20 ms real sleep, or about 10 s of looper
        // time, before failing with AssertionError. The looper advances before the first check,
        // even when the condition already holds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    public static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null target means only static fields can be written. Any reflective failure
            // becomes an IllegalStateException.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Reads a static field through the same lookup that set uses, and wraps failures the
            // same way.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
