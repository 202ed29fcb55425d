/*
 * Registers a fragment at the ARouter path "/rn_tenantmanager/main". Its getLaunchOptions pairs
 * the TENANT_MANAGER entrance code with the room id read from the "key_room_id" argument during
 * onCreate.
 */
package com.calveria.plugin.rn.tenantmanager;

import android.os.Bundle;

import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.constants.Constants;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rn_tenantmanager/main")
public class TenantManagerFragment extends BaseReactFragment {

    private String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("key_room_id");
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
        return getBundle(Constants.RN_ENTRANCE.TENANT_MANAGER, roomId);
    }

    /**
     * Builds a fresh bundle with the int under "entrance" and the string under "data"; a null data
     * value is stored as given.
     */
    public static Bundle getBundle(int entrance, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("entrance", entrance);
        bundle.putString("data", data);
        return bundle;
    }
}
