/*
 * Covers identity checks for a newly registered customer through two routes. One is a face check
 * whose outcome is set on RPVerify before the enter screen's button is clicked. The other is a
 * manual form with a name, an ID number and three album pictures. Tests read cardAuthen on the
 * customer record from sign-in: 1 after a passed face check, 2 after a manual review is sent, and
 * 0 when either is refused.
 */
package com.calveria.plugin.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthenTest {

    /**
     * The customer record made at sign-in; tests add a name to it and later read cardAuthen from
     * it after the server calls.
     */
    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        HomeUi.start();
        // a newly registered tenant, whose identity is not verified yet
        me = SignInUi.customer("p-new", "13900000701", "abc12345");
        me.addProperty("name", "Li Lei");
        Session.login("p-new");
    }

    @After
    public void resetVerification() {
        // The face-check result is set through a static call, so it is cleared after each test to
        // keep one outcome from reaching the next.
        RPVerify.setResult(null);
    }

    /**
     * The result must be set before the click, because the check runs as soon as the button is
     * pressed and the permissions are granted; the status screen shown afterwards is returned.
     */
    private AuthenStatusFragment faceCheck(RPResult result) {
        RPVerify.setResult(result);
        AuthenEnterFragment enter = Routes.open("/userInfo/AuthenEnterFragment", null);
        enter.getView().findViewById(R.id.btn_aliyun_auth).performClick();
        Ui.allow(); // camera and storage, for the face check
        return Routes.shown();
    }

    @Test
    public void aPassedFaceCheckVerifiesTheCustomerAndShowsTheirInfo() {
        AuthenStatusFragment status = faceCheck(RPResult.AUDIT_PASS);
        assertEquals("认证成功", ((TextView) status.getView().findViewById(R.id.tv_status)).getText().toString());
        // The status text shows at once, but the record changes later, hence the wait of up to
        // 10000 ms.
        assertTrue(Ui.waitFor(() -> Store.num(me, "cardAuthen") == 1, 10000));

        AuthenInfoFragment shown = Routes.open("/userInfo/AuthenInfoFragment", null);
        assertEquals("Li Lei", ((TextView) shown.getView().findViewById(R.id.name)).getText().toString());
    }

    /** Manual review: name, ID number, and the three pictures picked from the album. */
    private AuthenFragment manual(String idNo) throws Exception {
        HomeUi.deviceImages(3);
        AuthenFragment form = Routes.open("/userInfo/AuthenFragment", null);
        ((EditText) form.getView().findViewById(R.id.et_name)).setText("Li Lei");
        ((EditText) form.getView().findViewById(R.id.et_cardnumber)).setText(idNo);
        // Slots are clicked in the order front, back, face. Only the first click asks for
        // permissions, so allow runs once.
        int[] slots = {R.id.content_up, R.id.content_back, R.id.content_face};
        for (int i = 0; i < 3; i++) {
            form.getView().findViewById(slots[i]).performClick();
            if (i == 0) {
                Ui.allow(); // phone, camera and storage, asked at the first picture
            }
            Ui.settle(200);
            // Each slot opens an action sheet, and choosing Album must start an ACTION_PICK
            // intent. That intent is answered with image ids 1, 2 and 3, one per slot, as many as
            // deviceImages(3) placed in the store.
            HomeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Album");
            Intent pick = shadowOf(form.getActivity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(form.getActivity()).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1)));
            Ui.settle(200);
        }
        // The title bar's right button submits the form.
        form.getTitleBar().getRightCtv().performClick();
        return form;
    }

    @Test
    public void aManualReviewIsSentWithThreePictures() throws Exception {
        // A valid 18-character number is accepted. The success toast shows, the cache and the
        // record both hold status 2, the server's authens row keeps the number, and the form
        // closes.
        AuthenFragment form = manual("110101199001011234");
        assertTrue(HomeUi.toast(RuntimeEnvironment.getApplication().getString(com.calveria.lib.language.R.string.authen_commit_success_wati_2_handler)));
        assertEquals(2, AccountCache.getAuthenStatus());
        assertEquals(2, Store.num(me, "cardAuthen"));
        assertEquals("110101199001011234", Store.str(StubServer.store().find("authens", "customerId", "p-new"), "idNo"));
        assertTrue(form.getActivity().isFinishing());
    }

    @Test
    public void aManualReviewWithABadIdNumberIsRefused() throws Exception {
        // "12345" has 5 characters, so the form refuses it with the length toast and the record
        // keeps status 0.
        manual("12345");
        assertTrue(HomeUi.toast("The ID number must have 18 characters"));
        assertEquals(0, Store.num(me, "cardAuthen"));
    }

    @Test
    public void aRefusedFaceCheckShowsTheServersRemarkAndOffersARetry() {
        AuthenStatusFragment status = faceCheck(RPResult.AUDIT_FAIL);
        TextView message = status.getView().findViewById(R.id.tv_message);
        assertEquals("认证失败", ((TextView) status.getView().findViewById(R.id.tv_status)).getText().toString());
        // The remark comes from the server after the status appears, so the test waits for it. The
        // button then offers a retry and the record stays unverified.
        assertTrue(Ui.waitFor(() -> "The face check failed; 2 tries left".contentEquals(message.getText()), 10000));
        assertEquals("重新认证", ((TextView) status.getView().findViewById(R.id.btn_submit)).getText().toString());
        assertEquals(0, Store.num(me, "cardAuthen"));
    }
}
