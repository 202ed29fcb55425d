package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.plugin.account.LoginUsePwdActivity;
import com.calveria.plugin.account.R;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import com.calveria.testing.V2Lock;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.SdkRegisterCache;
import app.UserBindCache;
import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HereLinkManagerTest {

    @Before
    public void sdk() {
        V2Lock.freshSdk();
    }

    @Test
    public void theStartRegistersTheSdkAndLoginBindsTheUser() {
        assertTrue(Ui.waitFor(() -> !StubServer.store().rows("v2Apps").isEmpty(), 5000));
        JsonObject app = StubServer.store().rows("v2Apps").get(0);
        SdkRegisterCache cache = SdkRegisterCache.getInstance();
        assertEquals(cache.getPublicX() + cache.getPublicY(), Store.str(app, "pubKey"));
        assertTrue(Ui.waitFor(() -> Store.str(app, "appId").equals(cache.getRegisterBean().getAppId()), 5000));
        assertEquals(1, cache.getRegisterBean().getLevel());

        ARouter.getInstance().build("/account/login").navigation(RuntimeEnvironment.getApplication());
        LoginUsePwdActivity login = Ui.next(LoginUsePwdActivity.class);
        SignInUi.type(login, R.id.editMobile, "13800000001");
        SignInUi.type(login, R.id.editPassword, "abc12345");
        SignInUi.click(login, R.id.loginButton);

        assertTrue(Ui.waitFor(() -> UserBindCache.getInstance().getBind12Key("hu-p1") != null
                && !UserBindCache.getInstance().getBind12Key("hu-p1").isEmpty(), 5000));
        JsonObject user = StubServer.store().find("v2Users", "huid", "hu-p1");
        assertEquals(UserBindCache.getInstance().getBind12Key("hu-p1"), Store.str(user, "key12"));
        assertEquals(UserBindCache.getInstance().getBind22Key("hu-p1"), Store.str(user, "key22"));
        assertEquals(16, Store.str(user, "key12").length());
    }
}
