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
import com.calveria.common.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickupAddAccountFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void addsAnAlipayAccount() {
        AccountCache.saveAuthenStatus(1);
        UIHelper.showAccountCards(MoneyUi.host(), -1);
        SimpleBackActivity accounts = MoneyUi.next(PickupAccountFragment.class);
        MoneyUi.click(accounts, R.id.addaccount);
        SimpleBackActivity add = MoneyUi.next(PickupAddAccountFragment.class);
        ((TextView) add.findViewById(R.id.number)).setText("lilei@example.com");
        MoneyUi.click(add, R.id.btn_submit);
        Ui.click(Ui.dialog(), "OK");
        MoneyUi.waitToast("添加账户成功");
        assertTrue(add.isFinishing());
        assertEquals("1066001", MoneyUi.str("accountNumbers", "accountNumber", "lilei@example.com", "acctType"));
        assertEquals("0", MoneyUi.str("accountNumbers", "accountNumber", "lilei@example.com", "isDefault"));
        MoneyUi.pull(accounts);
        MoneyUi.waitShown(accounts, "li******om");
    }

    @Test
    public void wechatAccountTakesTheServersAppIdAndNeedsWechat() {
        UIHelper.showAddAccountCard(MoneyUi.host());
        SimpleBackActivity add = MoneyUi.next(PickupAddAccountFragment.class);
        ((android.widget.RadioButton) add.findViewById(R.id.rb_wxpay)).setChecked(true);
        ((TextView) add.findViewById(R.id.number)).setText("x");
        MoneyUi.click(add, R.id.btn_submit);
        MoneyUi.waitDialog("请先安装微信");
        assertEquals("wx0000000000000001", BaseApplication.getWX_AppID());
    }
}
