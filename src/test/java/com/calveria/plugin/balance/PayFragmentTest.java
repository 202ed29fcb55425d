/*
 * Pays two stored bills from the pay page through the third-party channels and through the
 * balance. It checks the stored bill statuses, trades, payments and balance after each attempt.
 * The last test lowers the balance to force a refusal, then signs in as p2, who has no pay
 * password.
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
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import com.calveria.common.bean.SubmitBillInfo;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    /**
     * Opens the pay page for bills 8001 at 300.00 and 8002 at 50.50. It waits until the page shows
     * their sum, 300.00 + 50.50 = 350.50.
     */
    private SimpleBackActivity open() {
        ArrayList<SubmitBillInfo> bills = new ArrayList<>();
        bills.add(new SubmitBillInfo(8001, "300.00", "1050001", 9101));
        bills.add(new SubmitBillInfo(8002, "50.50", "1050002", 9101));
        UIHelper.showPay(MoneyUi.host(), bills, -1, 0);
        SimpleBackActivity pay = MoneyUi.next(PayFragment.class);
        MoneyUi.waitText(pay, R.id.iv_money, "350.50");
        return pay;
    }

    @Test
    public void alipayAndWechatGetTheServersParametersAndTheBillsStayUnpaid() {
        SimpleBackActivity pay = open();
        // total shows the account balance, not the bill sum; here p1 starts with 500.00.
        MoneyUi.waitText(pay, R.id.total, "500.00");
        MoneyUi.click(pay, R.id.rl_alipay);
        MoneyUi.click(pay, R.id.btn_submit);
        Ui.allow(); // the phone permission the pay screens ask for
        MoneyUi.waitToast("支付宝不可用");
        MoneyUi.click(pay, R.id.rl_wxpay);
        MoneyUi.click(pay, R.id.btn_submit);
        MoneyUi.waitToast("微信支付不可用");

        // After both channels fail, nothing is paid. Bill 8001 keeps status "1" and the balance
        // stays 500.00, but each channel left a trade, the rl_alipay one for the full 350.50.
        assertFalse(pay.isFinishing());
        assertEquals("1", MoneyUi.str("bills", "billId", "8001", "paymentStatus"));
        assertEquals("500.00", MoneyUi.str("balances", "customerId", "p1", "balance"));
        assertEquals("350.50", MoneyUi.str("trades", "channel", "alipay", "amount"));
        assertEquals("WAIT_BUYER_PAY", MoneyUi.str("trades", "channel", "wechat", "status"));
    }

    @Test
    public void balancePaysTheBillsAfterThePayPassword() {
        SimpleBackActivity pay = open();
        MoneyUi.waitText(pay, R.id.total, "500.00");
        // Paying from the balance needs the pay password page before the server is asked to pay.
        MoneyUi.click(pay, R.id.rl_charge);
        MoneyUi.click(pay, R.id.btn_submit);
        MoneyUi.typePayPassword(Ui.next(PayPwdActivity.class), "123456");

        MoneyUi.waitToast("支付成功");
        assertTrue(pay.isFinishing());
        // 500.00 - 350.50 = 149.50 remains. Both bills move to status "2", and each payment is
        // recorded with the balance as its channel.
        assertEquals("149.50", MoneyUi.str("balances", "customerId", "p1", "balance"));
        assertEquals("2", MoneyUi.str("bills", "billId", "8002", "paymentStatus"));
        assertEquals("余额", MoneyUi.str("billPayments", "billId", "8001", "channelDisplayValue"));
    }

    @Test
    public void balanceBelowTheTotalIsRefusedAndNoPayPasswordAsksToSetOne() {
        // Setting the stored balance to 100.00 makes it smaller than the 350.50 sum before the
        // page loads.
        MoneyUi.row("balances", "customerId", "p1").addProperty("balance", "100.00");
        SimpleBackActivity pay = open();
        MoneyUi.waitText(pay, R.id.total, "100.00");
        // With the balance short, the rb_alipay option is the one already checked when the page
        // opens.
        assertTrue(((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).isChecked());
        MoneyUi.click(pay, R.id.rl_charge);
        MoneyUi.click(pay, R.id.btn_submit);
        // Choosing the balance anyway is refused with a toast before any pay password is asked
        // for.
        MoneyUi.waitToast("余额不足");

        // Han Meimei has set no pay password: paying her utilities from her balance asks to set one
        Session.login("p2");
        // Bill 8003 is 42.30, and p2's balance shows 80.00, so the dialog below comes from the
        // missing pay password rather than a shortfall.
        ArrayList<SubmitBillInfo> bills = new ArrayList<>();
        bills.add(new SubmitBillInfo(8003, "42.30", "1050003", 9101));
        UIHelper.showPay(MoneyUi.host(), bills, -1, 0);
        SimpleBackActivity again = MoneyUi.next(PayFragment.class);
        MoneyUi.waitText(again, R.id.total, "80.00");
        MoneyUi.click(again, R.id.rl_charge);
        MoneyUi.click(again, R.id.btn_submit);
        MoneyUi.waitDialog("请先设置支付密码");
        // The bill stays at status "1" because the flow stops at the dialog.
        assertEquals("1", MoneyUi.str("bills", "billId", "8003", "paymentStatus"));
    }
}
