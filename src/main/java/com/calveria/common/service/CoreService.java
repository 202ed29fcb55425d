/*
 * Keeps one running CoreService reachable in two ways: in-process clients can bind and get it from
 * LocalBinder, and any code can read the static handle through getInstance. Started commands carry
 * a numeric API id as the intent action. Returning START_STICKY asks the system to recreate the
 * service if its process is killed. The service also holds a single ServiceCallback that other
 * components set and read.
 */
package com.calveria.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calveria.common.constants.Constants;
import com.calveria.common.utils.Logger;
import com.calveria.common.utils.StringUtils;

/**
 * 通用服务
 *
 */
public class CoreService extends Service {
    private static final String TAG = CoreService.class.getName();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Static handle assigned in onCreate and cleared in onDestroy. getInstance returns null and logs
     * until the service has been created, and again once it has been destroyed.
     */
    private static CoreService instance;

    /**
     * 定义回调接口.....
     */
    public interface ServiceCallback {
        public void update(Object value);
    }

    private ServiceCallback mServiceCallback;

    public static CoreService getInstance() {
        if (instance == null) {
            Logger.d(TAG, "service has not create");
        }
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // The handle is published before init and super.onCreate run.
        instance = this;
        init();
        super.onCreate();
    }

    private void init() {
    }

    @Override
    public void onDestroy() {
        // The handle is cleared only if it still points at this instance, so a newer instance's
        // handle is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);


        if (intent != null && intent.getAction() != null) {
            int apiId;
            try {
                // Actions that are not decimal integers, such as "sync", are ignored and the
                // service keeps running.
                apiId = Integer.parseInt(intent.getAction());
            } catch (NumberFormatException e) {
                return START_STICKY;
            }

            switch (apiId) {

                case Constants.Service.ACTION_SYNC_BASIC_DATA:
                    String cityId = intent.getStringExtra("key_city_id");
                    if (!StringUtils.isEmpty(cityId)) {


                    }
                    break;
            }
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Replaces any previous callback; passing null clears it.
     */
    public void setServiceCallback(ServiceCallback callback) {
        mServiceCallback = callback;
    }

    public ServiceCallback getServiceCallback() {
        return mServiceCallback;
    }
}
