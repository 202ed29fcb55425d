/*
 * Reads county-shaped rows with the same column mapping as CountyDataHelper. Its table name is
 * t_basic_county, while its content URI names t_basic_subway. getAll() maps every row into a
 * CountyVo. getAll(parentId) returns one parent's rows as Section items in provider order. Both
 * close the cursor after reading, and clear deletes with no filter.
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

public class SubwayCityDataHelper extends BaseDataHelper {

    public SubwayCityDataHelper(Context context) {
        super(context);
    }

    public void clear(){
        delete(null, null);
    }

    /**
     * Maps the cursor's current row without moving it; id and parentId are read as ints.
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
        // No sort order is passed, so rows come in whatever order the provider returns. A null
        // parentId is bound as the text "null".
        Cursor cursor = query(null, "parentId=?", new String[]{String.valueOf(parentId)}, null);
        while (cursor.moveToNext()) {
            Section section = new Section();
            // As in CountyDataHelper, code is filled from the id column and id from the code
            // column.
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
        // The path segment is fixed text rather than getTableName(), so the URI names
        // t_basic_subway.
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/t_basic_subway");
    }
}
