/*
 * Renders the facility list as groups, where each row holds a title, an empty-state view and a
 * nested ListView of that group's items. getView picks the custom or fixed presentation from the
 * wrapper's type and builds a new inner FacilityDetailInfoAdapter on each bind. Taps on inner
 * items open an action sheet whose first entry opens the detail page and whose second opens the
 * bill list. The inner adapter derives each item's status text, and for custom items its text
 * colour, from the configuration status.
 */
package com.calveria.plugin.fitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.FacalityInfo;
import com.calveria.common.bean.FacilityDetailEntranceType;
import com.calveria.common.bean.FacilityStatus;
import com.calveria.common.bean.FacilityWrapInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.ActionSheet;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.EmptyLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Facility List Adapter
 */
public class FacilityListAdapter extends BaseAdapter {

	/**
	 * These values are also the view type ids; with getViewTypeCount returning 2, every
	 * FacilityWrapInfo.type must be 0 or 1 to satisfy the Android adapter contract.
	 */
	public static final int FACILITY_TYPE_FIXED = 0;
	public static final int FACILITY_TYPE_CUSTOM = 1;
	private List<FacilityWrapInfo> wrapInfos;
	private Context context;
	private String roomName;

	public FacilityListAdapter(Context context, List<FacilityWrapInfo> wrapInfos, String roomName) {
		this.context = context;
		this.wrapInfos = wrapInfos;
		this.roomName = roomName;

	}

	public int getCount() {
		return wrapInfos.size();
	}

	public int getViewTypeCount() {
		return 2;//两类数据
	}

	@Override
	public int getItemViewType(int position) {
		return wrapInfos.get(position).type;
	}

	/**
	 * Returns the whole inner list of a group, not a single facility.
	 */
	public List<FacalityInfo> getItem(int position) {
		return wrapInfos.get(position).customFacalityInfos;
	}

	public long getItemId(int position) {
		return position;
	}

	private static class Holder {
		TextView textView;
		RelativeLayout imgLayout;
		ListView listView;
		EmptyLayout emptyLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		Holder holder;
		// Recycled rows reuse their holder; visibility, title, inner adapter and listeners are all
		// set again below, so nothing from the group bound earlier remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_facility_group, null);
			holder = new Holder();
			holder.textView = (TextView) convertView.findViewById(R.id.title);
			holder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.imgContainer);
			holder.listView = (ListView) convertView.findViewById(R.id.listview);
			holder.emptyLayout = (EmptyLayout) convertView.findViewById(R.id.error_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		List<FacalityInfo> infos = getItem(position);
		// The custom group shows the image container that opens the apply flow, while the fixed
		// group hides it with INVISIBLE so the title keeps its place. The title reads the group
		// label, " - " and the room name, so room "101" gives "label - 101".
		if (FACILITY_TYPE_CUSTOM == type) {
			holder.imgLayout.setVisibility(View.VISIBLE);
			holder.textView.setText(UIUtils.getString(com.calveria.lib.language.R.string.facility_custom) + " - " + roomName);
		} else {
			holder.imgLayout.setVisibility(View.INVISIBLE);
			holder.textView.setText(UIUtils.getString(com.calveria.lib.language.R.string.facility_fixed) + " - " + roomName);
		}
		// A null or empty inner list shows the no-data view and also paints the root view of the
		// empty layout white.
		if (infos == null || infos.isEmpty()){
			holder.emptyLayout.setVisibility(View.VISIBLE);
			holder.emptyLayout.getRootView().setBackgroundColor(context.getResources().getColor(com.calveria.common.R.color.white));
			holder.emptyLayout.setErrorType(EmptyLayout.NODATA);
			holder.emptyLayout.setErrorMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_no_facility));
		}else {
			holder.emptyLayout.setVisibility(View.GONE);
		}
		holder.listView.setAdapter(new FacilityDetailInfoAdapter(type, getItem(position)));
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// itemPosition indexes the inner list of this group.
				final FacalityInfo info = (FacalityInfo) parent.getAdapter().getItem(itemPosition);
				// The menu array is chosen by group type. Entry 0 opens the detail page as
				// APPLY_INSTALL for custom items or ORIGIN_INSTALL for fixed ones, entry 1 opens
				// the bill list, and any other index does nothing.
				final boolean custom = (type == FACILITY_TYPE_CUSTOM);
				int arrId = custom ? com.calveria.common.R.array.facility_custom_menu : com.calveria.common.R.array.facility_fixed_menu;
                ActionSheet.show(context, null, Arrays.asList(UIUtils.getStringArray(arrId)), new ActionSheet.SelecteItemListener() {
                    @Override
                    public void onSelecteItemListener(int which, String item) {
                        switch (which) {
                            case 0:
                                UIHelper.showFacilityDetail(context, custom ? FacilityDetailEntranceType.APPLY_INSTALL : FacilityDetailEntranceType.ORIGIN_INSTALL, info);
                                break;
                            case 1:
                                UIHelper.showBillList(context);
                                break;
                        }
                    }
                });
			}
		});
		// Opens the apply pager with the cached person and room ids rather than the adapter's
		// roomName.
		holder.imgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showFacilityApplyPager(context, AccountCache.getPersonId(), AccountCache.getRoomId());
			}
		});
		return convertView;
	}

	/**
	 * Lists the facilities of a single group; type decides how the status text and colours are
	 * derived.
	 */
	private class FacilityDetailInfoAdapter extends BaseAdapter {
		private int type;
		private List<FacalityInfo> infos;

		private FacilityDetailInfoAdapter(int type, List<FacalityInfo> infos) {
			this.type = type;
			this.infos = infos;
		}

		public int getCount() {
			return infos.size();
		}

		public FacalityInfo getItem(int position) {
			return infos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_facility_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.more = (TextView) convertView.findViewById(R.id.more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FacalityInfo info = getItem(position);
			holder.name.setText(info.categoryName);
			String statusName = "";
			// Fixed items use newStatusName and fall back to configStatusName when it is null.
			// Custom items with HAS_CONFIGURE status get dark text and newStatusName; all other
			// custom items get hint-coloured text and configStatusName.
			switch (type) {
				case FACILITY_TYPE_FIXED:
					statusName = info.newStatusName == null ? info.configStatusName : info.newStatusName;
					break;
				case FACILITY_TYPE_CUSTOM:
					// configStatus is mapped through FacilityStatus.valueOf and compared by
					// numeric value with HAS_CONFIGURE.
					if (FacilityStatus.valueOf(info.configStatus).getValue() == FacilityStatus.HAS_CONFIGURE.getValue()) {
						holder.name.setTextColor(context.getResources().getColor(com.calveria.common.R.color.text_dark));
						holder.status.setTextColor(context.getResources().getColor(com.calveria.common.R.color.text_dark));
						holder.more.setTextColor(context.getResources().getColor(com.calveria.common.R.color.text_dark));
						statusName = info.newStatusName;
					} else {
						holder.name.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
						holder.status.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
						holder.more.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
						statusName = info.configStatusName;
					}
					break;
			}
			holder.status.setText(statusName);
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView name;
		TextView status;
		TextView more;
	}

}
