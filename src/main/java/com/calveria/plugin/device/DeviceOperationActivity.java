/*
 * Hosts the device-operation screen by adding one DeviceOperationFragment to the container,
 * passing it the launching intent's extras as its arguments.
 */
package com.calveria.plugin.device;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.base.BaseHeaderActivity;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/device/operation")
public class DeviceOperationActivity extends BaseHeaderActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_operation;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		DeviceOperationFragment mainfragment = new DeviceOperationFragment();
		// The tag lookup keeps a second copy from being added when the activity is recreated and
		// the fragment manager has already restored one under the same tag.
		if (fm.findFragmentByTag(mainfragment.getClass().getName()) == null) {
			mainfragment.setArguments(getIntent().getExtras());
			ft.add(R.id.container, mainfragment,
					mainfragment.getClass().getName());
		}
		// The transaction is committed even when nothing was added, and it goes through even after
		// the activity state has been saved.
		ft.commitAllowingStateLoss();
	}
}
