/*
 * Holds a newest-first list of distinct, non-empty strings, read through getLogs, in its own
 * preference file and keys, so it never shares entries with the door lock list. The instance loads
 * the saved list once at construction. Every change then writes the size and each position back,
 * with index 0 being the most recent.
 */
package com.calveria.common.core.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calveria.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 门锁缓存操作
 *
 */
public class DoorLockLogCache {
	/**
	 * 门锁
	 */
	private static DoorLockLogCache mInstance = null;

	private Context mContext;

	private List<String> doorlockCacheList = null;
	/**
	 * 搜索缓存
	 */
	private static final String CACHE_NAME = "DoorLockLogCache" + "_doorlock_log_cache";

	private static final String CACHE_KEY = "DoorLockLogCache" + "_doorlock_log_cache_key";

	private static final String CACHE_SIZE_KEY = "DoorLockLogCache" + "_doorlock_log_cache_size";

	private static final Object mSyncObject = new Object();

	private DoorLockLogCache(Context applicationContext) {
		mContext = applicationContext;
		loadCache();
	}

	/**
	 * Double-checked creation under a shared lock; a null context before first creation yields
	 * null, and contexts passed afterwards are not used.
	 */
	public static DoorLockLogCache getInstance(Context applicationContext) {
		if (applicationContext != null && mInstance == null) {
			synchronized (mSyncObject) {
				if (mInstance == null) {
					mInstance = new DoorLockLogCache(applicationContext);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 
	 * 添加缓存
	 * 
	 * @param entry
	 */
	public void add(String entry) {
		// Without a loaded list, or with a null or empty entry, nothing changes and nothing is
		// saved.
		if (doorlockCacheList == null) {
			return;
		}

		if (TextUtils.isEmpty(entry)) {
			return;
		}
		if (!doorlockCacheList.contains(entry)) {
			doorlockCacheList.add(0, entry);
		} else {
			// Removing the existing copy first keeps entries unique; adding b to [a, b] produces
			// [b, a].
			doorlockCacheList.remove(entry);
			doorlockCacheList.add(0, entry);
		}

		if (doorlockCacheList.size() > SERACH_CACHE_COUNT) {
			doorlockCacheList.remove(SERACH_CACHE_COUNT);
		}

		saveCache();
	}

	/**
	 * 
	 * 移除缓存
	 * 
	 * @param entry
	 */
	public void remove(String entry) {
		if (doorlockCacheList == null) {
			return;
		}

		if (TextUtils.isEmpty(entry)) {
			return;
		}
		doorlockCacheList.remove(entry);
		saveCache();
	}

	/**
	 * 
	 * 获取历史记录
	 * 
	 * @return
	 */
	public List<String> getLogs() {
		return doorlockCacheList;
	}

	/**
	 * 
	 * 清空缓存
	 * 
	 */
	public void clearCache() {
		doorlockCacheList.clear();
		saveCache();
	}

	/**
	 * 
	 * 缓存操作
	 * 
	 */
	private void saveCache() {
		// 保存搜索记录条目数量
		PreferenceHelper.put(mContext, CACHE_NAME, CACHE_SIZE_KEY, doorlockCacheList.size());
		// 保存当个搜索历史文字
		for (int i = 0; i < doorlockCacheList.size(); i++) {
			// Position i is written under CACHE_KEY plus _i, matching the keys loadCache reads
			// back in the same order.
			PreferenceHelper.put(mContext, CACHE_NAME, CACHE_KEY + "_" + i, doorlockCacheList.get(i));
		}
	}

	/**
	 * 加载搜索缓存
	 */
	private void loadCache() {
		if (null == doorlockCacheList) {
			doorlockCacheList = new ArrayList<>();
		}
		doorlockCacheList.clear();
		int cacheCount = (Integer) PreferenceHelper.get(mContext, CACHE_NAME, CACHE_SIZE_KEY, 0);
		for (int i = 0; i < cacheCount; i++) {
			doorlockCacheList
					.add(String.valueOf(PreferenceHelper.get(mContext, CACHE_NAME, CACHE_KEY + "_" + i, "")));
		}
	}

	/**
	 * 最大记录条数
	 */
	public static final int SERACH_CACHE_COUNT = Integer.MAX_VALUE;

}
