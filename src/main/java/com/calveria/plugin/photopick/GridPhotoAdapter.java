/*
 * Binds each MediaStore image row to a grid cell that shows the image and a check box. The pick
 * state lives in PhotoPickActivity. bindView asks isPicked for the box. A tap toggles the box and
 * then hands the URI and box to clickPhoto, which may undo the toggle.
 */
package com.calveria.plugin.photopick;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.calveria.common.utils.UIUtils;

/**
 * Gallery grid: one cell per MediaStore image row, with a check box for picking it.
 */
public class GridPhotoAdapter extends CursorAdapter {

    protected LayoutInflater mInflater;
    protected PhotoPickActivity mActivity;

    public GridPhotoAdapter(Context context, Cursor cursor, boolean autoRequery, PhotoPickActivity activity) {
        super(context, cursor, autoRequery);
        mInflater = LayoutInflater.from(context);
        mActivity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.photopick_gridlist_item, parent, false);
        // Three square cells per row, like the camera cell.
        view.getLayoutParams().height = UIUtils.getScreenW() / 3;
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        // The content URI built from the row id is the key for both loading and the pick lookup.
        final String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
        ImageView icon = view.findViewById(R.id.icon);
        final CheckBox check = view.findViewById(R.id.check);
        ImageLoadTool.imageLoader.displayImage(uri, icon);
        // Not clickable, so taps go through the cell's listener, which keeps the toggle and
        // clickPhoto in step.
        check.setClickable(false);
        check.setChecked(mActivity.isPicked(uri));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled before clickPhoto, which reads the new state and resets it when the
                // limit is reached.
                check.toggle();
                mActivity.clickPhoto(uri, check);
            }
        });
    }
}
