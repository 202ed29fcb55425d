/*
 * Tests the WeChat sign-in callback activity: a response built by WeChat.answer is delivered
 * through the activity's intent, the auth code is traded at the server for an openid, and the
 * result is published on EventBus. The test instance subscribes in register() and records the
 * openid in onEvent, so each check reads openId after the activity has handled the response.
 * Success and cancel both finish the activity with a toast.
 */
package com.calveria.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
import com.calveria.testing.Ui;
import com.calveria.testing.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The WeChat SDK's callback activity: the auth code is traded for an openid at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest {
    /**
     * Set only by onEvent, and reset by the first test to detect whether a second event arrives.
     */
    private String openId;

    @Subscribe
    public void onEvent(Event.TransWXOpenIdEvent e) {
        openId = e.getOpenId();
    }

    @Before
    public void register() {
        // Registered before each test and unregistered after it, so the default bus does not keep
        // old test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** WeChat answers the sign-in: the SDK's handleIntent reads the response from the callback's intent. */
    private static com.calveria.guest.wxapi.WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Intent callback = WeChat.answer(resp);
        // The callback intent must resolve to an activity declared in the manifest, as it would
        // when WeChat calls back.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0));
        // setup() runs the lifecycle through onCreate, which is where the response is read from
        // the intent.
        return Robolectric.buildActivity(com.calveria.guest.wxapi.WXEntryActivity.class, callback).setup().get();
    }

    @Test
    public void theCodeIsTradedForTheOpenIdOnce() {
        WXEntryActivity a = answer(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        assertTrue(Ui.waitFor(a::isFinishing, 10000));
        assertEquals("o-wx-p1", openId);
        assertEquals(UIUtils.getString(com.calveria.lib.language.R.string.errcode_success), ShadowToast.getTextOfLatestToast());

        // openId is cleared and the same code is sent again; after 1.5 s no new event has arrived,
        // so a code is traded only once.
        openId = null;
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        Ui.settle(1500);
        assertNull(openId);
    }

    @Test
    public void aCancelledSignInClosesWithANote() {
        WXEntryActivity a = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel is handled without waiting on the server: the activity is already finishing and
        // shows the cancel message.
        assertTrue(a.isFinishing());
        assertEquals(UIUtils.getString(com.calveria.lib.language.R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
    }
}
