/*
 * Tests how the flash mode is chosen, confirmed and restored. AdvanceActivity is reached from
 * SettingActivity. Tapping a mode changes the static flags in FlashLightApplication at once and
 * opens a dialog: confirm stores the choice under is_model_six and is_model_quick_five, while
 * cancel or back puts the earlier flags back. Application.onCreate reads the stored flags on
 * start, and on first run picks a default that differs for a listed device model.
 */
package com.hd.fly.flashlight3.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.AdvanceActivity;
import com.hd.fly.flashlight3.activity.SettingActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FlashModeTest extends AppTest {

    private AdvanceActivity openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_advanced_setting).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdvanceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdvanceActivity.class, next).setup().get();
    }

    /**
     * Clicks a button in the dialog opened by the most recent mode tap.
     */
    private static void answer(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void aConfirmedModeIsStoredAndReadOnTheNextStart() {
        TestSupport.backCamera();
        // With a back camera present, the starting mode is modelSix.
        assertTrue(FlashLightApplication.modelSix);
        AdvanceActivity advance = openFromSettings();
        advance.findViewById(R.id.rl_slow_five).performClick();
        answer(R.id.confirm_tv);
        // Confirming slow five stores both flags as false.
        assertFalse(SpUtils.getBoolean(advance, "is_model_six", true));
        assertFalse(SpUtils.getBoolean(advance, "is_model_quick_five", true));

        // Both flags are set to true first, so false afterwards can only come from onCreate
        // reading storage.
        FlashLightApplication.modelSix = true;
        FlashLightApplication.modelQuickFive = true;
        TestSupport.app().onCreate();
        assertFalse(FlashLightApplication.modelSix);
        assertFalse(FlashLightApplication.modelQuickFive);
    }

    @Test
    public void cancelRestoresTheModeInUse() {
        TestSupport.backCamera();
        AdvanceActivity advance = openFromSettings();
        advance.findViewById(R.id.rl_quick_five).performClick();
        // The flag changes as soon as the mode is tapped, before the dialog is answered.
        assertFalse(FlashLightApplication.modelSix);
        answer(R.id.cancle_tv);
        assertTrue(FlashLightApplication.modelSix);
        assertTrue(SpUtils.getBoolean(advance, "is_model_six", false));

        advance.findViewById(R.id.rl_slow_five).performClick();
        assertFalse(FlashLightApplication.modelQuickFive);
        // Backing out of the dialog acts like cancel and restores both flags as they were before
        // the tap.
        ShadowDialog.getLatestDialog().onBackPressed();
        TestSupport.idle();
        assertTrue(FlashLightApplication.modelSix);
        assertTrue(FlashLightApplication.modelQuickFive);
    }

    @Test
    public void firstRunChoosesTorchModeExceptOnTheListedModels() {
        // The app's first start already ran: it stored model six and cleared the first-run flag.
        assertTrue(SpUtils.getBoolean(TestSupport.app(), "is_model_six", false));
        assertFalse(SpUtils.getBoolean(TestSupport.app(), "is_first_set_flash_model", true));

        String model = Build.MODEL;
        try {
            // MODEL is swapped and restored in finally so later tests see the real value;
            // resetting the first-run flag makes onCreate choose a default again.
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "Le X620");
            SpUtils.putBoolean(TestSupport.app(), "is_first_set_flash_model", true);
            TestSupport.app().onCreate();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        }
        // For this model the first-run choice is quick five, and it is stored.
        assertFalse(FlashLightApplication.modelSix);
        assertTrue(FlashLightApplication.modelQuickFive);
        assertFalse(SpUtils.getBoolean(TestSupport.app(), "is_model_six", true));
    }
}
