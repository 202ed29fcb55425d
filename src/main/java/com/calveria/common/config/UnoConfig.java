/*
 * Adds input-length limits, list-size caps, a search radius, change-type codes and a default
 * download path to AppConfig. The int and String constants are compile-time constants, so they are
 * copied into the code that uses them. DEFAULT_SAVE_FILE_PATH and allowedMutiLogin are not, so the
 * first read of either one initializes this class. That in turn initializes AppConfig first, so
 * the AppConfig context requirement applies here as well.
 */
package com.calveria.common.config;

import android.os.Environment;

import java.io.File;

/**
 * Because this is a subclass, the constants inherited from AppConfig can also be reached through
 * UnoConfig.
 */
public class UnoConfig extends AppConfig {

	/**
	 * Together with MAX_PWD, this gives password length bounds of 8 to 16.
	 */
	public static final int MIN_PWD = 8;

	public static final int MAX_PWD = 16;

	public static final int MAX_VERTYCODE = 4;

	public static final int MAX_PAY_PWD = 6;

	public static final int MAX_SINGLE_INPUT = 20;

	public static final int MAX_MULTI_INPUT = 20;

	public static final int MAX_ID_INPUT = 18;

	public static final int MAX_RENT_NUM = 20;//最大出租房源数目

	public static final int MAX_PRECHARG_HISTORY_NUM = 20;//最大预充值记录数

	public static final int MAX_SERVICE_NUM = 20;//最大报修记录数

	public static final int MAX_MESSAGE_NUM = 20;//最大消息数

	public static final int MAX_TEXT_PERSONAL_SIGN = 20;//个人签名

	public static final int MAX_TEXT_NICKNAME = 20;//昵称

	/**
	 * The 300 limits for feedback, repair, cleaning and rating text are separate fields, so any
	 * one can be changed without affecting the others.
	 */
	public static final int MAX_TEXT_LENGTH_FEEDBACK = 300;//最大文字字符长度输入

	public static final int MAX_TEXT_LENGTH_REPAIRE = 300;//最大文字字符长度输入

	public static final int MAX_TEXT_LENGTH_CLEAN = 300;//最大文字字符长度输入

	public static final int MAX_TEXT_LENGTH_RATE = 300;//最大文字字符长度输入

	public static final int MAX_FOLLOWED_HOUSE_NUM = 20;//我的收藏最大数目

	public static final int MAX_RECOMMEND_HOUSE_NUM = 20;//推荐房源最大数目

	public static final int MAX_SEARCH_HOUSE_NUM = 20;//城市搜索房源最大数目

	/**
	 * A fixed radius value of 50 used for city search.
	 */
	public static final int MAX_RADIUS = 50;//城市搜索半径

	/**
	 * 首页数据变动
	 */
	public static final String HOME_MODIFY = "6";

	/**
	 * 门锁数据变动
	 */
	public static final String HOUSING_MODIFY = "5";

	/**
	 * 加载页面
	 */
	public static final String LOADING_MODIFY = "4";


	/**
	 * 默认下载文件存储路径
	 */
	public static final String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "Calveria" + File.separator + "download" + File.separator;

	/**
	 * This field is not final and starts as true, so it can be changed while the app runs, and
	 * every reader sees the one shared value.
	 */
	public static boolean allowedMutiLogin = true;
}
