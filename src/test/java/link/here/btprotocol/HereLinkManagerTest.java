/*
 * Exercises the HereLink manager singleton under Robolectric, with V2Lock.freshSdk() run before
 * each test. One test follows SDK registration into the stub server's v2Apps table, then a
 * password login into the per-user bind keys. Another toggles Bluetooth through the system
 * broadcast and watches the manager's connection map, scan map and bound MAC list empty and
 * refill. The last points the first business host at a moved path and expects the request to
 * succeed through the second host.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.plugin.account.LoginUsePwdActivity;
import com.calveria.plugin.account.R;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import locks.V2Lock;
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
        SdkRegisterCache cache = SdkRegisterCache.getInstance();
        // The app row is found by pubKey, which must equal the cached public X and Y joined in
        // that order; waiting is needed because registration finishes asynchronously.
        assertTrue(Ui.waitFor(() -> StubServer.store().find("v2Apps", "pubKey", cache.getPublicX() + cache.getPublicY()) != null, 5000));
        JsonObject app = StubServer.store().find("v2Apps", "pubKey", cache.getPublicX() + cache.getPublicY());
        // The row is fetched once, then the test waits until the cached register bean carries the
        // same appId, since the bean can lag behind the row.
        assertTrue(Ui.waitFor(() -> Store.str(app, "appId").equals(cache.getRegisterBean().getAppId()), 5000));
        assertEquals(1, cache.getRegisterBean().getLevel());

        ARouter.getInstance().build("/account/login").navigation(RuntimeEnvironment.getApplication());
        LoginUsePwdActivity login = Ui.next(LoginUsePwdActivity.class);
        SignInUi.type(login, R.id.editMobile, "13800000001");
        SignInUi.type(login, R.id.editPassword, "abc12345");
        SignInUi.click(login, R.id.loginButton);

        // Checks for both null and empty, because either can be returned before binding has stored
        // the key.
        assertTrue(Ui.waitFor(() -> UserBindCache.getInstance().getBind12Key("hu-p1") != null
                && !UserBindCache.getInstance().getBind12Key("hu-p1").isEmpty(), 5000));
        JsonObject user = StubServer.store().find("v2Users", "huid", "hu-p1");
        assertEquals(UserBindCache.getInstance().getBind12Key("hu-p1"), Store.str(user, "key12"));
        assertEquals(UserBindCache.getInstance().getBind22Key("hu-p1"), Store.str(user, "key22"));
        assertEquals(16, Store.str(user, "key12").length());
    }

    @Test
    public void bluetoothOffDropsTheLockConnectionsAndOnScansForTheBoundLocksAgain() {
        // The lock must be in range and on the connect list before the manager's entry for its MAC
        // can reach CONNECT_CONNECTED.
        V2Lock.inRange("L9");
        link.here.btprotocol.api.HereLinkAPI.addConnectDevices(V2Lock.MAC, "L9");
        assertTrue(Ui.waitFor(() -> HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(V2Lock.MAC)
                && HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(V2Lock.MAC).getStatus()
                == com.melvotro.bleprotocol.core.EnumDeviceStatus.CONNECT_CONNECTED, 10000));

        // Sends the broadcast the system sends when Bluetooth changes state; STATE_OFF must clear
        // the connection map, the scan map and the bound MAC list.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_OFF));
        assertTrue(Ui.waitFor(() -> HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().isEmpty()
                && HereLinkManager.getInstance().getScanLockMacMaps().isEmpty(), 5000));
        assertTrue(HereLinkManager.getInstance().getUserLockMac().isEmpty());

        // STATE_ON must put the bound lock's MAC back into both the user MAC list and the scan
        // map, without the test adding it again.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_ON));
        assertTrue(Ui.waitFor(() -> HereLinkManager.getInstance().getUserLockMac().contains(V2Lock.MAC)
                && HereLinkManager.getInstance().getScanLockMacMaps().containsKey(V2Lock.MAC), 5000));
    }

    @Test
    public void aFailingFirstHostHandsTheRequestToTheSecondForFiveMinutes() {
        // Both hosts point at the stub server: host 1 with an extra moved/ segment, host 2 at the
        // base address.
        String server = com.calveria.common.core.http.Utils.getIp();
        HereLinkManager.getInstance().setBusHost1(server + "moved/");
        HereLinkManager.getInstance().setBusHost2(server);
        int[] code = new int[1];
        // code[0] becomes 1 only on result 1 with power 80; otherwise it stores -c, so c = 2 gives
        // -2 and c = 0 gives 0, and the wait below times out in both cases.
        link.here.btprotocol.api.HLBusinessAPI.getDoorlockTimePower("L9", (c, msg, bean) -> code[0] = c == 1 && bean.getDevicePower() == 80 ? 1 : -c);
        assertTrue(Ui.waitFor(() -> code[0] == 1, 5000));
        // The check uses a newly built interceptor, so the recent-switch state it reports is not
        // held by the instance that handled the request.
        assertTrue(new interceptors.HostSwitchInterceptor().isHost2Recent());
    }
}
