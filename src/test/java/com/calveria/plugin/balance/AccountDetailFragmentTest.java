/*
 * Opens the ledger for the signed-in account and checks how amounts, colours and the running
 * balance are drawn once the list has loaded.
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
public class AccountDetailFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void ledgerShowsSignedAmounts() {
        UIHelper.showAccountDetail(MoneyUi.host());
        SimpleBackActivity ledger = MoneyUi.next(AccountDetailFragment.class);
        View root = ledger.getWindow().getDecorView();
        // The ledger loads asynchronously; waiting for the +800.00 entry makes sure rows are drawn
        // before the lookups below.
        MoneyUi.waitShown(ledger, "+800.00");
        TextView out = (TextView) Ui.text(root, "-300.00");
        assertNotNull(out);
        // Outgoing amounts are drawn in the common red colour, which marks them apart from
        // incoming ones.
        assertEquals(ledger.getResources().getColor(com.calveria.common.R.color.red), out.getCurrentTextColor());
        // The running balance label shows 500.00, the balance the other money screens also start
        // from.
        assertNotNull(Ui.text(root, "余额:500.00"));
        // Ui.text returns null when no view shows the text, so this checks that no -35.20 row is
        // drawn.
        assertEquals(null, Ui.text(root, "-35.20"));
    }
}
