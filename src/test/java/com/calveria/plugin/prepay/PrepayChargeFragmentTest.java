/*
 * Tops up a prepay account from its charge screen and checks the stored rows afterwards. One
 * top-up goes through a third-party channel that is unavailable, the other comes from the wallet
 * balance behind the pay password. Each test calls open() first; it shows the charge screen for
 * one user and waits until the total and the three preset prices are loaded.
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
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.MoneyUi;
import com.calveria.testing.Ui;
import com.calveria.plugin.balance.PayPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import android.widget.GridView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrepayChargeFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    private SimpleBackActivity open() {
        // The first string is the prepay account's user id, the same key the assertions later use
        // to read the preDeposit row.
        UIHelper.showPrepayCharge(MoneyUi.host(), "9501", "77");
        SimpleBackActivity charge = MoneyUi.next(PrepayChargeFragment.class);
        MoneyUi.waitText(charge, R.id.total, "500.00");
        GridView prices = charge.findViewById(R.id.gridview);
        // The price grid fills after a load, so its count is polled instead of read once.
        assertTrue(Ui.waitFor(() -> prices.getCount() == 3, 10000));
        return charge;
    }

    @Test
    public void thirdPartyTopUpLeavesThePrepayAsItIs() {
        SimpleBackActivity charge = open();
        GridView prices = charge.findViewById(R.id.gridview);
        MoneyUi.clickItem(prices, 0);
        // Tapping the first preset price puts 10 into the amount field.
        assertEquals("10", MoneyUi.text(charge, R.id.et_money));
        MoneyUi.click(charge, R.id.rl_alipay);
        MoneyUi.click(charge, R.id.btn_submit);
        Ui.allow(); // the phone permission the pay screens ask for
        MoneyUi.waitToast("支付宝不可用");
        // The failed third-party payment leaves the deposit at its starting 64.80. A trade row
        // with the predeposit purpose is still recorded for the alipay channel, so the trade
        // exists even though no money moved.
        assertEquals("64.80", MoneyUi.str("prepayAccounts", "userId", "9501", "preDeposit"));
        assertEquals("predeposit", MoneyUi.str("trades", "channel", "alipay", "purpose"));
    }

    @Test
    public void balanceTopUpAfterThePayPasswordWithinTheBalance() {
        SimpleBackActivity charge = open();
        MoneyUi.click(charge, R.id.rl_charge);
        ((TextView) charge.findViewById(R.id.et_money)).setText("600");
        // 600 is more than the 500.00 the screen shows as available, so the screen warns and keeps
        // submit disabled.
        MoneyUi.waitToast("超出最大可用余额，请重新输入");
        assertFalse(charge.findViewById(R.id.btn_submit).isEnabled());

        ((TextView) charge.findViewById(R.id.et_money)).setText("30");
        // 30 fits within the balance, so submit is enabled again and leads to the pay password
        // screen.
        MoneyUi.click(charge, R.id.btn_submit);
        MoneyUi.typePayPassword(Ui.next(PayPwdActivity.class), "123456");
        MoneyUi.waitDialog("充值成功,前往使用设备");
        // The prepay account goes from 64.80 to 94.80 (64.80 + 30), and customer p1's balance goes
        // from 500.00 to 470.00 (500.00 − 30).
        assertEquals("94.80", MoneyUi.str("prepayAccounts", "userId", "9501", "preDeposit"));
        assertEquals("470.00", MoneyUi.str("balances", "customerId", "p1", "balance"));
    }
}
