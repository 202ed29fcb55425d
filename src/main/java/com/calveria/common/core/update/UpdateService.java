/*
 * Background service that downloads an update while showing progress in a notification, or
 * installs an already downloaded package. Each start command carries an UpdateInfo and an action
 * code: install, stop, or download. A download posts an ongoing notification with a custom
 * progress view under id 0, refreshes it on each progress callback, and on success records the
 * version, removes the notification, starts the installer and stops the service.
 */
package com.calveria.common.core.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.herelink.permission.AndPermission;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.ActivityStack;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.io.File;
import java.util.List;

public class UpdateService extends Service {
    public static final String INTENT_INFO = "info";
    public static final String INTENT_DATA = "data";
    /**
     * Action codes read from INTENT_DATA; any other value, including the default 0, performs no
     * action.
     */
    public static final int PARAM_INSTALL_APK = 1;
    public static final int PARAM_STOP_SELF = 2;
    public static final int PARAM_START_DOWNLOAD = 3;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private UpdateCenter.UpdateInfo mUpdateInfo;
    /**
     * Also the progress line prefix, for example "(45%)" follows it at 45 percent.
     */
    private String mTitle = UIUtils.getString(R.string.download_now);
    private Notification.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        // From Android 8.0 notifications need a channel, so one with high importance is created
        // and attached to the builder; earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("example_download_service", getString(R.string.app_label), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("example_download_service");
        }
        mNotificationManager = notificationManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every command overwrites mUpdateInfo with its own extra, so a later command changes
        // which package install or download works on.
        mUpdateInfo = (UpdateCenter.UpdateInfo) intent.getSerializableExtra(INTENT_INFO);
        // 接受触发
        int param = intent.getIntExtra(INTENT_DATA, 0);
        if (param == PARAM_INSTALL_APK) {
            installApk();
        } else if (param == PARAM_STOP_SELF) {
            stopSelf();
        } else if (param == PARAM_START_DOWNLOAD) {
            downloadApp();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, repeating its action.
        return START_REDELIVER_INTENT;
    }

    /**
     * Installs the package at UpdateInfo.apkFile(); if it is absent there is nothing to do and the
     * service stops.
     */
    private void installApk() {
        File file = mUpdateInfo.apkFile();
        if (!file.exists()) {
            stopSelf();//如果文件不存在，则停掉自己，不再后台运行
            return;
        }
        AndPermission.with(UIUtils.getContext()).install().file(file).start();
        stopSelf();
    }

    private void downloadApp() {
        setUpNotification();
        DownloadRequest.download(mUpdateInfo.url, mUpdateInfo.filePath(), mUpdateInfo.fileName(),
                new DownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        AccountCache.saveUpdateApk(mUpdateInfo.newVersionCode, true);
                        // Removes the progress notification, which always uses id 0, before the
                        // installer opens.
                        mNotificationManager.cancel(0);
                        AndPermission.with(UIUtils.getContext()).install().file(file).start();
                        stopSelf();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Below 100 the custom view text and bar are updated, for example 45 shows
                        // the title plus "(45%)" and a bar at 45 of 100.
                        if (progress < 100) {
                            RemoteViews contentView = mNotification.contentView;
                            contentView.setTextViewText(com.calveria.common.R.id.tv_download_progress, mTitle + "(" + progress + "%)");
                            contentView.setProgressBar(com.calveria.common.R.id.pb_progress, 100, progress, false);
                        } else {
                            // 下载完毕后，变换通知形式
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 在通知栏上点击此通知后自动清除此通知
                            mNotification.contentView = null; // 不显示进度条
                        }
                        mNotificationManager.notify(0, mNotification);
                    }

                    @Override
                    public void onDownloadFailure(String errMsg) {
                        UIUtils.showToast(errMsg);
                        stopSelf();
                    }
                });
    }

    private void setUpNotification() {
        String contentText = UIUtils.getString(R.string.download_start);
        builder.setSmallIcon(com.calveria.common.R.mipmap.ic_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), com.calveria.common.R.mipmap.ic_logo));
        builder.setContentText(contentText);
        //设置发生时间
        builder.setWhen(System.currentTimeMillis());
        mNotification = builder.build();
        // Assigning replaces any flags the builder set; the ongoing flag keeps the notification
        // from being swiped away while downloading.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(getPackageName(), com.calveria.common.R.layout.layout_notification_view);
        contentView.setTextViewText(com.calveria.common.R.id.tv_download_progress, mTitle);
        mNotification.contentView = contentView;
        // Looks through the running activities for one whose simple class name is "MainActivity",
        // so tapping the notification reopens that screen.
        List<Activity> list = ActivityStack.activities;
        Intent intent = null;
        if (list != null && !list.isEmpty()) {
            for (Activity activity : list) {
                if (activity.getClass().getSimpleName().equals("MainActivity")) {
                    intent = new Intent(this, activity.getClass());
                    break;
                }
            }
        }

        // When no such activity is running the notification gets no tap action.
        if (intent != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            mNotification.contentIntent = contentIntent;
        }
        // Posts under id 0, the id that onProgress and onDownloadSuccess update and cancel.
        mNotificationManager.notify(0, mNotification);
    }
}
