/*
 * Calls the React Native native modules the way a screen's JS would, through the current React
 * context. Each test checks which activity opens or closes, what props the next RN screen gets, or
 * what the stub server stores. Three tests open the owner zone and act through its host activity.
 * A result that closes that host needs a fresh zone before the next call.
 */
package com.calveria.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.order.OrderTabActivity;
import com.calveria.plugin.order.OrderTabFragmentFactory;
import com.calveria.plugin.rn.RnScreensTest;
import com.calveria.testing.LockUi;
import com.calveria.testing.MoneyUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** The native modules as the JS side of an open RN screen calls them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RnModulesTest {

    private static ReactContext context() {
        // The context of the running React instance, taken from the application's React Native
        // host; module calls act on its current activity.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** Opens the owner zone, whose JS calls the modules; hands back its host activity. */
    private static Activity ownerZone() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
        // The owner zone is launched from a throwaway activity. The check that the React context's
        // current activity is the new host makes sure module calls reach this screen.
        UIHelper.showOwner(Robolectric.buildActivity(Activity.class).setup().get());
        Activity host = Routes.shown().getActivity();
        assertEquals(host, context().getCurrentActivity());
        return host;
    }

    private static String started() {
        // Peeks, so the started intent stays queued; returns null when nothing started or when the
        // intent has no component.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void aChosenCouponReachesTheUnpaidBillsAndClosesThePicker() {
        MoneyUi.start();
        // The bills screen is opened from the money host and pulled, and its count line must first
        // show the one-coupon text.
        OrderTabFragmentFactory.clear();
        UIHelper.showActivity(MoneyUi.host(), "/order/OrderTabActivity");
        OrderTabActivity bills = Ui.next(OrderTabActivity.class);
        MoneyUi.pull(bills);
        MoneyUi.waitText(bills, com.calveria.plugin.order.R.id.tv_count, "有1张优惠券可用，最高优惠20元");
        MoneyUi.click(bills, com.calveria.plugin.order.R.id.container_card);
        // The coupon picker RN screen must get coupon 31 in its data prop; its activity is kept so
        // the test can check that it closes.
        Bundle props = RnScreensTest.props(com.calveria.plugin.rn.couponselected.CouponSelectedFragment.class);
        assertTrue(props.getString("data").contains("\"id\":31"));
        Activity picker = context().getCurrentActivity();

        ((com.calveria.rn.back.BackModule) context().getNativeModule("BackClick"))
                .onBackClickWithResult(0, "{\"id\":31,\"landlordName\":\"Xujiahui Center\",\"moneyDesc\":\"20\"}");
        // Result type 0 hands the chosen coupon back. Its landlordName and moneyDesc, "Xujiahui
        // Center" and "20", fill the count line with the text below, and the picker finishes.
        Ui.settle(200);
        assertEquals("Xujiahui Center给的20元抵用券", MoneyUi.text(bills, com.calveria.plugin.order.R.id.tv_count));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backAndEachResultTypeFinishOrOpenTheirScreen() {
        Activity host = ownerZone();
        com.calveria.rn.back.BackModule back = (com.calveria.rn.back.BackModule) context().getNativeModule("BackClick");

        // Type 1 opens the tenant-added screen with the cached room id 9101 as its data and leaves
        // the host open.
        back.onBackClickWithResult(1, "{}");
        assertFalse(host.isFinishing());
        Bundle p = RnScreensTest.props(com.calveria.plugin.rn.tenantadded.TenanAddedFragment.class);
        assertEquals("9101", p.getString("data"));

        host = ownerZone();
        back = (com.calveria.rn.back.BackModule) context().getNativeModule("BackClick");
        // Type 4 passes only the id, 9301, while type 5 passes the whole JSON string. Types 6 and
        // 7 open native screens, and the host is still open after all four.
        back.onBackClickWithResult(4, "{\"id\":\"9301\"}");
        assertEquals("9301", RnScreensTest.props(com.calveria.plugin.rn.webview.FitmentFragment.class).getString("data"));
        back = (com.calveria.rn.back.BackModule) context().getNativeModule("BackClick");
        back.onBackClickWithResult(5, "{\"roomId\":\"9301\"}");
        assertEquals("{\"roomId\":\"9301\"}", RnScreensTest.props(com.calveria.plugin.rn.locks.RNLocksFragment.class).getString("data"));
        back.onBackClickWithResult(6, "{\"roomStatus\":\"1005004\",\"id\":\"9301\",\"roomNo\":\"301\"}");
        assertEquals(com.calveria.plugin.rn.owner.RoomDetailPagerFragment.class, Routes.shown().getClass());
        back.onBackClickWithResult(7, "{\"lockname\":\"Front door\",\"id\":\"L1\",\"areaid\":\"9101\"}");
        assertEquals(com.calveria.plugin.rn.owner.ui.TempAuthFragment.class, Routes.shown().getClass());
        assertFalse(host.isFinishing());

        // 2: the JS side is told to refresh, then the screen closes; 3 and plain back close it
        host = ownerZone();
        // Type 2 adds exactly one JS call, an emit of CallbackRefresh: index 1 of the recorded
        // call holds the method and index 2 its arguments.
        int before = context().getJSModuleCalls().size();
        ((com.calveria.rn.back.BackModule) context().getNativeModule("BackClick")).onBackClickWithResult(2, null);
        List<Object[]> calls = context().getJSModuleCalls();
        assertEquals(before + 1, calls.size());
        assertEquals("emit", calls.get(before)[1]);
        assertEquals("CallbackRefresh", ((Object[]) calls.get(before)[2])[0]);
        assertTrue(host.isFinishing());
        // Type 3, onBackClick and the system back each finish the host, so each gets a fresh owner
        // zone.
        host = ownerZone();
        ((com.calveria.rn.back.BackModule) context().getNativeModule("BackClick")).onBackClickWithResult(3, null);
        assertTrue(host.isFinishing());
        host = ownerZone();
        ((com.calveria.rn.back.BackModule) context().getNativeModule("BackClick")).onBackClick();
        assertTrue(host.isFinishing());
        host = ownerZone();
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theOwnerOpensALockFromJsThroughTheServer() throws Exception {
        // The lock-log count is taken before the first open, so the new row is found at index
        // logs.
        LockUi.login();
        UIHelper.showOwner(Robolectric.buildActivity(Activity.class).setup().get());
        Routes.shown();
        int logs = StubServer.store().rows("lockLogs").size();
        ((com.calveria.rn.locks.LocksModule) context().getNativeModule("OpenDoor")).openJsLock("{\"id\":\"L1\",\"locktype\":\"03\"}");
        // Opening lock L1 goes through the server, which adds a lock log naming the lock and p1;
        // the success toast then shows.
        Ui.waitFor(() -> StubServer.store().rows("lockLogs").size() > logs, 10000);
        JsonObject log = StubServer.store().rows("lockLogs").get(logs);
        assertEquals("L1", log.get("tdId").getAsString());
        assertEquals("p1", log.get("personId").getAsString());
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.calveria.lib.language.R.string.open_success), ShadowToast.getTextOfLatestToast());

        // a lock the person is no owner of is refused by the server
        ShadowToast.reset();
        ((com.calveria.rn.locks.LocksModule) context().getNativeModule("OpenDoor")).openJsLock("{\"id\":\"L4\",\"locktype\":\"03\"}");
        // Lock L4 is refused with the server's owner-only message and adds no log, so the count
        // stays at logs + 1.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("仅业主可使用", ShadowToast.getTextOfLatestToast());
        assertEquals(logs + 1, StubServer.store().rows("lockLogs").size());
    }

    @Test
    public void jsGetsTheTicketAndBaseAddressAndAnExpiredTokenLogsOut() {
        Activity host = ownerZone();
        com.calveria.rn.token.TokenModule token = (com.calveria.rn.token.TokenModule) context().getNativeModule("Token");
        // A one-element array lets the anonymous Promise hand back its value. It is read right
        // after getToken returns, so the check relies on the promise being settled by then.
        Object[] answer = new Object[1];
        token.getToken(new Promise() {
            @Override
            public void resolve(Object value) {
                answer[0] = value;
            }

            @Override
            public void reject(Throwable throwable) {
                answer[0] = throwable;
            }
        });
        ReadableMap map = (ReadableMap) answer[0];
        assertEquals("tkt-p1", map.getString("token"));
        assertEquals("p1", map.getString("personId"));
        assertEquals(ServerUrl.ROUT, map.getString("baseUrl"));
        assertTrue(map.getString("baseUrl").startsWith("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/"));

        // An expired token logs the user out. After 700 ms of settling the host finishes, the
        // ticket is cleared, the expiry toast shows, and MainActivity is the next started screen.
        token.expiredToken();
        Ui.settle(700);
        assertTrue(host.isFinishing());
        assertTrue(AccountCache.getTicket() == null || AccountCache.getTicket().isEmpty());
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a null result into "null", so a missing start fails the check
        // instead of throwing.
        assertTrue(String.valueOf(started()).endsWith("MainActivity"));
    }
}
