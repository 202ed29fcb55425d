package com.calveria.common.core.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calveria.common.bean.Event;
import locks.JsLock;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class BindNFCManagerTest {
    /**
     * Rows of the lock list opened in open().
     */
    private ListView rows;

    @After
    public void closeDialogs() {
        LockUi.closeDialogs();
    }

    @Before
    public void open() {
        LockUi.login();
        rows = LockUi.lockList(1).findViewById(com.calveria.plugin.lock.R.id.listview);
    }

    /**
     * Returns the view showing the action text in the first row that shows the lock's name, or
     * null if no row names the lock or that row lacks the action. Only rows laid out as children
     * of the ListView are searched, so a lock scrolled out of view is not found.
     */
    private View action(String lock, String action) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.text(rows.getChildAt(i), lock) != null) {
                return Ui.text(rows.getChildAt(i), action);
            }
        }
        return null;
    }

    @Test
    public void boundCardIsShown() {
        // The card code and its validity window come from the server's seeded data; closing must
        // hide the dialog.
        LockUi.clickText(action("Front door", "查看门卡"), "查看门卡");
        Dialog info = LockUi.dialogWith("0A1B2C3D");
        assertNotNull(Ui.text(info.getWindow().getDecorView(), "2026-01-01~2027-12-31"));
        Ui.click(info, "关闭");
        assertTrue(!info.isShowing());
    }

    @Test
    public void bindingACardGoesToTheLockAndOffersARetryWhenItFails() {
        JsonObject lock = LockUi.row("locks", "tdId", "L1");
        // After cardKey changes, the refresh event makes the list reload; the wait allows up to
        // 10s for Front door to show the bind action.
        lock.addProperty("cardKey", "1");
        try {
            EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
            assertTrue(Ui.waitFor(() -> action("Front door", "绑定门卡") != null, 10000));
            LockUi.clickText(action("Front door", "绑定门卡"), "绑定门卡");
            Dialog create = LockUi.dialogWith("立即绑定");
            assertNotNull(Ui.text(create.getWindow().getDecorView(), "Front door"));
            ((EditText) create.findViewById(com.calveria.common.R.id.cardcode)).setText("11223344");
            Ui.click(create, "立即绑定");
            // Binding fails here; choosing retry must reopen the create dialog with the typed card
            // code still filled in.
            Dialog fail = LockUi.dialogWith("绑定失败，是否重试？");
            assertNotNull(Ui.text(fail.getWindow().getDecorView(), "Front door"));
            Ui.click(fail, "重试");
            Dialog again = LockUi.dialogWith("立即绑定");
            assertEquals("11223344", ((EditText) again.findViewById(com.calveria.common.R.id.cardcode)).getText().toString());
        } finally {
            lock.addProperty("cardKey", "2");
        }
    }

    @Test
    public void aCardIsBoundOnALockWithASecureElementAndReported() {
        JsLock safe = JsLock.inRange("AA:BB:CC:DD:EE:06", "js-open-token-06");
        safe.platformKey = Store.str(StubServer.store().rows("jsCa").get(0), "privateKey");
        assertTrue(Ui.waitFor(() -> action("Safe door", "绑定门卡") != null, 10000));
        LockUi.clickText(action("Safe door", "绑定门卡"), "绑定门卡");
        Dialog create = LockUi.dialogWith("立即绑定");
        ((EditText) create.findViewById(com.calveria.common.R.id.cardcode)).setText("5E6F7A8B");
        Ui.click(create, "立即绑定");
        assertTrue(Ui.waitFor(() -> "绑定成功！".equals(LockUi.toast()), 15000));
        // The lock must have received command 32 then 24 and stored the card as CARD:<code>, and
        // the server must hold a card row for lock L7.
        assertEquals(java.util.Arrays.asList(32, 24), safe.commands);
        assertEquals("CARD:5E6F7A8B", safe.cards.get(0));
        JsonObject card = LockUi.row("lockCards", "cardCode", "5E6F7A8B");
        assertEquals("L7", card.get("lockId").getAsString());
        assertTrue(Ui.waitFor(() -> action("Safe door", "查看门卡") != null, 10000));
    }
}
