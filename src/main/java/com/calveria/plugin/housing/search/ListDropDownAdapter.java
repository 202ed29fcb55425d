/*
 * Adapter for a single-choice drop-down list of strings that highlights the row at
 * checkItemPosition with the selected text color and background. Rows are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.plugin.housing.R;

import java.util.List;

public class ListDropDownAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is highlighted. With -1 no row is recolored, and reused rows
	 * keep their old colors.
	 */
	private int checkItemPosition = 0;
	private List<String> list;
	
	public ListDropDownAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Redraws every row so that the old and new highlights both update.
	 */
	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating with a null parent means the root layout params from XML are not applied.
			convertView = mInflater.inflate(R.layout.item_default_drop_down, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		fillValue(position, viewHolder);
		
		return convertView;
	}

	private void fillValue(int position, ViewHolder viewHolder) {
		viewHolder.mText.setText(list.get(position));
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
                viewHolder.mText.setTextColor(context.getResources().getColor(com.calveria.common.R.color.drop_down_selected));
                viewHolder.mText.setBackgroundResource(com.calveria.common.R.color.check_bg);
            } else {
                viewHolder.mText.setTextColor(context.getResources().getColor(com.calveria.common.R.color.drop_down_unselected));
                viewHolder.mText.setBackgroundResource(com.calveria.common.R.color.white);
            }
		}
	}


	private static class ViewHolder {
		private TextView mText;
		
		ViewHolder(View view) {
			mText = (TextView) view.findViewById(R.id.text);
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
}
