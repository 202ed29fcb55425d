/*
 * Walks the change-mobile flows against the stub server. settingsAs seeds a customer with a
 * cardAuthen value and an ID number, signs in and opens settings. It then taps the security entry
 * and confirms the verify prompt. cardAuthen 1 leads into the face check, whose result the test
 * fixes through RPVerify.setResult; 2 leads into the ID-number dialog. idNumber and change then
 * drive that dialog and the change screen. Each test checks the mobile stored in the server row
 * and, on success, AccountCache. tearDown clears the fixed face result after every test so one
 * test's outcome does not carry into the next.
 */
package com.calveria.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CheckIdentityDialog;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Identity check on the settings screen (face or ID number), the change itself, and the failed face check screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChangeMobileTest {

    /**
     * Resolves a string resource, so assertions compare against the text of the active language
     * instead of fixed words.
     */
    private static String lang(int id) {
        return UIUtils.getString(id);
    }

    @After
    public void tearDown() {
        RPVerify.setResult(null);
    }

    /**
     * cardAuthen selects which identity check follows; cardNo is the ID number the dialog answer
     * is checked against, the same value the passing ID-number test types.
     */
    private SimpleBackActivity settingsAs(String personId, String mobile, int cardAuthen) {
        Screens.customer(personId, mobile);
        Screens.row(personId).addProperty("cardAuthen", cardAuthen);
        Screens.row(personId).addProperty("cardNo", "310101199001011234");
        Session.login(personId);
        UIHelper.showSetting(Screens.host());
        // Ui.next returns the SimpleBackActivity the settings call launched. In it the security
        // row is clicked and the verify prompt confirmed.
        SimpleBackActivity a = Ui.next(SimpleBackActivity.class);
        Screens.click(a, R.id.my_safe_content);
        Ui.click(Ui.dialog(), lang(com.calveria.lib.language.R.string.setting_verify_dialog_go));
        return a;
    }

    /** Answers the identity dialog with an ID number; the change screen opens. */
    private static ChangeMobileActivity idNumber(String idNo) {
        // Polls up to 10 seconds until the newest dialog is a showing CheckIdentityDialog, since
        // it appears only after queued work runs.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckIdentityDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog identity = ShadowDialog.getLatestDialog();
        ((EditText) identity.findViewById(com.calveria.common.R.id.edit)).setText(idNo);
        Ui.click(identity, lang(com.calveria.lib.language.R.string.do_sure));
        // A matching ID number launches ChangeMobileActivity; a mismatch leaves the dialog open
        // instead, as aRefusedIdNumberLeavesTheNumberUnchanged shows.
        return Ui.next(ChangeMobileActivity.class);
    }

    /** Types the new number, gets the code the server sent to it, submits. */
    private static void change(ChangeMobileActivity c, String newMobile) {
        Screens.type(c, R.id.et_mobile, newMobile);
        // The send-code toast is checked before typing. Screens.code then fetches the code issued
        // for the new number with type 02, and submit must be enabled once both fields are filled.
        Screens.click(c, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(c, R.id.et_sms_code, Screens.code(newMobile, "02"));
        assertTrue(c.findViewById(R.id.btn_submit).isEnabled());
        Screens.click(c, R.id.btn_submit);
    }

    @Test
    public void facePassedThenTheNumberChanges() {
        // Fixed before the flow starts, so the face check launched from settings passes and the
        // change screen follows.
        RPVerify.setResult(RPResult.AUDIT_PASS);
        settingsAs("s-face", "13800000081", 1);
        Ui.allow(); // camera and storage, for the face check
        ChangeMobileActivity c = Ui.next(ChangeMobileActivity.class);
        // The current number is shown masked, keeping the first three and last four digits:
        // 13800000081 becomes 138****0081.
        assertEquals(String.format(lang(com.calveria.lib.language.R.string.change_mobile_current_num), "138****0081"),
                ((TextView) c.findViewById(R.id.tv_current_mobile)).getText().toString());

        change(c, "13900000081");
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.change_mobile_success));
        // Success is checked in three places: the server row, and the cached login name and
        // mobile, which all take the new number; then MainActivity is opened.
        assertEquals("13900000081", Screens.row("s-face").get("mobile").getAsString());
        assertEquals("13900000081", AccountCache.getLoginName());
        assertEquals("13900000081", AccountCache.getMobile());
        Ui.next(MainActivity.class);
    }

    @Test
    public void idNumberWhenNoFaceCheckThenAWrongCodeIsRefused() {
        settingsAs("s-idno", "13800000082", 2);
        ChangeMobileActivity c = idNumber("310101199001011234");

        // Asking for a code to the number already on the account is refused with the new-number
        // hint.
        Screens.type(c, R.id.et_mobile, "13800000082");
        Screens.click(c, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.hint_new_moile));

        Screens.type(c, R.id.et_mobile, "13900000082");
        Screens.click(c, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        // Picks a code that cannot be the issued one: 0000, unless the issued code is 0000, in
        // which case 1111.
        String wrong = "0000".equals(Screens.code("13900000082", "02")) ? "1111" : "0000";
        Screens.type(c, R.id.et_sms_code, wrong);
        Screens.click(c, R.id.btn_submit);
        // The failure toast is the localised prefix followed by the server's message, and the
        // stored mobile stays unchanged.
        assertTrue(Screens.toast(lang(com.calveria.lib.language.R.string.change_mobile_faild_with) + "Wrong verification code"));
        assertEquals("13800000082", Screens.row("s-idno").get("mobile").getAsString());
    }

    @Test
    public void aRefusedIdNumberLeavesTheNumberUnchanged() {
        settingsAs("s-wrongid", "13800000085", 2);
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckIdentityDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Done inline rather than through idNumber, because idNumber waits for
        // ChangeMobileActivity, which a refused number never opens.
        Dialog identity = ShadowDialog.getLatestDialog();
        ((EditText) identity.findViewById(com.calveria.common.R.id.edit)).setText("310101199001019999");
        Ui.click(identity, lang(com.calveria.lib.language.R.string.do_sure));
        assertTrue(Screens.toast("ID number does not match")); // refused: no change screen, the dialog stays
        assertTrue(identity.isShowing());
        assertEquals("13800000085", Screens.row("s-wrongid").get("mobile").getAsString());
    }

    @Test
    public void faceFailedOpensTheFailedScreenWhoseRetryLeadsToTheChange() {
        RPVerify.setResult(RPResult.AUDIT_NOT);
        settingsAs("s-fail", "13800000083", 1);
        Ui.allow();
        // A failed face check starts the failed screen instead, with the change-mobile title in
        // its title extra; Screens.started returns that intent.
        Intent failed = Screens.started(ChangeMobileFaceVerifyFailedActivity.class);
        assertEquals(lang(com.calveria.lib.language.R.string.title_change_mobile), failed.getStringExtra("title"));

        // The failed screen is built by hand from the captured intent, since Robolectric records
        // started activities without launching them. The result is switched to pass before the
        // retry so the retry reaches the change screen.
        ChangeMobileFaceVerifyFailedActivity f = Robolectric.buildActivity(ChangeMobileFaceVerifyFailedActivity.class, failed).setup().get();
        RPVerify.setResult(RPResult.AUDIT_PASS);
        Screens.click(f, R.id.bt_verify);
        Ui.next(ChangeMobileActivity.class);
    }

    @Test
    public void legacyAccountScreensChangeMobileAndEmail() {
        // The legacy path skips settings. The account-safety screen shows the plain mobile and the
        // account code, then email and mobile are changed through the older fragments.
        Screens.customer("s-legacy", "13800000084");
        Screens.row("s-legacy").addProperty("cardAuthen", 1);
        Screens.row("s-legacy").addProperty("cardNo", "310101199001011234");
        Session.login("s-legacy");
        UIHelper.showAccountSafe(Screens.host());
        SimpleBackActivity safe = Ui.next(SimpleBackActivity.class);
        assertEquals("13800000084", ((TextView) safe.findViewById(R.id.mobile)).getText().toString());
        assertEquals("C0001", ((TextView) safe.findViewById(R.id.account)).getText().toString());

        Screens.click(safe, R.id.my_email_content);
        SimpleBackActivity email = Ui.next(SimpleBackActivity.class);
        Screens.type(email, R.id.et_email, "lei@example.com");
        Screens.click(email, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_success));
        assertEquals("lei@example.com", Screens.row("s-legacy").get("email").getAsString());
        assertTrue(email.isFinishing());
        // Hands the email screen's result back to the account-safety screen by hand, since
        // Robolectric does not deliver activity results itself; the email label and AccountCache
        // then show the new address.
        shadowOf(safe).receiveResult(shadowOf(safe).getNextStartedActivityForResult().intent,
                shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
        assertEquals("lei@example.com", ((TextView) safe.findViewById(R.id.email)).getText().toString());
        assertEquals("lei@example.com", AccountCache.getEmail());

        Bundle args = new Bundle();
        args.putString(ChangeMobileFragment.DATA_KEY, "13800000084");
        // DATA_KEY carries the current mobile into the legacy change fragment, whose layout shows
        // an ID-number field.
        UIHelper.showFragment(Screens.host(), "/setting/ChangeMobileFragment", args);
        SimpleBackActivity mobile = Ui.next(SimpleBackActivity.class);
        assertTrue(mobile.findViewById(R.id.idLayout).isShown());
        Screens.type(mobile, R.id.et_mobileNum, "13900000084");
        Screens.type(mobile, R.id.et_vertifycode, "12");
        Screens.type(mobile, R.id.et_vertifycode, "");
        assertTrue(mobile.findViewById(R.id.btn_getcode).isEnabled()); // the number is there: a code can be asked for
        Screens.click(mobile, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(mobile, R.id.et_vertifycode, Screens.code("13900000084", "02"));
        assertFalse(mobile.findViewById(R.id.btn_getcode).isEnabled()); // still counting down
        // The legacy fragment also takes the ID number, here the seeded cardNo, before submit
        // succeeds.
        Screens.type(mobile, R.id.et_IDNum, "310101199001011234");
        Screens.click(mobile, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.change_mobile_success));
        assertEquals("13900000084", Screens.row("s-legacy").get("mobile").getAsString());
        Ui.next(MainActivity.class);
    }
}
