/*
 * An adapter that lists a tenant's rooms in a ListView, highlights one selected room, and writes
 * the room count into a separate TextView. setDatas and setChecked both cast the context to
 * Activity and post their work to the UI thread, so the context must be an Activity. Each of them
 * then requests a new layout and notifies the list. getView reuses row views through a ViewHolder
 * that it stores in the row's tag.
 */
package com.calveria.plugin.home.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.plugin.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * This list is created in the constructor and is afterwards only cleared and refilled, never
	 * replaced.
	 */
	private List<TenantRoomBean> mRooms;
	private String checkRoomId;
	private TextView textView;
	private ListView listView;

	public HomeCategoryAdapter(Context mContext, ListView listView, TextView textView) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		mRooms = new ArrayList<>();
		this.textView = textView;
		this.listView = listView;

	}

	@Override
	public int getCount() {
		return mRooms == null ? 0 : mRooms.size();
	}

	@Override
	public TenantRoomBean getItem(int position) {
		return mRooms == null ? null : mRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so no view lookups are repeated.
		if (convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			convertView = mInflater.inflate(R.layout.item_home_category, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		TenantRoomBean itemRoom = mRooms.get(position);
		viewHolder.categoryBctv.setText(CalveriaUtils.getRoomName(itemRoom,false));
		// With no selected room id, the first row gets the checked colour and every other row gets
		// the pressed colour. Example: checkRoomId null, position 0 is checked and positions 1 and
		// 2 are pressed.
		if (StringUtils.isEmpty(checkRoomId)){
			viewHolder.container.setBackgroundColor(position == 0
					? mContext.getResources().getColor(com.calveria.common.R.color.popupwindow_itembg_checked)
					: mContext.getResources().getColor(com.calveria.common.R.color.popupwindow_itembg_pressed));
		}else{
			// Once an id is set, only the row whose room id, converted to a string, equals
			// checkRoomId gets the checked colour.
			viewHolder.container.setBackgroundColor(StringUtils.toString(itemRoom.getRoomId()).equals(checkRoomId)
					? mContext.getResources().getColor(com.calveria.common.R.color.popupwindow_itembg_checked)
					: mContext.getResources().getColor(com.calveria.common.R.color.popupwindow_itembg_pressed));
		}


		return convertView;
	}

	/**
	 * The items are copied into the adapter's own list, so later changes to the caller's list do
	 * not show up. A null or empty list clears all rows.
	 */
	public void setDatas(final List<TenantRoomBean> homeCategories){
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override public void run() {
				if (homeCategories != null && !homeCategories.isEmpty()){
					mRooms.clear();
					mRooms.addAll(homeCategories);

				}else{
					mRooms.clear();
				}
				// The count text is formatted from the adapter's list after the update. Example: 3
				// rooms passed in gives home_info formatted with 3.
				textView.setText(mContext.getString(com.calveria.lib.language.R.string.home_info,mRooms.size()));

				listView.requestLayout();
				notifyDataSetChanged();
			}
		});

	}
	/**
	 * Only the id is stored here; rows get their new colours when getView runs after the notify.
	 */
	public void setChecked(final String theSelectRoomId){
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override public void run() {
				checkRoomId = theSelectRoomId;
				listView.requestLayout();
				notifyDataSetChanged();
			}
		});

	}

	private static class ViewHolder{
		private TextView categoryBctv;
		private RelativeLayout container;

		ViewHolder(View convertView) {
			categoryBctv = (TextView) convertView.findViewById(R.id.ctv_item_home_category);
			container = (RelativeLayout) convertView.findViewById(R.id.container);
		}
	}

}
