/*
 * Groups the fixed strings and numbers of the fast-unlock feature into static holder classes by
 * purpose: page routes, bundle keys, status tags, command strings and preference keys. Callers
 * read every member statically, without creating an instance. Only SP does any work: it builds a
 * per-room preference key from the room id held by AccountCache.
 */
package com.calveria.common.constants;

import com.calveria.common.core.cache.AccountCache;

public class FastUnLockingConstant {

    public static final String TAG = "FAST_UNLOCKING : ";

    /**
     * These are two different preference file names, so a key written under one never collides
     * with the same key under the other.
     */
    public static final String SP_NAME = "fast_unlocking";
    public static final String SP_NAME_NO_CLEAR = "fast_unlocking_no_clear";

    /**
     * This evaluates to 432000 (60·60·24·5); unlike the millisecond values below, it has no factor
     * of 1000.
     */
    public static final int LOCK_STATUS_OVER_FIVE = 60 * 60 * 24 * 5;
    public static final int LOCK_TIME_OUT = 3 * 60 * 1000;              //每页显示3分钟
    public static final int LOCK_STATUS_WAIT_TIME = 2 * 1000;           //超过5次间隔2秒
    /**
     * The notification commands below define four numbered open-room actions, first through
     * fourth, which matches this count.
     */
    public static final int LOCK_MAX_ITEM = 4;                          //一页最多显示4条

    /**
     * Every value here starts with the GO_APP prefix followed by a package or class name; GO_APP
     * alone is that bare prefix.
     */
    public static class ToPage {
        public static final String GO_DIALOG = "go.app.page:com.melvotro.dialog";
        public static final String GO_APP = "go.app.page:";
        public static final String GO_CHECK = "go.app.page:com.calveria.fingerprint.FingerprintHelper";
        public static final String GO_HOME = "go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment";
        public static final String GO_MY = "go.app.page:com.calveria.apartment.v2.ui.main.tab.MineFragment";
        public static final String GO_FAST_UNLOCKING_FRAGMENT = "go.app.page:com.calveria.apartment.v2.ui.fastunlocking.FastUnLockingFragment";
        public static final String GO_ALIYUN_FACE = "go.app.page:com.melvotro.aliyun.face";
    }

    /**
     * These are key names for bundled values, and a value stored under one key can only be read
     * back with the identical string.
     */
    public static class BundleKey {
        public static final String FAST2PAGE = "toPage";

        public static final String POSITION = "position";

        public static final String DIALOGMSG = "dialogMsg";

        public static final String LOCKINFOR = "lockinfor";
    }

    public static class LocksStatus {
        //锁状况
        public static final String LOCKS_STATUS_SUCCESS = "widget_locks_status_success";    //搜索到锁状态
        public static final String LOCKS_STATUS_FAIL = "widget_locks_status_fail";    //搜索不到锁状态
    }

    public static class IconStatus {
        //图标加载状态
        public static final String WIDGET_ICON_ROOM_STATUS_LOAD = "widget_icon_room_status_load";
        public static final String WIDGET_ICON_REFRESH_STATUS_LOAD = "widget_icon_refresh_status_load";
    }

    /**
     * Widget commands share the prefix com.melvotro.unlocking.widget. and notification commands
     * share com.melvotro.unlocking.notif.; since every value is distinct, any of them can be told
     * apart by plain string comparison.
     */
    public static class ServiceCommand {
        public static final String ACTION_UNLOCKING_WIDGET_TO_LOGIN = "com.melvotro.unlocking.widget.to.login"; //跳转登陆界面
        public static final String ACTION_UNLOCKING_WIDGET_OPEN_ROOM = "com.melvotro.unlocking.widget.open.room"; //跳转开门界面
        public static final String ACTION_UNLOCKING_WIDGET_NO_OPEN = "com.melvotro.unlocking.widget.no.open"; //跳转设置界面
        public static final String ACTION_UNLOCKING_WIDGET_NO_LOCK = "com.melvotro.unlocking.widget.no.lock"; //跳转锁开启界面
        public static final String ACTION_UNLOCKING_WIDGET_UPDATE = "com.melvotro.unlocking.widget.update";   //检测锁状态
        public static final String ACTION_UNLOCKING_WIDGET_REFRESH_IC = "com.melvotro.unlocking.widget.refresh.ic";   //刷新小挂件按钮图标
        public static final String ACTION_UNLOCKING_WIDGET_NO_CLICK = "com.melvotro.unlocking.widget.no.click"; //点击按钮没响应
        public static final String ACTION_UNLOCKING_WIDGET_ROOM = "com.melvotro.unlocking.widget.room"; //sp开始读房间，房间转换

        public static final String ACTION_UNLOCKING_NOTIF_UPDATE = "com.melvotro.unlocking.notif.update";   //刷新通知栏
        public static final String ACTION_UNLOCKING_NOTIF_OPEN_ROOM = "com.melvotro.unlocking.notif.open.room"; //跳转开门界面
        /**
         * These four differ only by a numbered suffix, which gives each of up to four entries its
         * own command.
         */
        public static final String ACTION_UNLOCKING_NOTIF_OPEN_ROOM_First = "com.melvotro.unlocking.notif.open.room.first";
        public static final String ACTION_UNLOCKING_NOTIF_OPEN_ROOM_SECOND = "com.melvotro.unlocking.notif.open.room.second";
        public static final String ACTION_UNLOCKING_NOTIF_OPEN_ROOM_THIRD = "com.melvotro.unlocking.notif.open.room.third";
        public static final String ACTION_UNLOCKING_NOTIF_OPEN_ROOM_FOURTH = "com.melvotro.unlocking.notif.open.room.fourth";
        public static final String ACTION_UNLOCKING_NOTIF_CANCEL = "com.melvotro.unlocking.notif.cancel"; //关闭服务
        public static final String ACTION_UNLOCKING_NOTIF_NO_CLICK = "com.melvotro.unlocking.notif.no.click"; //点击按钮没响应
    }

    public static class SP {
        public final static String KEY_WIDGET_ID = "widgetId";

        public static String KEY_IS_READ_PROTOCOL = "isReadProtocol";
        public static String KEY_IS_OPEN_UNLOCKING = "isOpenUnLocking";
        public static String KEY_IS_OPEN_NOTIF_UNLOCKING = "isOpenNotifUnLocking";

        /**
         * This appends the current room id from AccountCache to the base key, so the flag is kept
         * per room; if getRoomId yields 12, the key is isOpenNotifUnLocking12. The result follows
         * the cached room id, so it has to be rebuilt on each read rather than stored once.
         */
        public static String KEY_IS_OPEN_NOTIF_UNLOCKING() {
            return KEY_IS_OPEN_NOTIF_UNLOCKING + AccountCache.getRoomId();
        }

        public static final String KEY_IS_READ_HELP = "isReadHelp";

        public static final String KEY_LAST_OPEN_DOOR_SUCESS_TIME = "lastOpenDoorSucessTime";
    }
}
