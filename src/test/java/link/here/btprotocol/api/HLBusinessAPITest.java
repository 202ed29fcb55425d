/*
 * Drives temporary and long-term password requests from the lock list screen and checks the rows
 * the stub server stored in v2Passwords. Setup adds lock L10 named Back door, logs in and opens
 * the lock list; its ListView is searched by lock name. tempPassword taps a row's
 * temporary-password control, takes the next screen and presses its OK button. The tests then wait
 * for a number, a toast or a dialog.
 */
package link.here.btprotocol.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.lock.R;
import com.calveria.plugin.lock.herelinkv2.ShowLongTimePwdActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import locks.V2Lock;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class HLBusinessAPITest {
    private ListView rows;

    @Before
    public void open() {
        V2Lock.freshSdk();
        V2Lock.inRoom("L10", "Back door");
        LockUi.login();
        rows = LockUi.lockList(5).findViewById(R.id.listview);
    }

    /**
     * Newest row of a table; an empty table makes get(-1) throw IndexOutOfBoundsException.
     */
    private static JsonObject last(String table) {
        List<JsonObject> all = StubServer.store().rows(table);
        return all.get(all.size() - 1);
    }

    private SimpleBackActivity tempPassword(String lock) {
        LockUi.row(rows, lock).findViewById(R.id.tv_temp_get).performClick();
        // Ui.next returns the activity the click launched; OK is pressed at once, so callers only
        // wait for the result.
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        screen.findViewById(R.id.btnOK).performClick();
        return screen;
    }

    @Test
    public void temporaryPasswordIsSealedWithTheBindKeyAndShown() {
        TextView number = tempPassword("Side door").findViewById(R.id.tv_num);
        // A trailing # marks the number as filled in; the assert below compares it with the stored
        // password plus #.
        assertTrue(Ui.waitFor(() -> number.getText().toString().endsWith("#"), 10000));
        JsonObject pwd = last("v2Passwords");
        assertEquals("2", Store.str(pwd, "type"));
        assertEquals("hu-p1", Store.str(pwd, "huid"));
        assertEquals(Store.str(pwd, "password") + "#", number.getText().toString());
    }

    @Test
    public void aLockTheUserDoesNotHoldGivesNoPassword() {
        // Back door is the lock added in setup, which the user holds no bind for, so the request
        // must end with a toast before any password row is stored.
        TextView number = tempPassword("Back door").findViewById(R.id.tv_num);
        assertTrue(Ui.waitFor(() -> "用户未绑定该门锁".equals(LockUi.toast()), 10000));
        assertEquals(0, StubServer.store().rows("v2Passwords").size());
        // Passes on an empty field or on any text without the trailing #.
        assertTrue(number.getText().toString().isEmpty() || !number.getText().toString().endsWith("#"));
    }

    @Test
    public void withNoKeysOnTheLockANormalPasswordIsFetchedAndShown() {
        // With no long-term key, the dialog offers btn_getting; tapping it fetches a normal
        // password and opens the show screen.
        LockUi.row(rows, "Side door").findViewById(R.id.long_pwd_manager_ll).performClick();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_getting) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_getting).performClick();
        ShowLongTimePwdActivity shown = Ui.next(ShowLongTimePwdActivity.class);
        JsonObject pwd = last("v2Passwords");
        assertEquals("1", Store.str(pwd, "type"));
        assertEquals("2027-12-31 00:00:00", Store.str(pwd, "endTime"));
        assertEquals(Store.str(pwd, "password") + "#", LockUi.textOf(shown.getWindow().getDecorView(), R.id.pwd_tv));
    }
}
