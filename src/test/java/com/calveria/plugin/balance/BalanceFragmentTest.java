/*
 * Checks that the balance screen shows the stored 500.00 balance and that its two rows open the
 * top-up page and the ledger.
 */
package com.calveria.plugin.balance;

import static org.junit.Assert.assertTrue;

import com.calveria.common.UIHelper;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.MoneyUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalanceFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void showsTheBalanceAndOpensTopUpAndLedger() {
        UIHelper.showBalance(MoneyUi.host());
        SimpleBackActivity balance = MoneyUi.next(BalanceFragment.class);
        // waitText polls until the balance arrives from the server, since it is not on screen when
        // the fragment first opens.
        assertTrue(MoneyUi.waitText(balance, R.id.tv_account, "500.00"));

        MoneyUi.click(balance, R.id.ly_recharge);
        MoneyUi.next(ChargeFragment.class);
        // Both clicks go to the balance screen; each is checked only by the fragment that
        // MoneyUi.next expects to be opened next.
        MoneyUi.click(balance, R.id.rl_account);
        MoneyUi.next(AccountDetailFragment.class);
    }
}
