/*
 * Robolectric tests for the cleaning and repair request forms. They cover validation toasts, the
 * type sheet and time picker, the confirmation dialog, and the serviceTasks rows that result. They
 * also cover the cleaning history, a cleaning time kept across leaving the screen, and repair
 * photos handed back through EventBus. Each test counts a task type before acting and then reads
 * the new row at that index.
 */
package com.calveria.plugin.roomservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.bean.ImageInfo;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.InternalHelper;
import com.calveria.plugin.service.ServiceListFragment;
import com.calveria.testing.Routes;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomServiceTest {

    @Before
    public void signIn() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
    }

    /**
     * Filters in store order, so a row added by the test lands at index equal to the earlier
     * count.
     */
    private static List<JsonObject> tasks(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : StubServer.store().rows("serviceTasks")) {
            if (type.equals(Store.str(t, "taskType"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Chooses a type in the sheet and a time in the picker, as the user does. */
    private static void chooseTypeAndTime(View v, String type) {
        v.findViewById(R.id.choose_type).performClick();
        Ui.click(Ui.dialog(), type);
        v.findViewById(R.id.choose_time).performClick();
        Ui.settle(200);
        ((Activity) v.getContext()).findViewById(com.calveria.common.R.id.btnSubmit).performClick();
        Ui.settle(200);
    }

    @Test
    public void cleaningIsRequestedAndShownInItsHistory() {
        int before = tasks("CLEAN").size();
        CleanFragment clean = Routes.open("/clean/main", null);
        View v = clean.getView();
        // The screen gets time to finish its startup work before the form is used.
        Ui.settle(1000);
        chooseTypeAndTime(v, "Deep cleaning");
        assertEquals("Deep cleaning", ((TextView) v.findViewById(R.id.txt_cleanType)).getText().toString());
        ((EditText) v.findViewById(R.id.et_info)).setText("Windows-too");
        v.findViewById(R.id.btn_submit).performClick();
        // Confirming the dialog sends the request, and the screen then finishes.
        Ui.click(Ui.dialog(), "OK");
        Ui.waitFor(() -> clean.getActivity().isFinishing(), 5000);
        assertTrue(clean.getActivity().isFinishing());
        assertEquals(before + 1, tasks("CLEAN").size());
        JsonObject task = tasks("CLEAN").get(before);
        assertEquals("Deep cleaning", Store.str(task, "taskTypeDesc"));
        assertEquals("Windows-too", Store.str(task.getAsJsonObject("serviceRequestBean"), "remark"));

        // the title's history opens the cleaning requests, newest first
        clean.getTitleBar().getRightCtv().performClick();
        ServiceListFragment history = Routes.shown();
        Routes.pull(history);
        View requests = history.getView().findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> ((android.widget.ListView) requests).getChildCount() > 0, 5000));
        assertEquals("Deep cleaning", ((TextView) ((android.widget.ListView) requests).getChildAt(0).findViewById(com.calveria.plugin.service.R.id.title)).getText().toString());
    }

    @Test
    public void cleaningTimeKeptInTheDraftIsSentWithALaterType() {
        int before = tasks("CLEAN").size();
        // the user writes a comment, picks a time and leaves the screen
        InternalHelper.showFragment(Screens.host(), "/clean/main", new Bundle());
        ActivityController<SimpleBackActivity> first = Robolectric.buildActivity(SimpleBackActivity.class,
                Screens.started(SimpleBackActivity.class, CleanFragment.class.getName())).setup();
        Activity a = first.get();
        Ui.settle(1000);
        ((EditText) a.findViewById(R.id.et_info)).setText("Balcony-too");
        a.findViewById(R.id.choose_time).performClick();
        Ui.settle(200);
        a.findViewById(com.calveria.common.R.id.btnSubmit).performClick();
        Ui.settle(200);
        String time = ((TextView) a.findViewById(R.id.txt_time)).getText().toString();
        a.onBackPressed();
        // The first activity is taken through its full teardown, which the draft has to survive
        // for the second screen to show it.
        first.pause().stop().destroy();

        // back on Cleaning, only the type is still to choose
        CleanFragment clean = Routes.open("/clean/main", null);
        View v = clean.getView();
        Ui.settle(1000);
        assertEquals(time, ((TextView) v.findViewById(R.id.txt_time)).getText().toString());
        v.findViewById(R.id.choose_type).performClick();
        Ui.click(Ui.dialog(), "Daily cleaning");
        v.findViewById(R.id.btn_submit).performClick();
        Ui.click(Ui.dialog(), "OK");
        Ui.waitFor(() -> clean.getActivity().isFinishing(), 5000);
        assertEquals(before + 1, tasks("CLEAN").size());
        JsonObject request = tasks("CLEAN").get(before).getAsJsonObject("serviceRequestBean");
        assertEquals(time + ":00", Store.str(request, "startTime"));
        assertEquals("Balcony-too", Store.str(request, "remark"));
    }

    @Test
    public void cleaningFormNeedsTypeAndTime() {
        int before = tasks("CLEAN").size();
        View v = ((CleanFragment) Routes.open("/clean/main", null)).getView();
        Ui.settle(1000);
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择保洁类型", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.choose_type).performClick();
        Ui.click(Ui.dialog(), "Daily cleaning");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择保洁时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, tasks("CLEAN").size());
    }

    @Test
    public void repairIsRequestedWithPhotos() throws Exception {
        int before = tasks("REPAIR").size();
        RepairFragment repair = Routes.open("/repair/RepairFragment", null);
        View v = repair.getView();
        Ui.settle(1000);
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
        chooseTypeAndTime(v, "Electricity");
        ((EditText) v.findViewById(R.id.et_comment)).setText("Socket-sparks");

        // the photo picker hands back two pictures
        File dir = repair.getContext().getCacheDir();
        List<ImageInfo> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(dir, name);
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new ImageInfo("file://" + f.getAbsolutePath()));
        }
        EventBus.getDefault().post(new Event.ImageInfoFromPickEvent(picked));
        Ui.settle(500);
        // The grid holds one more cell than the two picked pictures.
        assertEquals(3, ((GridView) v.findViewById(R.id.gridView)).getAdapter().getCount());

        v.findViewById(R.id.btn_submit).performClick();
        Ui.click(Ui.dialog(), "OK");
        Ui.waitFor(() -> repair.getActivity().isFinishing(), 5000);
        assertEquals(before + 1, tasks("REPAIR").size());
        JsonObject request = tasks("REPAIR").get(before).getAsJsonObject("serviceRequestBean");
        assertEquals("Socket-sparks", Store.str(request, "remark"));
        assertEquals(2, request.getAsJsonArray("uploadPics").size());
    }
}
