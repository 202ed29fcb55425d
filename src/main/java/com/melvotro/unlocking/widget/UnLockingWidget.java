/*
 * Home-screen widget provider that draws nothing itself on a system update; it starts
 * UnLockingService, which later calls the two static methods to redraw. Each method builds a
 * RemoteViews tree and wires clicks as PendingIntents that start the same service with a command
 * action. It then pushes the tree to every instance of the widget. One method picks among three
 * status layouts and a loading layout; the other lists up to LOCK_MAX_ITEM locks, each with a
 * status text and icon, plus a refresh button.
 */
package com.melvotro.unlocking.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.melvotro.unlocking.R;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.utils.Utils;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.constants.FastUnLockingConstant;
import com.calveria.common.utils.UIUtils;

import java.util.List;

/**
 * 快捷开门桌面小挂件。界面由 UnLockingService 通过两个静态方法刷新，点击都交给 UnLockingService 处理。
 */
public class UnLockingWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Only an update command is sent; the service decides what to draw.
        context.startService(serviceIntent(context, FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_UPDATE));
    }

    /**
     * 未登录、未开启快捷开门、没有门锁或刷新中
     */
    public static void UpdateNoRoomWidget(Context context, String status) {
        RemoteViews views;
        // The status constant is the receiver of equals, so a null or unknown status falls through
        // to the loading layout, which gets no click handler.
        if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_TO_LOGIN.equals(status)) {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_unlogin);
            // Each status layout has one clickable view that starts the service with the page to
            // open as its action.
            views.setOnClickPendingIntent(R.id.widget_to_login, servicePendingIntent(context, 0, FastUnLockingConstant.ToPage.GO_HOME));
        } else if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_NO_OPEN.equals(status)) {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_no_open);
            views.setOnClickPendingIntent(R.id.widget_to_open, servicePendingIntent(context, 0, FastUnLockingConstant.ToPage.GO_FAST_UNLOCKING_FRAGMENT));
        } else if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_NO_LOCK.equals(status)) {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_no_lock);
            views.setOnClickPendingIntent(R.id.widget_to_add, servicePendingIntent(context, 0, FastUnLockingConstant.ToPage.GO_FAST_UNLOCKING_FRAGMENT));
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_loading);
        }
        update(context, views);
    }

    /**
     * 每把锁一项（最多 LOCK_MAX_ITEM 项），点击开门；action 为 "no.click" 时点击不开门
     */
    public static void updateHasRoomWidget(Context context, List<DoorlockPrivilegeBean> roomList, String... action) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_list);
        // Clears any children of the inflated list so that only the items added below remain.
        views.removeAllViews(R.id.widget_list);
        // With 2 locks and a larger cap, 2 items are built; locks past the cap are not shown.
        int count = Math.min(roomList.size(), FastUnLockingConstant.LOCK_MAX_ITEM);
        for (int i = 0; i < count; i++) {
            DoorlockPrivilegeBean bean = roomList.get(i);
            RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.melvotro_unlocking_widget_item);
            item.setTextViewText(R.id.widget_room_name, bean.getTdName());
            // The loader is hidden first so that only the loading status shows it.
            item.setViewVisibility(R.id.widget_room_status_load, View.GONE);
            // Loading and the two lock results replace the lock name with a status text; any other
            // status keeps the name and shows the area type's default icon.
            if (FastUnLockingConstant.IconStatus.WIDGET_ICON_ROOM_STATUS_LOAD.equals(bean.getStatus())) {
                item.setViewVisibility(R.id.widget_room_status_load, View.VISIBLE);
                item.setTextViewText(R.id.widget_room_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock));
            } else if (FastUnLockingConstant.LocksStatus.LOCKS_STATUS_SUCCESS.equals(bean.getStatus())) {
                item.setTextViewText(R.id.widget_room_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_success));
                item.setImageViewResource(R.id.widget_room_status, R.drawable.melvotro_unlocking_success);
            } else if (FastUnLockingConstant.LocksStatus.LOCKS_STATUS_FAIL.equals(bean.getStatus())) {
                item.setTextViewText(R.id.widget_room_name, UIUtils.getString(com.calveria.lib.language.R.string.fast_unlocking_open_lock_fail));
                item.setImageViewResource(R.id.widget_room_status, R.drawable.melvotro_unlocking_fail);
            } else {
                item.setImageViewResource(R.id.widget_room_status, Utils.getLockDefaultImg(bean.getAreaType()));
            }
            // The command comes from Utils.getCommond, given the open-room action and the caller's
            // action arguments.
            Intent intent = serviceIntent(context, Utils.getCommond(FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_OPEN_ROOM, action));
            // i is the item's index in roomList, and the service receives it with the click.
            intent.putExtra(FastUnLockingConstant.BundleKey.POSITION, i);
            // The request code is the position, so each item keeps its own "position" extra.
            item.setOnClickPendingIntent(R.id.widget_room_item, PendingIntent.getService(context, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.addView(R.id.widget_list, item);
        }
        // Item request codes run from 0 to count - 1, all below LOCK_MAX_ITEM, so the refresh
        // button's code never equals an item's.
        views.setOnClickPendingIntent(R.id.widget_refresh_text, servicePendingIntent(context, FastUnLockingConstant.LOCK_MAX_ITEM,
                FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_REFRESH_IC));
        update(context, views);
    }

    /**
     * Updating by ComponentName replaces the views of every placed instance of this widget at
     * once.
     */
    private static void update(Context context, RemoteViews views) {
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, UnLockingWidget.class), views);
    }

    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, UnLockingService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
     * FLAG_IMMUTABLE is the mutability flag that Android 12 and later require.
     */
    private static PendingIntent servicePendingIntent(Context context, int requestCode, String action) {
        return PendingIntent.getService(context, requestCode, serviceIntent(context, action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
