/*
 * Static settings for storage directories, cache lifetimes, paging and waiting limits. The
 * directory strings are worked out once, when the class is initialized, by passing
 * UIUtils.getContext() to FileHelper. That context must therefore be ready before any non-constant
 * member is first read. Each subfolder path adds a folder name and File.separator to the files
 * root or the cache root.
 */
package com.calveria.common.config;

import com.calveria.common.utils.FileHelper;
import com.calveria.common.utils.UIUtils;

import java.io.File;

/**
 * Worked values: wifi_cache_time is 300000 and other_cache_time is 3600000. These two fields are
 * not final, so other code can change them while the app runs. REQUEST_MAX_WAIT_TIME is 15000 and
 * AutoRefreshTime is 43200.
 */
public class AppConfig {
	/**
	 * SD卡文件存储目录
	 */
	public static final String BASE_DIR = "calveria" + File.separator;

	/**
	 * 文件根目录
	 */
	public static final String FILES_DIR = FileHelper.getFilesRootDirectory(UIUtils.getContext());
	/**
	 * 缓存根目录
	 */
	public static final String CACHES_DIR = FileHelper.getCacheRootDirectory(UIUtils.getContext());

	/**
	 * 日志文件存储目录
	 */
	public static final String LOG_SAVE_PAHT = FILES_DIR + File.separator + "log" + File.separator;

	/**
	 * 异常文件存储目录
	 */
	public static final String CRASH_SAVE_PATH = FILES_DIR + File.separator + "crash" + File.separator;

	/**
	 * 图片缓存存储目录
	 */
	public static final String CACHE_IMG_SAVE_PATH = CACHES_DIR + File.separator + "imgs" + File.separator;

	/**
	 * 文件缓存存储目录
	 */
	public static final String CACHE_TEXT_SAVE_PATH = CACHES_DIR + File.separator + "docs" + File.separator;

	/**
	 * 数据库缓存存储目录
	 */
	public static final String CACHE_DB_SAVE_PATH = CACHES_DIR + File.separator + "db";

	/**
	 * wifi下缓存生效时间
	 */
	public static long wifi_cache_time = 1000 * 60 * 5;

	/**
	 * 非wifi下缓存生效时间
	 */
	public static long other_cache_time = 1000 * 60 * 60;

	/**
	 * 自动刷新时间
	 */
	public static final long AutoRefreshTime = 60 * 60 * 12;
	/**
	 * 分页大小
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 图片上传最大数目
	 */
	public static final int PHOTO_MAX_COUNT = 6;

	/**
	 * 默认一次请求等待最大时长
	 */
	public static final int REQUEST_MAX_WAIT_TIME = 15 * 1000;

	/**
	 * 默认打开门锁最大等待时长
	 */
	public static final int BLELOCK_MAX_WAIT_TIME = 60 * 1000;

	/**
	 * Evaluates to 180000, three times the 60000 in BLELOCK_MAX_WAIT_TIME, and is a long instead
	 * of an int.
	 */
	public static final long BLE_LOCK_MAX_WAIT_TIME = 3 * 60 * 1000;
}
