/*
 * Shows a titled header with a button to add an account, above an embedded account card list. The
 * "type" argument is read in initView and passed to a single PickupAccountListFragment. Going back
 * posts a RefreshAccountCardEvent.
 */
package com.calveria.plugin.balance;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.utils.CalveriaUtils;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/balance/PickupAccountFragment")
public class PickupAccountFragment extends BaseHeaderFragment {
	/**
	 * 查询类型
	 */
	private int mType = -1;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_account_cards;
	}

	@Override
	public void initView(View view){
		super.initView(view);
		this.getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_accountcard);
		Bundle bundle = getArguments();
		// mType stays -1 when there are no arguments. A bundle without "type" yields 0 from
		// Bundle.getInt, which the list treats as selectable rows.
		if (bundle != null) {
			try {
				mType = bundle.getInt("type");
			} catch (Exception e) {
			}
		}
		final View addAccount = view.findViewById(R.id.addaccount);
		addAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加提现账户
				CalveriaUtils.actionByAuthenSubmit(PickupAccountFragment.this.activity, new CalveriaUtils.ActionAuthenLisntener() {

					@Override
					public void setAction() {
						// The add-account screen is opened from setAction, which
						// CalveriaUtils.actionByAuthenSubmit is left to call.
						UIHelper.showAddAccountCard(PickupAccountFragment.this.activity);
					}
				});
				
			}
		});
		initAccountListFragment();
	}
	
	/**
	 * 初始化提现账户列表fragment
	 */
	private void initAccountListFragment() {
		FragmentManager fragmentManager = getChildFragmentManager();
		// Keeps a list fragment already present under this tag, for example after the child
		// manager restores its fragments, so no second copy is added.
		if (fragmentManager.findFragmentByTag(PickupAccountListFragment.class.getName()) != null)
			return;
		FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
		PickupAccountListFragment fragment = PickupAccountListFragment.newInstance(mType);
		if (!fragment.isAdded())
			mFragmentTransaction.add(R.id.detailContaint, fragment, fragment.getClass().getName());
		// Commits even after state has been saved, where commit would throw.
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onBackClick() {
		EventBus.getDefault().post(new Event.RefreshAccountCardEvent());
		return super.onBackClick();
	}

}
