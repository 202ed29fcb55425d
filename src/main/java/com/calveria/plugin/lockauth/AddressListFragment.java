/*
 * Lists the phone's contact numbers, one row per number sorted by display name, and returns the
 * tapped number to the calling activity. The cursor queried in initView feeds a
 * SimpleCursorAdapter and is closed in onDestroyView. The tap handler reads the row through the
 * adapter, sets RESULT_OK with the number and finishes the activity.
 */
package com.calveria.plugin.lockauth;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.utils.UIUtils;

/**
 * Contacts picker for a result: lists the phone's contacts with their numbers; a tap returns the
 * number under jump_key_phone_num (AddAccountFragment reads it).
 */
@Route(path = "/addresslist/main")
public class AddressListFragment extends BaseHeaderFragment {

    private Cursor cursor;

    @Override
    public int getLayoutId() {
        return com.calveria.common.R.layout.layout_listview;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_addresslist;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ListView listView = view.findViewById(com.calveria.common.R.id.listView);
        // _ID is in the projection because a cursor adapter needs an _id column.
        cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null or empty result only shows a toast; the adapter is still set and the list stays
        // empty.
        if (cursor == null || cursor.getCount() == 0) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_addresslist));
        }
        // Flag 0 registers no content observer, so contacts changed while the list is open are not
        // picked up.
        listView.setAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_2, cursor,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A cursor adapter returns its cursor moved to the tapped row, so the number
                // column is read at that position.
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                Intent data = new Intent();
                data.putExtra("jump_key_phone_num", c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor ends its life with the view; setting it to null keeps a second call from
        // closing it again.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
