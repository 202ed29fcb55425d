/*
 * Reads the t_basic_county table through the DataProvider content URI. The no-argument getAll maps
 * every row into a CountyVo via fromCursor. getAll(parentId) returns only the rows under one
 * parent, as Section items sorted by id. Each query closes its cursor after the last row, and
 * clear deletes with no filter.
 */
package com.calveria.common.core.dao.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calveria.common.bean.CountyVo;
import com.calveria.common.bean.Section;
import com.calveria.common.core.dao.DataProvider;
import com.calveria.common.core.dao.lib.BaseDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CountyDataHelper extends BaseDataHelper {

    public CountyDataHelper(Context context) {
        super(context);
    }

    /**
     * Maps the cursor's current row without moving it. id and parentId are read as ints, unlike
     * the string ids CityDataHelper reads.
     */
    public static CountyVo fromCursor(Cursor cursor) {
        CountyVo county = new CountyVo();
        county.setId(cursor.getInt(cursor.getColumnIndex("id")));
        county.setCode(cursor.getString(cursor.getColumnIndex("code")));
        county.setName(cursor.getString(cursor.getColumnIndex("name")));
        county.setNameEN(cursor.getString(cursor.getColumnIndex("nameEN")));
        county.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
        county.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        county.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        return county;
    }

    public List<CountyVo> getAll() {
        List<CountyVo> list = new ArrayList<CountyVo>();
        // With no selection every county row is read; an empty table yields an empty list.
        Cursor cursor = query(null, null, null, null);
        while (cursor.moveToNext()) {
            CountyVo county = fromCursor(cursor);
            if (county != null) list.add(county);
        }
        cursor.close();
        return list;
    }

    public ArrayList<Section> getAll(String parentId) {
        ArrayList<Section> sections = new ArrayList<Section>();
        // The parent id is bound as a string argument, and a null parentId becomes the text
        // "null". Rows come back in ascending id order.
        Cursor cursor = query(null, "parentId=?", new String[]{String.valueOf(parentId)}, "id ASC");
        while (cursor.moveToNext()) {
            Section section = new Section();
            // The section's code is filled from the id column and its id from the code column.
            section.setCode(cursor.getString(cursor.getColumnIndex("id")));
            section.setName(cursor.getString(cursor.getColumnIndex("name")));
            section.setId(cursor.getString(cursor.getColumnIndex("code")));
            sections.add(section);
        }
        cursor.close();
        return sections;
    }

    @Override
    protected String getTableName() {
        return "t_basic_county";
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/" + getTableName());
    }

    public void clear(){
        delete(null, null);
    }
}
