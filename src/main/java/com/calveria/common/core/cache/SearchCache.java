/*
 * Keeps a short most-recent-first list of strings in memory and mirrors it to a named preference
 * file through PreferenceHelper. The constructor loads the list once. add, remove and clearCache
 * change the list and then rewrite the file with saveCache, which stores the count under one key
 * and each entry under an indexed key. getInstance builds one shared instance, and CityCache
 * reuses the same logic under its own name.
 */
package com.calveria.common.core.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calveria.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The house search history, newest first, kept in the named preference file SearchCache_cache.
 */
public class SearchCache {

	/**
	 * One shared instance for this class only. CityCache keeps its own field, so the two lists
	 * never mix.
	 */
	private static SearchCache mInstance = null;

	private Context mContext;

	/**
	 * Always non-null after construction, because the constructor calls loadCache.
	 */
	private List<String> searchCacheList = null;

	private final String SEARCH_CACHE;

	private final String SEARCH_CACHE_KEY;

	private final String SEARCH_CACHE_SIZE;

	/**
	 * 最大记录条数
	 */
	public static final int SERACH_CACHE_COUNT = 10;

	private static final Object mSyncObject = new Object();

	/**
	 * Passes "SearchCache", which gives the file "SearchCache_cache" and element keys such as
	 * "SearchCache_cache_key_0".
	 */
	private SearchCache(Context applicationContext) {
		this(applicationContext, "SearchCache");
	}

	/** A list kept in the named preference file NAME_cache. */
	protected SearchCache(Context applicationContext, String name) {
		mContext = applicationContext;
		// The three names are derived from name, so subclasses get separate files simply by
		// passing a different name.
		SEARCH_CACHE = name + "_cache";
		SEARCH_CACHE_KEY = name + "_cache_key";
		SEARCH_CACHE_SIZE = name + "_cache_size";
		// Loading here means add and the other methods can use the list without a null check.
		loadCache();
	}

	/**
	 * With a null context and no instance yet, this returns null. Once built, the instance is
	 * returned whatever context is passed.
	 */
	public static SearchCache getInstance(Context applicationContext) {
		if (applicationContext != null && mInstance == null) {
			synchronized (mSyncObject) {
				if (mInstance == null) {
					mInstance = new SearchCache(applicationContext);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Adds the text at the front; a repeated text moves to the front.
	 */
	public void add(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Removing first moves a repeated text to the front instead of listing it twice. For
		// example, adding "b" to [a, b, c] gives [b, a, c].
		searchCacheList.remove(text);
		searchCacheList.add(0, text);
		// A list is never longer than 11 before this trim. With 10 entries [a..j], adding "k"
		// grows it to 11, and index 10 ("j") is dropped.
		if (searchCacheList.size() > SERACH_CACHE_COUNT) {
			searchCacheList.remove(SERACH_CACHE_COUNT);
		}
		saveCache();
	}

	public void remove(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		searchCacheList.remove(text);
		saveCache();
	}

	public void clearCache() {
		searchCacheList.clear();
		saveCache();
	}

	/**
	 * The live list is returned, so changes made through it skip saveCache and are lost on the
	 * next load.
	 */
	public List<String> getSearchCacheList() {
		return searchCacheList;
	}

	private void saveCache() {
		// The size is written first. Keys past the new size are not deleted but are ignored,
		// because loadCache reads only that many.
		PreferenceHelper.put(mContext, SEARCH_CACHE, SEARCH_CACHE_SIZE, searchCacheList.size());
		for (int i = 0; i < searchCacheList.size(); i++) {
			PreferenceHelper.put(mContext, SEARCH_CACHE, SEARCH_CACHE_KEY + "_" + i, searchCacheList.get(i));
		}
	}

	private void loadCache() {
		searchCacheList = new ArrayList<>();
		// When nothing is stored the count is 0 and the list starts empty.
		int cacheCount = (Integer) PreferenceHelper.get(mContext, SEARCH_CACHE, SEARCH_CACHE_SIZE, 0);
		for (int i = 0; i < cacheCount; i++) {
			// A missing element key loads as the empty string "".
			searchCacheList.add(String.valueOf(PreferenceHelper.get(mContext, SEARCH_CACHE, SEARCH_CACHE_KEY + "_" + i, "")));
		}
	}
}
