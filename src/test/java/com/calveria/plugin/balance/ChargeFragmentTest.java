/*
 * Enters amounts on the top-up page and submits them through both third-party channels. It checks
 * the local minimum-amount check, the unavailable toasts, and that the server records a trade
 * while the balance stays unchanged.
 */
package com.calveria.plugin.balance;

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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChargeFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void topUpChecksTheAmountAndThirdPartyTopUpLeavesTheBalance() {
        UIHelper.showCharge(MoneyUi.host());
        SimpleBackActivity charge = MoneyUi.next(ChargeFragment.class);
        ((TextView) charge.findViewById(R.id.et_money)).setText("0.001");
        MoneyUi.click(charge, R.id.rl_alipay);
        // 0.001 is below the 0.01 minimum in the toast, so submit is refused before any channel is
        // tried.
        MoneyUi.click(charge, R.id.btn_submit);
        MoneyUi.waitToast("金额不能小于0.01元");

        ((TextView) charge.findViewById(R.id.et_money)).setText("100");
        // 100 passes the amount check, so this submit goes on to the rl_alipay channel, which
        // answers with its unavailable toast.
        MoneyUi.click(charge, R.id.btn_submit);
        Ui.allow(); // the phone permission the pay screens ask for
        MoneyUi.waitToast("支付宝不可用");
        MoneyUi.click(charge, R.id.rl_wxpay);
        MoneyUi.click(charge, R.id.btn_submit);
        MoneyUi.waitToast("微信支付不可用");
        // The server creates a recharge trade for the wechat channel even though the client could
        // not complete it. The balance therefore stays at 500.00, and the page stays open so
        // another channel can be picked.
        assertEquals("recharge", MoneyUi.str("trades", "channel", "wechat", "purpose"));
        assertEquals("500.00", MoneyUi.str("balances", "customerId", "p1", "balance"));
        assertFalse(charge.isFinishing());
    }
}
