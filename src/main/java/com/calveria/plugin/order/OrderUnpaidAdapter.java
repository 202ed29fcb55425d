/*
 * Renders each unpaid order as a row with its name, status, checkbox and a nested ListView of its
 * bills, and tracks which rows are checked. addItem marks every row checked. A tap on a row's
 * check area, or a call to selectAll, rebuilds the list of checked orders and posts it in a
 * SelctedOrderListEvent together with the adapter's type. Tapping a bill opens its detail along
 * with the order's expiry time.
 */
package com.calveria.plugin.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.BillInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderUnpaidAdapter extends BaseListAdapter<OrderInfo> {
	private Context context;
	/**
	 * Keys are row positions 0 to getCount()-1, and the map stays null until addItem runs, so
	 * convert and selectAll depend on addItem having been called first.
	 */
	private Map<Integer, Boolean> checkMap;
	private List<OrderInfo> orders;
	private String type;

	public OrderUnpaidAdapter(Callback callback, String type) {
		super(callback);
		context = callback.getContext();
		this.type = type;
	}

	@Override
	public void addItem(List<OrderInfo> list) {
		super.addItem(list);
		// The map is rebuilt over the whole count on each addItem, so after another page loads
		// every row is checked again, including rows the user had unchecked, and orders is
		// emptied.
		checkMap = new HashMap<>();
		orders = new ArrayList<>();
		for (int i = 0; i < getCount(); i++) {
			checkMap.put(i, true);
		}
	}

	@Override
	protected void convert(ViewHolder viewHolder, final OrderInfo item, final int position) {
		viewHolder.setText(R.id.name, StringUtils.toString(item.scopeName));
		viewHolder.setText(R.id.status, item.paymentStatusDesc);
		ListView listView = viewHolder.getView(R.id.listview);
		LinearLayout checkContainer = viewHolder.getView(R.id.check_container);
		final CheckBox checkBox = viewHolder.getView(R.id.check);
		// Rows are recycled, so each bind gives the nested list a new adapter holding this order's
		// bills.
		listView.setAdapter(new BillUnPaidAdapter(item.bills));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int billPosition, long id) {
				BillInfo bill = (BillInfo) adapterView.getAdapter().getItem(billPosition);
				UIHelper.showBillDetail(context, String.valueOf(bill.billId), item.gmtExpiry);
			}
		});

		// Unboxing needs an entry for this position, which addItem supplies for every row.
		checkBox.setChecked(checkMap.get(position));
		checkContainer.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The box is toggled first, so the map stores the new state that the loop below
				// reads.
				checkBox.setChecked(!checkBox.isChecked());
				checkMap.put(position, checkBox.isChecked());
				// The loop rebuilds orders from the whole map, so the event carries every checked
				// order and not just the one that changed.
				orders.clear();
				for (Integer j : checkMap.keySet()) {
					if (checkMap.get(j)) {
						orders.add(getDatas().get(j));
					}
				}
				EventBus.getDefault().post(new Event.SelctedOrderListEvent(orders, type));
			}
		});
	}

	public void selectAll(boolean checkStatus) {
		for (int i = 0; i < getCount(); i++) {
			checkMap.put(i, checkStatus);
		}
		// notifyDataSetChanged makes the visible rows rebind, so their checkboxes redraw from the
		// updated map.
		notifyDataSetChanged();
		orders.clear();
		for (Integer j : checkMap.keySet()) {
			if (checkMap.get(j)) {
				orders.add(getDatas().get(j));
			}
		}
		EventBus.getDefault().post(new Event.SelctedOrderListEvent(orders, type));
	}

	@Override
	protected int getLayoutId(int position, OrderInfo item) {
		return R.layout.item_order;
	}

	/**
	 * Lists one order's bills inside a row, reusing item views through Holder tags.
	 */
	private class BillUnPaidAdapter extends BaseAdapter {

		private List<BillInfo> bills;

		private BillUnPaidAdapter(List<BillInfo> bills) {
			this.bills = bills;
		}

		@Override public int getCount() {
			return bills.size();
		}

		@Override public BillInfo getItem(int position) {
			return bills.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, null);
				holder = new Holder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			BillInfo bill = bills.get(position);
			StringBuilder billCycle = null;
			String name = null;
			// Builds the period suffix: with both dates it is " (MMdd-MMdd)", with one date it is
			// " (MMdd)", and with neither there is no suffix. For example, a bill running from 1
			// March to 31 March gets " (0301-0331)" after its subject text.
			if (!StringUtils.isEmpty(bill.gmtBillStart) && !StringUtils.isEmpty(bill.gmtBillEnd)) {
				billCycle = new StringBuilder();
				billCycle.append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillStart), "MMdd")).append("-")
						.append(DateUtils.toString(DateUtils.toDate(bill.gmtBillEnd), "MMdd")).append(")");
			} else if (!StringUtils.isEmpty(bill.gmtBillStart) && StringUtils.isEmpty(bill.gmtBillEnd)) {
				billCycle = new StringBuilder();
				billCycle.append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillStart), "MMdd")).append(")");
			} else if (StringUtils.isEmpty(bill.gmtBillStart) && !StringUtils.isEmpty(bill.gmtBillEnd)) {
				billCycle = new StringBuilder();
				billCycle.append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillEnd), "MMdd")).append(")");
			}
			name = bill.billSubjectDesc;
			if (billCycle != null)
				name += billCycle;
			holder.name.setText(name);
			// Shows the unpaid amount followed by the localized money unit.
			holder.price.setText(StringUtils.toString(bill.notPaidAmountDb,
					UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
			holder.time.setText(StringUtils.toString(bill.gmtCreate));
			return convertView;
		}
	}

	private static class Holder {
		TextView name, price, time;
	}
}
