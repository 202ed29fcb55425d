/*
 * Hosts two tabs, owner and guest, each shown by a fragment from OrderTabFragmentFactory. Each
 * fragment sits in R.id.container under a tag that is its index as a string. initView wires the
 * back button and the tab labels. initData then restores the saved index, finds that tab's
 * fragment again by tag, and falls back to the owner tab if none is found. Switching tabs hides
 * the current fragment and adds or shows the target, so both stay alive once visited. The index is
 * saved in onSaveInstanceState, and onDestroy empties the factory's static cache.
 */
package com.calveria.plugin.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calveria.common.base.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/order/OrderTabActivity")
public class OrderTabActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Fragment mCurrentFragment;
	/**
	 * Index of the visible tab. It is saved under CURRENT_INDEX and also used, as a string, as
	 * that fragment's tag.
	 */
	private int mCurrentFragmentIndex = 0;

	public final static String CURRENT_INDEX = "current_fragment_index";

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_tab;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		final TextView ownerText = (TextView) view.findViewById(R.id.owner);
		final TextView guestText = (TextView) view.findViewById(R.id.guest);
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ownerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ownerText.setSelected(true);
				guestText.setSelected(false);
				switchFragment(OrderTabFragmentFactory.INDEX_OWNER);
			}
		});

		guestText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guestText.setSelected(true);
				ownerText.setSelected(false);
				switchFragment(OrderTabFragmentFactory.INDEX_GUEST);
			}
		});
		// The owner tab is the default here; initContainerView runs later and sets both labels
		// from the restored index.
		ownerText.setSelected(true);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initContainerView(savedInstanceState);
	}

	private void initContainerView(Bundle savedInstanceState) {
		mFragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// After recreation the fragment manager has already restored its fragments, so the one
			// tagged with the saved index is reused instead of a duplicate being added.
			mCurrentFragmentIndex = savedInstanceState.getInt(CURRENT_INDEX);
			mCurrentFragment = mFragmentManager.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
		}
		// Reached with no saved state, or when no fragment carries the saved tag; the owner tab is
		// used in both cases.
		if (mCurrentFragment == null) {
			mCurrentFragmentIndex = OrderTabFragmentFactory.INDEX_OWNER;
			mCurrentFragment = OrderTabFragmentFactory.createFragment(OrderTabFragmentFactory.INDEX_OWNER);
		}
		findViewById(R.id.owner).setSelected(mCurrentFragmentIndex == OrderTabFragmentFactory.INDEX_OWNER);
		findViewById(R.id.guest).setSelected(mCurrentFragmentIndex == OrderTabFragmentFactory.INDEX_GUEST);
		// A restored fragment is already added and must not be added again;
		// commitAllowingStateLoss lets the commit go ahead even after state has been saved.
		if (mCurrentFragment != null && !mCurrentFragment.isAdded()) {
			mFragmentManager.beginTransaction().add(R.id.container, mCurrentFragment, String.valueOf(mCurrentFragmentIndex))
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 切换fragment
	 *
	 * @param targetIndex 目标fragment的下标
	 */
	private void switchFragment(int targetIndex) {
		// The fragment manager's instance for the tag, or else the factory's one cached instance per
		// index, is used, so the identity check below detects a tap on the tab that is already shown.
		Fragment targetFragment = mFragmentManager.findFragmentByTag(String.valueOf(targetIndex));
		if (targetFragment == null) {
			targetFragment = OrderTabFragmentFactory.createFragment(targetIndex);
		}
		// Tapping the visible tab finds the same instance, so no transaction runs and only the
		// index is stored.
		if (mCurrentFragment != targetFragment) {
			// The first visit to a tab adds its fragment; later visits show the copy that was
			// hidden, keeping its state.
			if (!targetFragment.isAdded()) {
				mFragmentManager.beginTransaction().hide(mCurrentFragment)
						.add(R.id.container, targetFragment, String.valueOf(targetIndex)).commit();
			} else {
				mFragmentManager.beginTransaction().hide(mCurrentFragment).show(targetFragment).commit();
			}
			mCurrentFragment = targetFragment;
		}
		this.mCurrentFragmentIndex = targetIndex;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_INDEX, mCurrentFragmentIndex);
	}

	@Override
	protected void onDestroy() {
		// The factory cache is static, so clearing it makes the next OrderTabActivity build new
		// fragments instead of reusing ones that belonged to this activity.
		OrderTabFragmentFactory.clear();
		super.onDestroy();
	}

}
