/*
 * An abstract adapter for a three-column grid of home functions; subclasses decide what a tap does
 * by implementing onClickOperationItem. Each initWith method replaces the whole list with a fixed
 * set from HomeDefaultFunctions and then notifies the grid. The virtual card is added only when
 * the account is logged in. The del and add methods, and reset, change the list without notifying,
 * so refresh must be called afterwards for the grid to update. getCount pads the list out to full
 * rows, and getView blanks the padding cells and picks a background for every position.
 */
package com.calveria.plugin.home.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.home.R;
import com.calveria.plugin.home.bean.HomeFunctionBean;
import com.calveria.plugin.home.utils.HomeDefaultFunctions;
import com.calveria.plugin.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeFuncGridAdapter extends BaseAdapter {
	private static final String tag = "HomeFuncGridAdapter";

	public static final int COLUMN = 3;

	/**
	 * Called with the bean of the tapped cell; padding cells have no click listener, so they never
	 * reach this method.
	 */
	protected abstract void onClickOperationItem(HomeFunctionBean functionBean);

	private Context mContext;
	private List<HomeFunctionBean> mFuns;

	public HomeFuncGridAdapter(Context context) {
		super();
		this.mContext = context;

		mFuns = new ArrayList<HomeFunctionBean>();
	}
	/**
	 * Leaves only the fast-unlocking entry rather than an empty grid, and notifies straight away.
	 */
	public void deleteAll(){
		mFuns.clear();
		mFuns.add(HomeDefaultFunctions.getFastUnlocking());
		notifyDataSetChanged();
	}
	/**
	 * Loads the same list as initWithDefault but does not notify; call refresh to redraw.
	 */
	public void reset() {
		mFuns.clear();
		mFuns.addAll(HomeDefaultFunctions.getFuns());
	}

	public void initWithDefault() {
		mFuns.clear();
		mFuns.addAll(HomeDefaultFunctions.getFuns());

		notifyDataSetChanged();
	}

	/**
	 * Example: when logged in this gives three functions, one full row; when logged out it gives
	 * two, padded to three cells.
	 */
	public void initWithHomeManager(){
		mFuns.clear();
		mFuns.add(HomeDefaultFunctions.getFastUnlocking());
		mFuns.add(HomeDefaultFunctions.getRoomManager());
		if (AccountCache.isLogin()){
			mFuns.add(HomeDefaultFunctions.getVirtualCard());
		}

		notifyDataSetChanged();
	}

	public void initWithHomeSupportLockMode(){
		mFuns.clear();
		mFuns.add(HomeDefaultFunctions.getFastUnlocking());
		mFuns.add(HomeDefaultFunctions.getAuthenFun());
		mFuns.add(HomeDefaultFunctions.getProblem());
		if (AccountCache.isLogin()){
			mFuns.add(HomeDefaultFunctions.getVirtualCard());
		}

		Log.d(tag,"initWithHomeSupportLockMode size = "+mFuns.size());
		notifyDataSetChanged();
	}
	public void initWithHomeSupportLockSubletMode(){
		mFuns.clear();
		mFuns.add(HomeDefaultFunctions.getFastUnlocking());
		mFuns.add(HomeDefaultFunctions.getAuthenFun());
		mFuns.add(HomeDefaultFunctions.getSublet());
		mFuns.add(HomeDefaultFunctions.getProblem());
		if (AccountCache.isLogin()){
			mFuns.add(HomeDefaultFunctions.getVirtualCard());
		}
		notifyDataSetChanged();
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * contains and List.remove(Object) match through HomeFunctionBean's equals, and remove drops
	 * only the first match. Like every del method, this one does not notify.
	 */
	public void delSmartControl(){
		HomeFunctionBean smartControl = HomeDefaultFunctions.getSmartControl();
		if (mFuns.contains(smartControl)){
			mFuns.remove(smartControl);
		}
	}

	public void delCleanFun(){
		HomeFunctionBean cleanFun = HomeDefaultFunctions.getCleanFun();
		if (mFuns.contains(cleanFun)){
			mFuns.remove(cleanFun);
		}
	}

	public void delRoomManager(){
		HomeFunctionBean roomManager = HomeDefaultFunctions.getRoomManager();
		if (mFuns.contains(roomManager)){
			mFuns.remove(roomManager);
		}
	}

	public void delLockFun(){
		HomeFunctionBean lockFun = HomeDefaultFunctions.getLockFun();
		if (mFuns.contains(lockFun)){
			mFuns.remove(lockFun);
		}
	}
	public void delFacility(){
		HomeFunctionBean facility = HomeDefaultFunctions.getFacility();
		if (mFuns.contains(facility)){
			mFuns.remove(facility);
		}
	}
	public void delTempAuthen(){
		HomeFunctionBean tempAuthen = HomeDefaultFunctions.getTempAuthen();
		if (mFuns.contains(tempAuthen)){
			mFuns.remove(tempAuthen);
		}
	}
	/**
	 * Appends at the end only if the entry is absent, so repeated calls never add a duplicate.
	 */
	public void addLockFun(){
		HomeFunctionBean lockFun = HomeDefaultFunctions.getLockFun();
		if (! mFuns.contains(lockFun)){
			mFuns.add(lockFun);
		}
	}

	public void delRepairFun() {
		HomeFunctionBean repairFun = HomeDefaultFunctions.getRepairFun();
		if (mFuns.contains(repairFun)) {
			mFuns.remove(repairFun);
		}
	}

	public void delContactTheStaffFun() {
		HomeFunctionBean contactTheStaff = HomeDefaultFunctions.getContactTheStaff();
		if (mFuns.contains(contactTheStaff)) {
			mFuns.remove(contactTheStaff);
		}
	}

	public void delHomeFeedbackFun() {
		HomeFunctionBean homeFeedback = HomeDefaultFunctions.getHomeFeedback();
		if (mFuns.contains(homeFeedback)) {
			mFuns.remove(homeFeedback);
		}
	}

	public void delOpenDoorFun() {
		HomeFunctionBean openDoor = HomeDefaultFunctions.getOpenDoor();
		if (mFuns.contains(openDoor)) {
			mFuns.remove(openDoor);
		}
	}

	/**
	 * Removes both entries independently; either one may be missing.
	 */
	public void delCleanAndRepairFun(){
		HomeFunctionBean cleanFun = HomeDefaultFunctions.getCleanFun();
		if (mFuns.contains(cleanFun)) {
			mFuns.remove(cleanFun);
		}
		HomeFunctionBean repairFun = HomeDefaultFunctions.getRepairFun();
		if (mFuns.contains(repairFun)) {
			mFuns.remove(repairFun);
		}
	}

	// Padded up to full rows of COLUMN cells; the extra cells stay empty
	@Override
	public int getCount() {
		// Example: 4 functions gives 4 % 3 = 1, so (4 / 3 + 1) * 3 = 6 cells; 6 functions give 6
		// cells; 0 functions give 0 cells.
		return mFuns.size() % COLUMN == 0 ? mFuns.size() : (mFuns.size() / COLUMN + 1) * COLUMN;
	}

	@Override
	public Object getItem(int position) {
		return mFuns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_func, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions at or beyond the real function count are padding. They are cleared explicitly
		// because a recycled view may still hold another cell's icon, text and listener.
		if (position < mFuns.size()) {
			final HomeFunctionBean functionBean = mFuns.get(position);
			// A result of -1 means no drawable is known for the id, so the image is left
			// unchanged.
			if (-1 != HomeDefaultFunctions.getDrawable(functionBean.getFunId())){
				holder.img.setImageResource(HomeDefaultFunctions.getDrawable(functionBean.getFunId()));
			}
			holder.txt.setText(functionBean.getName());

			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickOperationItem(functionBean);
				}
			});
		} else {
			holder.img.setImageDrawable(null);
			holder.txt.setText("");
			holder.rootView.setOnClickListener(null);
		}

		// The background depends on the position, the column count and the padded total from
		// getCount, not on the number of functions.
		holder.rootView.setBackgroundDrawable(mContext.getResources().getDrawable(Utils.renderBackgroud(position, COLUMN, getCount(), true)));
		return convertView;
	}

	/**
	 * Caches the cell's image, label and root view so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView img;
		private TextView txt;
		private LinearLayout rootView;

		private ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img);
			txt = (TextView) view.findViewById(R.id.txt);
			rootView = (LinearLayout) view.findViewById(R.id.root);
		}
	}

}
