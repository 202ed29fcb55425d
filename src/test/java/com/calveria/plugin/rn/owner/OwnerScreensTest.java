/*
 * Robolectric tests for owner screens, opened through UIHelper with JSON arguments. They cover the
 * room detail (info and tenant tabs, deposit, photo) and a lock's temporary authorizations
 * (counts, detail, delete, unchanged save, add with an overlap caution, a reversed period). Each
 * test finds the opened fragment with Routes.shown and waits for its text with shown, then checks
 * the ownerAuths rows in the StubServer store. openAdd leaves an add screen that already lists Li
 * Lei, found by phone lookup. The add tests then submit it and read the result dialog's counts and
 * its first failure.
 */
package com.calveria.plugin.rn.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.rn.owner.ui.AuthInforChangeFragment;
import com.calveria.plugin.rn.owner.ui.AuthInforFragment;
import com.calveria.plugin.rn.owner.ui.TempAuthFragment;
import com.calveria.common.utils.UIUtils;
import com.calveria.testing.LockUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
public class OwnerScreensTest {
    /**
     * Fresh plain activity per test, used only as the context that UIHelper launches from.
     */
    private Activity host;

    @Before
    public void signIn() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The found view leaves the lambda through a one-element array, since a lambda can only
     * capture effectively final locals. The search covers the fragment activity's whole window, so
     * dialogs are not included, and the test fails with the text in its message if nothing appears
     * within the timeout.
     */
    private static View shown(Fragment f, String text) {
        View[] v = new View[1];
        Ui.waitFor(() -> (v[0] = Ui.text(f.getActivity().getWindow().getDecorView(), text)) != null, 10000);
        assertNotNull("not shown: " + text, v[0]);
        return v[0];
    }

    /**
     * ownerAuths rows are keyed by bid, for example A1 for Wang Fang and A2 for Zhao Gang.
     */
    private static JsonObject auth(String bid) {
        return StubServer.store().find("ownerAuths", "bid", bid);
    }

    @Test
    public void roomDetailShowsTheRoomAndItsTenantsInTwoTabs() {
        UIHelper.showRoomDetail(host, "{\"roomStatus\":\"1005004\",\"id\":\"9301\",\"roomNo\":\"301\"}");
        RoomDetailPagerFragment detail = Routes.shown();
        shown(detail, "客房-301");
        shown(detail, "房间信息");
        shown(detail, "房间号:301");
        shown(detail, "户型:2室1厅1厨1卫");
        ((androidx.viewpager.widget.ViewPager) detail.getActivity().findViewById(com.calveria.common.R.id.pager)).setCurrentItem(1);
        // Switching to the second page is followed by a settle so the tenant page can load before
        // its text is looked for.
        Ui.settle(300);
        shown(detail, "Han Meimei");
        shown(detail, "28岁");
        shown(detail, "租客: Han Meimei");
        shown(detail, "付款周期: 月付");
    }

    @Test
    public void roomDetailShowsTheDepositInYuanOrNoneWithout() {
        UIHelper.showRoomDetail(host, "{\"roomStatus\":\"1005004\",\"id\":\"9301\",\"roomNo\":\"301\"}");
        shown(Routes.shown(), "押金:3200元");
        // The store row is edited directly, so the second opening fetches the room without a
        // deposit.
        StubServer.store().find("ownerRooms", "id", "9301").remove("deposit");
        UIHelper.showRoomDetail(host, "{\"roomStatus\":\"1005004\",\"id\":\"9301\",\"roomNo\":\"301\"}");
        shown(Routes.shown(), "押金:无");
    }

    @Test
    public void roomDetailShowsTheRoomsPhoto() {
        UIHelper.showRoomDetail(host, "{\"roomStatus\":\"1005004\",\"id\":\"9301\",\"roomNo\":\"301\"}");
        RoomDetailPagerFragment detail = Routes.shown();
        // The grid is looked up in the label's parent, so this relies on the label and the grid
        // sharing a parent view.
        RecyclerView grid = ((View) shown(detail, "房间照片").getParent()).findViewById(R.id.recyclerview);
        Ui.waitFor(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0).findViewById(R.id.img)).getDrawable() != null, 10000);
        assertEquals(1, grid.getChildCount());
        assertTrue(((ImageView) grid.getChildAt(0).findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theLocksAuthorizationsAreCountedListedShownAndDeleted() {
        UIHelper.showTempAuth(host, "{\"lockname\":\"Front door\",\"id\":\"L1\",\"areaid\":\"9101\"}");
        TempAuthFragment list = Routes.shown();
        shown(list, "Front door");
        shown(list, "Zhao Gang");
        assertEquals("1", ((TextView) list.getView().findViewById(R.id.tv_use_ing)).getText().toString());
        assertEquals("1", ((TextView) list.getView().findViewById(R.id.tv_not_used)).getText().toString());
        shown(list, "其他人: Sun Li");

        ((View) shown(list, "Wang Fang").getParent()).performClick();
        AuthInforFragment info = Routes.shown();
        shown(info, "13900000001");
        assertTrue(((TextView) info.getView().findViewById(R.id.tv_status_desc)).getText().toString().startsWith("生效中"));
        assertEquals("cleaner", ((EditText) info.getView().findViewById(R.id.et_remark_content)).getText().toString());

        View row = (View) shown(list, "Zhao Gang").getParent();
        row.findViewById(R.id.tv_del).performClick();
        Ui.click(LockUi.dialogWith("确定是否删除？"), UIUtils.getString(com.calveria.lib.language.R.string.do_sure));
        // Deleting sets a deleted flag on A2 instead of removing the row.
        Ui.waitFor(() -> auth("A2").get("deleted").getAsBoolean(), 10000);
        assertTrue(auth("A2").get("deleted").getAsBoolean());
        Ui.waitFor(() -> Ui.text(list.getView(), "Zhao Gang") == null, 10000);
        assertEquals("0", ((TextView) list.getView().findViewById(R.id.tv_not_used)).getText().toString());
    }

    @Test
    public void anAuthorizationSavedUnchangedKeepsItsPeriod() {
        UIHelper.showTempAuth(host, "{\"lockname\":\"Front door\",\"id\":\"L1\",\"areaid\":\"9101\"}");
        TempAuthFragment list = Routes.shown();
        ((View) shown(list, "Wang Fang").getParent()).performClick();
        AuthInforFragment info = Routes.shown();
        shown(info, "2026-12-01 09:00");
        // The title bar's right button opens the edit screen for the shown authorization.
        info.getTitleBar().getRightCtv().performClick();
        AuthInforChangeFragment change = Routes.shown();
        shown(change, "2027-01-31 18:00");
        shown(change, "保存").performClick();
        Dialog result = LockUi.dialogWith("我知道了");
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "成功1人"));
        assertEquals("2026-12-01 09:00:00", auth("A1").get("authStartTimeStr").getAsString());
        assertEquals("2027-01-31 18:00:00", auth("A1").get("authEndTimeStr").getAsString());
    }

    /**
     * Clicking the name field after typing a phone number looks up the name, which must come back
     * as Li Lei before adding.
     */
    private AuthInforChangeFragment openAdd() {
        UIHelper.showTempAuth(host, "{\"lockname\":\"Front door\",\"id\":\"L1\",\"areaid\":\"9101\"}");
        TempAuthFragment list = Routes.shown();
        shown(list, "添加授权").performClick();
        AuthInforChangeFragment add = Routes.shown();
        shown(add, "添加授权人").performClick();
        Dialog d = LockUi.dialogWith("添加被授权人");
        ((EditText) d.findViewById(com.calveria.common.R.id.et_phone_number)).setText("13800000001");
        d.findViewById(com.calveria.common.R.id.et_customer_name).performClick();
        Ui.waitFor(() -> "Li Lei".equals(((EditText) d.findViewById(com.calveria.common.R.id.et_customer_name)).getText().toString()), 10000);
        Ui.click(d, "添加");
        // Robolectric's record of shown dialogs is cleared so later dialog lookups cannot return
        // this closed one.
        ShadowDialog.reset();
        shown(add, "13800000001");
        return add;
    }

    /** The first name in the result dialog's fail list. */
    private static String failed(Dialog result) {
        android.widget.ListView lv = find(result.getWindow().getDecorView());
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString();
    }

    /**
     * Same depth-first search as RnScreensTest.root, but for the first ListView.
     */
    private static android.widget.ListView find(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView lv = find(((android.view.ViewGroup) v).getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    /**
     * The dates are written into the text views directly, skipping the pickers. The test relies on
     * the screen reading the period from these texts when it saves.
     */
    private static void period(AuthInforChangeFragment f, String start, String end) {
        ((TextView) f.getView().findViewById(R.id.tv_start_date)).setText(start);
        ((TextView) f.getView().findViewById(R.id.tv_end_date)).setText(end);
    }

    @Test
    public void anAuthorizationIsAddedWithPeriodAndRemarksAfterTheCaution() {
        AuthInforChangeFragment add = openAdd();
        shown(add, "添加授权人").performClick();
        Dialog d = LockUi.dialogWith("添加被授权人");
        ((EditText) d.findViewById(com.calveria.common.R.id.et_phone_number)).setText("13900000009");
        d.findViewById(com.calveria.common.R.id.et_customer_name).performClick();
        // The name lookup for the new number is given time to run before the name is set by hand.
        Ui.settle(1000);
        ((EditText) d.findViewById(com.calveria.common.R.id.et_customer_name)).setText("Ma Li");
        Ui.click(d, "添加");
        ShadowDialog.reset();
        // 2027-01-10 to 2027-01-12 lies inside A1's 2026-12-01 to 2027-01-31, which is why the
        // caution appears.
        period(add, "2027-01-10 08:00", "2027-01-12 20:00");
        ((EditText) add.getView().findViewById(R.id.et_remark_content)).setText("painters");
        shown(add, "添加").performClick();
        // overlaps A1: the caution is shown and adding goes on
        Dialog caution = LockUi.dialogWith("注意");
        assertNotNull(Ui.text(caution.getWindow().getDecorView(), "注意"));
        Ui.click(caution, "添加");
        Dialog result = LockUi.dialogWith("我知道了");
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "共授权2人"));
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "成功1人"));
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "失败1人"));
        assertEquals("LiLei", failed(result)); // the name field drops blanks
        // The last ownerAuths row is the one this add created.
        JsonObject saved = StubServer.store().rows("ownerAuths").get(StubServer.store().rows("ownerAuths").size() - 1);
        assertEquals("painters", saved.get("remarks").getAsString());
        assertEquals("2027-01-10 08:00:00", saved.get("authStartTimeStr").getAsString());
        assertEquals("13900000009", saved.getAsJsonArray("details").get(0).getAsJsonObject().get("tenantMobile").getAsString());
        Ui.click(result, "我知道了");
        assertTrue(add.getActivity().isFinishing());
    }

    @Test
    public void aPeriodThatEndsBeforeItStartsIsCautionedAndRefused() {
        AuthInforChangeFragment add = openAdd();
        int before = StubServer.store().rows("ownerAuths").size();
        period(add, "2027-01-12 20:00", "2027-01-10 08:00");
        shown(add, "添加").performClick();
        Dialog caution = LockUi.dialogWith("授权结束时间必须晚于开始时间，无法保存");
        Ui.click(caution, "添加");
        Dialog result = LockUi.dialogWith("我知道了");
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "成功0人"));
        assertNotNull(Ui.text(result.getWindow().getDecorView(), "失败1人"));
        assertEquals("LiLei", failed(result)); // the name field drops blanks
        assertEquals(before, StubServer.store().rows("ownerAuths").size());
    }
}
