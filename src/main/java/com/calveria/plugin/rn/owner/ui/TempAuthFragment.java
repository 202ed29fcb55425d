/*
 * Lists the temporary authorizations of one door device, using the device and area ids read from
 * the JSON in the "data" argument. Each refresh first fetches the in-use and unused counts, then
 * fetches the record list whether or not the count request succeeded. The counts are kept in
 * fields and shown in a header item at the top of the list. The menu button opens the add screen
 * for the same device, and two main-thread bus events trigger either a reload or a confirmed
 * delete.
 */
package com.calveria.plugin.rn.owner.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.rn.owner.adapter.AuthInforAdapter;
import com.calveria.plugin.rn.owner.model.AuthRecordCountMo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/_rn_temp_auth/list")
public class TempAuthFragment extends BasePageFragment<TempAuthMo> {
	/**
	 * Set only by initView through optString, so a missing key gives an empty string; if the JSON
	 * cannot be parsed, it stays null.
	 */
	private String deviceId;
	private String areaId;
	/**
	 * Header counts, reset to "--" before each count request and left at "--" when that request
	 * fails or returns no data.
	 */
	private String numberUsing;
	private String numberNotUsed;

	@Override
	protected Type getType() {
		return new TypeToken<ResultBean<PageBean<TempAuthMo>>>() {
		}.getType();
	}

	@Override
	protected BaseListAdapter<TempAuthMo> getListAdapter() {
		return new AuthInforAdapter(TempAuthFragment.this);
	}

	@Override
	public void initView(View view) {
		// A missing bundle leaves the text empty, which JSONObject rejects, so the catch path
		// shows a parse error under a fixed title.
		try {
			Bundle bundle = getArguments();
			String dataJsonStr = "";
			if (bundle != null) {
				dataJsonStr = bundle.getString("data");
			}
			JSONObject jsonObject = new JSONObject(dataJsonStr);
			String doorName = jsonObject.optString("lockname");
			deviceId = jsonObject.optString("id");
			areaId = jsonObject.optString("areaid");
			getTitleBar().getTitleCtv().setText(doorName);
		} catch (Exception e) {
			getTitleBar().getTitleCtv().setText("授权");
			if (e instanceof JSONException) {
				UIUtils.showToast(R.string.parse_error);
			} else {
				UIUtils.showToast(R.string.get_wrong_doorlock_contact_manager);
			}
		} finally {
			// These steps run on every path, so the base view setup always happens, even after a
			// parse failure; load-more is turned off because the list is fetched as one page.
			getTitleBar().setRightText("添加授权");
			super.initView(view);
			mRefreshLayout.setEnableLoadMore(false);
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// The new record carries only the area and device ids and is passed on as a JSON string.
		TempAuthMo tempAuthMo=new TempAuthMo();
		tempAuthMo.setAreaId(areaId);
		tempAuthMo.setDeviceId(deviceId);
		UIHelper.showAuthInforChange(activity,0 ,GsonHelper.createGsonString(tempAuthMo));
	}

	@Override
	protected void setPageData(ResultBean<PageBean<TempAuthMo>> resultBean) {
		// Changes the server list in place by putting a counts-only header item at index 0.
		// Clearing before addItem makes each refresh replace the rows instead of appending them.
		List<TempAuthMo> authRecords = resultBean.getData().getList();
		TempAuthMo headerItem = new TempAuthMo();
		headerItem.setNumberUseing(numberUsing);
		headerItem.setNumberNotUsed(numberNotUsed);
		authRecords.add(0,headerItem);
		mAdapter.clear();
		mAdapter.addItem(authRecords);
		mRefreshLayout.finishLoadMore();
	}

	@Override
	protected void onRequest() {
		numberNotUsed = "--";
		numberUsing = "--";
		// Both callbacks start the list request, so it always runs after the count request and the
		// header shows whatever counts have arrived.
		BusinessApis.getOwnerAuthCount(activity, areaId, deviceId, new ResponesCallBack<ResultBean<AuthRecordCountMo>>() {
			@Override
			public void onResposeResult(ResultBean<AuthRecordCountMo> resultBean) {
				if (resultBean != null && resultBean.getData() != null) {
					numberUsing = resultBean.getData().getIsUsing();
					numberNotUsed = resultBean.getData().getNotUsing();
				}
				requestAuthList();
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMessage) {
                requestAuthList();
			}
		});
	}

	private void requestAuthList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(mCurrentPage));
		params.put("isPage", "1");
		// One page of up to 1000 records, matching the load-more that initView turns off.
		params.put("pageSize", "1000");
		params.put("areaId", areaId);
		params.put("deviceId", deviceId);
		BusinessApis.getOwnerAuthList(activity, params, new ResponesCallBack<ResultBean<PageBean<TempAuthMo>>>() {
			@Override
			public void onResposeResult(ResultBean<PageBean<TempAuthMo>> resultBean) {
				try {
					// A failed response shows its error message before the empty-list check runs.
					if (resultBean != null && !resultBean.isSuccess()) {
						onRequestError(resultBean.getMessage());
						return;
					}
					// A null response, or one whose list is missing or empty, shows the empty
					// state; the header with the counts appears only when there are records.
					if (resultBean != null && resultBean.getData() != null && resultBean.getData().getList() != null && !resultBean.getData().getList().isEmpty()) {
						if (resultBean.isSuccess()) {
							onRequestSuccess();
							setPageData(resultBean);
						} else {
							onRequestError(resultBean.getMessage());
						}
					} else {
						onRequestNoData();
					}
				} catch (Exception cause) {
					onRequestError(cause.getLocalizedMessage());
				} finally {
					// Runs after success, error, empty and exception alike; the failure callback
					// has no finally, so it calls this itself.
					onRequestFinish();
				}
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMessage) {
				onRequestError(errorMessage);
				onRequestFinish();
			}
		});
	}

	@Override
	protected void onRequestNoData() {
		mLoadingLayout.setEmptyText("暂无授权记录");
		super.onRequestNoData();
	}

	@Override
	protected void initListViewSettings() {
		super.initListViewSettings();
		mListView.setDividerHeight(20);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshOwnerAuthList(Event.RefreshOwnerAuthList event) {
		postOnRefresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void requestDel(final Event.RequestDel event) {
		DialogHelper.showCancelWithOK(activity, "提示", "确定是否删除？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.showWaitingDialog(activity);
				BusinessApis.getOwnerAuthDel(activity, event.getBid(), new ResponesCallBack<ResultBean<String>>() {
					@Override
					public void onResposeResult(ResultBean<String> resultBean) {
						UIHelper.hideWaitingDialog();
						if (resultBean != null && resultBean.isSuccess()) {
							postOnRefresh();
						}
					}

					@Override
					public void onRequestFailure(int statusCode, String errorMessage) {
						UIHelper.hideWaitingDialog();
					}
				});
			}
		});
	}
}
