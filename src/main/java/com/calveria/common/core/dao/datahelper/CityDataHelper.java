/*
 * Reads the t_basic_city table through the content URI under DataProvider.AUTHORITY and turns rows
 * into CityVo objects. fromCursor maps the current row. Both lookups position the cursor, call
 * fromCursor, then close the cursor before returning. clear deletes with no filter.
 */
package com.calveria.common.core.dao.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calveria.common.bean.CityVo;
import com.calveria.common.core.dao.DataProvider;
import com.calveria.common.core.dao.lib.BaseDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper extends BaseDataHelper {

    public CityDataHelper(Context context) {
        super(context);
    }

    /**
     * Reads only the row the cursor already points at, so the caller must have moved it onto a
     * valid row; it neither advances nor closes the cursor.
     */
    public static CityVo fromCursor(Cursor cursor) {
        CityVo city = new CityVo();
        city.setId(cursor.getString(cursor.getColumnIndex("id")));
        city.setCode(cursor.getString(cursor.getColumnIndex("code")));
        city.setName(cursor.getString(cursor.getColumnIndex("name")));
        city.setNameEN(cursor.getString(cursor.getColumnIndex("nameEN")));
        city.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
        city.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        city.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        return city;
    }

    public List<CityVo> getAll() {
        List<CityVo> list = new ArrayList<CityVo>();
        // No selection and no sort order, so every row comes back in provider order; an empty
        // table gives an empty list.
        Cursor cursor = query(null, null, null, null);
        while (cursor.moveToNext()) {
            CityVo city = fromCursor(cursor);
            if (city != null) list.add(city);
        }
        cursor.close();
        return list;
    }

    public CityVo getCityByName(String name) {
        CityVo city = null;
        // String.valueOf turns a null name into the text "null", so a null argument searches for
        // that literal name.
        Cursor cursor = query(null, "name=?", new String[]{String.valueOf(name)}, null);
        // Only the first matching row is read; with no match the method returns null.
        if (cursor.moveToFirst()) city = fromCursor(cursor);
        cursor.close();
        return city;
    }

    @Override
    protected String getTableName() {
        return "t_basic_city";
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/" + getTableName());
    }

    public void clear(){
        delete(null, null);
    }
}
