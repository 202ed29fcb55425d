/*
 * Loads booking preparation data for one room and lets the user extend its rental contract by a
 * chosen number of months. onRequest fetches the price groups and term limits, and
 * initRoomDefaulConfigs turns them into bounds and a start date. It then runs onClickSend with the
 * minimum term so a default end date appears at once. Later terms typed into the host activity's
 * input dialog arrive through the same onClickSend, and the chosen price arrives as an event-bus
 * event into mCurrentPrice. extentBook submits only once both a term and a price are set.
 */
package com.calveria.plugin.rent.flow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.ContractType;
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
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;
import com.calveria.plugin.rent.price.RoomPriceStrategyView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs to be hosted by RentDetailActivity, because onCreateView casts the activity and the
 * keyboard helpers call into its input dialog.
 */
public class ExtentBookFragment extends BaseRefreshFragment implements OnInputRentTimeListener, View.OnClickListener {
    private RoomPriceStrategyView mRoomPriceView;
    private TextView mInfo;
    private TextView mDate;
    private TextView warning;
    private RentDetailActivity outAty;

    private static final String KEY_ROOM_ID = "key_room_id";
    private String roomId;

    /**
     * Both bounds stay at -1 until the first successful load; showInputKeyBoard uses that pair to
     * ignore taps before then.
     */
    private int MIN_ORDER_MONTH = -1;
    private int MAX_ORDER_MONTH = -1;
    /**
     * Stays at -1 until onClickSend accepts a term; extentBook refuses to submit while it is -1.
     */
    private int rentTerm = -1;
    private Date theDayWhenItBegain; // 算起租日期
    /**
     * Set only by onClickSend, as the start date plus the term minus one day; it is sent as the
     * contract end date.
     */
    private Date theDayWhenItEnd; // 算起租日期应该结束日期

    /**
     * The day after the current contract's end time; it is sent as the start date of the
     * extension. It is set only when the response carries an end time.
     */
    private Date theDayThatCanExtent;

    /**
     * Filled by the price-selection event and read by extentBook for the rent amount, deposit and
     * pay period.
     */
    private RoomPricePartResultVoV2 mCurrentPrice;

    /**
     * The room id travels in the arguments bundle so it survives re-creation; initData reads it
     * back.
     */
    public static ExtentBookFragment getInstance(String roomId) {
        Bundle args = new Bundle();
        args.putString(KEY_ROOM_ID, roomId);
        ExtentBookFragment fragment = new ExtentBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_extend_book;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the host for the input-dialog calls in showInputKeyBoard and onBackClick.
        outAty = (RentDetailActivity) this.activity;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mRoomPriceView = (RoomPriceStrategyView) contentView.findViewById(R.id.roomPrice);
        mInfo = (TextView) contentView.findViewById(R.id.info);
        mDate = (TextView) contentView.findViewById(R.id.date);
        warning = (TextView) contentView.findViewById(R.id.warning);

        mInfo.setOnClickListener(this);
        contentView.findViewById(R.id.submit).setOnClickListener(this);

        // The content stays hidden behind the loading state until a response with at least one
        // price group arrives.
        mLoadingLayout.showLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        roomId = getArguments().getString(KEY_ROOM_ID);
    }

    @Override
    protected void onRequest() {
        // The callback ends the refresh in both outcomes. A missing or empty price-group list
        // shows the "no prices" state and leaves the term bounds unchanged.
        BusinessApis.prepareBookV2(activity, AccountCache.getPersonId(), roomId, new ResponesCallBack<ResultBean<PrepareBookData>>() {
            @Override
            public void onResposeResult(ResultBean<PrepareBookData> responseResult) {
                ExtentBookFragment.this.finishRefresh();
                PrepareBookData data = responseResult.getData();
                if (data != null && data.getGroupedDynamicPriceList() != null && !data.getGroupedDynamicPriceList().isEmpty()) {
                    mRoomPriceView.setTotalRoomPrices(data.getGroupedDynamicPriceList());
                    // This runs before initRoomDefaulConfigs, so on the first load it receives -1.
                    // The call to onClickSend inside initRoomDefaulConfigs then selects the group
                    // for the real minimum term.
                    mRoomPriceView.setSelectPriceGroup(MIN_ORDER_MONTH);
                    initRoomDefaulConfigs(data);
                    mLoadingLayout.showContent();
                } else {
                    mRoomPriceView.showNoPrices();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                ExtentBookFragment.this.finishRefresh();
                mRoomPriceView.showError();
            }
        });
    }

    /**
     * 配置登记房间的默认配置，包括最大租期
     */
    private void initRoomDefaulConfigs(PrepareBookData data) {
        // Missing limits fall back to a 1-month minimum and a 999-month maximum, and the default
        // term becomes the minimum.
        MIN_ORDER_MONTH = data.getMinRentTerm() == null ? 1 : data.getMinRentTerm();
        MAX_ORDER_MONTH = data.getMaxRentTerm() == null ? 999 : data.getMaxRentTerm();

        rentTerm = MIN_ORDER_MONTH;


        final Calendar theDayThatCanNONExtent = Calendar.getInstance();
        theDayThatCanNONExtent.setTime(data.getStartTime() == null ? new Date() : data.getStartTime());
        theDayThatCanNONExtent.add(Calendar.MONTH, MAX_ORDER_MONTH);
        warning.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.book_range_format), MIN_ORDER_MONTH, MAX_ORDER_MONTH));

        theDayWhenItBegain = data.getStartTime();

        // Without a start time from the server, terms are counted from the current moment.
        if (theDayWhenItBegain == null) {
            theDayWhenItBegain = new Date();
        }
        // Passing the minimum always clears both range checks, so this sets the term label, the
        // price group and the end date without user input.
        onClickSend(String.valueOf(MIN_ORDER_MONTH));

        // Example: an end time on the 30th gives an extension start on the 31st, or on the 1st of
        // the next month in a 30-day month. With no end time the previous value is kept, which is
        // null on the first load.
        if (data.getEndTime() != null) {
            Calendar theDayThatCanExtentCal = Calendar.getInstance();
            theDayThatCanExtentCal.setTime(data.getEndTime());
            theDayThatCanExtentCal.add(Calendar.DAY_OF_MONTH, 1);
            theDayThatCanExtent = theDayThatCanExtentCal.getTime();
        }
    }

    /**
     * Runs on the main thread and lets the base refresh fragment restart the load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshExtentBookEvent event) {
        postOnRefresh();
    }

    /**
     * Keeps the latest price the price view reports; nothing here checks it against the current
     * term.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceStrategySelect(Event.OnSelectRoomPriceEvent event) {
        mCurrentPrice = event.getPrice();
    }

    /**
     * Receives text from the input dialog through RentDetailActivity and from
     * initRoomDefaulConfigs. Empty text is ignored. Non-numeric or int-overflowing text opens a
     * warning dialog. Terms outside the bounds raise a toast and leave the previous term and end
     * date in place.
     */
    @Override
    public void onClickSend(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        int term;
        try {
            term = Integer.parseInt(content);
        } catch (Exception e) {
            showWarning(UIUtils.getString(com.calveria.lib.language.R.string.error_rent_date));
            return;
        }
        if (term < MIN_ORDER_MONTH) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.min_rent_date), MIN_ORDER_MONTH));
            return;
        }
        if (term > MAX_ORDER_MONTH) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.max_rent_date), MAX_ORDER_MONTH));
            return;
        }
        if (term < MIN_ORDER_MONTH || term > MAX_ORDER_MONTH) {
            mRoomPriceView.showNoPrices();
            return;
        }
        rentTerm = term;

        mRoomPriceView.setSelectPriceGroup(rentTerm);
        mInfo.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_geyue), rentTerm));
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(theDayWhenItBegain);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(startCalendar.getTime());
        // Example: a start on the 10th with a term of 3 gives the 9th, three months later.
        // Calendar clamps the month addition, so a start on the 31st with a term of 1 lands on the
        // 30th of a 30-day month, and the end date becomes the 29th.
        endCalendar.add(Calendar.MONTH, rentTerm);
        endCalendar.add(Calendar.DATE, -1);
        theDayWhenItEnd = endCalendar.getTime();

        mDate.setText(String.format("~ %s", DateUtils.toString(theDayWhenItEnd, "yyyy年M月d日")));
    }

    /**
     * A modal notice whose single confirm button only closes it.
     */
    private void showWarning(String warningMsg) {
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(warningMsg);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        commonDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.info) {
            showInputKeyBoard();
        } else if (id == R.id.submit) {
            extentBook();
        }
    }

    /**
     * 提交续租
     */
    private void extentBook() {
        // Both the term and the price must be set, and each missing one is reported with its own
        // toast before any request is made.
        if (rentTerm == -1) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_rent_date);
            return;
        }
        if (mCurrentPrice == null) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_rent_price);
            return;
        }
        UIHelper.showWaitingDialog(activity);
        // Both fees are sent as empty strings when no entry matches the expected subject code.
        // When several entries match, the last one wins.
        String rentFee = "";
        String costFee = "";
        if (mCurrentPrice.getPrices() != null) {
            for (RoomPriceDetailVo priceDetailVo : mCurrentPrice.getPrices()) {
                if ("1000000".equals(priceDetailVo.getBillSubject())) {
                    rentFee = priceDetailVo.getPriceSum();
                }
            }
        }
        if (mCurrentPrice.getDeposities() != null) {
            for (RoomPriceDetailVo priceDetailVo : mCurrentPrice.getDeposities()) {
                if ("1010000".equals(priceDetailVo.getDepositSubject())) {
                    costFee = priceDetailVo.getAmt();
                }
            }
        }
        // The waiting dialog shown above is hidden in both callbacks. On success, confirming the
        // notice posts a room-list refresh event and closes the host activity. A rejected result
        // shows the server's message instead.
        BusinessApis.sign(activity, AccountCache.getPersonId(), roomId, DateUtils.toString(theDayThatCanExtent),
                DateUtils.toString(theDayWhenItEnd), rentFee, costFee,
                StringUtils.toString(mCurrentPrice.getPayPeriod()), StringUtils.toString(rentTerm), ContractType.RENT_EXTEND.getCode(),
                new ResponesCallBack<ResultBean<ContractRentBean>>() {

                    @Override
                    public void onResposeResult(ResultBean<ContractRentBean> responseResult) {
                        UIHelper.hideWaitingDialog();
                        if (responseResult.isSuccess()) {
                            final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
                            commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
                            commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.extent_book_success_wait_handler));
                            commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commonDialog.dismiss();
                                    EventBus.getDefault().post(new Event.RefreshRoomListEvent());
                                    activity.finish();
                                }
                            });
                            commonDialog.show();
                        } else {
                            DialogHelper.showOK(activity, responseResult.getMessage());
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
        // Before the first load both bounds are -1, so taps on the term label do nothing.
        if (MIN_ORDER_MONTH == -1 && MAX_ORDER_MONTH == -1) {
            return;
        }
        outAty.getInputRentTimeDialog().showSoftKeyboard();
        // The hint shows the allowed range taken from the loaded bounds.
        outAty.getInputRentTimeDialog().getEditText().setHint(String.format(
                UIUtils.getString(com.calveria.lib.language.R.string.rent_order_range_format),
                MIN_ORDER_MONTH, MAX_ORDER_MONTH));
    }

    /**
     * 返回键先关闭租期输入键盘
     */
    @Override
    public boolean onBackClick() {
        // While the term input is open, Back clears the typed text and closes it instead of
        // leaving the screen.
        if (outAty.getInputRentTimeDialog().isShowInputTimeKeyBoard()) {
            outAty.getInputRentTimeDialog().getEditText().getText().clear();
            outAty.getInputRentTimeDialog().hideInputTimeKeyBoard();
            return true;
        } else {
            return super.onBackClick();
        }
    }
}
