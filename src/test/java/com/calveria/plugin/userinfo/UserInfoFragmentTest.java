package com.calveria.plugin.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoFragmentTest {

    private UserInfoFragment info;
    private JsonObject me;

    @Before
    public void openPersonalInfo() throws Exception {
        HomeUi.start();
        me = StubServer.store().find("customers", "personId", "p1");
        info = Routes.open("/userInfo/UserInfoFragment", null);
    }

    private TextView view(int id) {
        return info.getView().findViewById(id);
    }

    @Test
    public void showsTheDetailsAndChangesSexAndBirthday() {
        assertEquals("Lei", view(R.id.tv_nickname).getText().toString());
        info.getView().findViewById(R.id.ly_sex_content).performClick();
        HomeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Female");
        assertTrue(Ui.waitFor(() -> "1048002".equals(Store.str(me, "sex")), 10000));
        assertEquals("Female", view(R.id.tv_sex).getText().toString());

        info.getView().findViewById(R.id.ly_birth_content).performClick();
        Ui.settle(300);
        View ok = info.getActivity().getWindow().getDecorView().findViewById(com.calveria.common.R.id.btnSubmit);
        assertNotNull(ok);
        ok.performClick();
        assertTrue(Ui.waitFor(() -> Store.str(me, "birthDay") != null, 10000));
    }

    @Test
    public void editsTheNicknameAndSignatureAndOpensMyCard() {
        info.getView().findViewById(R.id.ly_nickname_content).performClick();
        NickNameFragment nick = Routes.shown();
        EditText name = nick.getView().findViewById(R.id.et_content);
        name.setText("");
        nick.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeUi.toast("The nickname can't be empty"));
        name.setText("Leo");
        nick.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(Ui.waitFor(() -> "Leo".equals(Store.str(me, "nickname")), 10000));
        assertTrue(nick.getActivity().isFinishing());

        info.getView().findViewById(R.id.ly_sign_content).performClick();
        PersonSignFragment sign = Routes.shown();
        ((EditText) sign.getView().findViewById(R.id.et_content)).setText("Hello");
        sign.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(Ui.waitFor(() -> "Hello".equals(Store.str(me, "perSign")), 10000));

        info.getView().findViewById(R.id.ly_card_content).performClick();
        assertTrue(Routes.shown() instanceof MyCardFragment);
    }
}
