/*
 * Checks the shared dialogs from a bare host screen under Robolectric's paused looper. Each test
 * shows a dialog, drives it through its views as a user would, then checks the callback it fired,
 * whether it closed, or the screen it started.
 */
package com.calveria.common.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calveria.common.utils.UIUtils;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The shared dialogs the screens open: action sheet, voice-code notice, lock tips, bill introduction, permission. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DialogsTest {

    @Test
    public void actionSheetReportsThePickedItem() {
        // One-element arrays let the lambda record the callback's arguments, because locals it
        // captures must be effectively final; -1 and null mean no callback came.
        int[] picked = {-1};
        String[] text = {null};
        ActionSheet.show(Screens.host(), "Sex", Arrays.asList("Male", "Female"), (position, label) -> {
            picked[0] = position;
            text[0] = label;
        });
        Dialog sheet = Ui.dialog();
        // Clicking the second item must report position 1 with its label and close the sheet.
        Ui.text(sheet.getWindow().getDecorView(), "Female").performClick();
        assertEquals(1, picked[0]);
        assertEquals("Female", text[0]);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void noticeDialogsCloseFromTheirButtons() {
        Activity host = Screens.host();
        VoiceSMSCodeDialog voice = new VoiceSMSCodeDialog(host);
        // Wiring the next button to dismiss lets the click below be seen closing the dialog.
        voice.setOnNextListener(voice::dismiss);
        voice.show();
        voice.findViewById(com.calveria.common.R.id.btnOK).performClick();
        assertFalse(voice.isShowing());

        DialogLockTips tips = new DialogLockTips(host);
        boolean[] ok = {false};
        tips.setOnDialogClickListener(v -> ok[0] = true);
        tips.show();
        // The message is set after show, so the check covers updating a dialog already on screen.
        tips.setMessage("Hold the card to the lock");
        assertTrue(Ui.text(tips.getWindow().getDecorView(), "Hold the card to the lock").isShown());
        tips.findViewById(com.calveria.common.R.id.ok).performClick();
        assertTrue(ok[0]);
        assertFalse(tips.isShowing());

        IntroduceBillDialog bill = IntroduceBillDialog.newInstance(host);
        bill.show();
        // Child 0 of the content frame is the root of the dialog's own layout; clicking it must
        // close the bill dialog.
        View image = bill.getWindow().getDecorView().findViewById(android.R.id.content);
        ((android.view.ViewGroup) image).getChildAt(0).performClick();
        assertFalse(bill.isShowing());
    }

    @Test
    public void permissionDialogOpensTheAppSettings() {
        Activity host = Screens.host();
        DialogHelper.showPerDialog(host, "Camera");
        Dialog d = ShadowDialog.getLatestDialog();
        Ui.click(d, UIUtils.getString(com.calveria.lib.language.R.string.goto_set));
        // The settings button must start the system's app-details screen for this app, addressed
        // by a package: URI.
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
    }
}
