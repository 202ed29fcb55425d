/*
 * Drives the device screens under Robolectric against a stub server, signed in as p1 in room 9101
 * before each test. A test opens the device list, taps a grid cell, picks up the
 * DeviceOperationActivity that opens, and reads the child fragment in R.id.container to learn
 * which state screen the operation is in. After each submit and dialog confirm it checks the stub
 * store's shareUsages rows through usage(). neighbourUses seeds another person's active row so a
 * device counts as taken. Some tests mark their rows Done at the end so usage() no longer finds
 * them active.
 */
package com.calveria.plugin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.device.bubbleseekbar.BubbleSeekBar;
import com.calveria.plugin.device.deviceoperations.DirectCanUseFragment;
import com.calveria.plugin.device.deviceoperations.EndQueueFragment;
import com.calveria.plugin.device.deviceoperations.EndUsingFragment;
import com.calveria.plugin.device.deviceoperations.StartQueueFragment;
import com.calveria.plugin.device.deviceoperations.Wait2UseFragment;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/**
 * Paused looper mode runs posted work only when the test advances the clock, which is why every
 * action is followed by Ui.settle or Ui.waitFor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1600dp")
public class DeviceTest {

    @Before
    public void signIn() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
    }

    /**
     * Pulls the list right after opening so its data has loaded from the stub server before tests
     * search its views.
     */
    private static DeviceFragment openDevices() {
        DeviceFragment devices = Routes.open("/device/main", null);
        Routes.pull(devices);
        return devices;
    }

    /** Taps the grid cell that shows this text. */
    private static void tap(View root, String text) {
        // performItemClick needs the row view that is a direct child of the AdapterView and that
        // row's position, so the loop below climbs from the matched text view until its parent is
        // the grid. The 500 ms settle lets the tap's follow-up work run.
        View cell = Ui.text(root, text);
        assertNotNull("no " + text, cell);
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        Ui.settle(500);
    }

    /** The device screen the app opened, loaded, and the state screen it shows. */
    private static DeviceOperationFragment operation() {
        // The operation screen is taken as the first fragment of the next started
        // DeviceOperationActivity.
        DeviceOperationActivity host = Ui.next(DeviceOperationActivity.class);
        DeviceOperationFragment op = (DeviceOperationFragment) host.getSupportFragmentManager().getFragments().get(0);
        Ui.settle(500);
        return op;
    }

    private static Fragment state(DeviceOperationFragment op) {
        // The state fragment in R.id.container is replaced as the usage changes, so callers call
        // this again after every action instead of keeping the old reference.
        Routes.pull(op);
        return op.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static void submit(Fragment state) {
        state.getView().findViewById(R.id.btn_submit).performClick();
    }

    private static JsonObject usage(long resId, String personId) {
        // Returns the first row for this device and person whose state is not Done, or null. Tests
        // use null to assert that a use or queue place has ended.
        for (JsonObject u : StubServer.store().rows("shareUsages")) {
            if (Store.num(u, "resId") == resId && personId.equals(Store.str(u, "personId")) && !"Done".equals(Store.str(u, "state"))) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void privateDevicesSwitchAndSharedOnesAreGrouped() {
        View v = openDevices().getView();
        assertNotNull(Ui.text(v, "Washing machines"));
        assertNotNull(Ui.text(v, "Dryers"));
        assertNotNull(Ui.text(v, "Washer B"));

        // Private lamp 701 flips its powerOn value in the store on each tap: true after the first,
        // false after the second.
        JsonObject lamp = StubServer.store().find("privateDevices", "id", "701");
        tap(v, "Hall lamp");
        assertEquals("true", Store.str(lamp, "powerOn"));
        tap(v, "Hall lamp");
        assertEquals("false", Store.str(lamp, "powerOn"));
        // a locked device is refused
        tap(v, "Water heater");
        assertEquals("设备已锁定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queueAdvancesWhenTheUserAheadEnds() {
        neighbourUses(31);
        // Washer A is in use by a neighbour: queue for it
        tap(openDevices().getView(), "Washer A");
        DeviceOperationFragment op = operation();
        Fragment state = state(op);
        assertTrue(state instanceof StartQueueFragment);
        // Confirming the queue dialog stores p1's row as InQueue, and the reloaded screen becomes
        // EndQueueFragment.
        submit(state);
        Ui.click(Ui.dialog(), "OK");
        assertEquals("InQueue", Store.str(usage(31, "p1"), "state"));
        state = state(op);
        assertTrue(state instanceof EndQueueFragment);

        // my device services list it as queued
        MyDeviceServiceListFragment mine = Routes.open("/device/mine", null);
        Routes.pull(mine);
        ListView rows = mine.getView().findViewById(com.calveria.common.R.id.listView);
        // The list fills asynchronously, so the test waits up to 5000 ms for a first row before it
        // looks for the queued label.
        assertTrue(Ui.waitFor(() -> rows.getChildCount() > 0, 5000));
        assertNotNull(Ui.text(rows, "排队中"));

        // the neighbour's time is up; the push for the device brings my turn
        JsonObject neighbour = usage(31, "p9");
        // Backdates the neighbour's start by their whole useSecond plus one second. With 1800 s
        // that is now minus 1,801,000 ms, so their time has run out. The push event then makes the
        // operation screen reload and offer p1 the device.
        neighbour.addProperty("startUseTimeStamp", System.currentTimeMillis() - Store.num(neighbour, "useSecond") * 1000 - 1000);
        EventBus.getDefault().post(new Event.RefreshDeviceByPush(31));
        state = state(op);
        assertTrue(state instanceof Wait2UseFragment);
        submit(state);
        Ui.click(Ui.dialog(), "OK");
        assertEquals("Using", Store.str(usage(31, "p1"), "state"));
        state = state(op);
        assertTrue(state instanceof EndUsingFragment);
        // The title joins the device name and its floor.
        assertEquals("Washer A, floor 1", ((TextView) state.getView().findViewById(R.id.title)).getText().toString());

        submit(state);
        Ui.click(Ui.dialog(), "OK");
        Ui.settle(1000);
        // Ending the use leaves p1 with no active row for device 31, and the operation activity
        // closes.
        assertEquals(null, usage(31, "p1"));
        assertTrue(op.getActivity().isFinishing());
    }

    /** A neighbour uses the device from now on. */
    private static void neighbourUses(long resId) {
        // Adds a row only when p9 has no active row for this device, so repeated calls do not
        // create duplicates. The row is a 1800 s use from room 9102 that starts now.
        if (usage(resId, "p9") == null) {
            JsonObject other = new JsonObject();
            other.addProperty("resId", resId);
            other.addProperty("personId", "p9");
            other.addProperty("roomId", "9102");
            other.addProperty("state", "Using");
            other.addProperty("useSecond", 1800);
            other.addProperty("since", System.currentTimeMillis());
            other.addProperty("startUseTimeStamp", System.currentTimeMillis());
            StubServer.store().add("shareUsages", other);
        }
    }

    @Test
    public void queuedTimeIsChangedThenTheQueueLeft() {
        neighbourUses(31);
        tap(openDevices().getView(), "Washer A");
        DeviceOperationFragment op = operation();
        submit(state(op));
        Ui.click(Ui.dialog(), "OK");
        Fragment state = state(op);
        assertTrue(state instanceof EndQueueFragment);
        // the time chooser changes the planned time of my place in the queue
        DeviceTimeChooser chooser = state.getView().findViewById(R.id.deviceTimeChooser);
        // Dragging to three quarters of the bar and confirming stores the chooser's minutes as
        // seconds. For example, 45 minutes would be stored as a useSecond of 2700.
        drag((BubbleSeekBar) chooser.findViewById(R.id.deviceSB), 0.75f);
        Ui.click(Ui.dialog(), "OK");
        Ui.settle(500);
        assertTrue(chooser.getMinute() > 30);
        assertEquals(chooser.getMinute() * 60, Store.num(usage(31, "p1"), "useSecond"));

        submit(state(op));
        Ui.click(Ui.dialog(), "OK");
        Ui.settle(1000);
        assertEquals(null, usage(31, "p1"));
        assertTrue(op.getActivity().isFinishing());
    }

    /** Presses the knob of the time bar and drags it to this share of the bar, as a finger does. */
    private static void drag(BubbleSeekBar bar, float share) {
        // Finds the knob by probing every third index of the bar's pixels in row-major order, with
        // x = i % width and y = i / width. With a width of 200, i = 203 gives x = 3, y = 1. The
        // first ACTION_DOWN the bar accepts is treated as the knob. The test then moves and
        // releases at share × width on the same y, 50 ms apart. If no point is accepted, it fails
        // with the bar's size.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < bar.getWidth() * bar.getHeight(); i += 3) {
            float x = i % bar.getWidth();
            float y = i / bar.getWidth();
            if (bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) {
                bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * share, y, 0));
                bar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * share, y, 0));
                Ui.settle(100);
                return;
            }
        }
        throw new AssertionError("no knob " + bar.getWidth() + "x" + bar.getHeight());
    }

    @Test
    public void directUseNeedsATimeAndIsRefusedOnceTheDeviceIsTaken() {
        tap(openDevices().getView(), "Dryer A");
        DeviceOperationFragment op = operation();
        Fragment state = state(op);
        assertTrue(state instanceof DirectCanUseFragment);
        // no time chosen yet
        submit(state);
        Ui.click(Ui.dialog(), "OK");
        assertEquals(null, usage(41, "p1"));

        DeviceTimeChooser chooser = state.getView().findViewById(R.id.deviceTimeChooser);
        drag((BubbleSeekBar) chooser.findViewById(R.id.deviceSB), 0.75f);
        assertTrue(chooser.getMinute() > 0);

        // meanwhile a neighbour takes the dryer: starting is refused and the screen offers the queue
        neighbourUses(41);
        submit(state);
        Ui.click(Ui.dialog(), "OK");
        Ui.settle(500);
        assertEquals("设备正在使用中，请排队", ShadowToast.getTextOfLatestToast());
        assertEquals(null, usage(41, "p1"));
        assertTrue(state(op) instanceof StartQueueFragment);
        // Marking p9's row Done makes usage() skip it from now on.
        usage(41, "p9").addProperty("state", "Done");
    }

    @Test
    public void freeDeviceIsUsedForTheChosenTime() {
        tap(openDevices().getView(), "Washer B");
        DeviceOperationFragment op = operation();
        Fragment state = state(op);
        assertTrue(state instanceof DirectCanUseFragment);
        // No drag happens here, so the new Using row carries 1800 seconds, the default time the
        // screen submits.
        submit(state);
        Ui.click(Ui.dialog(), "OK");
        JsonObject mine = usage(32, "p1");
        assertEquals("Using", Store.str(mine, "state"));
        assertEquals(1800, Store.num(mine, "useSecond"));
        state = state(op);
        assertTrue(state instanceof EndUsingFragment);
        String left = ((TextView) state.getView().findViewById(R.id.countdown)).getText().toString();
        // Accepts 29 or 30 because some time passes between starting the use and reading the
        // countdown.
        assertTrue(left, left.contains("29") || left.contains("30"));
        // Setting the row to Done makes usage() skip it from now on.
        mine.addProperty("state", "Done");
    }
}
