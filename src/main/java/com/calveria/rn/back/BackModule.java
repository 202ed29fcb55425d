/*
 * Exposes to React Native JavaScript, under the module name BackClick, calls that close the
 * current screen or act on a result code first. onBackClickWithResult reads its JSON argument
 * differently for each code: it parses it with GsonHelper, sends an event, or passes it unparsed
 * to a UIHelper screen.
 */
package com.calveria.rn.back;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ID;
import com.calveria.common.bean.LandlordUserCouponVo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.GsonHelper;
import com.calveria.lib.rn.ReactUtils;

import java.util.Map;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class BackModule extends ReactContextBaseJavaModule {
    public BackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void onBackClick() {
        if (getCurrentActivity() != null) getCurrentActivity().finish();
    }

    /**
     * The codes are checked in order and are not exclusive. Code 0 posts the parsed coupon on the
     * default EventBus, then also reaches the final else, so the screen closes. Code 2 sends
     * CallbackRefresh to JavaScript and likewise closes. Code 1 opens tenant-add for the cached
     * room and returns without closing. Codes 4 to 7 open another screen and leave this one open.
     * Any other code only closes.
     */
    @ReactMethod
    public void onBackClickWithResult(int type, String paramsJsonString) {
        Activity activity = getCurrentActivity();
        if (type == 0) {
            LandlordUserCouponVo data = GsonHelper.changeGsonToBean(paramsJsonString, LandlordUserCouponVo.class);
            EventBus.getDefault().post(new Event.SelcteCouponEvent(data));
        }
        if (1 == type) {
            UIHelper.showTenantAdd(activity, AccountCache.getRoomId());
            return;
        }
        if (2 == type) {
            //立刻刷新
            ReactUtils.sendEvent(getReactApplicationContext(), "CallbackRefresh", null);
        }
        if (4 == type) {
            //free fitment
            ID idBean = GsonHelper.changeGsonToBean(paramsJsonString, ID.class);
            UIHelper.showRoomFitment(activity, idBean.getId());
        } else if (5 == type) {
            UIHelper.showRNDoorLocks(activity, paramsJsonString);
        } else if (6 == type) {
            UIHelper.showRoomDetail(activity, paramsJsonString);
        } else if (7 == type) {
            UIHelper.showTempAuth(activity, paramsJsonString);
        } else {
            if (getCurrentActivity() != null) {
                getCurrentActivity().finish();
            }
        }

    }

    @Override
    public String getName() {
        return "BackClick";
    }
}
