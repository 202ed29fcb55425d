/*
 * Hosts two tabs for one facility, detail and introduction, and adds an apply button to the title
 * bar. initView stores the arguments and reads the model id and type before the base setup runs,
 * and onSetupTabAdapter hands that same bundle to both tabs. The apply button opens a confirmation
 * dialog. Confirming sends the application, posts a list refresh event carrying the stored type
 * when it succeeds, and closes the page after any server reply.
 */
package com.calveria.plugin.fitment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseViewPagerFragment;
import com.calveria.common.base.pager.ViewPageFragmentAdapter;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 设施精装详情Pager
 */
@Route(path = "/facility/details/pager")
public class FacilityDetailPagerFragment extends BaseViewPagerFragment {

	private Bundle bundle;

	@Override
	public void onStart() {
		super.onStart();
		// Title text, button text and the click listener are set again on every start.
		getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_facility_detail);
		getTitleBar().setRightText(com.calveria.lib.language.R.string.apply);
		getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmApply();
			}
		});
	}

	private void confirmApply() {
		final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
		commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.sweet_notice));
		commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_apply_facility), Gravity.LEFT);
		// A null listener leaves the cancel button to close the dialog with no further action.
		commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
		commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				commonDialog.dismiss();
				applyFacility();
			}
		});
		commonDialog.show();
	}

	private void applyFacility() {
		UIHelper.showWaitingDialog(activity);
		// The model id is sent as a string, and the person and room ids come from AccountCache.
		BusinessApis.applyFacility(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), String.valueOf(modelId), new ResponesCallBack<ResultBean<String>>() {
			@Override
			public void onResposeResult(ResultBean<String> result) {
				UIHelper.hideWaitingDialog();
				String msg;
				if (result.isSuccess()) {
					msg = UIUtils.getString(com.calveria.lib.language.R.string.apply_commit_success);
					// FacilityListFragment subscribes to this event and reloads its list.
					EventBus.getDefault().post(new Event.RefreshFacilityListEvent(type));
				} else {
					msg = result.getMessage();
				}
				// The page closes after any server reply, accepted or rejected, and the toast is
				// shown after finish. On a transport failure the page stays open so the user can
				// retry.
				activity.finish();
				UIUtils.showToast(msg);
			}

			@Override
			public void onRequestFailure(int errorCode, String errorMsg) {
				UIHelper.hideWaitingDialog();
				UIUtils.showToast(errorMsg);
			}
		});
	}

	@Override
	public int setTitle() {
		return com.calveria.lib.language.R.string.title_fragment_facility_detail;
	}

	private int modelId;
	private int type;

	@Override
	public void initView(View view) {
		// Arguments are read before super.initView so that bundle and modelId are already set when
		// the base setup runs.
		bundle = getArguments();
		if (bundle != null) {
			modelId = bundle.getInt("key_model_id");
			type = bundle.getInt("key_type");
		}
		super.initView(view);
	}

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The string array must hold at least two names; both tabs receive the same Bundle, so
        // they see the same ids and type.
        String[] names = getResources().getStringArray(com.calveria.common.R.array.facility_detail);
        adapter.addTab(names[0], "detail", FacilityDetailFragment.class, bundle);
        adapter.addTab(names[1], "introduce", FacilityIntroduceFragment.class, bundle);
    }
}
