/*
 * Pop-up menu with two actions, set as default and delete, for one list row. show stores the row
 * position and anchors the window to a view. A tap on either action passes that stored position to
 * the OnSettingListener. These taps do not close the window, so the listener calls close itself.
 */
package com.calveria.plugin.balance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calveria.common.utils.DensityUtils;

public class PickupAccountActionUtils extends PopupWindow implements View.OnClickListener{
	private TextView	mDelete;
	private TextView	mDefault;
	private Context mContext;
	private OnSettingListener listener;
	/**
	 * Row position from the last show call, handed to the listener on each action tap.
	 */
	private int pos;
	
	public PickupAccountActionUtils(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	/**
	 * 设置接口回调
	 * @param listener
	 */
	public void setListener(OnSettingListener listener){
		this.listener = listener;
	}
	
	private void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.popu_menu_action, null);
		// The root view's id matches neither action, so onClick ignores taps on it.
		view.setOnClickListener(this);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);

		// A non-null background, together with setOutsideTouchable, lets touches outside the
		// window dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(com.calveria.common.R.style.popwin_anim_style);
		findViewById(view);
		setListener();
	}

	public TextView getDefault() {
		return mDefault;
	}
	
	public TextView getDelete() {
		return mDelete;
	}
	
	public void close(){
		this.dismiss();
	}

	private void setListener(){
		mDefault.setOnClickListener(this);
		mDelete.setOnClickListener(this);
	}

	private void findViewById(View view){
		mDefault = (TextView)view.findViewById(R.id.txtDefault);
		mDelete = (TextView)view.findViewById(R.id.txtDelete);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.txtDefault){
			// With no listener set, action taps do nothing.
			if(listener != null) {
				listener.doSetDefault(pos);
			}
		} else if (viewId == R.id.txtDelete){
			if(listener != null) {
				listener.doDelete(pos);
			}
		}
	}
	
	public void show(View view, int pos) {
		this.pos = pos;
		// The offsets are converted from dp to pixels and move the window 24 dp left and 83 dp up
		// from the anchor's lower-left corner.
		showAsDropDown(view, -DensityUtils.dp2px(mContext,24f), -DensityUtils.dp2px(mContext,83f));
	}
	
	public interface OnSettingListener {
		/**
		 * 设置为默认
		 */
		public void doSetDefault(int position);
		/**
		 * 删除
		 */
		public void doDelete(int position);
	}
	
}
