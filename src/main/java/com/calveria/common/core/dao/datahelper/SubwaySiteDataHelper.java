/*
 * Reads the t_basic_subwaysite table through the DataProvider content URI. getAll returns the
 * sites of one subway line as Section items ordered by seq ascending and closes the cursor once
 * every row is read. clear deletes with no filter.
 */
package com.calveria.common.core.dao.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calveria.common.bean.Section;
import com.calveria.common.core.dao.DataProvider;
import com.calveria.common.core.dao.lib.BaseDataHelper;

import java.util.ArrayList;

public class SubwaySiteDataHelper extends BaseDataHelper {

    public SubwaySiteDataHelper(Context context) {
        super(context);
    }

    public ArrayList<Section> getAll(String subwayCode) {
        ArrayList<Section> sections = new ArrayList<Section>();
        // The line is selected by its subwayCode, the value SubwayDataHelper.getAll puts in
        // Section.getCode. A null code is bound as the text "null".
        Cursor cursor = query(null, "subwayCode=?", new String[]{String.valueOf(subwayCode)}, "seq ASC");
        while (cursor.moveToNext()) {
            Section section = new Section();
            section.setCode(cursor.getString(cursor.getColumnIndex("siteCode")));
            section.setName(cursor.getString(cursor.getColumnIndex("siteName")));
            section.setId(cursor.getString(cursor.getColumnIndex("id")));
            sections.add(section);
        }
        cursor.close();
        return sections;
    }

    @Override
    protected String getTableName() {
        return "t_basic_subwaysite";
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/" + getTableName());
    }

    public void clear(){
        delete(null, null);
    }
}
