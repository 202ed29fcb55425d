/*
 * Builds and posts a single ongoing notification whose custom view has up to four lock slots. Each
 * slot shows a lock's name and state and carries a tap intent that starts UnLockingService with
 * the slot's position. The service calls updateNotif after it changes lock statuses in its cache,
 * and cancelNotif to remove the notification. Both use the same fixed ID, so each update replaces
 * the previous notification in place. The status string the service sets on each bean picks the
 * loading, success, failure or default look of its slot, and the optional action arguments go
 * through Utils.getCommond to form each slot's intent action.
 */
package com.melvotro.unlocking.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melvotro.unlocking.R;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.utils.Utils;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;

import java.util.List;

public class UnLockingNotification {

    /**
     * Fixed ID shared by notify and cancel, so at most one of these notifications exists at a time
     * and every build replaces it.
     */
    private static final int NOTIF_ID = 1;
    /**
     * Serves as both the channel ID and the channel name users see.
     */
    private static final String channelId = "UnLockingNotification";
    /**
     * Compared with the device manufacturer, ignoring case, to choose the alternate layout.
     */
    private static final String HUAWEI = "HUAWEI";

    /**
     * Inflates a fresh RemoteViews from the layout on every call instead of patching the one on
     * screen, so each call must pass the full lock list. A null or empty list returns before
     * anything is posted, which leaves any notification already on screen untouched.
     */
    private static void buildNotif(Context context, List<DoorlockPrivilegeBean> roomList, String... action) {
        if (roomList == null || roomList.size() < 1) {
            return;
        }

        RemoteViews views;
        // Devices reporting this manufacturer get their own layout. Both layouts must define the
        // same view IDs, because the code below sets the same IDs on either one.
        if (HUAWEI.equalsIgnoreCase(SystemTool.getManufacturer(context))) {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_notification_huawei);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_notification);
        }

        // Only the first four locks get a slot in the notification layout
        for (int i = 0; i < roomList.size(); i++) {
            DoorlockPrivilegeBean bean = roomList.get(i);
            Intent intent;
            PendingIntent pendingIntent;
            switch (i) {
                case 0:
                    // A tap starts UnLockingService rather than an activity. The service treats
                    // only actions that begin with com.melvotro.unlocking.notif.open.room as
                    // unlock requests, so the string Utils.getCommond returns decides what a tap
                    // does.
                    intent = new Intent(context, UnLockingService.class);
                    intent.setAction(Utils.getCommond("com.melvotro.unlocking.notif.open.room.first", action));
                    // The service reads this index back to pick the same lock from its cached
                    // list, so slot order must follow list order.
                    intent.putExtra("position", 0);
                    // PendingIntents are matched by action, component and request code, not by
                    // extras. With request code 0 for every slot, only the per-slot action keeps
                    // the four intents apart. FLAG_UPDATE_CURRENT refreshes the extras of a
                    // matching intent, and apps targeting Android 12 and up must state mutability,
                    // here FLAG_IMMUTABLE.
                    pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setTextViewText(R.id.notif_lock_first_name, bean.getTdName());

                    // The load view is hidden first, so it shows only when the bean is in the
                    // loading state.
                    views.setViewVisibility(R.id.notif_first_room_load, View.GONE);
                    // Loading replaces the lock name with the opening text. Success and failure
                    // replace both the text and the icon. Any other status, null included, keeps
                    // the name and uses the default icon for the bean's area type.
                    if ("widget_icon_room_status_load".equals(bean.getStatus())) {
                        views.setViewVisibility(R.id.notif_first_room_load, View.VISIBLE);
                        views.setTextViewText(R.id.notif_lock_first_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock));
                    } else if ("widget_locks_status_success".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_first_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_success));
                        views.setImageViewResource(R.id.notif_lock_first, R.drawable.melvotro_unlocking_success);
                    } else if ("widget_locks_status_fail".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_first_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_fail));
                        views.setImageViewResource(R.id.notif_lock_first, R.drawable.melvotro_unlocking_fail);
                    } else {
                        views.setImageViewResource(R.id.notif_lock_first, Utils.getLockDefaultImg(bean.getAreaType()));
                    }
                    views.setOnClickPendingIntent(R.id.rl_lock_first, pendingIntent);
                    // A row is made visible only for an index that has a lock. With two locks,
                    // rows three and four keep whatever visibility the layout gives them.
                    views.setViewVisibility(R.id.rl_lock_first, View.VISIBLE);
                    break;
                case 1:
                    intent = new Intent(context, UnLockingService.class);
                    // Same steps as the first slot, bound to the second row's view IDs and
                    // position 1.
                    intent.setAction(Utils.getCommond("com.melvotro.unlocking.notif.open.room.second", action));
                    intent.putExtra("position", 1);
                    pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setTextViewText(R.id.notif_lock_second_name, bean.getTdName());

                    views.setViewVisibility(R.id.notif_second_room_load, View.GONE);
                    if ("widget_icon_room_status_load".equals(bean.getStatus())) {
                        views.setViewVisibility(R.id.notif_second_room_load, View.VISIBLE);
                        views.setTextViewText(R.id.notif_lock_second_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock));
                    } else if ("widget_locks_status_success".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_second_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_success));
                        views.setImageViewResource(R.id.notif_lock_second, R.drawable.melvotro_unlocking_success);
                    } else if ("widget_locks_status_fail".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_second_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_fail));
                        views.setImageViewResource(R.id.notif_lock_second, R.drawable.melvotro_unlocking_fail);
                    } else {
                        views.setImageViewResource(R.id.notif_lock_second, Utils.getLockDefaultImg(bean.getAreaType()));
                    }
                    views.setOnClickPendingIntent(R.id.rl_lock_second, pendingIntent);
                    views.setViewVisibility(R.id.rl_lock_second, View.VISIBLE);
                    break;
                case 2:
                    intent = new Intent(context, UnLockingService.class);
                    // Same steps as the first slot, bound to the third row's view IDs and position
                    // 2.
                    intent.setAction(Utils.getCommond("com.melvotro.unlocking.notif.open.room.third", action));
                    intent.putExtra("position", 2);
                    pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setTextViewText(R.id.notif_lock_third_name, bean.getTdName());

                    views.setViewVisibility(R.id.notif_third_room_load, View.GONE);
                    if ("widget_icon_room_status_load".equals(bean.getStatus())) {
                        views.setViewVisibility(R.id.notif_third_room_load, View.VISIBLE);
                        views.setTextViewText(R.id.notif_lock_third_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock));
                    } else if ("widget_locks_status_success".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_third_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_success));
                        views.setImageViewResource(R.id.notif_lock_third, R.drawable.melvotro_unlocking_success);
                    } else if ("widget_locks_status_fail".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_third_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_fail));
                        views.setImageViewResource(R.id.notif_lock_third, R.drawable.melvotro_unlocking_fail);
                    } else {
                        views.setImageViewResource(R.id.notif_lock_third, Utils.getLockDefaultImg(bean.getAreaType()));
                    }
                    views.setOnClickPendingIntent(R.id.rl_lock_third, pendingIntent);
                    views.setViewVisibility(R.id.rl_lock_third, View.VISIBLE);
                    break;
                case 3:
                    intent = new Intent(context, UnLockingService.class);
                    // Same steps as the first slot, bound to the fourth row's view IDs and
                    // position 3.
                    intent.setAction(Utils.getCommond("com.melvotro.unlocking.notif.open.room.fourth", action));
                    intent.putExtra("position", 3);
                    pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setTextViewText(R.id.notif_lock_fourth_name, bean.getTdName());

                    views.setViewVisibility(R.id.notif_fourth_room_load, View.GONE);
                    if ("widget_icon_room_status_load".equals(bean.getStatus())) {
                        views.setViewVisibility(R.id.notif_fourth_room_load, View.VISIBLE);
                        views.setTextViewText(R.id.notif_lock_fourth_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock));
                    } else if ("widget_locks_status_success".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_fourth_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_success));
                        views.setImageViewResource(R.id.notif_lock_fourth, R.drawable.melvotro_unlocking_success);
                    } else if ("widget_locks_status_fail".equals(bean.getStatus())) {
                        views.setTextViewText(R.id.notif_lock_fourth_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_fail));
                        views.setImageViewResource(R.id.notif_lock_fourth, R.drawable.melvotro_unlocking_fail);
                    } else {
                        views.setImageViewResource(R.id.notif_lock_fourth, Utils.getLockDefaultImg(bean.getAreaType()));
                    }
                    views.setOnClickPendingIntent(R.id.rl_lock_fourth, pendingIntent);
                    views.setViewVisibility(R.id.rl_lock_fourth, View.VISIBLE);
                    break;
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 (API 26), the first level above N_MR1. Creating a
        // channel whose ID already exists does not change its importance, so the importance set
        // here applies only the first time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);
            nm.createNotificationChannel(channel);
        }

        // VISIBILITY_SECRET keeps the notification off the secure lock screen.
        Notification notif = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.melvotro_unlocking_widget_logo)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCustomContentView(views)
                .build();

        // This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone, which
        // marks the notification as ongoing.
        notif.flags = Notification.FLAG_ONGOING_EVENT;
        nm.notify(NOTIF_ID, notif);
    }

    /**
     * Public entry point. Callers may leave out the varargs action, as the service does for a
     * normal redraw, or pass a no-click action while an unlock is in progress.
     */
    public static void updateNotif(Context context, List<DoorlockPrivilegeBean> roomList, String... action) {
        buildNotif(context, roomList, action);
    }

    /**
     * Removes the notification posted under the shared ID; buildNotif must run again to show it.
     */
    public static void cancelNotif(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIF_ID);
    }
}
