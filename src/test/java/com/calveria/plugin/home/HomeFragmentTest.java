/*
 * Tests the home screen of MainActivity after HomeUi.start seeds the account. The setup waits
 * until the title shows the current room, then drains the activities started by default. Later
 * tests can then read only the intents their own taps start. Tests cover the banner and notice
 * dialog, each function tile in the grid, the temporary key flow, switching to room 9101 through
 * the title popup, and the lock grid and sublet tile of that room.
 */
package com.calveria.plugin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.banner.HeaderBannerView;
import com.calveria.plugin.contacts.StaffListFragment;
import com.calveria.plugin.feedback.AdviceFragment;
import com.calveria.plugin.home.bean.HomeFunctionBean;
import com.calveria.plugin.home.ui.HomeFragment;
import com.calveria.plugin.home.ui.virtualcard.VirtualCardFragment;
import com.calveria.plugin.lockauth.AddAccountFragment;
import com.calveria.plugin.lockauth.AddKeysFragment;
import com.calveria.plugin.lockauth.DoorLockAuthPagerFragment;
import com.calveria.plugin.main.MainActivity;
import com.calveria.plugin.pwdcenter.LoginVertifyFragment;
import com.calveria.plugin.userinfo.AuthenInfoFragment;
import com.calveria.testing.HomeUi;
import com.calveria.testing.LockUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFragmentTest {

    private MainActivity main;
    private View home;
    private TextView title;

    @Before
    public void openHome() throws Exception {
        HomeUi.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentById(com.calveria.plugin.main.R.id.main_container);
        home = fragment.getView();
        title = home.findViewById(R.id.tv_title);
        assertTrue(Ui.waitFor(() -> "Lujiazui Court-1203".contentEquals(title.getText()), 10000));
        Ui.settle(500);
        // Empties the queue of started activities so that getNextStartedActivity in a test returns
        // only what that test opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's announcements
        }
    }

    @Test
    public void showsTheRoomItsBannerAndItsLockedNotice() {
        // The seeded account starts in room 102.
        assertEquals("102", AccountCache.getRoomId());
        assertEquals("Cleaning service", ((HeaderBannerView) home.findViewById(R.id.banner)).getList().get(0).title);
        assertTrue(home.findViewById(R.id.lockgrid).isShown());

        Dialog notice = notice();
        assertEquals("立即缴费", ((TextView) notice.findViewById(R.id.btnOK)).getText().toString());
        // The notice's button starts OrderTabActivity.
        notice.findViewById(R.id.btnOK).performClick();
        Ui.settle(300);
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(orders.getComponent().getClassName().endsWith("OrderTabActivity"));
    }

    private static Dialog notice() {
        // A one-element array holds the match because a lambda cannot assign a local variable. The
        // last showing dialog with a btnOK is kept, and the wait lasts up to 10000 ms.
        Dialog[] shown = new Dialog[1];
        assertTrue(Ui.waitFor(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.btnOK) != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        }, 10000));
        return shown[0];
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        GridView grid = home.findViewById(R.id.gridView);
        ListAdapter adapter = grid.getAdapter();
        List<String> opened = new ArrayList<>();
        int functions = 0;
        // Clicks every tile with a label except the problem tile. It records the screen each one
        // starts: the clazz extra when present, otherwise the activity class. The final assertion
        // requires that each counted tile started exactly one screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            String label = ((TextView) cell.findViewById(R.id.txt)).getText().toString();
            if (label.isEmpty() || label.equals(UIUtils.getString(com.calveria.lib.language.R.string.home_problem))) {
                // the problem page opens in the in-app browser (/compat/browser), which BrowserActivityTest covers
                continue;
            }
            functions++;
            cell.findViewById(R.id.root).performClick();
            Ui.settle(200);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("nothing opened for " + label, started);
            opened.add(started.getStringExtra("clazz") != null ? started.getStringExtra("clazz") : started.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(StaffListFragment.class.getName()));
        assertTrue(opened.contains(AdviceFragment.class.getName()));
        assertTrue(opened.contains(VirtualCardFragment.class.getName()));
        assertTrue(opened.contains(AuthenInfoFragment.class.getName())); // the tenant's identity is verified
        assertEquals(functions, opened.size());
    }

    @Test
    public void theTemporaryKeyTileGivesAGuestAKeyOfTheRoomThenListsAndDeletesIt() {
        // The temporary key flow asks for the login password before adding an account, so the
        // cache must hold it.
        AccountCache.saveLoginPwd("abc12345"); // a password login leaves the password in the cache
        HomeUi.click(home, UIUtils.getString(com.calveria.lib.language.R.string.home_tempauthen));
        DoorLockAuthPagerFragment given = Routes.shown();
        given.getTitleBar().getRightCtv().performClick();
        SimpleBackActivity check = Screens.next(LoginVertifyFragment.class);
        Screens.type(check, com.calveria.plugin_pwdcenter.R.id.et_pwd, "abc12345");
        Screens.click(check, com.calveria.plugin_pwdcenter.R.id.btn_next);
        SimpleBackActivity add = Screens.next(AddAccountFragment.class);
        Screens.type(add, com.calveria.plugin.lockauth.R.id.txt_account, "13800000002");
        Screens.click(add, com.calveria.plugin.lockauth.R.id.btn_ok);
        SimpleBackActivity keys = Screens.next(AddKeysFragment.class);
        HomeUi.click(keys.getWindow().getDecorView(), "Loft door");
        Screens.click(keys, com.calveria.plugin.lockauth.R.id.btn_submit);
        // Submitting the chosen door needs the confirm dialog, and success shows a toast. The new
        // guest and door then appear in the given list, where they are deleted again.
        Ui.click(LockUi.dialogWith("确定提交吗？"), "OK");
        assertTrue(HomeUi.toast("添加成功"));

        View list = given.getActivity().getWindow().getDecorView();
        assertTrue(Ui.waitFor(() -> Ui.text(list, "Han Meimei") != null && Ui.text(list, "Loft door") != null, 10000));
        LockUi.deleteGivenKey(list, "Loft door");
        assertTrue(HomeUi.toast("删除成功"));
    }

    /** Picks room 9101 from the title's list of rooms. */
    private void toTheOtherRoom() {
        // The title opens a popup of three rooms. Item 1 is picked, and the test waits until the
        // cached room id becomes 9101.
        title.performClick();
        Ui.settle(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        android.widget.ListView rooms = popup.getContentView().findViewById(R.id.listview);
        assertEquals(3, rooms.getAdapter().getCount());
        rooms.performItemClick(rooms.getAdapter().getView(1, null, rooms), 1, 1);
        assertTrue(Ui.waitFor(() -> "9101".equals(AccountCache.getRoomId()), 10000));
    }

    private void tapSublet() {
        GridView grid = home.findViewById(R.id.gridView);
        View sublet = null;
        // Keeps the cell whose funId is 0x2000, and the last such cell if there are several.
        // safeItem turns a throwing getItem into null so those cells are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = safeItem(grid, i);
            if (item instanceof HomeFunctionBean && ((HomeFunctionBean) item).getFunId() == 0x2000) {
                sublet = grid.getAdapter().getView(i, null, grid);
            }
        }
        assertNotNull("no sublet function", sublet);
        sublet.findViewById(R.id.root).performClick();
    }

    @Test
    public void subletWhileAnOfferIsPendingSaysSoAndLeadsToTheOffers() {
        // The first tap opens the create screen and saving sends an offer. The second tap meets
        // the pending offer and shows a dialog whose OK leads to SubletListFragment.
        toTheOtherRoom();
        Ui.settle(1000);
        tapSublet();
        com.calveria.plugin.sublet.CreateFragment create = Routes.shown();
        create.getView().findViewById(com.calveria.plugin.sublet.R.id.save).performClick();
        Routes.shown();
        Ui.settle(1500);

        tapSublet();
        Ui.click(LockUi.dialogWith("该房间已有转租申请在处理中"), "OK");
        assertTrue(Routes.shown() instanceof com.calveria.plugin.list.SubletListFragment);
    }

    @Test
    public void theOtherRoomShowsItsLocksALockTapReachesLockManagerAndItsSubletOpens() throws Exception {
        toTheOtherRoom();

        GridView locks = home.findViewById(R.id.lockgrid);
        // Room 9101 has nine locks, and the loop keeps the row whose name is Building door.
        assertTrue(Ui.waitFor(() -> locks.isShown() && locks.getAdapter().getCount() == 9, 10000));
        View row = null;
        for (int i = 0; i < locks.getAdapter().getCount(); i++) {
            if ("Building door".equals(((DoorlockPrivilegeBean) locks.getAdapter().getItem(i)).getTdName())) {
                row = locks.getAdapter().getView(i, null, locks);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.open_the_door).performClick();
        // Tapping the door stores it in LockManager's private lockInfo field, read by reflection.
        // It must be door L5 of room 9101, and the click type must be 1.
        Field f = LockManager.class.getDeclaredField("lockInfo");
        f.setAccessible(true);
        LockInfo tapped = (LockInfo) f.get(LockManager.getInstance());
        assertEquals("L5", tapped.getTdId());
        assertEquals("9101", tapped.getRoomId());
        assertEquals(1, AccountCache.getClickType());
        Ui.settle(1000);
        // Drains whatever the door opening started so the sublet check below sees only its own
        // intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the door opening shows
        }

        tapSublet();
        assertTrue(Ui.waitFor(() -> {
            // peekNextStartedActivity waits without consuming the intent. The
            // getNextStartedActivity call afterwards takes it and checks the room id passed in its
            // args bundle.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && String.valueOf(i.getStringExtra("clazz")).endsWith("CreateFragment");
        }, 10000));
        assertEquals("9101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("args").getString("roomId"));
    }

    private static Object safeItem(GridView grid, int i) {
        // Returns null when the adapter throws for this position, so callers treat that cell as
        // having no item.
        try {
            return grid.getAdapter().getItem(i);
        } catch (RuntimeException padding) {
            return null;
        }
    }
}
