/*
 * Keeps one static cached fragment per tab index. On first request it builds the owner tab as an
 * OrderListPagerFragment and the guest tab as an OrderUnpaidFragment of type "resident". An
 * unknown index returns null and is not cached, and clear empties the cache.
 */
package com.calveria.plugin.order;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

public class OrderTabFragmentFactory {

	public static final int INDEX_OWNER = 0;
	public static final int INDEX_GUEST = 1;
	private static SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	public static Fragment createFragment(int index) {
		Fragment fragment = mFragments.get(index);
		if (fragment != null)
			return fragment;
		switch (index) {
			case INDEX_OWNER:
				fragment = OrderListPagerFragment.newInstance();
				break;
			case INDEX_GUEST:
				fragment = OrderUnpaidFragment.newInstance("resident");
				break;
		}
		if (fragment != null)
			mFragments.put(index, fragment);
		return fragment;
	}

	public static void clear() {
		if (mFragments.size() > 0)
			mFragments.clear();
	}
}
