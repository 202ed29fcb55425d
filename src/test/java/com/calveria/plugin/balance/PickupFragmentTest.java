/*
 * Requests a withdrawal from the withdraw page and switches the payout account through the account
 * list. It checks that the amount is limited by the balance, that the pay password is needed, and
 * that the store is debited.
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
public class PickupFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void withdrawsAfterThePayPasswordWithinTheBalance() {
        UIHelper.showPickup(MoneyUi.host());
        SimpleBackActivity pickup = MoneyUi.next(PickupFragment.class);
        MoneyUi.waitText(pickup, R.id.tv_account, "支付宝·13******01");
        // The withdrawable amount equals the stored balance, 500.00.
        MoneyUi.waitText(pickup, R.id.tv_pickup_info, "可提现余额500.00元");
        TextView money = pickup.findViewById(R.id.et_money);
        // 600 exceeds 500.00, so submit is disabled; 0.5 is disabled too, and 100 is the first
        // value here that enables it.
        money.setText("600");
        assertFalse(pickup.findViewById(R.id.btn_submit).isEnabled());
        money.setText("0.5");
        assertFalse(pickup.findViewById(R.id.btn_submit).isEnabled());
        money.setText("100");
        assertTrue(pickup.findViewById(R.id.btn_submit).isEnabled());

        MoneyUi.click(pickup, R.id.btn_submit);
        MoneyUi.typePayPassword(Ui.next(PayPwdActivity.class), "123456");
        MoneyUi.waitDialog("提现申请已提交, 预计3个工作日内到账");
        // 500.00 - 100 = 400.00, and the withdrawal row names 13800000001, the account shown as
        // 13******01.
        assertEquals("400.00", MoneyUi.str("balances", "customerId", "p1", "balance"));
        assertEquals("13800000001", MoneyUi.str("withdrawals", "applicantId", "p1", "peerAccount"));
    }

    @Test
    public void choosesAnotherAccountFromTheList() {
        UIHelper.showPickup(MoneyUi.host());
        SimpleBackActivity pickup = MoneyUi.next(PickupFragment.class);
        MoneyUi.waitText(pickup, R.id.tv_account, "支付宝·13******01");
        MoneyUi.click(pickup, R.id.my_account_content);
        SimpleBackActivity accounts = MoneyUi.next(PickupAccountFragment.class);
        AdapterView<?> list = accounts.findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> list.getChildCount() == 2, 10000));
        // Picking row 1 finishes the list, and the withdraw page then shows the account that was
        // picked.
        MoneyUi.clickItem(list, 1);
        assertTrue(accounts.isFinishing());
        MoneyUi.waitText(pickup, R.id.tv_account, "微信·oW******p1");
    }
}
