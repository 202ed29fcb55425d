/*
 * Loads the user's account cards into a list and handles the row actions. onRequest fetches the
 * cards, reports success, no data or an error to the base list, and ends with onRequestFinish. The
 * adapter's action area opens a shared pop-up, and its set-default and delete callbacks come back
 * here. Each calls the server and refreshes the list on success. With type 0, a row tap posts the
 * chosen card and closes the host activity; a RefreshAccountListEvent also reloads the list.
 */
package com.calveria.plugin.balance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.CustomAccountNumberBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/balance/PickupAccountListFragment")
public class PickupAccountListFragment extends BaseListFragment<CustomAccountNumberBean> implements PickupAccountActionUtils.OnSettingListener{
	/**
	 * The type value under which a row tap selects the card. Any other value, such as
	 * ITEM_CANNOT_CLICK, leaves rows unselectable.
	 */
	public static final int ITEM_CAN_CLICK = 0;
	public static final int ITEM_CANNOT_CLICK = -1;
	/**
	 * Stays 0, meaning selectable, when the fragment has no arguments.
	 */
	private int mType = 0;
	private PickupAccountActionUtils actionUtils;
	
	public static PickupAccountListFragment newInstance(int type) {
		PickupAccountListFragment fragment = new PickupAccountListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (getArguments()!=null) {
			mType = getArguments().getInt("type");
		}
		
	}

	@Override
	protected void onRequestNoData() {
		// The empty text is set before calling super so the no-data state shows it.
		mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_pickup_accounts));
		super.onRequestNoData();
	}
	@Override
	protected void onRequest() {
		BusinessApis.getAccountCards(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<CustomAccountNumberBean>>>() {
			
			@Override
			public void onResposeResult(
					ResultBean<List<CustomAccountNumberBean>> response) {
				try {
					// A failure flag shows an error. An empty or missing list on success shows
					// the no-data state.
					if(response!=null && !response.isSuccess()){
						onRequestError(response.getMessage());
					}else if(response!=null && response.getData()!=null && !response.getData().isEmpty()){
						onRequestSuccess();
	                    setListData(response.getData());
					}else{
						onRequestNoData();
					}
				} catch (Exception e) {
					onRequestError(e.getLocalizedMessage());
				}finally{
					// Calls onRequestFinish after every branch, including a thrown exception.
					onRequestFinish();
				}
			}
			
			@Override
			public void onRequestFailure(int errorNo, String strMsg) {
				// Reports the error and then finishes, matching the finally block in the result
				// path.
				onRequestError(strMsg);
				onRequestFinish();
				
			}
		});
	}

	@Override
	protected BaseListAdapter<CustomAccountNumberBean> getListAdapter() {
		// One pop-up is created per adapter and reused for every row, with this fragment as its
		// listener.
		PickupAccountListAdapter adapter = new PickupAccountListAdapter(this);
		actionUtils = new PickupAccountActionUtils(activity);
		actionUtils.setListener(this);
		adapter.setOnFlowActionListener(new PickupAccountListAdapter.OnFlowActionListener(){
			@Override
			public void onFlowListener(View view, int position) {
				actionUtils.show(view, position);
			}
		});
		return adapter;
	}

	@Override
	protected Type getType() {
		
		// Describes the expected response shape: a ResultBean wrapping a list of cards.
		return new TypeToken<ResultBean<List<CustomAccountNumberBean>>>(){}.getType();
	}

	/* (non-Javadoc)
	 * 设为默认
	 */
	@Override
	public void doSetDefault(int position) {
		actionUtils.close();
		UIHelper.showWaitingDialog(activity);
		// position is the row stored by the pop-up at show time, used as an index into the
		// adapter's current data list.
		CustomAccountNumberBean item = mAdapter.getDatas().get(position);
		BusinessApis.setDefaultAccountCard(activity, 
				StringUtils.toString(item.getAccountId()),
				StringUtils.toString(item.getId()), 
				new ResponesCallBack<ResultBean<String>>() {
			
			@Override
			public void onResposeResult(ResultBean<String> response) {
				UIHelper.hideWaitingDialog();
				// Only a success flag shows the toast and refreshes; otherwise the wait dialog is
				// hidden with no message.
				if(response.isSuccess()){
					UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.set_default_account_success));
					postOnRefresh();
				}
			}
			
			@Override
			public void onRequestFailure(int errorNo, String strMsg) {
				UIHelper.hideWaitingDialog();
				UIUtils.showToast(strMsg);
			}
		});
	}

	/* (non-Javadoc)
	 * 删除
	 */
	@Override
	public void doDelete(int position) {
		actionUtils.close();
		CustomAccountNumberBean item = mAdapter.getDatas().get(position);
		// Deletion uses the card's id and asks for confirmation first.
		showDeleteAccountDialog(StringUtils.toString(item.getId()));
		
	}
	
	private void showDeleteAccountDialog(final String cardId){
		DialogHelper.showCancelWithOK(activity, 
				UIUtils.getString(com.calveria.lib.language.R.string.info_notice), 
				UIUtils.getString(com.calveria.lib.language.R.string.do_delete_acccount_sure),
				new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Runs only from the dialog's confirm button. Both callbacks hide the wait
                    	// dialog.
                    	UIHelper.showWaitingDialog(activity);
        				BusinessApis.deleteAccountCard(activity,
        						cardId, new ResponesCallBack<ResultBean<String>>() {
									
									@Override
									public void onResposeResult(
											ResultBean<String> response) {
										UIHelper.hideWaitingDialog();
										// Error code 0 counts as deleted and reloads the list;
										// other codes only hide the wait dialog.
										if(response.getErrorCode() == 0){
											UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.delete_account_success));
											postOnRefresh();
										}
									}
									
									@Override
									public void onRequestFailure(int errorNo,
											String strMsg) {
										UIHelper.hideWaitingDialog();
										UIUtils.showToast(strMsg);
										
									}
								});
                    }
                });
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		super.onItemClick(adapterView, view, position, id);
		// Example: with type 0, a tap posts SelectAccountCardEvent with that row's card and
		// finishes the activity. With -1 only the base handling runs.
		if (mType == ITEM_CAN_CLICK) {
			CustomAccountNumberBean item = (CustomAccountNumberBean) adapterView.getAdapter().getItem(position);
			EventBus.getDefault().post(new Event.SelectAccountCardEvent(item));
			activity.finish();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(Event.RefreshAccountListEvent event) {
		postOnRefresh();
	}

    @Override
    protected void initListViewSettings() {
        // Removes the dividers between rows.
        mListView.setDividerHeight(0);
    }
}
