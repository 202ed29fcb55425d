/*
 * Hosts a React Native screen at "/rn_owner/main" and starts it with launch options whose
 * "entrance" value is the owner entrance constant.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.constants.Constants;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rn_owner/main")
public class OwnerFragment extends BaseReactFragment {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected Bundle getLaunchOptions() {
		return getBundle(Constants.RN_ENTRANCE.OWNER);
	}
	/**
	 * Public and static, so other code can build the same launch options for any entrance value.
	 */
	public static Bundle getBundle(int entrance){
		Bundle bundle = new Bundle();
		bundle.putInt("entrance", entrance);
		return bundle;
	}
}
