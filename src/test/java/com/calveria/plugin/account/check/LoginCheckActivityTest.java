/*
 * Covers the device check around sign-in. In the first test the customer's record names another
 * device and holds an ID number. After the staff list has triggered the phone permission, a
 * password sign-in leads to LoginCheckActivity, and only a matching ID number moves the account to
 * this phone and opens Main. In the second test the server holds another ticket for a signed-in
 * person. Opening Main starts the check, which signs out and shows a dialog whose OK reopens Main
 * on the home page.
 */
package com.calveria.plugin.account.check;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.dialog;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.toast;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.account.LoginUsePwdActivity;
import com.calveria.plugin.account.R;
import com.calveria.plugin.contacts.StaffListFragment;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginCheckActivityTest {

    @Test
    public void signedInElsewhereTheIdNumberMovesTheAccountHere() {
        JsonObject account = SignInUi.customer("p-dev", "13900000401", "abc12345");
        // A device sign other than this phone's makes the sign-in count as coming from another
        // device.
        account.addProperty("deviceSign", "other-phone");
        // The stored ID number that the identity dialog must match.
        account.addProperty("cardNo", "110101199003071234");
        // the app sends this phone's code once it may read the phone state, which it asks for to call a room's staff
        Bundle room = new Bundle();
        room.putString("key_room_id", "102");
        // Opens the staff list for room 102 through the route helper and takes its list view.
        ListView staff = ((StaffListFragment) Routes.open("/contacts/staffs", room)).getView().findViewById(com.calveria.common.R.id.listView);
        // The list loads asynchronously, so this waits up to 10000 ms for a row and then lets the
        // UI settle before clicking the first one.
        assertTrue(Ui.waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0, 10000));
        Ui.settle(300);
        staff.performItemClick(staff.getChildAt(0), 0, 0);
        // Grants the permission that the click asked for.
        Ui.allow();

        ARouter.getInstance().build("/account/login").navigation(RuntimeEnvironment.getApplication());
        LoginUsePwdActivity login = Ui.next(LoginUsePwdActivity.class);
        type(login, R.id.editMobile, "13900000401");
        type(login, R.id.editPassword, "abc12345");
        click(login, R.id.loginButton);

        Intent checkIntent = started(LoginCheckActivity.class);
        // The started intent must ask for the ID check, and nothing may be cached as signed in
        // yet.
        assertTrue(checkIntent.getBooleanExtra("isNeedCheckId", false));
        assertFalse(AccountCache.isLogin());
        // LoginCheckActivity is built from that same intent so it sees the isNeedCheckId extra.
        LoginCheckActivity check = Robolectric.buildActivity(LoginCheckActivity.class, checkIntent).setup().get();
        Ui.click(dialog("Your account is signed in on another device. Please verify your identity."), "OK");

        // The identity dialog stays open after failed tries, so the same EditText is reused for
        // each attempt.
        Dialog identity = dialog("Verify your identity");
        EditText id = identity.findViewById(com.calveria.common.R.id.edit);
        // Pressing OK with the field empty only prompts for the number.
        Ui.click(identity, "OK");
        assertTrue(toast("Please enter your ID number"));
        // This number differs from cardNo only in its last four digits, which is still refused.
        id.setText("110101199003079999");
        Ui.click(identity, "OK");
        assertTrue(toast("The ID number does not match this account"));
        assertTrue(identity.isShowing());
        id.setText("110101199003071234");
        Ui.click(identity, "OK");

        started(MainActivity.class);
        assertEquals("p-dev", AccountCache.getPersonId());
        // After a match, the record's device sign must hold this phone's code instead of
        // other-phone.
        assertEquals("3f9c2a7d51e08b64", account.get("deviceSign").getAsString());
        assertTrue(check.isFinishing());
    }

    @Test
    public void aTicketTheServerRefusesSignsOutAndMainSaysSo() {
        JsonObject account = SignInUi.customer("p-dev2", "13900000402", "abc12345");
        // Signs p-dev2 in on this phone before the server-side ticket is changed.
        Session.login("p-dev2");
        // Signed in on another device: the server holds that device's ticket, and refuses this one with errorCode 401.
        account.addProperty("ticket", "tkt-other-phone");
        // Opening Main with the refused ticket is what starts LoginCheckActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        LoginCheckActivity check = Ui.next(LoginCheckActivity.class);
        // The check finishes itself at once and clears the sign-in.
        assertTrue(check.isFinishing());
        assertFalse(AccountCache.isLogin());
        Ui.click(dialog("Your account signed in on another device. Please sign in again."), "OK");
        // Confirming the dialog reopens Main on the home fragment.
        assertEquals("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment", started(MainActivity.class).getStringExtra("toPage"));
        main.finish();
    }
}
