/*
 * Shows the current user's unpaid orders for one operator type, with a coupon card in the list
 * footer. onRequest loads all unpaid orders in one oversized page and fills OrderUnpaidAdapter. It
 * then posts the result on EventBus as UnPayOrderListEvent, with null for an empty or failed load.
 * EventBus subscribers drive the rest: coupon list events fill mCoupons and the card's title,
 * coupon selection events update the card's status line, select-all events go to the adapter, and
 * a successful payment closes the host activity. The type passed to newInstance is read back in
 * initData and sets both the request's operatorType and whether the card is visible.
 */
package com.calveria.plugin.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LandlordUserCouponListVo;
import com.calveria.common.bean.LandlordUserCouponVo;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/order/OrderUnpaidListFragment")
public class OrderUnpaidListFragment extends BaseRefreshFragment implements BaseListAdapter.Callback {
    public static final String BILL_TYPE = "bill_type";
    /**
     * Filled in receiveSelectedCoupon with the coupon's landlord name first and its money
     * description second.
     */
    public static final String FORMAT_NAME = "%s给的%s元抵用券";
    /**
     * Stays null when no arguments were set, which sends a null operatorType and keeps the coupon
     * card hidden, since "self".equals(null) is false.
     */
    private String mType;

    private ListView mListView;
    private LinearLayout mContainerCard;
    private TextView mCouponTitle;
    private TextView mCouponInfo;
    private OrderUnpaidAdapter mAdapter;
    /**
     * Holds the coupons from the latest coupon list event; it is cleared and refilled on each
     * event and serialized when the card is tapped.
     */
    private ArrayList<LandlordUserCouponVo> mCoupons = new ArrayList<>();

    /**
     * The type is stored in the arguments Bundle, so initData can read it back after the fragment
     * is recreated.
     */
    public static OrderUnpaidListFragment newInstance(String type) {
        OrderUnpaidListFragment fragment = new OrderUnpaidListFragment();
        Bundle args = new Bundle();
        args.putString(BILL_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list_view);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.view_order_footer, null);
        mContainerCard = (LinearLayout) footerView.findViewById(R.id.container_card);
        mContainerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a JSON snapshot of the current list, so an empty list goes out if no
                // coupon event has arrived yet.
                UIHelper.showSelectCoupon(activity, GsonHelper.createGsonString(mCoupons));
            }
        });
        mCouponInfo = (TextView) footerView.findViewById(R.id.tv_info);
        mCouponTitle = (TextView) footerView.findViewById(R.id.tv_count);
        // The footer is attached here while the adapter is only set in initData; Android releases
        // before 4.4 require footers to be added before setAdapter.
        mListView.addFooterView(footerView);
    }

    @Override
    public void initData(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString(BILL_TYPE);
        }
        // The adapter gets this fragment as its callback along with the type, so rows can be built
        // per operator type.
        mAdapter = new OrderUnpaidAdapter(this, mType);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("payerId", AccountCache.getPersonId());
        params.put("includeBills", "true");
        params.put("queryType", "unpaid");
        params.put("operatorType", mType);
        // A page size of 999 with paging on fetches every unpaid order in a single request, so
        // each refresh reloads the whole list.
        params.put("pageSize", "999");
        params.put("isPage", "1");
        BusinessApis.getOrders(activity, params, new ResponesCallBack<ResultBean<PageBean<OrderInfo>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<OrderInfo>> result) {
                finishRefresh();
                // Clearing first makes a refresh replace rows rather than append them, and leaves
                // the list empty when the load returns nothing.
                mAdapter.clear();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        List<OrderInfo> orders = result.getData().getList();
                        mAdapter.addItem(orders);
                        EventBus.getDefault().post(new Event.UnPayOrderListEvent(orders, mType));
                    } else {
                        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_bills));
                        mLoadingLayout.showEmpty();
                        // Each outcome posts exactly one UnPayOrderListEvent, with null meaning no
                        // orders, so listeners can reset their state after empty or failed loads
                        // too.
                        EventBus.getDefault().post(new Event.UnPayOrderListEvent(null, mType));
                    }
                } else {
                    mLoadingLayout.showError();
                    EventBus.getDefault().post(new Event.UnPayOrderListEvent(null, mType));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorInfo) {
                finishRefresh();
                mAdapter.clear();
                mLoadingLayout.showError();
                EventBus.getDefault().post(new Event.UnPayOrderListEvent(null, mType));
            }
        });
    }

    @Override
    protected boolean autoRefreshOnResume() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAll(Event.SelcteAllOrdersEvent event) {
        mAdapter.selectAll(event.isSelectAll());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWhenPaySuccess(Event.PayEvent event) {
        if (event.isPaySuccess()) {
            // A successful payment closes the whole host activity instead of reloading this list.
            activity.finish();
        }
    }

    // The coupon panel is shown only for the "self" type; the flag only controls the no-coupon hint
    private void showCardPanel(boolean show) {
        mContainerCard.setVisibility("self".equals(mType) ? View.VISIBLE : View.GONE);
        if (!show) {
            mCouponTitle.setText("当前条件下，无可用优惠券");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reveiveCouponList(Event.SendCouponListEvent event) {
        mCoupons.clear();
        LandlordUserCouponListVo couponListVo = event.getCoupons();
        if (couponListVo != null && couponListVo.getCouponVos() != null) {
            List<LandlordUserCouponVo> coupons = couponListVo.getCouponVos().getList();
            if (coupons != null && !coupons.isEmpty()) {
                showCardPanel(true);
                mCoupons.addAll(coupons);
                // The count and the highest saving come from the list wrapper, not from
                // coupons.size().
                mCouponTitle.setText(String.format("有%d张优惠券可用，最高优惠%s元", couponListVo.getCouponCnt(), couponListVo.getMaxMoney()));
            } else {
                showCardPanel(false);
                // showCardPanel(false) has just set the no-coupon hint. When no bills are
                // selected, this replaces it with the prompt to select bills first, so the hint
                // stays only when bills are selected but none of them has a usable coupon.
                if (!event.isSelected()) {
                    mCouponTitle.setText("请先选择账单，再选择可用优惠券");
                }
            }
        } else {
            showCardPanel(false);
            if (!event.isSelected()) {
                mCouponTitle.setText("请先选择账单，再选择可用优惠券");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectedCoupon(Event.SelcteCouponEvent event) {
        String info;
        int color;

        // A null coupon means the selection was cleared. The status line turns gray and reads the
        // prompt to choose, while the title keeps whatever text it had before.
        if (event.getCoupon() != null) {
            color = UIUtils.getColor(com.calveria.common.R.color.main_orange);
            mCouponTitle.setText(String.format(FORMAT_NAME, event.getCoupon().getLandlordName(), event.getCoupon().getMoneyDesc()));
            info = "已选择";
        } else {
            color = UIUtils.getColor(com.calveria.common.R.color.coupon_gray);
            info = "请选择";
        }
        mCouponInfo.setTextColor(color);
        mCouponInfo.setText(info);
    }
}
