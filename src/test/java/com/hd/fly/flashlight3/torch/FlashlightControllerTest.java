/*
 * Calls FlashlightController's static API directly. blink flashes a given number of times and then
 * runs a callback. setKeepRunning(false) stops a running blink, and a missing camera permission or
 * the is_flash setting ends blink at once. turnOn and turnOff drive the older
 * android.hardware.Camera path when modelSix is false. Internal static fields such as camera and
 * torchCameraId are read through TestSupport.get. Blinks run off the test thread, so tests wait
 * with waitFor before asserting.
 */
package com.hd.fly.flashlight3.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.RequestCameraPermissionPopActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.NotificationUtils;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FlashlightControllerTest extends AppTest {

    @Test
    public void blinkFlashesCountTimesThenCallsBack() throws Exception {
        CameraManager cameras = TestSupport.backCamera();
        final AtomicInteger flashes = new AtomicInteger();
        // Counts only turn-on callbacks; turning the torch off also fires the callback, with
        // enabled false.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    flashes.incrementAndGet();
                }
            }
        }, new Handler(Looper.getMainLooper()));
        final AtomicBoolean finished = new AtomicBoolean();
        // Three flashes with equal on and off times.
        FlashlightController.blink(TestSupport.app(), 3, 5, 5, () -> finished.set(true));
        TestSupport.waitFor(finished::get);
        // Runs torch callbacks still queued on the main looper, so the count is final before it is
        // checked.
        TestSupport.idle();
        assertEquals(3, flashes.get());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // After completion the torch is off and the flag is cleared.
        assertFalse(FlashlightController.isBlinking);
    }

    @Test
    public void keepRunningFalseEndsARunningBlink() throws Exception {
        TestSupport.backCamera();
        final AtomicBoolean finished = new AtomicBoolean();
        FlashlightController.blink(TestSupport.app(), 1000, 20, 20, () -> finished.set(true));
        TestSupport.waitFor(() -> FlashlightController.isBlinking);
        // Ends a blink that still has many flashes left; the callback still runs.
        FlashlightController.setKeepRunning(false);
        TestSupport.waitFor(finished::get);
    }

    @Test
    public void withoutCameraPermissionItAsksForItInstead() throws Exception {
        // No camera setup here: blink finishes at once and opens the permission pop-up instead of
        // flashing.
        final AtomicBoolean finished = new AtomicBoolean();
        FlashlightController.blink(TestSupport.app(), 3, 5, 5, () -> finished.set(true));
        TestSupport.idle();
        assertTrue(finished.get());
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RequestCameraPermissionPopActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheFlashSettingOffItOnlyShowsTheWarning() {
        TestSupport.backCamera();
        // With is_flash off, the callback runs before blink returns (no idle is needed), nothing
        // blinks, a warning notification is posted, and no torch camera is chosen.
        SpUtils.putBoolean(TestSupport.app(), "is_flash", false);
        final AtomicBoolean finished = new AtomicBoolean();
        FlashlightController.blink(TestSupport.app(), 3, 5, 5, () -> finished.set(true));
        assertTrue(finished.get());
        assertFalse(FlashlightController.isBlinking);
        NotificationManager manager = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationUtils.WARNING_NOTIFICATION_ID));
        assertEquals(null, TestSupport.get(FlashlightController.class, "torchCameraId"));
    }

    @Test
    public void legacyBackEndsUseTheCameraTorchModeAndSlowFiveAddsThePreviewWindow() {
        // Only the permission is granted, with no camera2 setup. The probe makes the default
        // camera advertise off and torch modes so turnOn can use torch.
        TestSupport.grant(Manifest.permission.CAMERA);
        FlashLightApplication.modelSix = false;
        // modelSix false selects the Camera path; quick five on skips the preview window.
        FlashLightApplication.modelQuickFive = true;
        Camera probe = Camera.open();
        Camera.Parameters parameters = probe.getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        probe.setParameters(parameters);
        probe.release();

        FlashlightController.turnOn(TestSupport.app());
        Camera camera = (Camera) TestSupport.get(FlashlightController.class, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        FlashlightController.turnOff();
        assertEquals(null, TestSupport.get(FlashlightController.class, "camera"));
        // Reopening the last opened camera shows turnOff set its flash mode back to off.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters().getFlashMode());

        // Slow five adds one window view on turnOn and removes it on turnOff; idle() lets the
        // posted add and remove run.
        FlashLightApplication.modelQuickFive = false;
        FlashlightController.turnOn(TestSupport.app());
        TestSupport.idle();
        WindowManager windows = (WindowManager) TestSupport.app().getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        FlashlightController.turnOff();
        TestSupport.idle();
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        Camera bare = Camera.open();
        Camera.Parameters noFlash = bare.getParameters();
        // Removing the supported flash modes key leaves the camera reporting none; turnOn and
        // turnOff must still complete and leave no camera held.
        noFlash.remove("flash-mode-values");
        bare.setParameters(noFlash);
        bare.release();
        FlashlightController.turnOn(TestSupport.app());
        FlashlightController.turnOff();
        assertEquals(null, TestSupport.get(FlashlightController.class, "camera"));
    }
}
