package com.calveria.plugin.order;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * Static cache holding one fragment per tab index. createFragment returns the same instance until
 * clear() runs.
 */
public class OrderTabFragmentFactory {

	public static final int INDEX_OWNER = 0;
	public static final int INDEX_GUEST = 1;
	private static SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	public static Fragment createFragment(int index) {
		Fragment tmpFragment = mFragments.get(index);
		if (tmpFragment != null)
			return tmpFragment;
		// An index other than INDEX_OWNER or INDEX_GUEST gives null, and nothing is cached for it.
		switch (index) {
			case INDEX_OWNER:
				tmpFragment = OrderListPagerFragment.newInstance();
				break;
			case INDEX_GUEST:
				tmpFragment = OrderUnpaidFragment.newInstance("resident");
				break;
		}
		if (tmpFragment != null)
			mFragments.put(index, tmpFragment);
		return tmpFragment;
	}

	public static void clear() {
		if (mFragments.size() > 0)
			mFragments.clear();
	}
}
