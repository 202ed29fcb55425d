/*
 * Reads the t_basic_district table through the DataProvider content URI. getAll returns the rows
 * of one county as Section items in ascending id order and closes the cursor after the last row.
 * clear deletes with no filter.
 */
package com.calveria.common.core.dao.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calveria.common.bean.Section;
import com.calveria.common.core.dao.DataProvider;
import com.calveria.common.core.dao.lib.BaseDataHelper;

import java.util.ArrayList;

public class DistrictDataHelper extends BaseDataHelper {

    public DistrictDataHelper(Context context) {
        super(context);
    }

    public ArrayList<Section> getAll(String countyId) {
        ArrayList<Section> sections = new ArrayList<Section>();
        // A null countyId is bound as the text "null", which matches only rows holding that
        // literal value.
        Cursor cursor = query(null, "countyId=?", new String[]{String.valueOf(countyId)}, "id ASC");
        while (cursor.moveToNext()) {
            Section section = new Section();
            // Both the code and the id of each section come from the id column, so getCode and
            // getId return the same value.
            section.setCode(cursor.getString(cursor.getColumnIndex("id")));
            section.setName(cursor.getString(cursor.getColumnIndex("name")));
            section.setId(cursor.getString(cursor.getColumnIndex("id")));
            sections.add(section);
        }
        cursor.close();
        return sections;
    }

    @Override
    protected String getTableName() {
        return "t_basic_district";
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/" + getTableName());
    }

    public void clear(){
        delete(null, null);
    }
}
