/*
 * Drives the rent signing screen. It loads booking data for a room, lets the user pick a start
 * date and a term in months, and submits a signing request. onRequest fetches the price groups and
 * hands the data to initRoomDefaulConfigs, which sets the start date, the term bounds and the date
 * picker, then applies the minimum term through onClickSend. onClickSend and the picker callback
 * both keep rentTerm, theDayWhenItBegain and theDayWhenItEnd in step. executeSign sends those
 * values with the price group chosen through an EventBus event, and the returned ticket status
 * decides whether the user opens a contract page, sees a waiting notice or stays on the screen.
 */
package com.calveria.plugin.rent.flow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.ContractRequestStatus;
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
import com.calveria.common.widget.pickerview.TimePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;
import com.calveria.plugin.rent.price.RoomPriceStrategyView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约主页面
 */
public class SignFragment extends BaseRefreshFragment implements OnInputRentTimeListener, View.OnClickListener {

    /**
     * Host activity, set in onCreateView; it supplies the rent term input dialog used by
     * showInputKeyBoard and onBackClick.
     */
    private RentDetailActivity outAty;

    private RoomPriceStrategyView mRoomPriceView;//价格展示view

    private TextView mInfo, mOutDate, warning;

    private TextView mTvIndate;

    private TimePickerView pvTime;//时间选择器

    private String roomId;//房间id

    /**
     * Stays -1 until initRoomDefaulConfigs runs; showInputKeyBoard treats both bounds at -1 as
     * "data not loaded yet".
     */
    private int MIN_ORDER_MONTH = -1;//最小租期

    private int MAX_ORDER_MONTH = -1;//最大租期

    /**
     * -1 means no term has been accepted yet; executeSign refuses to submit and the picker
     * callback skips the end date while it holds.
     */
    private int rentTerm = -1;//选定的租期

    /**
     * Always derived as start date plus rentTerm months minus one day, so it must be recomputed
     * whenever either input changes.
     */
    private Date theDayWhenItEnd;//租约截止时间

    private Date theDayWhenItBegain;//租约起始时间

    /**
     * Set only by onPriceStrategySelect; executeSign refuses to submit while it is null.
     */
    private RoomPricePartResultVoV2 mCurrentPrice;//当前选择的房间价格

    /**
     * Read from the arguments; it decides whether the post-submit and post-payment dialogs offer a
     * jump to the rent list.
     */
    private boolean isDirectSign = false;//是否直接签约

    /**
     * Only the first optional boolean is used; with none given, the key is absent and initData
     * reads false.
     */
    public static SignFragment getInstance(String roomId, boolean... args) {
        Bundle data = new Bundle();
        data.putString("key_room_id", roomId);
        if (args.length > 0) {
            data.putBoolean("key_is_direct", args[0]);
        }
        SignFragment fragment = new SignFragment();
        fragment.setArguments(data);
        return fragment;
    }

    private CheckBox mCbReadInfo;

    private TextView mTvReadinfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be hosted by RentDetailActivity, or this cast throws.
        outAty = ((RentDetailActivity) activity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRoomPriceView = (RoomPriceStrategyView) rootView.findViewById(R.id.roomPrice);

        mInfo = (TextView) rootView.findViewById(R.id.tv_info);
        mOutDate = (TextView) rootView.findViewById(R.id.tv_outdate);
        warning = (TextView) rootView.findViewById(R.id.tv_warning);
        mTvIndate = ((TextView) rootView.findViewById(R.id.tv_indate));
        mInfo.setOnClickListener(this);
        mTvIndate.setOnClickListener(this);
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        // The loading state is replaced only when prices load successfully; on failure or an empty
        // list the price view shows its own error or empty state.
        mLoadingLayout.showLoading();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            roomId = data.getString("key_room_id");
            // A missing key reads as false.
            isDirectSign = data.getBoolean("key_is_direct");
        }
    }

    @Override
    protected void onRequest() {
        BusinessApis.prepareBookV2(activity, AccountCache.getPersonId(), roomId, new ResponesCallBack<ResultBean<PrepareBookData>>() {
            @Override
            public void onResposeResult(ResultBean<PrepareBookData> httpResultBean) {
                finishRefresh();
                PrepareBookData data = httpResultBean.getData();
                // With no usable price groups it returns before initRoomDefaulConfigs, so the term
                // bounds stay -1 and pvTime is never built.
                if (data == null
                        || data.getGroupedDynamicPriceList() == null
                        || data.getGroupedDynamicPriceList().isEmpty()) {
                    mRoomPriceView.showNoPrices();
                    return;
                }
                mRoomPriceView.setTotalRoomPrices(data.getGroupedDynamicPriceList());
                // This runs before initRoomDefaulConfigs, so on the first load it gets the current
                // MIN_ORDER_MONTH, which is still -1; the onClickSend call inside
                // initRoomDefaulConfigs selects the group again with the real minimum.
                mRoomPriceView.setSelectPriceGroup(MIN_ORDER_MONTH);

                initRoomDefaulConfigs(data);
                mLoadingLayout.showContent();
            }

            @Override
            public void onRequestFailure(int httpCode, String message) {
                finishRefresh();
                mRoomPriceView.showError();
            }
        });
    }


    /**
     * 初始化房间默认配置
     */
    private void initRoomDefaulConfigs(final PrepareBookData data) {
        theDayWhenItBegain = data.getStartTime();
        //设定时间范围
        Date maxDate = DateUtils.additionDayOfDate(data.getStartTime(), 15);
        pvTime = new TimePickerView(activity, WheelTime.Type.YEAR_MONTH_DAY, data.getStartTime(), maxDate);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                theDayWhenItBegain = date;
                mTvIndate.setText(DateUtils.toString(date, "yyyy年M月d日"));
                // Before any term is set, only the start date label changes and theDayWhenItEnd is
                // left as it was.
                if (rentTerm == -1) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, rentTerm);
                // Example: start 15 March with a 3-month term gives 15 June, minus one day, so the
                // lease ends 14 June.
                calendar.add(Calendar.DATE, -1);
                Date outDate = calendar.getTime();
                theDayWhenItEnd = outDate;
                mOutDate.setText(String.format("~ %s", DateUtils.toString(outDate, "yyyy年M月d日")));
            }
        });
        mTvIndate.setText(DateUtils.toString(theDayWhenItBegain, "yyyy年M月d日"));
        //最小租期获取
        MIN_ORDER_MONTH = data.getMinRentTerm() == null ? 1 : data.getMinRentTerm();
        //最大预订月份获取
        MAX_ORDER_MONTH = data.getMaxRentTerm() == null ? 999 : data.getMaxRentTerm();
        rentTerm = MIN_ORDER_MONTH;
        // The default term goes through the same validation and display path as a typed term,
        // which also fills mInfo and the end date.
        onClickSend(String.valueOf(rentTerm));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data.getStartTime());
        calendar.add(Calendar.MONTH, MAX_ORDER_MONTH);
        // Shows the allowed term range, for example "1" to "12", using the loaded bounds.
        warning.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.book_range_format), MIN_ORDER_MONTH, MAX_ORDER_MONTH));
    }

    /**
     * 刷新延租状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshExtentBookEvent event) {
        // Reloads the booking data when a refresh event arrives on the main thread.
        postOnRefresh();
    }

    /**
     * 选择报价
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceStrategySelect(Event.OnSelectRoomPriceEvent event) {
        // Stores the price group the user picked in the price view; executeSign reads its prices,
        // deposits and pay period.
        mCurrentPrice = event.getPrice();
    }

    /**
     * Called with each term the user enters, and directly by initRoomDefaulConfigs with the
     * minimum term.
     */
    @Override
    public void onClickSend(String rentTime) {
        if (StringUtils.isEmpty(rentTime)) {
            return;
        }

        // Unparseable text leaves input at -1, which shows the error dialog; other negative
        // numbers fall through to the minimum check.
        int input = -1;
        //格式约束
        try {
            input = Integer.parseInt(rentTime);
        } catch (Exception e) {
        }
        if (input == -1) {
            showWarning(UIUtils.getString(com.calveria.lib.language.R.string.error_rent_date));
            return;
        }
        //最小范围约束
        if (input < MIN_ORDER_MONTH) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.min_rent_date), MIN_ORDER_MONTH));
            return;
        }
        //最大范围约束
        if (input > MAX_ORDER_MONTH) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.max_rent_date), MAX_ORDER_MONTH));
            return;
        }
        //存储租期
        rentTerm = input;

        if (rentTerm < MIN_ORDER_MONTH || rentTerm > MAX_ORDER_MONTH) {
            mRoomPriceView.showNoPrices();
            return;
        }
        // Switches the price view to the group for this term; the user still has to pick a price
        // before submitting.
        mRoomPriceView.setSelectPriceGroup(rentTerm);
        mInfo.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_geyue), rentTerm));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(theDayWhenItBegain);
        // Calendar clamps month overflow: 31 January plus 1 month gives the last day of February,
        // then one day is subtracted.
        calendar.add(Calendar.MONTH, rentTerm);
        calendar.add(Calendar.DATE, -1);
        Date outDate = calendar.getTime();
        theDayWhenItEnd = outDate;
        mOutDate.setText(String.format("~ %s", DateUtils.toString(outDate, "yyyy年M月d日")));
    }

    /**
     * 警告提示
     */
    private void showWarning(String warning) {
        // Shows a one-button notice dialog that only closes itself.
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(warning);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure),
                new DialogInterface.OnClickListener() {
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
        if (id == R.id.tv_info) {
            showInputKeyBoard();
        } else if (id == R.id.submit) {
            executeSign();
        } else if (id == R.id.tv_indate) {
            showIndateDatePicker();
        }
    }

    /**
     * pvTime is built in initRoomDefaulConfigs, so the date row relies on the booking data having
     * loaded.
     */
    private void showIndateDatePicker() {
        pvTime.setTime(theDayWhenItBegain);
        pvTime.show();
    }

    /**
     * 签约
     */
    private void executeSign() {
        if (rentTerm == -1) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_rent_date);
            return;
        }
        if (mCurrentPrice == null) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_rent_price);
            return;
        }
        // Every branch of the sign callback hides this waiting dialog again.
        UIHelper.showWaitingDialog(activity);
        String rentPrice = "";
        // The rent amount is the price sum of the entry whose bill subject matches the fixed code;
        // the last match wins, and it stays empty if nothing matches.
        List<RoomPriceDetailVo> prices = mCurrentPrice.getPrices();
        if (prices != null) {
            for (RoomPriceDetailVo vo : mCurrentPrice.getPrices()) {
                if ("1000000".equals(vo.getBillSubject())) {
                    rentPrice = vo.getPriceSum();
                }
            }
        }
        String depositPrice = "";
        if (mCurrentPrice.getDeposities() != null) {
            for (RoomPriceDetailVo vo : mCurrentPrice.getDeposities()) {
                // The deposit follows the same rule: the last matching entry wins, and depositPrice stays
                // empty if there is no match.
                if ("1010000".equals(vo.getDepositSubject())) {
                    depositPrice = vo.getAmt();
                }
            }
        }
        // Dates are formatted with DateUtils' default pattern and the term is sent as text, along
        // with the general rent contract type code.
        BusinessApis.sign(activity, AccountCache.getPersonId(), roomId,
                DateUtils.toString(theDayWhenItBegain), DateUtils.toString(theDayWhenItEnd),
                rentPrice,
                depositPrice,
                StringUtils.toString(mCurrentPrice.getPayPeriod()),
                StringUtils.toString(rentTerm),
                ContractType.RENT_GENERAL.getCode(),
                new ResponesCallBack<ResultBean<ContractRentBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<ContractRentBean> contractResultBean) {
                        // Success needs a non-null result, error code 0 and a data body; any other
                        // outcome only hides the waiting dialog.
                        if (contractResultBean != null && contractResultBean.getErrorCode() == 0 && contractResultBean.getData() != null) {
                            ContractRentBean data = contractResultBean.getData();
                            // The contract is saved, and rent lists are told to refresh before the
                            // status is checked.
                            BaseApplication.saveContract(data);
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                            // A confirmed ticket fetches the sign page and opens it in the
                            // contract browser; the activity finishes whether or not that fetch
                            // succeeds.
                            if (ContractRequestStatus.CONFIRM.getCode().equals(data.getTicketStatus())) {
                                BusinessApis.getSignPage(activity, AccountCache.getPersonId(), String.valueOf(data.getId()), new ResponesCallBack<ResultBean<String>>() {
                                    @Override
                                    public void onResposeResult(ResultBean<String> httpResultBean) {
                                        UIHelper.hideWaitingDialog();
                                        if (httpResultBean.isSuccess()) {
                                            UIHelper.openContractBrowser(activity, httpResultBean.getData(), UIUtils.getString(com.calveria.lib.language.R.string.sign_contract));
                                            activity.finish();
                                        } else {
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onRequestFailure(int httpCode, String message) {
                                        UIHelper.hideWaitingDialog();
                                        activity.finish();
                                    }
                                });
                            } else if (ContractRequestStatus.CREATE.getCode().equals(data.getTicketStatus())) {
                                String message = UIUtils.getString(com.calveria.lib.language.R.string.your_signreques_commit_wait_handler);
                                UIHelper.hideWaitingDialog();
                                if (isDirectSign) {
                                    DialogHelper.show(activity, message, UIUtils.getString(com.calveria.lib.language.R.string.back), UIUtils.getString(com.calveria.lib.language.R.string.see_my_rent), new DialogHelper.DialogHelperListener() {
                                        @Override
                                        public void onLeftClick() {
                                            activity.finish();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            UIHelper.showRentList(activity);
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

                            } else {
                                // Any other ticket status keeps the user on this screen.
                                UIHelper.hideWaitingDialog();
                            }
                        } else {
                            UIHelper.hideWaitingDialog();
                        }

                    }

                    @Override
                    public void onRequestFailure(int httpCode, String message) {
                        // Network failures show the server message and leave the form as it was.
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });

    }


    /**
     * 输入租期显示键盘
     */
    private void showInputKeyBoard() {
        // Does nothing until the term bounds have loaded.
        if (MIN_ORDER_MONTH == -1 && MAX_ORDER_MONTH == -1)
            return;
        outAty.getInputRentTimeDialog().showSoftKeyboard();
        // The hint shows the allowed range, for example "1" to "12" months.
        outAty.getInputRentTimeDialog().getEditText().setHint(String.format(UIUtils.getString(com.calveria.lib.language.R.string.rent_order_range_format), MIN_ORDER_MONTH, MAX_ORDER_MONTH));
    }

    /**
     * 返回键点击事件处理
     */
    @Override
    public boolean onBackClick() {
        //软键盘隐藏
        if (outAty.getInputRentTimeDialog().isShowInputTimeKeyBoard()) {
            outAty.getInputRentTimeDialog().getEditText().getText().clear();
            outAty.getInputRentTimeDialog().hideInputTimeKeyBoard();
            return true;
        }
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        }
        // The activity finishes only if the user confirms with the right button.
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.if_exit_sign), new DialogHelper.DialogHelperListener() {
            @Override
            public void onRightClick() {
                activity.finish();
            }

            @Override
            public void onLeftClick() {

            }
        });
        // Always returns true, so the press is always consumed here.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payedSuccress(Event.PayEvent event) {
        // After a successful payment, direct signing offers "back" or "see my rent"; otherwise a
        // single OK closes the activity.
        if (event.isPaySuccess()) {
            if (isDirectSign) {
                DialogHelper.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.sign_success), UIUtils.getString(com.calveria.lib.language.R.string.back), UIUtils.getString(com.calveria.lib.language.R.string.see_my_rent), new DialogHelper.DialogHelperListener() {
                    @Override
                    public void onLeftClick() {
                        activity.finish();
                    }

                    @Override
                    public void onRightClick() {
                        UIHelper.showRentList(activity);
                        activity.finish();
                    }
                }, true);
            } else {
                DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.sign_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, true);
            }
        } else {
            // A failed or cancelled payment closes the activity at once and asks house lists to
            // refresh.
            activity.finish();
            EventBus.getDefault().post(new Event.RefreshHouseListEvent());
        }
    }


}
