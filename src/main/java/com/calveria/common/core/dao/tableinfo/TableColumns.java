/*
 * Holds column-name string constants for six tables, with each table's names grouped in its own
 * nested class so that callers write references such as TableColumns.SUBWAY.CITYCODE when building
 * queries or reading cursors. The outer class is abstract and serves only as a namespace. By
 * implementing BaseColumns it also inherits the Android constants _ID ("_id") and _COUNT, which
 * differ from the "id" column these tables declare. Several tables share column names such as
 * "status" and "createTime", so a name alone does not tell which table it belongs to.
 */
package com.calveria.common.core.dao.tableinfo;

import android.provider.BaseColumns;

/**
 * 数据库表列名常量公共类
 * */
public abstract class TableColumns implements BaseColumns {
	/**
	 * 城市表结构
	 */
	public class City {
		/**
		 * City and COUNTY declare the same seven column names, so code that reads one table by
		 * column can read the other the same way.
		 */
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String NAMEEN = "nameEN";
		public static final String LONGTITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String CODE = "code";
		public static final String PARENTID = "parentId";
	}
	public class COUNTY {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String NAMEEN = "nameEN";
		public static final String LONGTITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String CODE = "code";
		public static final String PARENTID = "parentId";
	}
	public class DISTRICT {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String NAMEEN = "nameEN";
		public static final String LONGTITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		/**
		 * DISTRICT refers to both parent levels through cityId and countyId instead of a single
		 * parentId.
		 */
		public static final String ADDRESS = "address";
		public static final String CITYID = "cityId";
		public static final String COUNTYID = "countyId";
		public static final String STATUS = "status";
		public static final String CREATETIME = "createTime";
		public static final String CREATER = "creater";
	}
	public class SUBWAY {
		public static final String ID = "id";
		public static final String SUBWAYNAME = "subwayName";
		public static final String SUBWAYNAMEEN = "subwayNameEN";
		public static final String SUBWAYCODE = "subwayCode";
		public static final String SEQ = "seq";
		public static final String STATUS = "status";
		public static final String CREATETIME = "createTime";
		/**
		 * Both cityId and cityCode are stored, so rows can be filtered by either key.
		 */
		public static final String CITYID = "cityId";
		public static final String CITYCODE = "cityCode";
	}
	public class SUBWAYCITY {
		public static final String ID = "id";
		public static final String CITYNAME = "cityName";
		public static final String CITYNAMEEN = "cityNameEN";
		public static final String CITYCODE = "cityCode";
		public static final String STATUS = "status";
		public static final String CREATETIME = "createTime";
		public static final String LINECOUNT = "lineCount";
		public static final String LINESITECOUNT = "lineSiteCount";
	}
	public class SUBWAYSITE {
		public static final String ID = "id";
		public static final String SITENAME = "siteName";
		public static final String SITENAMEEN = "siteNameEN";
		public static final String SITECODE = "siteCode";
		/**
		 * Like SUBWAY with its city, a site stores its line under both subwayId and subwayCode.
		 */
		public static final String SUBWAYID = "subwayId";
		public static final String SUBWAYCODE = "subwayCode";
		public static final String SEQ = "seq";
		public static final String STATUS = "status";
		public static final String CREATETIME = "createTime";
	}
}
