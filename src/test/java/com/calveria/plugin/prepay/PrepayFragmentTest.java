/*
 * Opens the prepay overview for the current room and follows its links to the top-up screen, the
 * history and a bill's detail. It then checks the two cases in which no account is listed. The
 * room comes from AccountCache and the grant from the billPowers row of the stub data, so both are
 * set before the screen is shown.
 */
package com.calveria.plugin.prepay;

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
import com.calveria.plugin.order.BillDetailFragment;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrepayFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void listsThePrepayAccountOfTheRoomAndOpensTopUpAndHistory() {
        AccountCache.setRoomId("9101");
        UIHelper.showPrePay(MoneyUi.host());
        SimpleBackActivity prepay = MoneyUi.next(PrepayFragment.class);
        // The balance is shown with the localized money unit appended, so the expected text is
        // built the same way.
        MoneyUi.waitText(prepay, R.id.balance, "64.80" + com.calveria.common.utils.UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
        assertEquals("Xujiahui Center", MoneyUi.text(prepay, R.id.name));

        MoneyUi.click(prepay, R.id.my_charge_content);
        SimpleBackActivity charge = MoneyUi.next(PrepayChargeFragment.class);
        // The top-up screen is keyed by the account's user id 9501, not by the room id 9101 the
        // account was looked up with.
        assertEquals("9501", charge.getIntent().getBundleExtra("args").getString("key_user_id"));
        // The overview stays open under the top-up screen, so the history link is clicked on the
        // overview itself.
        MoneyUi.click(prepay, R.id.my_his_content);
        SimpleBackActivity history = MoneyUi.next(PrepayHistoryFragment.class);
        View root = history.getWindow().getDecorView();
        MoneyUi.waitShown(history, "-35.20");
        assertNotNull(Ui.text(root, "Electricity 2026-11"));
        // Tapping the first history row opens that bill's detail.
        MoneyUi.clickItem((AdapterView<?>) history.findViewById(com.calveria.common.R.id.listView), 0);
        MoneyUi.next(BillDetailFragment.class);
    }

    @Test
    public void withoutARoomOrWithoutThePowerNothingIsListed() {
        // No room has been set in this test yet, so the screen shows the not-checked-in message.
        UIHelper.showPrePay(MoneyUi.host());
        SimpleBackActivity none = MoneyUi.next(PrepayFragment.class);
        String notIn = none.getString(com.calveria.lib.language.R.string.u_have_not_check_in);
        MoneyUi.waitShown(none, notIn);

        // With the grant turned off for room 9101, choosing that room gives the no-permission
        // message instead of the account.
        MoneyUi.row("billPowers", "roomId", "9101").addProperty("granted", "false");
        AccountCache.setRoomId("9101");
        UIHelper.showPrePay(MoneyUi.host());
        SimpleBackActivity denied = MoneyUi.next(PrepayFragment.class);
        MoneyUi.waitShown(denied, "您没有预付款充值权限");
    }
}
