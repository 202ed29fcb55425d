/*
 * Puts a camera tile in front of the photos of a cursor-backed grid adapter, so every photo sits
 * one position later than its cursor row. Position 0 has its own view type and inflates a camera
 * layout whose click calls the activity's camera method. Every other position hands position minus
 * one to the superclass.
 */
package com.calveria.plugin.photopick;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.calveria.common.utils.UIUtils;

public class AllPhotoAdapter extends GridPhotoAdapter {
    
    public AllPhotoAdapter(Context context, Cursor cursor, boolean autoRequery, PhotoPickActivity activity) {
        super(context, cursor, autoRequery, activity);
    }
    
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }
    
    @Override
    public Object getItem(int position) {
        // Position 0 also maps to cursor row 0, so positions 0 and 1 return the same item.
        return position > 0 ? super.getItem(position - 1) : super.getItem(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The camera tile has no cursor row, so it reports -1 as its id.
        return position > 0 ? super.getItemId(position - 1) : -1l;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position > 0 ? super.getDropDownView(position - 1, convertView, parent) : getView(position, convertView, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getView(position - 1, convertView, parent);
        } else {
            if (convertView == null) {
                // The height and the click listener are set only when the view is first inflated.
                // A recycled camera view keeps both.
                convertView = mInflater.inflate(R.layout.photopick_gridlist_item_camera, parent, false);
                // The tile height is a third of the screen width.
                convertView.getLayoutParams().height = UIUtils.getScreenW() / 3;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.camera();
                    }
                });
            }
            return convertView;
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // The camera tile gets its own view type, so at position 0 convertView is either null or
        // an earlier camera tile, never a photo cell.
        return position == 0 ? 0 : 1;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
