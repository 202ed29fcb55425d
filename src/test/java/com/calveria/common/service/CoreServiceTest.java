package com.calveria.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The core service (no caller in the app): it starts, binds to itself and stays sticky for any action. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void startsStickyAndBindsToItself() {
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class).create();
        CoreService service = c.get();
        assertSame(service, CoreService.getInstance());
        assertSame(service, ((CoreService.LocalBinder) service.onBind(new Intent())).getService());
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("65552").putExtra("key_city_id", "110100"), 0, 1));
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("sync"), 0, 2));
    }
}
