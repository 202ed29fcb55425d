/*
 * Covers the facility screens for p1 in room 9101. The detail test opens a listed facility through
 * its action dialog. The apply test follows the whole path: the empty list, the apply choices, the
 * detail pager, and confirming the application, which must write exactly one facility order. It
 * then reloads the list, opens the rent detail and rule, and pays the request from the service
 * list. Paying checks the new balance and that the request no longer offers payment.
 */
package com.calveria.plugin.fitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.balance.PayFragment;
import com.calveria.plugin.balance.PayPwdActivity;
import com.calveria.testing.MoneyUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import server.Store;
import server.StubServer;

/**
 * The tall-screen qualifier gives the lists room to show more rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1600dp")
public class FacilityTest {

    @Before
    public void signIn() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
    }

    /**
     * The list reads the person and room from its arguments, and the pull loads it before the
     * tests search it.
     */
    private static FacilityListFragment openList() {
        Bundle b = new Bundle();
        b.putString("key_person_id", "p1");
        b.putString("key_room_id", "9101");
        FacilityListFragment list = Routes.open("/facility/list", b);
        Routes.pull(list);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void standardFacilityShowsItsDetail() {
        View list = openList().getView();
        View item = Ui.text(list, "Air conditioner");
        assertNotNull(item);
        // The text view's parent is the row and the row's parent is the inner ListView. The row is
        // clicked at position 0, which opens a dialog of actions whose detail entry leads to
        // FacilityDetailFragment.
        ListView inner = (ListView) item.getParent().getParent();
        inner.performItemClick((View) item.getParent(), 0, 0);
        Ui.click(Ui.dialog(), "查看详情");
        FacilityDetailFragment detail = Routes.shown();
        Routes.pull(detail);
        View d = detail.getView();
        assertEquals("Bedroom - Air conditioner", text(d, R.id.tv_catogrey));
        assertEquals("In use", text(d, R.id.tv_status));
        assertTrue(d.findViewById(R.id.container_status).isShown());
    }

    @Test
    public void facilityIsAppliedForThroughTheApplyPagesThenPaid() {
        FacilityListFragment facilities = openList();
        View list = facilities.getView();
        assertNotNull(Ui.text(list, "暂无设施"));
        // With no facilities yet, imgContainer is the way into the apply pages.
        list.findViewById(R.id.imgContainer).performClick();

        // /facility/apply/pager: what the room may still ask for
        FacilityApplyFragment apply = Routes.shown();
        Routes.pull(apply);
        ListView choices = apply.getView().findViewById(R.id.list_view);
        // The room can still ask for two kinds of facility.
        assertEquals(2, choices.getAdapter().getCount());
        View microwave = Ui.text(choices, "Microwave");
        choices.performItemClick((View) microwave.getParent(), 0, 0);

        // /facility/details/pager: detail and introduction, apply in the title
        FacilityDetailPagerFragment pager = Routes.shown();
        Routes.pull(pager);
        View p = pager.getView();
        assertEquals("Kitchen - Microwave", text(p, R.id.tv_catogrey));
        WebView intro = p.findViewById(R.id.webview);
        // The introduction WebView loads a URL ending in files/room.png.
        assertTrue(shadowOf(intro).getLastLoadedUrl().endsWith("files/room.png"));
        pager.getTitleBar().getRightCtv().performClick();
        Ui.click(Ui.dialog(), "OK");
        Ui.waitFor(() -> pager.getActivity().isFinishing(), 5000);
        assertTrue(pager.getActivity().isFinishing());
        // Counts orders for room 9101 and model 11. Exactly one proves the application wrote a
        // single order.
        int orders = 0;
        for (com.google.gson.JsonObject o : StubServer.store().rows("facilityOrders")) {
            orders += "9101".equals(Store.str(o, "roomId")) && Store.num(o, "modelId") == 11 ? 1 : 0;
        }
        assertEquals(1, orders);

        // the list reloads and shows the applied facility; its detail has the rent terms and the rule
        Routes.pull(facilities);
        assertTrue(Ui.waitFor(() -> Ui.text(list, "Microwave") != null, 5000));
        View item = Ui.text(list, "Microwave");
        assertEquals("Applied", ((TextView) ((View) item.getParent()).findViewById(R.id.status)).getText().toString());
        ((ListView) item.getParent().getParent()).performItemClick((View) item.getParent(), 0, 0);
        Ui.click(Ui.dialog(), "查看详情");
        FacilityDetailFragment detail = Routes.shown();
        Routes.pull(detail);
        assertEquals("30/month", text(detail.getView(), R.id.tv_rentmoney));
        detail.getView().findViewById(R.id.ly_rule_content).performClick();
        FacilityRuleFragment rule = Routes.shown();
        assertEquals("Return it clean when the lease ends.", text(rule.getView(), R.id.content));

        // the request waits for its first payment: the service list hands it to payment
        ListView requests = com.calveria.plugin.service.ServiceListTest.openAll();
        // Reuses ServiceListTest's helpers to open all requests and find the row for the applied
        // facility. Its btn_ope opens PayFragment with one item to pay.
        View row = com.calveria.plugin.service.ServiceListTest.row(requests, "申请资产:Microwave");
        row.findViewById(com.calveria.plugin.service.R.id.btn_ope).performClick();
        PayFragment pay = Routes.shown();
        assertNotNull(pay.getArguments().getParcelableArrayList("data"));
        assertEquals(1, pay.getArguments().getParcelableArrayList("data").size());
        // The total must reach 500.00. After the payment option is chosen, submit is pressed and
        // the pay password entered, the success toast and p1's balance in the store are checked.
        MoneyUi.waitText(pay.getActivity(), com.calveria.plugin.balance.R.id.total, "500.00");
        MoneyUi.click(pay.getActivity(), com.calveria.plugin.balance.R.id.rl_charge);
        MoneyUi.click(pay.getActivity(), com.calveria.plugin.balance.R.id.btn_submit);
        MoneyUi.typePayPassword(Ui.next(PayPwdActivity.class), "123456");
        MoneyUi.waitToast("支付成功");
        assertEquals("370.00", MoneyUi.str("balances", "customerId", "p1", "balance"));

        // paid: the service list shows it so and offers no payment
        View paid = com.calveria.plugin.service.ServiceListTest.row(com.calveria.plugin.service.ServiceListTest.openAll(), "申请资产:Microwave");
        // Once paid, the row's status reads Paid and its tool container with the pay action is
        // hidden.
        assertEquals("Paid", text(paid, com.calveria.plugin.service.R.id.status));
        assertFalse(paid.findViewById(com.calveria.plugin.service.R.id.ly_toolContainer).isShown());
    }
}
