/*
 * Keeps an ordered list of distinct, non-empty strings in memory, newest first, and mirrors it
 * into one preference file as a count key plus one key per index. The single instance loads the
 * stored list when it is first built. Each add, remove or clear rewrites the count and every
 * indexed entry, so a later load rebuilds the same order.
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
public class DoorLockCache {
	/**
	 * 门锁
	 */
	private static DoorLockCache mInstance = null;

	private Context mContext;

	private List<String> doorlockCacheList = null;
	/**
	 * 搜索缓存
	 */
	private static final String CACHE_NAME = "DoorLockCache" + "_doorlock_cache";

	private static final String CACHE_KEY = "DoorLockCache" + "_doorlock_cache_key";

	private static final String CACHE_SIZE_KEY = "DoorLockCache" + "_doorlock_cache_size";

	private static final Object mSyncObject = new Object();

	private DoorLockCache(Context applicationContext) {
		mContext = applicationContext;
		loadCache();
	}

	/**
	 * Returns null when no instance exists yet and the context is null; once an instance is built,
	 * contexts passed later are ignored. The inner null check stops two threads from each creating
	 * an instance.
	 */
	public static DoorLockCache getInstance(Context applicationContext) {
		if (applicationContext != null && mInstance == null) {
			synchronized (mSyncObject) {
				if (mInstance == null) {
					mInstance = new DoorLockCache(applicationContext);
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
		if (doorlockCacheList == null) {
			return;
		}

		if (TextUtils.isEmpty(entry)) {
			return;
		}
		// A repeated entry is moved rather than duplicated: with [a, b, c], adding c gives [c, a,
		// b].
		if (!doorlockCacheList.contains(entry)) {
			doorlockCacheList.add(0, entry);
		} else {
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
	public List<String> getDoorlockCacheList() {
		// Hands out the same list object this cache mutates, so callers see later changes.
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
		// A stored count of 2 reads the keys ending _0 and _1; a missing count gives 0 and an
		// empty list, and a missing entry becomes the empty string.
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
