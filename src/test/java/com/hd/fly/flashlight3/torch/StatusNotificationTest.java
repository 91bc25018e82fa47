/*
 * Tests the ongoing status notification built by FlashNotificationManager. shown() reads it back
 * from the shadow NotificationManager. torchIcon() inflates its RemoteViews into a throwaway
 * FrameLayout to find the resource the torch icon came from. press() fires a button by finding its
 * existing broadcast PendingIntent. Each test that expects a notification stores last_load_time as
 * the current time before building it. The button tests then check the torch, a running blink or
 * the activity that gets started.
 */
package com.hd.fly.flashlight3.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatusNotificationTest extends AppTest {
    private final android.app.Application app = TestSupport.app();

    private Notification shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under this id, which the settings-off test relies
        // on.
        return shadowOf(manager).getNotification(1414);
    }

    private int torchIcon() {
        FrameLayout parent = new FrameLayout(app);
        ImageView torch = (ImageView) shown().contentView.apply(app, parent).findViewById(R.id.iv_torch);
        // The resource id the drawable was loaded from, which tells the on and off icons apart.
        return shadowOf(torch.getDrawable()).getCreatedFromResId();
    }

    private void press(int requestCode, String action) throws Exception {
        // FLAG_NO_CREATE returns an existing PendingIntent with this request code and a matching
        // intent, or null, so the assertion proves the notification created the button.
        PendingIntent button = PendingIntent.getBroadcast(app, requestCode, new Intent(action), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(button);
        button.send();
        TestSupport.idle();
    }

    @Test
    public void theTorchButtonSwitchesTheTorchAndTheIconFollows() throws Exception {
        CameraManager cameras = TestSupport.backCamera();
        SpUtils.putLong(app, "last_load_time", System.currentTimeMillis());
        FlashNotificationManager.getInstance().updateFlashStatusNotification(app);
        assertEquals(R.drawable.ic_notification_torch_off, torchIcon());

        // Request code 2 is the torch button: a press turns the torch on, and the rebuilt
        // notification shows the on icon.
        press(2, "custom.action.notification.torch.click");
        assertTrue(AppConfig.isTorchOpen);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_notification_torch_on, torchIcon());

        // A second press toggles it back off.
        press(2, "custom.action.notification.torch.click");
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_notification_torch_off, torchIcon());
    }

    @Test
    public void theResetButtonEndsARunningFlash() throws Exception {
        TestSupport.backCamera();
        SpUtils.putLong(app, "last_load_time", System.currentTimeMillis());
        FlashNotificationManager.getInstance().updateFlashStatusNotification(app);
        final AtomicBoolean finished = new AtomicBoolean();
        FlashlightController.blink(app, 1000, 20, 20, () -> finished.set(true));
        TestSupport.waitFor(() -> FlashlightController.isBlinking);
        // Request code 1 is the reset button, which ends the running blink so its callback fires.
        press(1, "custom.action.flash.reset.click");
        TestSupport.waitFor(finished::get);
    }

    @Test
    public void theExtraSlotOpensTheConfiguredPageAndTheLogoOpensMain() throws Exception {
        SpUtils.putLong(app, "last_load_time", System.currentTimeMillis());
        // With type url, the extra slot uses other_name as its label and other_url as its target.
        SpUtils.putString(app, "other_type", "url");
        SpUtils.putString(app, "other_name", "铃声");
        SpUtils.putString(app, "other_url", "http://res.flashlight.example/ring.html");
        FlashNotificationManager.getInstance().updateFlashStatusNotification(app);
        android.view.View view = shown().contentView.apply(app, new FrameLayout(app));
        assertEquals("铃声", ((TextView) view.findViewById(R.id.tv_notification_other)).getText().toString());

        // Clicking the inflated views fires their pending intents: the extra slot opens
        // WebWithTopActivity with the URL under intent_key_web_url, and the logo opens
        // MainActivity.
        view.findViewById(R.id.ll_extra).performClick();
        Intent extra = shadowOf(app).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), extra.getComponent().getClassName());
        assertEquals("http://res.flashlight.example/ring.html", extra.getStringExtra("intent_key_web_url"));
        view.findViewById(R.id.rl_logo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheSettingOffNoNotificationIsShown() {
        // This static flag is restored in finally so later tests start with the notification
        // enabled.
        FlashLightApplication.showStatusNotification = false;
        try {
            FlashNotificationManager.getInstance().updateFlashStatusNotification(app);
            assertNull(shown());
        } finally {
            FlashLightApplication.showStatusNotification = true;
        }
    }
}
