/*
 * Reads the t_basic_subway table through the DataProvider content URI. getAll returns one city's
 * lines as Section items, ordered by the seq column ascending, and closes the cursor after the
 * last row. clear deletes with no filter.
 */
package com.calveria.common.core.dao.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calveria.common.bean.Section;
import com.calveria.common.core.dao.DataProvider;
import com.calveria.common.core.dao.lib.BaseDataHelper;

import java.util.ArrayList;

public class SubwayDataHelper extends BaseDataHelper {

    public SubwayDataHelper(Context context) {
        super(context);
    }

    public ArrayList<Section> getAll(String cityCode) {
        ArrayList<Section> sections = new ArrayList<Section>();
        // A null cityCode is bound as the text "null"; seq fixes the display order of the lines.
        Cursor cursor = query(null, "cityCode=?", new String[]{String.valueOf(cityCode)}, "seq ASC");
        while (cursor.moveToNext()) {
            Section section = new Section();
            // Each section's code comes from subwayCode, the column that
            // SubwaySiteDataHelper.getAll filters on.
            section.setCode(cursor.getString(cursor.getColumnIndex("subwayCode")));
            section.setName(cursor.getString(cursor.getColumnIndex("subwayName")));
            section.setId(cursor.getString(cursor.getColumnIndex("id")));
            sections.add(section);
        }
        cursor.close();
        return sections;
    }

    @Override
    protected String getTableName() {
        return "t_basic_subway";
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + DataProvider.AUTHORITY + "/" + getTableName());
    }

    public void clear(){
        delete(null, null);
    }
}
