/*
 * Content provider serving six tables of the city database through URIs under an authority built
 * from the app id plus ".DaoProvider". onCreate sets AUTHORITY and registers each table path in
 * the static matcher, and every other method relies on that. Query, insert, bulkInsert, delete and
 * update each take the shared static lock obj, resolve the URI to a table with matchTable, and use
 * the single lazily created DBHelper. Writes notify observers of the given URI, and query
 * registers that URI on the returned cursor.
 */
package com.calveria.common.core.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.calveria.common.utils.AppID;
import com.calveria.common.utils.UIUtils;

/**
 * <p/>
 * description:数据访问Provider可以将所有想要共享的数据都施加了统一的接口，
 * 即使是内部应用程序，也是支持Android系统提倡的相同数据共享机制，以便于应用程序的整合.
 * 本类作所有共享内容定义的根类.
 * <p/>
 */
public class DataProvider extends ContentProvider {

    // UriMatcher 是用来对URI进行模式匹配的内部类。
    private static UriMatcher sUriMATCHER;
    //数据库的操作类DBHelper
    private static DBHelper mDBHelper;
    /**
     * Set in onCreate; null until the system creates the provider.
     */
    public static String AUTHORITY ;

    private static final int CITY = 0;
    private static final int COUNTY = 1;
    private static final int DISTRICT = 2;
    private static final int SUBWAY = 3;
    private static final int SUBWAY_SITE = 4;
    private static final int SUBWAY_CITY = 5;

    /**
     * Public lock, so any other code that synchronizes on it is also serialized with these
     * operations.
     */
    public static final Object obj = new Object();



    /**
     * Not synchronized itself; within this class it is only called while holding obj.
     */
    public static DBHelper getDBHelper() {

        if (mDBHelper ==null){
            mDBHelper = new DBHelper(UIUtils.getContext());
        }

        return mDBHelper;
    }

    /**
     * 注意点
     * <p/>
     * 系统会使用监听程序去注册具有相同authority的Content Provider
     * 一旦出现重复，就会发生不可预知的情况
     * <p/>
     * 注册Content Provider Authority示例
     * <provider android:name="com.example.provider.MyProvider"
     * android:authorities="com.example.provider.myprovider" >
     * </provider>
     * <p/>
     * 如何区分开应用的唯一性？
     * 可以用自己的Package name命名或者域名来命名（建议用后者)
     */

    @Override
    public boolean onCreate() {
        //以应用ID为前缀生成authority
        AUTHORITY=AppID.getAppID(getContext())+".DaoProvider";
        //UriMatcher.NO_MATCH代表不匹配任何路径
        //常量指明当URI无法匹配任何一种时所返回的代码
        sUriMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        //添加URI地址
        //指定程序的ContentProvider的URI地址
        sUriMATCHER.addURI(AUTHORITY, DBConfig.TABLE_CITY, CITY);
        sUriMATCHER.addURI(AUTHORITY, DBConfig.TABLE_COUNTY, COUNTY);
        sUriMATCHER.addURI(AUTHORITY, DBConfig.TABLE_DISTRICT, DISTRICT);
        sUriMATCHER.addURI(AUTHORITY, DBConfig.TABLE_SUBWAY, SUBWAY);
        sUriMATCHER.addURI(AUTHORITY, DBConfig.TABLE_SUBWAY_SITE, SUBWAY_SITE);
        sUriMATCHER.addURI(AUTHORITY, DBConfig.VND + "/" + DBConfig.TABLE_SUBWAY_CITY, SUBWAY_CITY);

        return true;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (obj){
            //SQLiteQueryBuilder类来帮助构建SQL语句
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String table = matchTable(uri);

            qb.setTables(table);

            SQLiteDatabase db = getDBHelper().getReadableDatabase();

            Cursor c = qb.query(db, projection, selection, selectionArgs,  null, null, sortOrder);
            // Lets a notifyChange on this same URI from the write methods reach observers of this
            // cursor.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
    }

    /**
     * Example: path t_basic_county matches COUNTY and yields "t_basic_county"; any unregistered
     * path throws IllegalArgumentException.
     */
    private String matchTable(Uri uri) {
        String table = "";
        switch (sUriMATCHER.match(uri)) {
            case CITY:
                table = DBConfig.TABLE_CITY;
                break;
            case COUNTY:
                table = DBConfig.TABLE_COUNTY;
                break;
            case DISTRICT:
                table = DBConfig.TABLE_DISTRICT;
                break;
            case SUBWAY:
                table = DBConfig.TABLE_SUBWAY;
                break;
            case SUBWAY_SITE:
                table = DBConfig.TABLE_SUBWAY_SITE;
                break;
            case SUBWAY_CITY:
                table = DBConfig.TABLE_SUBWAY_CITY;
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw
                // an exception.
                throw new IllegalArgumentException("Unknown Uri" + uri);
        }
        return table;
    }

    @Override
    public String getType(Uri uri) {
        String filterContentType = "";
        switch (sUriMATCHER.match(uri)) {
            case CITY:
                filterContentType = DBConfig.CONTENT_TYPE_CITY;
                break;
            case COUNTY:
                filterContentType = DBConfig.CONTENT_TYPE_COUNTY;
                break;
            case DISTRICT:
                filterContentType = DBConfig.CONTENT_TYPE_TOWN;
                break;
            case SUBWAY:
                filterContentType = DBConfig.CONTENT_TYPE_SUBWAY;
                break;
            case SUBWAY_SITE:
                filterContentType = DBConfig.CONTENT_TYPE_SUBWAY_SITE;
                break;
            case SUBWAY_CITY:
                filterContentType = DBConfig.CONTENT_TYPE_SUBWAY_CITY;
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri" + uri);
        }
        return filterContentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (obj){
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            long rowId = 0;
            try {
                // db.insert returns -1 on failure, and if it or matchTable throws, rowId stays 0;
                // both cases reach the SQLException below after the transaction rolls back.
                rowId = db.insert(matchTable(uri), null, contentValues);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            if (rowId > 0) {
                // For example, table URI .../t_basic_city and row 42 return .../t_basic_city/42,
                // while observers are notified on the table URI.
                Uri insertUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return insertUri;
            } else
                throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values){
        synchronized (obj){
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues contentValues : values) {
                    // CONFLICT_IGNORE skips rows that break a constraint without failing; _ID is
                    // the null-column hack for an empty ContentValues.
                    db.insertWithOnConflict(matchTable(uri), BaseColumns._ID, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
                // Returns the number of input rows, not the number actually inserted; an empty
                // array returns 0 after notifying.
                return values.length;
            } catch (Exception e) {
                // Any exception, including an unknown URI, leaves the transaction unmarked, so
                // endTransaction rolls back every row before the SQLException below.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            throw new SQLException("Failed to insert row into " + uri);
        }
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (obj){
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            int recordsAffected = 0;
            try {
                // No catch here: an exception rolls back in finally and propagates, skipping the
                // notify.
                recordsAffected = db.delete(matchTable(uri), selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Observers are notified even when no rows were affected.
            getContext().getContentResolver().notifyChange(uri, null);
            return recordsAffected;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        synchronized (obj){
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            int recordsAffected = 0;
            try {
                recordsAffected = db.update(matchTable(uri), contentValues, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            getContext().getContentResolver().notifyChange(uri, null);
            return recordsAffected;
        }
    }
}
