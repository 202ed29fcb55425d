/*
 * Checks the door lock list after a login through LockUi, on the tall screen qualifier. One test
 * reads the shown lock rows and the service start the list issues. The other opens the keys other
 * people granted, opens a lock from them and checks the log row the stub server records.
 */
package com.calveria.plugin.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calveria.common.service.DoorLockService;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class DoorLockListActivityTest {

    @Before
    public void login() {
        LockUi.login();
    }

    @Test
    public void listsTheRoomsLocksAndStartsTheUploadService() {
        DoorLockListActivity list = LockUi.lockList(1);
        ListView rows = list.findViewById(R.id.listview);
        assertNotNull(Ui.text(rows, "Front door"));
        assertNotNull(Ui.text(rows, "Bedroom door"));
        assertNotNull(Ui.text(rows, "Xujiahui Garden 1-101"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.next).getVisibility());
        // Robolectric queues each started service intent; this takes the oldest one not yet read,
        // which must be the polling start of DoorLockService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DoorLockService.class.getName(), service.getComponent().getClassName());
        assertEquals(DoorLockService.ACTION_POLLING, service.getAction());
    }

    @Test
    public void keysOthersGaveMeAreListedAndOpen() {
        // Built directly instead of through LockUi.lockList, with a plain intent.
        DoorLockListActivity list = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // Waits up to 10 s for more than one row before the next button is tapped.
        Ui.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        list.findViewById(R.id.next).performClick();
        DoorLockOtherActivity others = Ui.next(DoorLockOtherActivity.class);
        View root = others.getWindow().getDecorView();
        assertNotNull(Ui.text(root, "Han Meimei"));
        assertNotNull(Ui.text(root, "Xujiahui Garden 2-201"));
        View gate = Ui.text(root, "Gate");
        assertNotNull(gate);
        // The open button is looked up inside the Gate label's parent, so the tap hits the Gate
        // row and not another row's button.
        Ui.text((View) gate.getParent(), "开门").performClick();
        assertNotNull(LockUi.dialogWith("开门成功"));
        // The newest lockLogs row must carry L4, the lock id the test expects behind the Gate key.
        java.util.List<com.google.gson.JsonObject> logs = server.StubServer.store().rows("lockLogs");
        assertEquals("L4", logs.get(logs.size() - 1).get("tdId").getAsString());
    }
}
