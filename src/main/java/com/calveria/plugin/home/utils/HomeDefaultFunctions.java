/*
 * Defines integer ids for home-screen functions and turns each id into a titled HomeFunctionBean,
 * an icon resource or a navigation action. A default list of beans is built once when the class
 * loads, while the get* factories build a fresh bean on each call. showFunctionPage sends an id to
 * a UIHelper or LockManager screen, most of them behind a CalveriaUtils login gate. showDoorLock
 * adds a login gate that either passes the given keys to UIHelper.showDoorLockOther or falls back
 * to the ID_OPEN_DOOR page.
 */
package com.calveria.plugin.home.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.home.bean.HomeFunctionBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDefaultFunctions {

    /**
     * Each id is a distinct power of two. The shown code only compares them in switch statements,
     * so a new id must differ from all of these to keep getDrawable and showFunctionPage
     * unambiguous.
     */
    public static final int ID_OPEN_DOOR = 1;
    public static final int ID_SMART_CONTROL = 8;
    public static final int ID_REPAIR = 0x10;
    public static final int ID_CLEAN = 0x20;
    public static final int ID_AUTHEN = 0x4;
    public static final int ID_KEY_DOORLOCK_SETTING = 0x40;//暂时不显示
    public static final int ID_FACILITY = 0x80;
    public static final int ID_TEMP_AUTH = 0x100;
    public static final int ID_CONTACT_THE_STAFF = 0x200;
    public static final int ID_FEEDBACK = 0x400;
    public static final int ID_MANAGER = 0x800;
    public static final int ID_PROBLEM = 0x1000;
    public static final int ID_SUBLET = 0x2000;
    public static final int ID_FAST_UNLOCKING = 0x4000;
    public static final int ID_VIRTUAL_CARD = 0x8000;

    /**
     * Filled by the static initializer, so every title is read from resources once, in whatever
     * language is active when the class first loads; later changes are not picked up by these
     * beans.
     */
    private static final List<HomeFunctionBean> funs;

    static {
        // getFuns returns the entries in this insertion order. ID_MANAGER, ID_SUBLET and
        // ID_KEY_DOORLOCK_SETTING are left out, and only the first two of those have factories
        // below.
        funs = new ArrayList<>();

        funs.add(new HomeFunctionBean(ID_FAST_UNLOCKING, UIUtils.getString(R.string.home_fun_fast_unlocking)));
        funs.add(new HomeFunctionBean(ID_OPEN_DOOR, UIUtils.getString(R.string.home_opendoor)));
        funs.add(new HomeFunctionBean(ID_SMART_CONTROL, UIUtils.getString(R.string.home_smartcontrol)));
        funs.add(new HomeFunctionBean(ID_REPAIR, UIUtils.getString(R.string.home_repaire)));
        funs.add(new HomeFunctionBean(ID_CLEAN, UIUtils.getString(R.string.home_clean)));
        funs.add(new HomeFunctionBean(ID_FACILITY, UIUtils.getString(R.string.home_facility)));
        funs.add(new HomeFunctionBean(ID_TEMP_AUTH, UIUtils.getString(R.string.home_tempauthen)));
        funs.add(new HomeFunctionBean(ID_AUTHEN, UIUtils.getString(R.string.home_authen)));
        funs.add(new HomeFunctionBean(ID_PROBLEM, UIUtils.getString(R.string.home_problem)));
        funs.add(new HomeFunctionBean(ID_CONTACT_THE_STAFF, UIUtils.getString(R.string.home_contactManager)));//安居管家
        funs.add(new HomeFunctionBean(ID_FEEDBACK, UIUtils.getString(R.string.home_feedback)));
        funs.add(new HomeFunctionBean(ID_VIRTUAL_CARD, UIUtils.getString(R.string.home_yezhu_card)));
    }

    /**
     * Returns the shared list itself, so a caller that adds, removes or reorders entries changes
     * what every later caller sees.
     */
    public static List<HomeFunctionBean> getFuns() {
        return funs;
    }

    /**
     * Unlike the default list, each factory below creates a new bean and reads its title at call
     * time, so the title follows the current language; getLockFun and getOpenDoor build identical
     * beans.
     */
    public static HomeFunctionBean getRoomManager() {
        return new HomeFunctionBean(ID_MANAGER, UIUtils.getString(R.string.home_manager));
    }

    public static HomeFunctionBean getProblem() {
        return new HomeFunctionBean(ID_PROBLEM, UIUtils.getString(R.string.home_problem));
    }

    public static HomeFunctionBean getSublet() {
        return new HomeFunctionBean(ID_SUBLET, UIUtils.getString(R.string.home_sublet));
    }

    public static HomeFunctionBean getCleanFun() {
        return new HomeFunctionBean(ID_CLEAN, UIUtils.getString(R.string.home_clean));
    }

    public static HomeFunctionBean getRepairFun() {
        return new HomeFunctionBean(ID_REPAIR, UIUtils.getString(R.string.home_repaire));
    }

    public static HomeFunctionBean getLockFun() {
        return new HomeFunctionBean(ID_OPEN_DOOR, UIUtils.getString(R.string.home_opendoor));
    }

    public static HomeFunctionBean getAuthenFun() {
        return new HomeFunctionBean(ID_AUTHEN, UIUtils.getString(R.string.home_authen));
    }

    public static HomeFunctionBean getSmartControl() {
        return new HomeFunctionBean(ID_SMART_CONTROL, UIUtils.getString(R.string.home_smartcontrol));
    }

    public static HomeFunctionBean getFacility() {
        return new HomeFunctionBean(ID_FACILITY, UIUtils.getString(R.string.home_facility));
    }

    public static HomeFunctionBean getTempAuthen() {
        return new HomeFunctionBean(ID_TEMP_AUTH, UIUtils.getString(R.string.home_tempauthen));
    }

    public static HomeFunctionBean getContactTheStaff() {
        return new HomeFunctionBean(ID_CONTACT_THE_STAFF, UIUtils.getString(R.string.home_contactManager));
    }

    public static HomeFunctionBean getHomeFeedback() {
        return new HomeFunctionBean(ID_FEEDBACK, UIUtils.getString(R.string.home_feedback));
    }

    public static HomeFunctionBean getOpenDoor() {
        return new HomeFunctionBean(ID_OPEN_DOOR, UIUtils.getString(R.string.home_opendoor));
    }

    public static HomeFunctionBean getFastUnlocking() {
        return new HomeFunctionBean(ID_FAST_UNLOCKING, UIUtils.getString(R.string.home_fun_fast_unlocking));
    }

    public static HomeFunctionBean getVirtualCard() {
        return new HomeFunctionBean(ID_VIRTUAL_CARD, UIUtils.getString(R.string.home_yezhu_card));
    }

    /**
     * Every id declared above has a case, so -1 comes back only for some other int, for example 3
     * or 0x10000. Callers must check for -1 before using the result as a drawable resource.
     */
    public static int getDrawable(int id) {
        switch (id) {
            case ID_FAST_UNLOCKING:
                return com.calveria.plugin.home.R.drawable.ic_fast_unlocking;
            case ID_TEMP_AUTH:
                return com.calveria.plugin.home.R.drawable.ic_myhome_keymaker;
            case ID_OPEN_DOOR:
                return com.calveria.plugin.home.R.drawable.ic_myhome_keychain;
            case ID_AUTHEN:
                return com.calveria.plugin.home.R.drawable.ic_myhome_authen;
            case ID_VIRTUAL_CARD:
                return com.calveria.plugin.home.R.drawable.ic_virtual_card;
            case ID_REPAIR:
                return com.calveria.plugin.home.R.drawable.ic_myhome_repair;
            case ID_CLEAN:
                return com.calveria.plugin.home.R.drawable.ic_myhome_clean;
            case ID_FEEDBACK:
                return com.calveria.plugin.home.R.drawable.ic_myhome_advice;
            case ID_MANAGER:
                return com.calveria.plugin.home.R.drawable.ic_myhome_manager;
            case ID_KEY_DOORLOCK_SETTING:
                return com.calveria.plugin.home.R.drawable.ic_myhome_autolock;
            case ID_SMART_CONTROL:
                return com.calveria.plugin.home.R.drawable.ic_myhome_facility;
            case ID_SUBLET:
                return com.calveria.plugin.home.R.drawable.ic_myhome_sublet;
            case ID_FACILITY:
                return com.calveria.plugin.home.R.drawable.ic_home_facility;
            case ID_PROBLEM:
                return com.calveria.plugin.home.R.drawable.ic_myhome_problem;
            case ID_CONTACT_THE_STAFF:
                return com.calveria.plugin.home.R.drawable.ic_myhome_steward;
        }
        return -1;
    }

    /**
     * Must be called while the fragment is attached, because its activity is read when the call is
     * made; the keys list is captured and checked only after the login gate passes.
     */
    public static void showDoorLock(Fragment fragment, List<TDoorKeysOfPersonItemBean> locks) {
        CalveriaUtils.needLoginFirst(fragment.getActivity(), new OnNextListener() {
            @Override
            public void onNext() {
                // A null or empty keys list falls back to the generic open-door page, which runs
                // its own login check again inside showFunctionPage. Otherwise the person and room
                // ids are read at this moment and sent with the keys.
                if (locks == null || locks.isEmpty()) {
                    HomeDefaultFunctions.showFunctionPage(fragment, ID_OPEN_DOOR);
                } else {
                    UIHelper.showDoorLockOther(fragment.getActivity(), AccountCache.getPersonId(), AccountCache.getRoomId(), locks);
                }
            }
        });
    }

    /**
     * Reads the activity and both ids once, when called, so each lambda below uses those values
     * even if the gate runs it after a login completes. ID_AUTHEN instead reads its authentication
     * status inside the lambda. Ids with no case, such as ID_SUBLET, do nothing.
     */
    public static void showFunctionPage(Fragment fragment, int functionId) {
        Activity activity = fragment.getActivity();
        String personId = AccountCache.getPersonId();
        String roomId = AccountCache.getRoomId();

        switch (functionId) {
            case HomeDefaultFunctions.ID_FAST_UNLOCKING:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showFastUnlocking(activity));
                break;
            case HomeDefaultFunctions.ID_MANAGER:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showTenantManager(activity, roomId));
                break;
            // Only ID_OPEN_DOOR, ID_TEMP_AUTH and ID_AUTHEN use needLoginFirst; the other gated
            // cases use needLoginAndRoomFirst.
            case HomeDefaultFunctions.ID_OPEN_DOOR:
                CalveriaUtils.needLoginFirst(activity, () -> LockManager.getInstance().showDoorLock(activity, personId));
                break;
            case HomeDefaultFunctions.ID_FACILITY:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showFacility(activity, personId, roomId));
                break;
            case HomeDefaultFunctions.ID_VIRTUAL_CARD:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showVirtualCard(activity));
                break;
            case HomeDefaultFunctions.ID_REPAIR:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showRepair(activity));
                break;
            case HomeDefaultFunctions.ID_CLEAN:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showClean(activity));
                break;
            case HomeDefaultFunctions.ID_TEMP_AUTH:
                CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showTempAuth(activity));
                break;
            case HomeDefaultFunctions.ID_AUTHEN:
                CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showAuthenInfo(activity, AccountCache.getAuthenStatus()));
                break;
            case HomeDefaultFunctions.ID_SMART_CONTROL:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showDevice(activity));
                break;
            case HomeDefaultFunctions.ID_CONTACT_THE_STAFF:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showStaffList(activity, roomId));
                break;
            case HomeDefaultFunctions.ID_FEEDBACK:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showAdvice(activity));
                break;
            // The problem page has no login gate: it opens the compat browser with the localized
            // title and ServerUrl.URL_PROBLEM under the keys "title" and "url".
            case HomeDefaultFunctions.ID_PROBLEM:
                Bundle bundle = new Bundle();
                bundle.putString("title", UIUtils.getString(R.string.title_activity_problem));
                bundle.putString("url", ServerUrl.URL_PROBLEM);
                UIHelper.showCompatBrowseAct(activity, bundle);
                break;
            // Reachable here and in getDrawable even though this id is absent from the default
            // list.
            case HomeDefaultFunctions.ID_KEY_DOORLOCK_SETTING:
                CalveriaUtils.needLoginAndRoomFirst(activity, () -> UIHelper.showAutoLock(activity));
                break;
        }
    }
}
