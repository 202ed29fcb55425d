/*
 * Tests the bills screen with its owner and guest tabs, whose fragments come from
 * OrderTabFragmentFactory. The open helper starts the screen by route and pulls to refresh. The
 * tests read totals, coupon text and rows, switch the pager or the guest tab, and check that
 * paying opens PayFragment with the expected amount.
 */
package com.calveria.plugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.MoneyUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import com.calveria.common.utils.InternalHelper;
import com.calveria.plugin.balance.PayFragment;
import androidx.viewpager.widget.ViewPager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderTabActivityTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    private OrderTabActivity open() {
        // the screen of an earlier test is never destroyed here, so its tabs would stay cached
        OrderTabFragmentFactory.clear();
        InternalHelper.showActivity(MoneyUi.host(), "/order/OrderTabActivity");
        // Picks up the activity the route started; the pull then makes the first tab load its
        // bills.
        OrderTabActivity bills = Ui.next(OrderTabActivity.class);
        MoneyUi.pull(bills);
        return bills;
    }

    /**
     * Amounts on screen end with this localized unit, so expected texts are built by appending it.
     */
    private static String unit() {
        return com.calveria.common.utils.UIUtils.getString(com.calveria.lib.language.R.string.money_unit);
    }

    /**
     * Depth-first search of the view tree that returns the first ViewPager met, or null when there
     * is none.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void ownerUnpaidBillsAreSelectedWithACouponAndGoToPay() {
        OrderTabActivity bills = open();
        MoneyUi.waitText(bills, R.id.tv_money, "350.50" + unit());
        MoneyUi.waitText(bills, R.id.tv_count, "有1张优惠券可用，最高优惠20元");
        View root = bills.getWindow().getDecorView();
        assertNotNull(Ui.text(root, "Rent (1201-1231)"));
        assertNotNull(Ui.text(root, "50.50" + unit()));

        AdapterView<?> list = bills.findViewById(R.id.list_view);
        list.getChildAt(0).findViewById(R.id.check_container).performClick();
        Ui.settle(200);
        // Unchecking the first row's box must leave the total as the bare unit and disable paying.
        MoneyUi.waitText(bills, R.id.tv_money, "" + unit());
        assertFalse(bills.findViewById(R.id.btn_pay).isEnabled());
        // Clicking the check container again must bring the total back to 350.50.
        MoneyUi.click(bills, R.id.check_container);
        MoneyUi.waitText(bills, R.id.tv_money, "350.50" + unit());

        MoneyUi.click(bills, R.id.btn_pay);
        SimpleBackActivity pay = MoneyUi.next(PayFragment.class);
        // The pay page shows the selected total without the unit.
        MoneyUi.waitText(pay, com.calveria.plugin.balance.R.id.iv_money, "350.50");
    }

    @Test
    public void paidTabAndGuestTabListTheirBills() {
        OrderTabActivity bills = open();
        View root = bills.getWindow().getDecorView();
        // Page 1 holds the paid bills and gets its own pull after the switch.
        pager(bills.getWindow().getDecorView()).setCurrentItem(1);
        Ui.settle(300);
        MoneyUi.pull(bills);
        MoneyUi.waitShown(bills, "Rent (1101-1130)");
        assertNotNull(Ui.text(root, "300.0" + unit()));

        // The guest button changes the listed bills, which need their own pull before the guest
        // bill appears.
        MoneyUi.click(bills, R.id.guest);
        MoneyUi.pull(bills);
        MoneyUi.waitShown(bills, "42.30" + unit());
        assertTrue(bills.findViewById(R.id.guest).isSelected());
    }

    @Test
    public void theGuestWaterBillGoesToPayAtItsAmount() {
        OrderTabActivity bills = open();
        MoneyUi.click(bills, R.id.guest);
        MoneyUi.pull(bills);
        MoneyUi.waitShown(bills, "42.30" + unit());
        // Because open cleared the factory, createFragment returns the guest fragment cached for
        // this screen, so its view holds the pay button that is on screen.
        OrderTabFragmentFactory.createFragment(OrderTabFragmentFactory.INDEX_GUEST).getView().findViewById(R.id.btn_pay).performClick();
        SimpleBackActivity pay = MoneyUi.next(PayFragment.class);
        MoneyUi.waitText(pay, com.calveria.plugin.balance.R.id.iv_money, "42.30");
    }
}
