/*
 * Keeps the cached splash-screen advert up to date in the background. start() launches the
 * service, as a foreground service on Android O and later, and onCreate then has to call
 * startForeground so the system does not stop it. onHandleIntent runs performInit on the
 * IntentService worker thread for the init action only. performInit picks the general advert
 * request or the room-based one, depending on whether a room id and a person id are cached. Both
 * requests feed performSplashAD, which either stores the first advert's picture, link and title or
 * clears them through resetAD.
 */
package com.calveria.plugin.account.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calveria.common.bean.ADBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.account.utils.SplashImageHelper;

import java.util.List;

/**
 * 创建程序的service，用于在应用后台的初始化操作或asyncTask无法保证生命周期的工作。
 */
public class InitializeService extends IntentService {
    /**
     * Action string that start() puts on the intent; onHandleIntent ignores intents carrying any
     * other action.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.lianyu_plus.operation.service.action.INIT";

    private static final String CHANNEL_ID_STRING = "init_channel";
    private static final String TAG = "InitializeService";

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground soon after it
        // starts, or the system stops it; this branch matches the O+ branch in start().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created before the notification that uses its id is built.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_label), NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(1, notification);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can hand a null intent here, so the null check comes before reading the
        // action.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 执行初始化任务
     */
    private void performInit() {
        // Both ids must be non-empty for the room-specific request; if either is missing, the
        // general start advert is fetched instead.
        String hereCloudRoomNumberId = AccountCache.getRoomId();
        if (StringUtils.isEmpty(hereCloudRoomNumberId) || TextUtils.isEmpty(AccountCache.getPersonId())) {
            /**
             * 获取更新启动图
             */
            BusinessApis.fetchStartAD(this, new ResponesCallBack<ResultBean<List<ADBean>>>() {
                @Override
                public void onResposeResult(ResultBean<List<ADBean>> result) {
                    performSplashAD(result);
                }

                // A failed request leaves the advert data saved earlier untouched.
                @Override
                public void onRequestFailure(int errorCode, String exception) {

                }
            });
        } else {
            /**
             * 获取更新启动图
             */
            BusinessApis.fetchADByRoom(this, "4", new ResponesCallBack<ResultBean<List<ADBean>>>() {
                @Override
                public void onResposeResult(ResultBean<List<ADBean>> result) {
                    performSplashAD(result);
                }

                @Override
                public void onRequestFailure(int errorCode, String exception) {

                }
            }, hereCloudRoomNumberId);

        }
    }

    /**
     * Only a successful result with a non-null list changes anything. An empty list or a null
     * first entry clears the cached advert. Otherwise only the first advert is used.
     */
    private void performSplashAD(ResultBean<List<ADBean>> result) {
        SplashImageHelper mHelper = new SplashImageHelper(this);
        if (result.isSuccess() && result.getData() != null) {
            if (result.getData().isEmpty() || result.getData().get(0) == null) {
                resetAD(mHelper);
                return;
            }
            ADBean mADBean = result.getData().get(0);
            String picUrl = mADBean.picUrl;
            if (!StringUtils.isEmpty(picUrl)) {
                // The suffix is appended to the stored URL before loading. The image is saved
                // later by Glide's callback, so the link and title below are cached before the
                // picture exists on disk.
                mHelper.savePicture(SplashImageHelper.SPLASH_NAME, picUrl + "_1080_1920");
                AccountCache.setADUrl(StringUtils.toString(mADBean.link));
                AccountCache.setADTitle(StringUtils.toString(mADBean.title));
            } else {
                resetAD(mHelper);
            }
        }
    }

    /**
     * Clears the link and title and deletes the picture at SplashImageHelper.SPLASH_PATH, so no
     * stale advert is left.
     */
    private void resetAD(SplashImageHelper mHelper) {
        AccountCache.setADUrl("");
        AccountCache.setADTitle("");
        mHelper.delPicture();
    }
}
