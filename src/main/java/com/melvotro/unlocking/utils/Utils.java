/*
 * Small static helpers for the unlocking module. They pick a command string from optional varargs,
 * find a lock's index by tdId, read an optional boolean argument, and map a lock type to a default
 * widget image.
 */
package com.melvotro.unlocking.utils;

import android.text.TextUtils;

import com.melvotro.unlocking.R;
import com.calveria.common.bean.DoorlockPrivilegeBean;

import java.util.List;

public class Utils {
    /**
     * Looks only at the first argument. getCommond() gives "", and getCommond(null, "x") also
     * gives "" because the second argument is never examined.
     */
    public static String getCommond(String... params) {
        if (params.length > 0 && params[0] != null) {
            return params[0];
        }
        return "";
    }

    /**
     * The first argument overrides the default only when it is one of the two no-click actions.
     * For example, ("A", "B") gives "A".
     */
    public static String getCommond(String defCommond, String... params) {
        if (params.length > 0 && params[0] != null) {
            if ("com.melvotro.unlocking.notif.no.click".equals(params[0])
                    || "com.melvotro.unlocking.widget.no.click".equals(params[0])) {
                return params[0];
            }
        }
        return defCommond;
    }

    public static int getCurrentPosition(String tdId, List<DoorlockPrivilegeBean> data) {
        // A linear scan returns the first index whose tdId matches, or -1 for no match or an empty
        // list. tdId must not be null, because equals is called on it.
        for (int i = 0; i < data.size(); i++) {
            if (tdId.equals(data.get(i).getTdId())) {
                return i;
            }
        }
        return -1;
    }

    public static boolean getBoolean(boolean... params) {
        // Returns the first boolean if one was passed, otherwise false.
        if (params.length > 0) {
            return params[0];
        }
        return false;
    }

    //根据锁的类型返回默认图片
    public static int getLockDefaultImg(String lockType) {
        // "1" maps to the building image and "2" to the floor image. Any other value, including
        // null, gets the room image, since TextUtils.equals accepts null.
        if (TextUtils.equals("1", lockType)) {
            return R.drawable.melvotro_unlocking_widget_building_default;
        } else
        if (TextUtils.equals("2", lockType)) {
            return R.drawable.melvotro_unlocking_widget_floor_default;
        } else {
            return R.drawable.melvotro_unlocking_widget_room_default;
        }
    }
}
