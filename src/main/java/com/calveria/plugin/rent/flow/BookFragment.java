/*
 * Shows the booking form for one room: it loads booking data, lets the user pick a move-in date
 * and a rent term, keeps the chosen price strategy and submits the booking. onRequest fetches
 * prices and term limits, then initRoomDefaulConfigs builds the date picker, sets the bounds and
 * sets the default term to the minimum through onClickSend. The picker listener and onClickSend
 * both recompute the shared state: rentTerm, the move-in date and the move-out date derived from
 * them. mCurrentPrice arrives only through the price selection event. excuteBook reads all of
 * these, so it depends on a successful prepare request and a selected price.
 */
package com.calveria.plugin.rent.flow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.BookRequestStatus;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PrepareBookData;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomPriceDetailVo;
import com.calveria.common.bean.RoomPricePartResultVoV2;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.pickerview.TimePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;
import com.calveria.plugin.rent.price.RoomPriceStrategyView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookFragment extends BaseRefreshFragment implements OnInputRentTimeListener, View.OnClickListener {

    /**
     * Term bounds in months stay -1 until the prepare response arrives. showInputKeyBoard relies
     * on that sentinel, and initRoomDefaulConfigs falls back to 1 and 999 when the response leaves
     * them null.
     */
    private int MIN_ORDER_MONTH = -1;
    private int MAX_ORDER_MONTH = -1;

    /**
     * Starts as the server's start time and changes only through the date picker.
     */
    private Date theDayWhenItBegain;// 入住日期 // 不一定从今天开始算
    /**
     * Always recomputed as move-in plus rentTerm months, minus one day.
     */
    private Date theDayWhenItEnd;// 退租日期
    /**
     * -1 means no term has been accepted yet. excuteBook refuses to submit, and the picker
     * listener skips the move-out update, while it holds.
     */
    private int rentTerm = -1;//租期

    private String roomId;
    /**
     * When true, the result dialogs offer a second button that opens the rent list instead of only
     * closing.
     */
    private boolean isDirectBook = false;
    private String roomAddress;

    private TextView warning;
    private TimePickerView pvTime;
    private TextView mTvIndate;
    private TextView mTvNumber;
    private TextView mInfo;
    private TextView mOutDate;
    private TextView mTvAddress;
    private TextView mTvBrokeMoney;

    /**
     * Host activity; it owns the term input dialog that showInputKeyBoard and onBackClick use.
     */
    private RentDetailActivity outAty;
    private RoomPriceStrategyView mRoomPriceView;
    /**
     * Set only by the price selection event and null until then, which blocks submission.
     */
    private RoomPricePartResultVoV2 mCurrentPrice;

    /**
     * The varargs flag is optional and only its first value is stored. When it is omitted the key
     * is absent, so initData reads false.
     */
    public static BookFragment getInstance(String roomId, String roomAddress, boolean... direct) {

        Bundle args = new Bundle();
        args.putString("key_room_id", roomId);
        args.putString("key_room_address", roomAddress);
        if (direct.length > 0) {
            args.putBoolean("key_is_direct", direct[0]);
        }

        BookFragment bf = new BookFragment();
        bf.setArguments(args);
        return bf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        outAty = (RentDetailActivity) activity;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRoomPriceView = (RoomPriceStrategyView) view.findViewById(R.id.roomPrice);
        mInfo = (TextView) view.findViewById(R.id.tv_info);
        mOutDate = (TextView) view.findViewById(R.id.tv_outdate);
        warning = (TextView) view.findViewById(R.id.tv_warning);
        mTvIndate = (TextView) view.findViewById(R.id.tv_indate);
        mTvNumber = (TextView) view.findViewById(R.id.tv_date);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mTvBrokeMoney = (TextView) view.findViewById(R.id.tv_break_money);

        mInfo.setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
        mTvIndate.setOnClickListener(this);
        // Stays in the loading state until onRequest receives a non-empty price list.
        mLoadingLayout.showLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getArguments();
        roomId = extras.getString("key_room_id");
        roomAddress = extras.getString("key_room_address");
        isDirectBook = extras.getBoolean("key_is_direct");

        mTvNumber.setText(roomId);
        mTvAddress.setText(roomAddress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_info) {
            showInputKeyBoard();
        } else if (id == R.id.submit) {
            excuteBook();
        } else if (id == R.id.tv_indate) {
            showIndateDatePicker();
        }
    }

    @Override
    protected void onRequest() {
        // On a null or empty price list only the no-price view is shown. The picker, the bounds
        // and the default term are then never set up, so rentTerm stays -1.
        BusinessApis.prepareBookV2(activity, AccountCache.getPersonId(), roomId, new ResponesCallBack<ResultBean<PrepareBookData>>() {
            @Override
            public void onResposeResult(ResultBean<PrepareBookData> result) {
                finishRefresh();
                PrepareBookData data = result.getData();
                if (data == null || data.getGroupedDynamicPriceList() == null || data.getGroupedDynamicPriceList().isEmpty()) {
                    mRoomPriceView.showNoPrices();
                } else {
                    mRoomPriceView.setTotalRoomPrices(data.getGroupedDynamicPriceList());
                    mRoomPriceView.setSelectPriceGroup(MIN_ORDER_MONTH);
                    // Runs after the prices are set, because it calls onClickSend, which selects
                    // the price group for the default term.
                    initRoomDefaulConfigs(data);
                    mLoadingLayout.showContent();
                }

            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                finishRefresh();
                mRoomPriceView.showError();
            }
        });
    }

    /**
     * Order matters here: the move-in date and both bounds must be set before onClickSend, which
     * checks the term against the bounds and derives the move-out date from the move-in date.
     */
    private void initRoomDefaulConfigs(PrepareBookData result) {
        // 初始化本地数据
        theDayWhenItBegain = result.getStartTime();
        // The picker offers the start time up to the date that DateUtils.additionDayOfDate returns
        // for 15 days later.
        Date endStartDate = DateUtils.additionDayOfDate(result.getStartTime(), 15);
        pvTime = new TimePickerView(activity, WheelTime.Type.YEAR_MONTH_DAY, result.getStartTime(), endStartDate);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                theDayWhenItBegain = date;
                mTvIndate.setText(DateUtils.toString(date, "yyyy\u5e74M\u6708d\u65e5"));
                // Without a term there is no move-out date to derive, so only the move-in text
                // changes.
                if (rentTerm == -1) {
                    return;
                }
                // Same rule as onClickSend. Example: a move-in on 15 March with a 3-month term
                // gives 15 June, and minus one day that is 14 June.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MONTH, rentTerm);
                cal.add(Calendar.DATE, -1);

                Date outDate = cal.getTime();
                theDayWhenItEnd = outDate;
                mOutDate.setText(String.format("~ %s", DateUtils.toString(outDate, "yyyy\u5e74M\u6708d\u65e5")));
            }
        });

        mTvIndate.setText(DateUtils.toString(theDayWhenItBegain, "yyyy\u5e74M\u6708d\u65e5"));

        // Missing limits fall back to 1 and 999 months.
        MIN_ORDER_MONTH = result.getMinRentTerm() == null ? 1 : result.getMinRentTerm();
        MAX_ORDER_MONTH = result.getMaxRentTerm() == null ? 999 : result.getMaxRentTerm();
        // Sets the term to the minimum and runs it through onClickSend, so the price group, the
        // term text and the move-out date are filled as if the user had typed it.
        rentTerm = MIN_ORDER_MONTH;
        onClickSend(String.valueOf(rentTerm));

        // The range warning shows the effective bounds, after the fallbacks.
        warning.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.book_range_format), MIN_ORDER_MONTH, MAX_ORDER_MONTH));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshExtentBookEvent e) {
        // Re-runs the prepare request when an extension-booking refresh event arrives.
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceStrategySelect(Event.OnSelectRoomPriceEvent e) {
        // Keeps the chosen strategy for excuteBook and shows its earnest amount with the currency
        // unit.
        RoomPricePartResultVoV2 price = e.getPrice();
        mCurrentPrice = price;
        mTvBrokeMoney.setText(StringUtils.toString(price.getStrEarnest(), UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
    }

    @Override
    public void onClickSend(String realShowNumber) {
        // Empty input is ignored silently.
        if (StringUtils.isEmpty(realShowNumber)) {
            return;
        }
        int select_rent_term = -1;
        // A non-numeric value leaves -1 and leads to the warning dialog; a literal "-1" lands in
        // the same branch.
        try {
            select_rent_term = Integer.parseInt(realShowNumber);
        } catch (Exception e) {
        }
        if (select_rent_term == -1) {
            showWarning(UIUtils.getString(com.calveria.lib.language.R.string.error_rent_date));
            return;
        }

        final int rent = select_rent_term;
        final int minRent = MIN_ORDER_MONTH;
        // An out-of-range term only shows a toast and leaves rentTerm and the dates unchanged.
        // Example: with bounds 3 to 12, "2" shows the minimum-term toast and "6" goes on.
        if(rent<minRent){
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.min_rent_date), MIN_ORDER_MONTH));
            return;
        }
        final int maxRent = MAX_ORDER_MONTH;
        if(rent>maxRent){
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.max_rent_date), MAX_ORDER_MONTH));
            return;
        }

        rentTerm = select_rent_term;
        if (select_rent_term < minRent || select_rent_term > maxRent) {
            mRoomPriceView.showNoPrices();
            return;
        }

        mRoomPriceView.setSelectPriceGroup(select_rent_term);
        mInfo.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_geyue), rentTerm));

        // Calendar clamps the day when the target month is shorter. For example, 31 January plus 1
        // month becomes 28 February in a non-leap year, and 27 February after minus one day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDayWhenItBegain);
        cal.add(Calendar.MONTH, rentTerm);
        cal.add(Calendar.DATE, -1);
        Date realOutDate = cal.getTime();
        theDayWhenItEnd = realOutDate;

        mOutDate.setText(String.format("~ %s", DateUtils.toString(realOutDate, "yyyy\u5e74M\u6708d\u65e5")));
    }

    @SuppressWarnings("deprecation")
    private void showWarning(String msg) {
        // Plain notice dialog whose positive button just closes it.
        final CommonDialog ad = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        ad.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        ad.setMessage(msg);
        ad.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ad.dismiss();
            }
        });
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        ad.show();
    }

    private void showIndateDatePicker() {
        // Opens at the current move-in date. pvTime exists only after initRoomDefaulConfigs has
        // run.
        pvTime.setTime(theDayWhenItBegain);
        pvTime.show();
    }

    private void excuteBook() {
        // Both a term and a selected price are required, and each missing one shows its own toast
        // before any request is sent.
        if (rentTerm == -1) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_rent_date));
            return;
        }
        if (mCurrentPrice == null) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_rent_price));
            return;
        }

        UIHelper.showWaitingDialog(activity);

        // Takes the priceSum of the price entry whose bill subject matches the constant; if
        // several match, the last one wins. It stays empty when none match or the list is null.
        String rentMoney = "";

        if (mCurrentPrice.getPrices() != null) {
            for (RoomPriceDetailVo rent : mCurrentPrice.getPrices()) {
                if ("1000000".equals(rent.getBillSubject())) {
                    rentMoney = rent.getPriceSum();
                }
            }
        }
        // Same scan over the deposits, reading amt from the entry whose deposit subject matches.
        String depositMoney = "";
        if (mCurrentPrice.getDeposities() != null) {
            for (RoomPriceDetailVo deposit : mCurrentPrice.getDeposities()) {
                if ("1010000".equals(deposit.getDepositSubject())) {
                    depositMoney = deposit.getAmt();
                }
            }
        }
        // Dates go out in DateUtils' default format; earnest, pay period and term are sent as
        // strings.
        BusinessApis.book(activity, AccountCache.getPersonId(), roomId, DateUtils.toString(theDayWhenItBegain)
                , DateUtils.toString(theDayWhenItEnd), StringUtils.toString(mCurrentPrice.getEarnest()), rentMoney
                , depositMoney, StringUtils.toString(mCurrentPrice.getPayPeriod()), StringUtils.toString(rentTerm), new ResponesCallBack<ResultBean<ContractRentBean>>() {

            @Override
            public void onResposeResult(ResultBean<ContractRentBean> result) {
                UIHelper.hideWaitingDialog();
                // A non-zero error code or null data only hides the waiting dialog and shows no
                // message.
                if (result != null && result.getErrorCode() == 0) {
                    if (result.getData() == null) {
                        return;
                    }
                    // Posted before the status branch, so the rent list refreshes whatever the
                    // ticket status.
                    EventBus.getDefault().post(new Event.RefreshRentListEvent());

                    ContractRentBean bean = result.getData();

                    // CONFIRMED opens the bill detail for the returned order id, and CREATE tells
                    // the user the request awaits handling. Any other status shows nothing more.
                    if (BookRequestStatus.CONFIRMED.getCode().equals(bean.getTicketStatus())) {
                        String billID = StringUtils.toString(bean.getOrderId());
                        CalveriaUtils.showBillDetail(activity, billID);
                    } else if (BookRequestStatus.CREATE.getCode().equals(bean.getTicketStatus())) {
                        UIHelper.hideWaitingDialog();
                        String backText = UIUtils.getString(com.calveria.lib.language.R.string.back);
                        String seeRentText = UIUtils.getString(com.calveria.lib.language.R.string.see_my_rent);
                        String message = String.format(UIUtils.getString(com.calveria.lib.language.R.string.your_order_has_commit_wait_2_handler), roomAddress);
                        // Direct bookings offer back or view-my-rents; otherwise a single OK
                        // closes the activity.
                        if (isDirectBook) {
                            DialogHelper.show(activity, message, backText, seeRentText, new DialogHelper.DialogHelperListener() {
                                @Override
                                public void onRightClick() {
                                    UIHelper.showRentList(activity);
                                    activity.finish();
                                }

                                @Override
                                public void onLeftClick() {
                                    activity.finish();
                                }
                            });
                        } else {
                            DialogHelper.showOK(activity, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }

    private void showInputKeyBoard() {
        // Bounds still at -1 mean the prepare data has not loaded, so no input is offered. Once
        // loaded, the hint shows the allowed range.
        if (MIN_ORDER_MONTH == -1 && MAX_ORDER_MONTH == -1) {
            return;
        }
        outAty.getInputRentTimeDialog().showSoftKeyboard();
        outAty.getInputRentTimeDialog().getEditText().setHint(
                String.format(UIUtils.getString(com.calveria.lib.language.R.string.rent_order_range_format), MIN_ORDER_MONTH, MAX_ORDER_MONTH));
    }

    @Override
    public boolean onBackClick() {
        // Back closes the innermost open layer first: the term keyboard (clearing its typed text),
        // then the date picker, and only then asks to confirm leaving. It returns true on every
        // path, so the press is always consumed here.
        if (outAty.getInputRentTimeDialog().isShowInputTimeKeyBoard()) {
            outAty.getInputRentTimeDialog().getEditText().getText().clear();
            outAty.getInputRentTimeDialog().hideInputTimeKeyBoard();
            return true;
        }
        // pvTime is null until the prepare data loads.
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        }
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.if_exit_book), new DialogHelper.DialogHelperListener() {

            @Override
            public void onRightClick() {
                activity.finish();
            }

            @Override
            public void onLeftClick() {
            }
        });
        return true;
    }

    /**
     * Link-style span drawn in main blue without an underline; a click opens a fixed web page in
     * the browser.
     */
    private class TextViewURLSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.calveria.common.R.color.main_blue));
            // 去除下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            UIHelper.openBrowser(activity, "http://www.rental.example/");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payedSuccress(Event.PayEvent e) {
        // On success it shows the booking-success dialog in the same two variants as the booking
        // result. On failure it posts a house-list refresh and closes the activity without a
        // dialog.
        if (e.isPaySuccess()) {
            if (isDirectBook) {
                DialogHelper.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.book_success), UIUtils.getString(com.calveria.lib.language.R.string.back)
                        , UIUtils.getString(com.calveria.lib.language.R.string.see_my_rent), new DialogHelper.DialogHelperListener() {

                            @Override
                            public void onRightClick() {
                                activity.finish();
                                UIHelper.showRentList(activity);
                            }

                            @Override
                            public void onLeftClick() {
                                activity.finish();
                            }
                        }, true);
            } else {
                DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.book_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, true);
            }
        } else {
            EventBus.getDefault().post(new Event.RefreshHouseListEvent());
            activity.finish();
        }
    }
}
