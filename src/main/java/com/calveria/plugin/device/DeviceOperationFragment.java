/*
 * Shows the operation screen for one shared device and swaps in a child fragment that matches the
 * device's current route. Device data comes either from the "device_info" argument or from
 * requestDeviceInfo, which replaces mDeviceInfo and calls switchFragment on each successful
 * response. switchFragment then restarts a 60-second polling timer, but only for the STARTQUEUE,
 * ENDQUEUE and ENDUSE routes. EventBus events can also trigger a refresh or notify the current
 * child. The device id is registered with BaseApplication in initView and reset to -1 in
 * onDestroy.
 */
package com.calveria.plugin.device;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.device.deviceoperations.DirectCanUseFragment;
import com.calveria.plugin.device.deviceoperations.EndQueueFragment;
import com.calveria.plugin.device.deviceoperations.EndUsingFragment;
import com.calveria.plugin.device.deviceoperations.OnCancelTimerWhenPushComingListner;
import com.calveria.plugin.device.deviceoperations.OperationStateListener;
import com.calveria.plugin.device.deviceoperations.StartQueueFragment;
import com.calveria.plugin.device.deviceoperations.Wait2UseFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/device/operation/new")
public class DeviceOperationFragment extends BaseRefreshFragment {

	/**
	 * The timer and its task are created together in startTimer and cleared together in stopTimer,
	 * so at most one polling timer is live at a time.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	// 默认60s钟刷新一次
	private final static int INTERVAL = 60000;

	/**
	 * This is the child fragment currently chosen by switchFragment. It is also the target of the
	 * state-refresh and push-cancel events.
	 */
	private Fragment mCurrentFragment;
	private DeviceInfo mDeviceInfo;
	private int mDeviceId;
	private String mPersonId;
	private String mRoomId;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_device_operation;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mPersonId = AccountCache.getPersonId();
		mRoomId = AccountCache.getRoomId();
		// When the caller passes a full DeviceInfo, the screen is built straight away. Otherwise
		// only the id is known, and the title reads "loading" until a response reaches
		// switchFragment.
		mDeviceInfo = getArguments().getParcelable("device_info");
		if (null != mDeviceInfo) {
			mDeviceId = mDeviceInfo.getDeviceId();
			switchFragment(mDeviceInfo);
		} else {
			mDeviceId = getArguments().getInt("device_id");
			if (null != getTitleBar()) {
				getTitleBar().setTitleText(
						com.calveria.lib.language.R.string.loading);
			}
		}
		BaseApplication.saveCurrentDevice(mDeviceId);
	}

	private void setupTimerCounter(final int deviceId) {
		// Any running timer is cancelled first. Each switchFragment call therefore restarts the 60
		// s countdown, and a route outside the three listed leaves no timer at all.
		stopTimer();
		// This reads mDeviceInfo rather than a parameter, so it must be set before this runs. Both
		// callers of switchFragment pass mDeviceInfo.
		if (mDeviceInfo.getRoute() == DeviceInfo.DeviceRoute.STARTQUEUE
				|| mDeviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDQUEUE
				|| mDeviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDUSE) {
			startTimer(deviceId);
		}
	}

	@Override
	protected void onRequest() {
		requestDeviceInfo(mPersonId, mRoomId, mDeviceId);
	}

	private void requestDeviceInfo(final String personId, final String roomId,
			final int deviceId) {
		BusinessApis.getDeviceInfo(activity,
				personId, roomId, deviceId,
				new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {

					@Override
					public void onResposeResult(
							ResultBean<QueueShareResourceUsageVo> result) {
						// The refresh is finished on success, on a failed result and on a request
						// failure alike, so the refresh state always ends.
						finishRefresh();
						if (result.isSuccess()) {
							// The server's usage object is converted into a DeviceInfo and
							// replaces the previous one. Its route then decides which child
							// fragment is shown.
							mDeviceInfo = DeviceUtils.trans2DeviceInfo(result.getData());
							switchFragment(mDeviceInfo);
						} else {
							UIUtils.showToast(result.getMessage());
						}
					}

					@Override
					public void onRequestFailure(int resultId, String msg) {
						finishRefresh();
						UIUtils.showToast(msg);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer here halts the periodic requests once the fragment is gone. Resetting
		// the saved device to -1 clears the id registered in initView.
		stopTimer();
		BaseApplication.saveCurrentDevice(-1);
	}

	/**
	 * 开启定时器
	 */
	private void startTimer(final int deviceId) {
		if (mTimer != null && mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// run executes on the Timer's own background thread, not on the main thread.
				requestDeviceInfo(mPersonId, mRoomId, deviceId);
			}
		};
		mTimer = new Timer();
		// Both the delay and the period are INTERVAL. The first request fires 60 000 ms after
		// scheduling and then every 60 000 ms until cancelled.
		mTimer.schedule(mTimerTask, INTERVAL, INTERVAL);
	}

	/**
	 * 取消定时器
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			// Both references are nulled so that repeated calls and the check in startTimer see no
			// live timer.
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void switchFragment(DeviceInfo deviceInfo) {
		// Responses and events can arrive after the fragment is detached. Without this guard,
		// getChildFragmentManager would be used on a fragment that is no longer attached.
		if (!isAdded())
			return;
		// If the route matches none of these branches, mCurrentFragment keeps its earlier value.
		// Because that fragment is already added, no replace happens.
		if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.DIRECT_CAN_STARTUSE) {
			mCurrentFragment = DirectCanUseFragment.getInstance(mDeviceInfo);
		} else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.STARTQUEUE) {
			mCurrentFragment = StartQueueFragment.getInstance(mDeviceInfo);
		} else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDQUEUE) {
			mCurrentFragment = EndQueueFragment.getInstance(mDeviceInfo);
		} else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDUSE) {
			mCurrentFragment = EndUsingFragment.getInstance(mDeviceInfo);
		} else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE) {
			mCurrentFragment = Wait2UseFragment.getInstance(mDeviceInfo);
		}
		// replace is skipped when the chosen fragment is already added. The timer is reset either
		// way.
		if (null != mCurrentFragment && !mCurrentFragment.isAdded()) {
			FragmentManager fm = getChildFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.container, mCurrentFragment);
			ft.commitAllowingStateLoss();
		}
		setupTimerCounter(deviceInfo.getDeviceId());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshAll(Event.RefreshSharedDeviceOperaionStateEvent event) {
		// This forwards the refresh to the current child only if that child implements
		// OperationStateListener.
		if (mCurrentFragment != null
				&& mCurrentFragment instanceof OperationStateListener) {
			((OperationStateListener) mCurrentFragment).refreshOperationState();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchDeviceState(Event.SwitchSharedDeviceStateEvent event) {
		// A device-state switch event triggers a refresh, which reaches requestDeviceInfo through
		// onRequest.
		postOnRefresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshShareDevicesByPush(Event.RefreshDeviceByPush push) {
		// Pushes for other devices are ignored. For this device, the data is re-requested and the
		// child is told to cancel its own timer.
		if (push.getDeviceId() == mDeviceId) {
			postOnRefresh();
			if (mCurrentFragment instanceof OnCancelTimerWhenPushComingListner)
				((OnCancelTimerWhenPushComingListner) mCurrentFragment)
						.cancelTimerWhenPushComing();
		}
	}

	@Override
	public int setTitle() {
		return com.calveria.lib.language.R.string.title_fragment_device;
	}

	@Override
	public boolean onBackClick() {
		return false;
	}
}
