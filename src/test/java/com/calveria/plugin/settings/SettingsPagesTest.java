/*
 * Opens settings pages through UIHelper and checks each one against the stub server and
 * AccountCache. Account deletion marks the server row deleted and signs out. About shows the
 * version and build. Feedback with one picked picture stores a single appFeedback row. Picture
 * picking is simulated: the chooser's first item is clicked, and the activity receives a copied
 * stub image as its result.
 */
package com.calveria.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.Store;
import server.StubServer;

/** Delete the account, About, app feedback with one picture. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsPagesTest {

    @Test
    public void deleteTheAccountAfterConfirming() {
        Session.login(Screens.customer("s-del", "13800000051"));
        UIHelper.showCancelAccount(Screens.host());
        SimpleBackActivity a = Screens.next(CancelAccountFragment.class);
        Screens.click(a, R.id.cancelAccontButton);
        // Two dialogs follow: the confirmation, then after the server call a second one with the
        // 确定 button, polled for up to 10 seconds.
        Ui.click(Ui.dialog(), "是");
        assertTrue(Ui.waitFor(() -> Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 10000));
        // The server row is flagged deleted before the last dialog is dismissed; dismissing it
        // signs out and closes the page.
        assertTrue(Screens.row("s-del").get("deleted").getAsBoolean());
        Ui.click(ShadowDialog.getLatestDialog(), "确定");
        assertFalse(AccountCache.isLogin());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndBuild() {
        // About is opened without signing in.
        UIHelper.showAbout(Screens.host());
        SimpleBackActivity a = Screens.next(AboutFragment.class);
        assertEquals("V 1.0.0", Screens.text(a, R.id.tv_version));
        assertEquals("build 1", Screens.text(a, R.id.tv_build));
    }

    @Test
    public void feedbackWithOnePictureIsSubmitted() throws Exception {
        Session.login("p1");
        UIHelper.showFeedBack(Screens.host());
        SimpleBackActivity a = Screens.next(FeedBackFragment.class);
        Screens.type(a, R.id.et_comment, "Doorappslow");
        // tv_clear reads 289 once the 11-character comment is typed.
        assertEquals("289", Screens.text(a, R.id.tv_clear));

        Screens.click(a, R.id.tv_getImgs);
        Ui.allow();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking item 0 of the chooser makes the activity start a pick for a result, which is
        // captured just below.
        shadowOf(items).performItemClick(0);
        Ui.settle(200);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(pick);
        File picture = File.createTempFile("pick", ".png");
        // The stub image is copied to a temp file so the result can carry a file Uri.
        Files.copy(new File("stubs/server/files/room.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Ui.settle(200);
        assertTrue(a.findViewById(R.id.rl_img).isShown());

        // Submit is the title bar's right button; the stored row holds the comment as remark and
        // the picture as tempfile.png.
        a.getTitleBar().getRightCtv().performClick();
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.commit_success));
        List<JsonObject> sent = StubServer.store().rows("appFeedback");
        // Exactly one feedback row is stored for the single submit.
        assertEquals(1, sent.size());
        assertEquals("Doorappslow", Store.str(sent.get(0), "remark"));
        assertEquals("tempfile.png", Store.str(sent.get(0), "pics"));
        assertTrue(a.isFinishing());
    }
}
