/*
 * Shows the details of one temporary authorization and keeps them in step with the server.
 * initData parses the TempAuthMo JSON passed in the arguments under "data" into authInforMo, and
 * requestAuthQuery then fetches fresh data for its bid. updateView fills the status text, remarks,
 * dates and customer list from whichever TempAuthMo it gets. If the request fails, the parsed
 * argument copy is shown instead. The title-bar menu sends authInforMo as JSON to the change
 * screen, and EventBus events either query the same bid again or finish the hosting activity.
 */
package com.calveria.plugin.rn.owner.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.adapter.RecyclerBindViewHolder;
import com.calveria.common.widget.adapter.RecyclerViewAdapter;
import com.calveria.common.widget.adapter.RecyclerViewHolder;
import com.calveria.plugin.rn.owner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/_rn_auth/infor")
public class AuthInforFragment extends BaseHeaderFragment {

	/**
	 * The adapter is built once over this list, so later updates change it in place and notify;
	 * reassigning the field would leave the adapter showing the old list.
	 */
	List<TempAuthMo.CustomerDetails> mData = new ArrayList<>();
	RecyclerViewAdapter mAdapter;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private EditText etRemarkContent;
	private TextView tvStatusDesc;
	private RecyclerView recyclerview;
	@Override
	public int getLayoutId() {
		return R.layout.rn_owner_fragment_auth_infor;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		tvStatusDesc = (TextView) view.findViewById(R.id.tv_status_desc);
		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
		tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
		etRemarkContent = (EditText) view.findViewById(R.id.et_remark_content);
		getTitleBar().setTitleText("授权信息");
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// authInforMo stays null until initData parses the arguments, so a tap before that, or
		// with no arguments, only shows the parse-error toast.
		if (authInforMo == null) {
			UIUtils.showToast(com.calveria.lib.language.R.string.parse_error);
			return;
		}
		// The JSON sent is the argument copy, not the latest query result, because updateView
		// never writes its data back into authInforMo.
		UIHelper.showAuthInforChange(activity,1, GsonHelper.createGsonString(authInforMo));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle mBundle = getArguments();
		// With no arguments nothing is parsed and no request is made.
		if (mBundle == null) {
			return;
		}
		authInforMo = GsonHelper.changeGsonToBean(mBundle.getString("data"), TempAuthMo.class);
		requestAuthQuery(authInforMo.getBid());
	}

	private void requestAuthQuery(String bid) {
		UIHelper.showWaitingDialog(activity);
		BusinessApis.getOwnerAuthQuery(activity, bid, new ResponesCallBack<ResultBean<TempAuthMo>>(){

			@Override
			public void onResposeResult(ResultBean<TempAuthMo> tempAuthMoResultBean) {
				UIHelper.hideWaitingDialog();
				// A null or unsuccessful result leaves the current views unchanged; only the
				// failure callback falls back to the argument copy.
				if (tempAuthMoResultBean == null || !tempAuthMoResultBean.isSuccess()) {
					return;
				}
				updateView(tempAuthMoResultBean.getData());

			}

			@Override
			public void onRequestFailure(int code, String errorMsg) {
				UIHelper.hideWaitingDialog();
				updateView(authInforMo);
			}
		});
	}

	private void updateView(TempAuthMo tempAuthMo) {
		if (tempAuthMo == null) {
			return;
		}
		
		// Only statuses "1" and "2" show the right title-bar button for changing the
		// authorization; every other code, including an unknown one, hides it.
		if ("1".equals(tempAuthMo.getAuthStatus()) ||
				"2".equals(tempAuthMo.getAuthStatus()) ) {
			getTitleBar().setRightText("修改");
			getTitleBar().getRightCtv().setVisibility(View.VISIBLE);
		} else {
			getTitleBar().getRightCtv().setVisibility(View.GONE);
		}
		// Each known status appends the server's status name followed by a fixed note in brackets.
		// An unmatched code leaves the builder empty, so the status view is cleared.
		StringBuilder stringBuilder = new StringBuilder();
		switch (tempAuthMo.getAuthStatus()) {
		case  "1":
			stringBuilder.append(tempAuthMo.getAuthStatusName()+"（被授权人当前可使用本授权开门）");
			break;
		case  "2":
			stringBuilder.append(tempAuthMo.getAuthStatusName()+"（被授权人尚不能使用本授权开门）");
			break;
		case  "3":
			stringBuilder.append(tempAuthMo.getAuthStatusName()+"（授权已过期，失效）");
			break;
		case  "4":
			stringBuilder.append(tempAuthMo.getAuthStatusName()+"（授权已被删除，失效）");
			break;
		default:
			break;
		}
		tvStatusDesc.setText(stringBuilder.toString());
		etRemarkContent.setText(tempAuthMo.getRemarks());
		tv_start_date.setText(tempAuthMo.getAuthStartTimeStr());
		tv_end_date.setText(tempAuthMo.getAuthEndTimeStr());
		// A null details list keeps the rows already shown, while a non-null one replaces them.
		// For example, 3 old rows and 2 new entries leave 2 rows, and an empty list clears them
		// all.
		if (tempAuthMo.getDetails() != null ) {
			if (mData.size()>0) {
				mData.clear();
			}
			mData.addAll(tempAuthMo.getDetails());
		}
		// The setup runs only on the first call. Later calls just notify, so the item decoration
		// is not added again, since RecyclerView sums the offsets of every decoration added.
		if (null == mAdapter) {
			mAdapter = new RecyclerViewAdapter<TempAuthMo.CustomerDetails>(activity, mData, R.layout.rn_owner_item_auth_infor, new RecyclerBindViewHolder<TempAuthMo.CustomerDetails>(){
				@Override
				public void convert(RecyclerViewHolder viewHolder, TempAuthMo.CustomerDetails customerDetails, int position) {
					super.convert(viewHolder, customerDetails, position);
					viewHolder.setText(R.id.tv_customer_name, customerDetails.getTenantName());
					viewHolder.setText(R.id.tv_phone_number, customerDetails.getTenantMobile());
				}
			});
			recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
			RecyclerView.ItemDecoration mItemDecoration =new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					// Leaves a 30-pixel gap below every customer row.
					outRect.bottom = 30;
				}
			};
			recyclerview.addItemDecoration(mItemDecoration);
			recyclerview.setEnabled(false);
			recyclerview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set only from the arguments in initData; query results do not replace it.
	 */
	private TempAuthMo authInforMo;

	/**
	 * Runs the query again for the same bid on the main thread, so updateView touches views
	 * safely.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(Event.RefreshAuthInforFragment refresh) {
		if (authInforMo == null) {
			return;
		}
		requestAuthQuery(authInforMo.getBid());
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void exit(Event.AuthInforFragmentExit exit) {
		activity.finish();
	}
}
