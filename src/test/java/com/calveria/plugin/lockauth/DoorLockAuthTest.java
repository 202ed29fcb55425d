/*
 * Exercises granting and revoking lock keys for guests, starting from a plain host activity set up
 * after a LockUi login. The tests cover the two-way key list with a delete, granting a chosen lock
 * to a registered number, and inviting an unknown number by SMS. A fourth test fills the guest
 * number from a contact picked out of the local Contacts provider. Results are checked on screen
 * and in the stub server's lockPrivileges, locks and lockSms tables.
 */
package com.calveria.plugin.lockauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class DoorLockAuthTest {
    /**
     * Each test opens its first screen from this started activity.
     */
    private Activity host;

    @Before
    public void login() {
        LockUi.login();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void keysIGaveAndKeysIGotAndDeletingOne() {
        UIHelper.showTempAuth(host);
        SimpleBackActivity pager = Ui.next(SimpleBackActivity.class);
        View root = pager.getWindow().getDecorView();
        // A pull to refresh loads the key lists; the key owner and both lock names must then
        // appear.
        LockUi.pull(root);
        assertTrue(Ui.waitFor(() -> Ui.text(root, "Han Meimei") != null, 10000));
        assertTrue(Ui.waitFor(() -> Ui.text(root, "Front door") != null && Ui.text(root, "Gate") != null, 5000));

        // Fetched before the delete so its deleted flag can be checked and then removed in
        // finally, even when an assertion fails.
        JsonObject given = LockUi.row("lockPrivileges", "id", "5");
        try {
            LockUi.deleteGivenKey(root, "Front door");
            assertTrue(Ui.waitFor(() -> "删除成功".equals(LockUi.toast()), 10000));
            assertTrue(given.get("deleted").getAsBoolean());
        } finally {
            given.remove("deleted");
        }
    }

    @Test
    public void grantingKeysToARegisteredGuest() {
        UIHelper.showAddAccount(host);
        SimpleBackActivity add = Ui.next(SimpleBackActivity.class);
        ((EditText) add.findViewById(R.id.txt_account)).setText("13800000002");
        add.findViewById(R.id.btn_ok).performClick();
        SimpleBackActivity keys = Ui.next(SimpleBackActivity.class);
        ListView locks = keys.findViewById(R.id.listview);
        // At least one lock row must be laid out, since the first row's checkbox is read next.
        assertTrue(Ui.waitFor(() -> locks.getChildCount() > 0, 5000));
        CheckBox first = locks.getChildAt(0).findViewById(R.id.cb);
        // The checkbox text is the lock name, later matched against the locks row of the granted
        // tdId.
        String lockName = first.getText().toString();
        first.performClick();
        // Counted after selecting but before submitting, so the confirmed submit must add exactly
        // one row.
        int before = StubServer.store().rows("lockPrivileges").size();
        keys.findViewById(R.id.btn_submit).performClick();
        Ui.click(LockUi.dialogWith("确定提交吗？"), "OK");
        assertTrue(Ui.waitFor(() -> "添加成功".equals(LockUi.toast()), 10000));
        List<JsonObject> all = StubServer.store().rows("lockPrivileges");
        assertEquals(before + 1, all.size());
        JsonObject granted = all.get(all.size() - 1);
        // The newest privilege must be for person p2 and authored by p1.
        assertEquals("p2", granted.get("personId").getAsString());
        assertEquals("p1", granted.get("autherId").getAsString());
        assertEquals(lockName, LockUi.row("locks", "tdId", granted.get("tdId").getAsString()).get("tdName").getAsString());
        // The new grant is flagged with the same deleted property the delete tests set.
        granted.addProperty("deleted", true);
        assertTrue(keys.isFinishing());
    }

    @Test
    public void unknownNumberIsInvitedToDownloadTheApp() {
        UIHelper.showAddAccount(host);
        SimpleBackActivity add = Ui.next(SimpleBackActivity.class);
        ((EditText) add.findViewById(R.id.txt_account)).setText("13900000099");
        add.findViewById(R.id.btn_ok).performClick();
        // An unknown number brings up the invite dialog instead of the lock list; confirming it
        // must store an SMS to that number.
        Ui.click(LockUi.dialogWith("邀请访客"), "邀请");
        assertTrue(Ui.waitFor(() -> "邀请成功".equals(LockUi.toast()), 10000));
        List<JsonObject> sms = StubServer.store().rows("lockSms");
        assertEquals("13900000099", sms.get(sms.size() - 1).get("mobile").getAsString());
    }

    /** The device's contacts provider, as far as phone numbers go: the rows of data/phones. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows in insertion order; a row's position plus one serves as its id.
         */
        private final List<ContentValues> phones = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored, so every query returns all stored
            // rows with exactly the requested columns.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < phones.size(); i++) {
                MatrixCursor.RowBuilder row = c.newRow();
                for (String column : projection) {
                    // _ID is made from the position, so the first phone gets 1; any other column
                    // takes the stored value, or null when the row lacks it.
                    row.add(ContactsContract.CommonDataKinds.Phone._ID.equals(column) ? i + 1 : phones.get(i).get(column));
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            phones.add(values);
            // Returns the URI with the new size as id, the same _ID that query gives this row; the
            // first insert yields id 1.
            return ContentUris.withAppendedId(uri, phones.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNumberPickedFromTheContactsFillsTheGuestsPhone() {
        // Registered under the contacts authority so both the insert below and the picker's query
        // reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Han Meimei");
        // Stored with dashes; the guest field is expected to show the digits only.
        contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "138-0000-0002");
        host.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);

        UIHelper.showAddAccount(host);
        SimpleBackActivity add = Ui.next(SimpleBackActivity.class);
        add.findViewById(R.id.img_next).performClick();
        Ui.allow(); // reading the contacts
        SimpleBackActivity picker = Ui.next(SimpleBackActivity.class);
        ListView contacts = picker.findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> Ui.text(contacts, "Han Meimei") != null, 5000));
        View row = contacts.getChildAt(0);
        // Passes the adapter's own item id, as a real tap would.
        contacts.performItemClick(row, 0, contacts.getItemIdAtPosition(0));
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result by itself; this hands its intent,
        // result code and result data to the add screen's onActivityResult.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.settle(200);
        assertEquals("13800000002", ((EditText) add.findViewById(R.id.txt_account)).getText().toString());
    }
}
