/*
 * Tests the feedback screen. Before each test the home helpers set up a room and four gallery
 * images, then /feedback/main opens and its photo grid is kept. pick() goes from the grid's add
 * cell through the photo picker. The tests then check three things: the advice row written to the
 * stub store, deleting a photo in ImagePagerActivity, and the history list. Judging by the
 * assertions, the grid holds the photos plus an add cell while there are fewer than three photos.
 * Three photos therefore give a count of 3, and two photos also give 3.
 */
package com.calveria.plugin.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.photopick.ImagePagerActivity;
import com.calveria.plugin.photopick.PhotoPickActivity;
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

import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdviceFragmentTest {

    private AdviceFragment advice;
    private GridView photos;

    @Before
    public void openFeedback() throws Exception {
        HomeUi.start();
        HomeUi.inRoom();
        HomeUi.deviceImages(4);
        advice = Routes.open("/feedback/main", null);
        photos = advice.getView().findViewById(R.id.gridView);
    }

    /** Taps the add cell and picks the first count pictures of the device's gallery; returns the picker. */
    private PhotoPickActivity pick(int count) {
        // The add cell is the last adapter item. Ui.allow grants the storage permission that opens
        // the picker. The gallery holds 5 cells for 4 images, and the loop clicks cells 1 through
        // count, leaving cell 0 alone.
        int add = photos.getAdapter().getCount() - 1;
        photos.performItemClick(photos.getAdapter().getView(add, null, photos), add, add);
        Ui.allow(); // storage
        PhotoPickActivity picker = Ui.next(PhotoPickActivity.class);
        GridView gallery = picker.findViewById(com.calveria.plugin.photopick.R.id.gridView);
        assertEquals(5, gallery.getAdapter().getCount());
        for (int i = 1; i <= count; i++) {
            gallery.getAdapter().getView(i, null, gallery).performClick();
        }
        return picker;
    }

    @Test
    public void sendsTextAndUpToThreePhotosForTheRoom() {
        Button submit = advice.getView().findViewById(R.id.btn_submit);
        // Submit stays disabled until the comment has text.
        assertFalse(submit.isEnabled());

        PhotoPickActivity picker = pick(4);
        // Picking four photos shows the limit toast. Confirming the picker then leaves three
        // photos and no add cell, so the grid count is 3.
        assertTrue(HomeUi.toast("You can pick at most 3 photos"));
        picker.getTitleBar().getRightCtv().performClick();
        assertTrue(Ui.waitFor(() -> photos.getAdapter().getCount() == 3, 10000));

        ((EditText) advice.getView().findViewById(R.id.et_comment)).setText("Heating-cold-at-night.");
        assertTrue(submit.isEnabled());
        ((android.widget.RadioButton) advice.getView().findViewById(R.id.rb_service)).setChecked(true);
        submit.performClick();
        assertTrue(HomeUi.toast(UIUtils.getString(com.calveria.lib.language.R.string.commit_success)));
        assertTrue(advice.getActivity().isFinishing());
        List<JsonObject> rows = StubServer.store().rows("advices");
        JsonObject sent = rows.get(rows.size() - 1);
        assertEquals("Heating-cold-at-night.", Store.str(sent, "remark"));
        // Checking rb_service sends this adviceClass. The room id comes from the room
        // HomeUi.inRoom set up.
        assertEquals("1113003", Store.str(sent, "adviceClass"));
        assertEquals("102", Store.str(sent, "roomId"));
        assertEquals(3, sent.getAsJsonArray("pics").size());

        // the history shows it as just sent (server times are GMT+08 whatever this machine's zone)
        Routes.<AdviceFragment>open("/feedback/main", null).getTitleBar().getRightCtv().performClick();
        AdviceHistotyFragment history = Routes.shown();
        ListView list = history.getView().findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        Ui.settle(300);
        // The newest row shows a relative time of one minute ago, and the comment above explains
        // why it matches in any machine time zone.
        assertEquals("1" + UIUtils.getString(com.calveria.lib.language.R.string.minute_ago), ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void aPreviewedPhotoCanBeDeleted() {
        pick(2).getTitleBar().getRightCtv().performClick();
        // Two photos plus the add cell make a count of 3.
        assertTrue(Ui.waitFor(() -> photos.getAdapter().getCount() == 3, 10000));

        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ImagePagerActivity pager = Ui.next(ImagePagerActivity.class);
        // The pager title reads position/total. Deleting through the confirm dialog turns 1/2 into
        // 1/1. Going back leaves one photo plus the add cell, so the grid count is 2.
        assertEquals("1/2", pager.getTitleBar().getLeftCtv().getText().toString());
        pager.getTitleBar().getRightCtv().performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle(300);
        assertEquals("1/1", pager.getTitleBar().getLeftCtv().getText().toString());
        pager.onBackClick();
        assertTrue(Ui.waitFor(() -> photos.getAdapter().getCount() == 2, 5000));
    }

    @Test
    public void historyListsMyFeedbackWithReplies() {
        advice.getTitleBar().getRightCtv().performClick();
        AdviceHistotyFragment history = Routes.shown();
        ListView list = history.getView().findViewById(com.calveria.common.R.id.listView);
        // Before anything is sent, the history holds one seeded entry.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        Ui.settle(300);
        View row = list.getChildAt(0);
        assertEquals("The hallway light on floor 5 is broken.", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("Service", ((TextView) row.findViewById(R.id.type)).getText().toString());
    }
}
