/*
 * Runs one polling pass of DoorLockService over two local caches, the open logs and the lock sheet
 * results, and checks that entries the server accepts are removed while refused ones stay cached.
 * Accepted log data lands on the matching lockLogs row, and sheet results land on lockSheets.
 */
package com.calveria.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.core.cache.DoorLockLogCache;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoorLockServiceTest {

    @Before
    public void login() {
        LockUi.login();
    }

    @Test
    public void pollingSendsCachedResultsAndKeepsWhatTheServerRefuses() {
        // The log row is stored first so the id the store assigns can go into the cached entry.
        JsonObject log = new JsonObject();
        log.addProperty("tdId", "L2");
        log.addProperty("personId", "p1");
        StubServer.store().add("lockLogs", log);
        // A "&"-separated entry whose fields include the lock, the log JSON, this row's id and the
        // power; the assertions below show the log and power ending up on the row.
        String known = "02&L2&[\"0101\"]&" + log.get("id").getAsString() + "&76";
        // Refers to log id 999999, which the test expects the server to refuse, so this entry
        // stays in the cache.
        String unknown = "02&L2&[]&999999&50";
        DoorLockLogCache logs = DoorLockLogCache.getInstance(BaseApplication.getInstance());
        // Both caches are cleared first so that leftovers from other tests do not change the
        // counts.
        logs.clearCache();
        logs.add(unknown);
        logs.add(known);
        DoorLockCache sheets = DoorLockCache.getInstance(BaseApplication.getInstance());
        sheets.clearCache();
        // Sheet results are "#"-separated sheet id and result; S404 is the one expected to be
        // refused and S1 to be accepted.
        sheets.add("S404#00AA");
        sheets.add("S1#5AA5");

        Intent polling = new Intent(DoorLockService.ACTION_POLLING);
        // handleIntent runs the service's handler directly, but the uploads finish later, hence
        // the wait below.
        Robolectric.buildIntentService(DoorLockService.class, polling).handleIntent();

        assertTrue(Ui.waitFor(() -> logs.getLogs().size() == 1 && sheets.getDoorlockCacheList().size() == 1, 10000));
        assertEquals(Arrays.asList(unknown), logs.getLogs());
        assertEquals(Arrays.asList("S404#00AA"), sheets.getDoorlockCacheList());
        assertEquals("76", log.get("power").getAsString());
        assertEquals("[\"0101\"]", log.get("log").getAsString());
        JsonObject sheet = LockUi.row("lockSheets", "sheetId", "S1");
        assertEquals("5AA5", sheet.get("result").getAsString());
    }
}
