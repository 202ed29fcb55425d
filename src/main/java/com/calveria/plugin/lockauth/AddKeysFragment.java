/*
 * Shows the grantable locks for one guest and submits the chosen time windows in one batch.
 * initData takes the guest id from the arguments and the lock list that AddAccountFragment left in
 * BaseApplication, and hands that list to AddKeysAdapter. Submit reads the adapter's JSON, asks
 * for confirmation, then calls batchAdd for the current person and room. On success it posts a
 * refresh event and finishes the activity with RESULT_OK.
 */
package com.calveria.plugin.lockauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.CEntityWrapper;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.EmptyLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/auth/add_keys")
public class AddKeysFragment extends BaseHeaderFragment implements View.OnClickListener{
	private String guestId;
	private Button mBtnReset;
	private Button mBtnSubmit;
	private ListView mListView;
	private AddKeysAdapter adapter;
	private EmptyLayout mErrorLayout;
	private List<DoorlockPrivilegeBean> items;
    private String submitString;
	public static final int RESULT_ADDGUEST = 9002;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_doorlockauth_addkeys_listview;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mListView = view.findViewById(R.id.listview);
		mErrorLayout = view.findViewById(R.id.error_layout);
		mBtnReset = view.findViewById(R.id.btn_reset);
		mBtnSubmit = view.findViewById(R.id.btn_submit);
		mBtnReset.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public int setTitle() {
		return com.calveria.lib.language.R.string.title_fragment_addauth;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			guestId = bundle.getString("guestId");
		}
        // The list comes from shared application state, not the bundle, and the adapter keeps this
        // same list reference.
        items = BaseApplication.getLocks();
        adapter = new AddKeysAdapter(activity,items);
        // Seeds an unchecked flag for every row before the list is bound.
        adapter.initSelected();
        mListView.setAdapter(adapter);

	}



	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_reset) {
            // Clears the adapter's selection and chosen times and redraws the rows; nothing is
            // sent to the server.
            submitString = "";
            adapter.reset();

		} else if (id == R.id.btn_submit) {
            doSubmit();

		}
	}

	private void doSubmit() {
	    // An empty string means no lock is checked, so no dialog is shown and no request is sent.
	    if (StringUtils.isEmpty(adapter.getLocks())){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_first));
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        dialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_commit));
        dialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure),  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Closes the confirmation before the waiting dialog appears.
                dialog.dismiss();
                UIHelper.showWaitingDialog(activity);
                // The locks go as the JSON array built by AddKeysAdapter, together with the guest
                // id taken from the arguments.
                BusinessApis.batchAdd(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), guestId, adapter.getLocks(),
                        new ResponesCallBack<ResultBean<List<CEntityWrapper>>>() {
                            @Override
                            public void onResposeResult(ResultBean<List<CEntityWrapper>> result) {
                                //这个返回比较另类，逻辑有点绕，成功则成功失败则失败
                                if (result == null || result.getErrorCode() != 0) {
                                    UIHelper.hideWaitingDialog();
                                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.add_faild));
                                    return;
                                }
                                // Only an empty data list counts as success. After 500 ms it posts
                                // a refresh event and sets RESULT_OK, so AddAccountFragment also
                                // closes. Null or non-empty data is reported as a failure.
                                if (result.getData() != null && result.getData().isEmpty()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The waiting dialog stays up through the 500 ms delay
                                            // and is hidden only when this runnable runs.
                                            UIHelper.hideWaitingDialog();
                                            // Subscribers to RefreshAuthKeysEvent receive it
                                            // before this activity finishes.
                                            EventBus.getDefault().post(new Event.RefreshAuthKeysEvent());
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.add_success));
                                        }
                                    }, 500);
                                } else {
                                    UIHelper.hideWaitingDialog();
                                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.add_faild));
                                }

                            }

                            @Override
                            public void onRequestFailure(int errorCode, String err) {
                                UIHelper.hideWaitingDialog();
                                UIUtils.showToast(err);
                            }
                        });
            }
        });

        dialog.show();
	}
}
