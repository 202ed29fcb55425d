/*
 * Tests the personal info screen for p1: the sex and birthday pickers, the nickname and signature
 * pages, and the card page. It also covers a pull that reloads server values and the avatar flow
 * through camera or album, then the system crop. Each test opens the screen fresh and keeps the
 * store's customers row for p1 as me. Tests read me to see what a change stored, or edit it to
 * change values behind the screen. Server writes land later under the paused looper, so checks on
 * me wait up to 10000 ms.
 */
package com.calveria.plugin.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.SystemApps;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoFragmentTest {

    private UserInfoFragment info;
    /**
     * The customers row for p1 found in the stub store, so edits to it act as changes made
     * elsewhere and reads show what requests stored.
     */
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
        // Choosing Female is stored as the code 1048002, not the word, while the screen shows
        // Female.
        assertTrue(Ui.waitFor(() -> "1048002".equals(Store.str(me, "sex")), 10000));
        assertEquals("Female", view(R.id.tv_sex).getText().toString());

        info.getView().findViewById(R.id.ly_birth_content).performClick();
        Ui.settle(300);
        // The date picker's confirm button is looked up through the common module's id in the
        // activity's window, not in a dialog. Pressing it keeps the date already shown, so only a
        // non-null birthDay is checked.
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
        // An empty nickname is refused with a toast. The second submit, with Leo, must both store
        // the name and close the page.
        name.setText("");
        nick.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeUi.toast("The nickname can't be empty"));
        name.setText("Leo");
        nick.getView().findViewById(R.id.btn_submit).performClick();
        // Taken before the wait so the condition reads the screen that was open when the name was
        // submitted.
        Activity nickScreen = nick.getActivity();
        assertTrue(Ui.waitFor(() -> "Leo".equals(Store.str(me, "nickname")) && nickScreen.isFinishing(), 10000));

        info.getView().findViewById(R.id.ly_sign_content).performClick();
        PersonSignFragment sign = Routes.shown();
        ((EditText) sign.getView().findViewById(R.id.et_content)).setText("Hello");
        sign.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(Ui.waitFor(() -> "Hello".equals(Store.str(me, "perSign")), 10000));

        info.getView().findViewById(R.id.ly_card_content).performClick();
        // The card row opens MyCardFragment; only its type is checked.
        assertTrue(Routes.shown() instanceof MyCardFragment);
    }

    @Test
    public void aChangeRefusedByTheServerShowsItsMessageAndKeepsTheOldValue() {
        // Old values are read first so the refused changes can be compared with them.
        String sign = Store.str(me, "perSign");
        String sex = Store.str(me, "sex");
        // signed in on another phone since: this phone's ticket no longer holds
        me.addProperty("ticket", "tkt-other-phone");
        // With the record's ticket replaced, the signature request is refused. Its message shows
        // as a toast, the stored value stays, and the page stays open for another try.
        info.getView().findViewById(R.id.ly_sign_content).performClick();
        PersonSignFragment page = Routes.shown();
        ((EditText) page.getView().findViewById(R.id.et_content)).setText("Hello");
        page.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeUi.toast("not signed in"));
        assertEquals(sign, Store.str(me, "perSign"));
        assertFalse(page.getActivity().isFinishing());

        // Reset because the next check looks for the same text in the latest toast, and the first
        // refusal would already satisfy it.
        ShadowToast.reset();
        info.getView().findViewById(R.id.ly_sex_content).performClick();
        HomeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Female");
        assertTrue(HomeUi.toast("not signed in"));
        assertEquals(sex, Store.str(me, "sex"));
    }

    @Test
    public void pullingDownShowsWhatTheServerHolds() {
        // changed elsewhere (another phone)
        me.addProperty("nickname", "Leo");
        me.addProperty("perSign", "Hi there");
        // The pull reloads from the server: both fields update and the cached nickname follows the
        // new value.
        Routes.pull(info);
        assertTrue(Ui.waitFor(() -> "Leo".contentEquals(view(R.id.tv_nickname).getText()), 10000));
        assertEquals("Hi there", view(R.id.tv_sign).getText().toString());
        assertEquals("Leo", AccountCache.getNickName());
    }

    /** The avatar row (which asks for storage), then a photo source in the action sheet. */
    private ShadowActivity avatarFrom(String source) {
        // Storage permission is asked when the row is clicked, before the action sheet. The
        // returned shadow lets the caller read the intents the screen starts.
        info.getView().findViewById(R.id.ly_avatar_content).performClick();
        Ui.allow();
        HomeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
        return shadowOf(info.getActivity());
    }

    /** Answers the crop as the system cropper does (the picture it reads, written to the output it names), then checks the upload. */
    private void cropAndUpload(ShadowActivity screen) throws Exception {
        Intent crop = screen.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The screen reads the crop result from the output URI it named, so the picture given as
        // input is copied there before the test answers RESULT_OK with an empty intent.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        SystemApps.copy(info.getActivity(), crop.getData(), out);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(Ui.waitFor(() -> ("file://" + out.getPath()).equals(AccountCache.getAvatar("p1")), 10000));
        assertEquals("files/" + new File(out.getPath()).getName(), Store.str(me, "headPicUrl"));
        assertTrue(((ImageView) info.getView().findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheAvatar() throws Exception {
        SystemApps.freshFileProvider(info.getActivity());
        ShadowActivity screen = avatarFrom("Camera");
        Ui.allow(); // the camera
        Intent camera = screen.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes into the EXTRA_OUTPUT URI it was given and returns no data, so the
        // picture is copied there and the result is answered with null.
        SystemApps.copy(info.getActivity(), SystemApps.picture(), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(screen);
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedAndUploadedAsTheAvatar() throws Exception {
        // A MediaStore row is inserted and filled with a picture, so the album pick returns a real
        // content URI that the crop step then reads.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = info.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        SystemApps.copy(info.getActivity(), SystemApps.picture(), uri);
        ShadowActivity screen = avatarFrom("Album");
        Intent pick = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        cropAndUpload(screen);
    }
}
