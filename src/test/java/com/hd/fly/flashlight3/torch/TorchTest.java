/*
 * Tests TorchActivity, the screen opened from a launcher shortcut, which lights the torch when it
 * opens. openFromShortcut builds the same MAIN and LAUNCHER intent a home-screen shortcut carries
 * and runs the activity through setup. Torch state is checked three ways: AppConfig.isTorchOpen,
 * the shadow camera's torch mode for id 0, and the resource the switch icon was drawn from.
 * TorchEvent posts on RxBus keep the icon in step with changes made elsewhere.
 */
package com.hd.fly.flashlight3.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.widget.ImageView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.TorchActivity;
import com.hd.fly.flashlight3.bean.event.TorchEvent;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.NotificationActionReceiver;
import com.hd.fly.flashlight3.utils.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class TorchTest extends AppTest {

    private ActivityController<TorchActivity> openFromShortcut() {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestSupport.app(), TorchActivity.class);
        return Robolectric.buildActivity(TorchActivity.class, shortcut).setup();
    }

    private static int icon(TorchActivity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.iv_torch_switch);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchScreenTurnsTheTorchOnAndItsSwitchTurnsItOffAndOn() {
        CameraManager cameras = TestSupport.backCamera();
        final List<Boolean> events = new ArrayList<>();
        // Subscribed before the screen opens, so the turn-on event at startup is recorded too.
        RxBus.getInstance().toObservable(TorchEvent.class).subscribe(e -> events.add(e.isTorchOpen()));

        // Opening the screen turns the torch on.
        TorchActivity torch = openFromShortcut().get();
        assertTrue(AppConfig.isTorchOpen);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_torch_on, icon(torch));

        torch.findViewById(R.id.iv_torch_switch).performClick();
        assertFalse(AppConfig.isTorchOpen);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_torch_off, icon(torch));

        torch.findViewById(R.id.iv_torch_switch).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Three events, on at open, then off, then on, so index 1 is the off event.
        assertEquals(3, events.size());
        assertEquals(Boolean.FALSE, events.get(1));
    }

    @Test
    public void torchAlreadyOnFromTheNotificationStaysOnWhenTheScreenOpens() {
        CameraManager cameras = TestSupport.backCamera();
        // The torch is lit from the notification first; opening the screen must keep it on rather
        // than toggle it.
        new NotificationActionReceiver().onReceive(TestSupport.app(), new Intent("custom.action.notification.torch.click"));
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        TorchActivity torch = openFromShortcut().get();
        assertTrue(AppConfig.isTorchOpen);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_torch_on, icon(torch));
    }

    @Test
    public void iconFollowsTorchEventsPostedElsewhere() {
        TestSupport.backCamera();
        TorchActivity torch = openFromShortcut().get();
        // An event posted from outside changes the icon; idle() delivers it.
        RxBus.getInstance().post(new TorchEvent(false));
        TestSupport.idle();
        assertEquals(R.drawable.ic_torch_off, icon(torch));
    }

    @Test
    public void addToHomeScreenSendsTheShortcutAndBackOpensMain() {
        TestSupport.backCamera();
        TorchActivity torch = openFromShortcut().get();
        // The add button sends the legacy INSTALL_SHORTCUT broadcast, whose EXTRA_SHORTCUT_INTENT
        // points back at TorchActivity.
        torch.findViewById(R.id.iv_add_torch_short).performClick();
        Intent broadcast = shadowOf(TestSupport.app()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(TorchActivity.class.getName(), target.getComponent().getClassName());

        // Back starts MainActivity and finishes this screen.
        torch.findViewById(R.id.iv_back).performClick();
        Intent next = shadowOf(torch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(torch.isFinishing());
    }
}
