/*
 * Shows one type of unpaid bills, taken from the "bill_type" argument, in a child
 * OrderUnpaidListFragment, with a top bar holding a select-all checkbox, the total and a pay
 * button. Bus events drive it. A loaded list (UnPayOrderListEvent) or a changed selection
 * (SelctedOrderListEvent) of the matching type refreshes the total and rebuilds the bills for
 * payment. For type "self" with bills it then fetches coupons; in every other case it posts an
 * empty SendCouponListEvent. A chosen coupon sets couponId, and the pay button passes the bills
 * and couponId to UIHelper.showPay.
 */
package com.calveria.plugin.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.BillInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LandlordUserCouponListVo;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SubmitBillCardInfo;
import com.calveria.common.bean.SubmitBillInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待缴账单
 */
public class OrderUnpaidFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout mTopContainer;
	private Button mBtnPay;
	private TextView mTvMoney;
	private String mType;
	private CheckBox mCheckBox;
	private LinearLayout mCheckBoxLL;
	/**
	 * Rebuilt together with mCards by calculateBills, one entry per bill in the selected orders.
	 */
	private ArrayList<SubmitBillInfo> mBills;
	private ArrayList<SubmitBillCardInfo> mCards;
	private String personId;
	/**
	 * -1 means no coupon; it is reset whenever coupons are fetched again.
	 */
	private int couponId = -1;

	public static OrderUnpaidFragment newInstance(String type) {
		OrderUnpaidFragment fragment = new OrderUnpaidFragment();
		Bundle args = new Bundle();
		args.putString("bill_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_bill_unpay;
	}

	@Override public void initView(View view) {
		super.initView(view);
		mTvMoney = (TextView) view.findViewById(R.id.tv_money);
		mBtnPay = (Button) view.findViewById(R.id.btn_pay);
		mTopContainer = (LinearLayout) view.findViewById(R.id.topContainer);
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		mCheckBoxLL = (LinearLayout) view.findViewById(R.id.check_container);
		// Hidden until an event arrives with a non-empty order list.
		mTopContainer.setVisibility(View.GONE);
		mBtnPay.setOnClickListener(this);
		mCheckBoxLL.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.check_container) {
			doSelectAll();
		} else if (id == R.id.btn_pay) {
			gotoPay();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Both event handlers call mType.equals, so they need this argument to be present.
			mType = args.getString("bill_type");
		}
		mBills = new ArrayList<SubmitBillInfo>();
		mCards = new ArrayList<SubmitBillCardInfo>();
		initBillListView();
		personId = AccountCache.getPersonId();
	}

	private void initBillListView() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		OrderUnpaidListFragment fragment = OrderUnpaidListFragment.newInstance(mType);
		// A fresh instance is always created, but it is added only if the child manager has not
		// already restored one under the class-name tag.
		if (getChildFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null)
			transaction.add(R.id.detailContaint, fragment, fragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void calMoney(Event.UnPayOrderListEvent unPayOrderListEvent) {
		// Both events carry a type, and only those matching this fragment's mType are handled.
		if (mType.equals(unPayOrderListEvent.getType())) {
			List<OrderInfo> orders = unPayOrderListEvent.getOrderList();
			if (orders == null || orders.isEmpty()) {
				mTopContainer.setVisibility(View.GONE);
			} else {
				mTopContainer.setVisibility(View.VISIBLE);
				// A newly loaded list is treated as fully selected, in step with the adapter,
				// which checks every row in addItem.
				mCheckBox.setChecked(true);
				mBtnPay.setEnabled(true);
				mTvMoney.setText(getTotal(orders) + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
				calculateBills(orders);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void calMoney(Event.SelctedOrderListEvent selctedOrderListEvent) {
		if (mType.equals(selctedOrderListEvent.getType())) {
			List<OrderInfo> orders = selctedOrderListEvent.getOrderList();
			// An empty selection unchecks the box and disables pay; getTotal then returns "", so
			// only the unit is shown.
			if (orders == null || orders.isEmpty()) {
				mCheckBox.setChecked(false);
				mBtnPay.setEnabled(false);
			} else {
				mCheckBox.setChecked(true);
				mBtnPay.setEnabled(true);
			}
			mTvMoney.setText(getTotal(orders) + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
			calculateBills(orders);
		}
	}

	private void calculateBills(List<OrderInfo> orders) {
		mBills.clear();
		mCards.clear();
		if (orders != null && !orders.isEmpty()) {
			for (OrderInfo orderInfo : orders) {
				for (BillInfo billInfo : orderInfo.bills) {
					mBills.add(
							new SubmitBillInfo(billInfo.billId, billInfo.notPaidAmountDb, billInfo.billSubject, billInfo.scopeId));
					// Unlike getTotal, which skips bad amounts, a non-numeric amount makes
					// parseDouble throw here.
					mCards.add(new SubmitBillCardInfo(billInfo.billId, Double.parseDouble(billInfo.notPaidAmountDb),
							billInfo.billSubject));
				}
			}
		}
		// Coupons are fetched only for type "self" when there is at least one bill; otherwise
		// listeners get a null list with the flag false.
		if (!mCards.isEmpty() && "self".equals(mType))
			getCards(personId, GsonHelper.getGson().toJson(mCards));
		else
			EventBus.getDefault().post(new Event.SendCouponListEvent(null, false));
	}

	private String getTotal(List<OrderInfo> orders) {
		if (orders != null && !orders.isEmpty()) {
			// BigDecimal keeps the sum exact; for example, amounts "12.50" and "7.5" give "20.00".
			// Amounts that do not parse are left out, and a null or empty list gives "".
			BigDecimal total = new BigDecimal(0);
			for (OrderInfo info : orders) {
				for (BillInfo billInfo : info.bills) {
					BigDecimal amount;
					try {
						amount = new BigDecimal(billInfo.notPaidAmountDb);
					} catch (NumberFormatException e) {
						continue;
					}
					total = total.add(amount);
				}
			}
			return String.valueOf(total);
		} else {
			return "";
		}
	}

	private void gotoPay() {
		if (mBills != null && !mBills.isEmpty()) {
			// Nothing happens while no bills are selected; couponId is -1 when no coupon has been
			// chosen.
			UIHelper.showPay(activity, mBills, couponId, 0);
		}
	}

	private void doSelectAll() {
		mCheckBox.setChecked(!mCheckBox.isChecked());
		// Posts the new checkbox state so the list can check or uncheck every order.
		EventBus.getDefault().post(new Event.SelcteAllOrdersEvent(mCheckBox.isChecked()));
	}

	@SuppressWarnings("ConstantConditions")
	private void getCards(String personId, String billsJson) {
		// Reset so that a coupon chosen for an earlier selection is not used while the new coupon
		// list loads.
		couponId = -1;
		BusinessApis.getCards(activity, personId, billsJson, new ResponesCallBack<ResultBean<LandlordUserCouponListVo>>() {
			@Override
			public void onResposeResult(ResultBean<LandlordUserCouponListVo> resultBean) {
				// Coupon data is posted only on success with a non-empty coupon list; otherwise
				// null is posted with the flag true.
				if (resultBean.isSuccess() && resultBean.getData() != null && resultBean.getData().getCouponVos() != null && resultBean.getData().getCouponVos().getList()!=null && !resultBean.getData().getCouponVos().getList().isEmpty())
					EventBus.getDefault().post(new Event.SendCouponListEvent(resultBean.getData(), true));
				else
					EventBus.getDefault().post(new Event.SendCouponListEvent(null, true));
			}

			@Override
			public void onRequestFailure(int errorCode, String error) {
				// After showing the error, a null list is still posted so listeners clear any
				// earlier coupons.
				UIUtils.showToast(error);
				EventBus.getDefault().post(new Event.SendCouponListEvent(null, true));
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveSelectedCoupon(Event.SelcteCouponEvent selcteCouponEvent) {
		// A null coupon clears the choice back to -1.
		if (selcteCouponEvent.getCoupon() != null) {
			couponId = selcteCouponEvent.getCoupon().getId();
		} else {
			couponId = -1;
		}
	}
}
