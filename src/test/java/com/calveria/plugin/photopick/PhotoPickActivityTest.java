/*
 * Drives the feedback screen's photo grid through the picker's camera cell under Robolectric and
 * checks that the captured picture reaches the feedback grid. The test plays the camera itself. It
 * reads the capture intent the picker starts, writes a picture to that intent's output URI and
 * replays a successful result, so the picker has to take the image from the output file rather
 * than from the result data.
 */
package com.calveria.plugin.photopick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.calveria.plugin.feedback.AdviceFragment;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.SystemApps;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoPickActivityTest {

    @Test
    public void aPhotoTakenFromTheCameraCellIsHandedToTheCaller() throws Exception {
        HomeUi.start();
        HomeUi.inRoom();
        HomeUi.deviceImages(1);
        AdviceFragment advice = Routes.open("/feedback/main", null);
        SystemApps.freshFileProvider(advice.getActivity());
        GridView photos = advice.getView().findViewById(com.calveria.plugin.feedback.R.id.gridView);
        // The first feedback cell opens the picker, but the picker screen only appears after the
        // storage permission is granted.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Ui.allow(); // storage
        PhotoPickActivity picker = Ui.next(PhotoPickActivity.class);
        GridView gallery = picker.findViewById(R.id.gridView);
        gallery.getAdapter().getView(0, null, gallery).performClick();
        Ui.allow(); // the camera
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] camera = {null};
        assertTrue(Ui.waitFor(() -> (camera[0] = shadowOf(picker).getNextStartedActivity()) != null, 5000));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].getAction());
        SystemApps.copy(picker, SystemApps.picture(), camera[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result data is null, as it may be when a camera app writes to EXTRA_OUTPUT, so only
        // the written file carries the picture.
        shadowOf(picker).receiveResult(camera[0], Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The grid update is not applied at once under the paused looper, so the count is polled
        // until it reaches 2.
        assertTrue(Ui.waitFor(() -> photos.getAdapter().getCount() == 2, 5000));
    }
}
