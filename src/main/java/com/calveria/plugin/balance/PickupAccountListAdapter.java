/*
 * Binds each account card row: a type icon, the name, a default marker and a masked account
 * number. Taps on the row's action area go to the OnFlowActionListener with the view and row
 * position; the list fragment uses them to open the action pop-up.
 */
package com.calveria.plugin.balance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.CustomAccountNumberBean;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;

public class PickupAccountListAdapter extends BaseListAdapter<CustomAccountNumberBean>{
	public interface OnFlowActionListener{
		public void onFlowListener(View view, int position);
	}
	
	private OnFlowActionListener listener;

	public PickupAccountListAdapter(
			Callback viewCallBack) {
		super(viewCallBack);
	}
	
	public void setOnFlowActionListener(OnFlowActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void convert(final ViewHolder holder, CustomAccountNumberBean item, final int position) {
		ImageView icon = holder.getView(R.id.icon);
		ImageView lock = holder.getView(R.id.lock);
		TextView name = holder.getView(R.id.name);
		TextView memo = holder.getView(R.id.memo);
		TextView info = holder.getView(R.id.info);
		final View fLayoutAction = holder.getView(R.id.flayoutAction);
		fLayoutAction.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(listener != null){
					// Passes the action area itself so the pop-up can anchor to it.
					listener.onFlowListener(fLayoutAction, position);
				}
			}
		});
		String accountNum;
		
		icon.setImageResource(CalveriaUtils.getAccountImg(item.getAcctType()));
		name.setText(StringUtils.toString(item.getName()));
		
		// Only an isDefault of "1" shows the marker and lock. INVISIBLE, rather than GONE, keeps
		// their space in the layout.
		if("1".equals(StringUtils.toString(item.getIsDefault()))){
			memo.setVisibility(View.VISIBLE);
			lock.setVisibility(View.VISIBLE);
		}else{
			memo.setVisibility(View.INVISIBLE);
			lock.setVisibility(View.INVISIBLE);
		}
		
		accountNum = StringUtils.toString(item.getAccountNumber());
		// Numbers longer than four characters keep two at each end, so "6222001234" becomes
		// "62******34". Numbers of two to four keep one at each end, so "1234" becomes "1******4".
		// Zero or one character is shown as is.
		if(accountNum.length()>4){
			accountNum = accountNum.substring(0, 2)+"******"
					+accountNum.substring(accountNum.length() - 2);
		}else if(accountNum.length() > 1){
			accountNum = accountNum.substring(0, 1)+"******"
					+accountNum.substring(accountNum.length() - 1);
		}
		info.setText(StringUtils.toString(accountNum));
	}

	@Override
	protected int getLayoutId(int viewType, CustomAccountNumberBean item) {
		return R.layout.item_account_card;
	}
	
}
