/*
 * Adds withdrawal accounts from the add-account page: one typed account, and WeChat accounts that
 * need WeChat installed and go through a WeChat sign-in. The sign-in is simulated by reading the
 * request the app sent through the WeChat helper. A reply is then delivered to WXEntryActivity the
 * way WeChat would call the app back.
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
import com.calveria.testing.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        UIHelper.showAccountCards(MoneyUi.host(), -1);
        SimpleBackActivity accounts = MoneyUi.next(PickupAccountFragment.class);
        MoneyUi.click(accounts, R.id.addaccount);
        SimpleBackActivity add = MoneyUi.next(PickupAddAccountFragment.class);
        ((TextView) add.findViewById(R.id.number)).setText("lilei@example.com");
        MoneyUi.click(add, R.id.btn_submit);
        // Submitting asks for confirmation first; the account is sent only after OK.
        Ui.click(Ui.dialog(), "OK");
        MoneyUi.waitToast("添加账户成功");
        assertTrue(add.isFinishing());
        // The typed account is stored with type 1066001 and not made the default.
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
        // WeChat is not installed in this test, so submit stops at the dialog asking to install
        // it.
        MoneyUi.click(add, R.id.btn_submit);
        MoneyUi.waitDialog("请先安装微信");
        // Even so, submitting has already stored the app id from the server in BaseApplication.
        assertEquals("wx0000000000000001", BaseApplication.getWX_AppID());
    }

    @Test
    public void addsAWechatAccountThroughWechatSignIn() throws Exception {
        // With WeChat marked as installed, submit sends an auth request instead of showing the
        // install dialog.
        WeChat.install();
        UIHelper.showAccountCards(MoneyUi.host(), -1);
        SimpleBackActivity accounts = MoneyUi.next(PickupAccountFragment.class);
        MoneyUi.click(accounts, R.id.addaccount);
        SimpleBackActivity add = MoneyUi.next(PickupAddAccountFragment.class);
        ((android.widget.RadioButton) add.findViewById(R.id.rb_wxpay)).setChecked(true);
        ((TextView) add.findViewById(R.id.number)).setText("lilei-wx");
        MoneyUi.click(add, R.id.btn_submit);
        // The request the app sent is rebuilt as a SendAuth.Req so its scope and state can be
        // read.
        SendAuth.Req sent = new SendAuth.Req(WeChat.request());
        assertEquals("snsapi_userinfo", sent.scope);

        // the user agrees in WeChat, which calls the app back with a one-time code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // The reply echoes the request's state, as a real WeChat reply would.
        resp.state = sent.state;
        // Starting WXEntryActivity with the answer intent delivers the reply the way WeChat calls
        // the app back.
        Robolectric.buildActivity(com.calveria.guest.wxapi.WXEntryActivity.class, WeChat.answer(resp)).setup();
        Ui.click(Ui.dialog(), "OK");
        MoneyUi.waitToast("添加账户成功");
        // The stored account is keyed by the openId o-wx-p1 that comes from the code exchange. The
        // "lilei-wx" typed into the field is not that id, and the account gets type 1066002.
        assertEquals("1066002", MoneyUi.str("accountNumbers", "openId", "o-wx-p1", "acctType"));
        MoneyUi.pull(accounts);
        // o-wx-p1 is masked to its first two and last two characters: o-******p1.
        MoneyUi.waitShown(accounts, "o-******p1");
    }
}
