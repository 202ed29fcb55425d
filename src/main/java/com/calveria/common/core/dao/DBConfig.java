/*
 * Constants naming the bundled city database file, its schema version, its six table names, and
 * the directory MIME types built from them, which DataProvider uses for URI matching and getType.
 */
package com.calveria.common.core.dao;

/**
 * <p/>
 * description:常量定义
 * <p/>
 */
public class DBConfig {
    public static final String DB_NAME = "calveria_apartment_city.db";
    public static final int DB_VERSION =1;

    public static final String TABLE_CITY = "t_basic_city";
    public static final String TABLE_COUNTY = "t_basic_county";
    public static final String TABLE_DISTRICT = "t_basic_district";
    public static final String TABLE_SUBWAY = "t_basic_subway";
    public static final String TABLE_SUBWAY_CITY = "t_basic_subwaycity";
    public static final String TABLE_SUBWAY_SITE = "t_basic_subwaysite";


    public static final String VND="vnd.android.cursor.dir";
    public static final String CONTENT="content://";

    /**
     * Each type is VND, a slash, then the table name, for example
     * vnd.android.cursor.dir/t_basic_city.
     */
    public static final String CONTENT_TYPE_CITY=VND+"/"+TABLE_CITY;
    public static final String CONTENT_TYPE_COUNTY=VND+"/"+TABLE_COUNTY;
    public static final String CONTENT_TYPE_TOWN=VND+"/"+TABLE_DISTRICT;
    public static final String CONTENT_TYPE_SUBWAY=VND+"/"+TABLE_SUBWAY;
    public static final String CONTENT_TYPE_SUBWAY_CITY=VND+"/"+TABLE_SUBWAY_CITY;
    public static final String CONTENT_TYPE_SUBWAY_SITE=VND+"/"+TABLE_SUBWAY_SITE;

}
