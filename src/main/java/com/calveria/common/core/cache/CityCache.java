package com.calveria.common.core.cache;

import android.content.Context;

/**
 * The recently chosen cities, newest first, kept in the named preference file CityCache_cache.
 */
public class CityCache extends SearchCache {

	private static CityCache mInstance = null;

	private static final Object mSyncObject = new Object();

	private CityCache(Context applicationContext) {
		super(applicationContext, "CityCache");
	}

	public static CityCache getInstance(Context applicationContext) {
		if (applicationContext != null && mInstance == null) {
			synchronized (mSyncObject) {
				if (mInstance == null) {
					mInstance = new CityCache(applicationContext);
				}
			}
		}
		return mInstance;
	}
}
