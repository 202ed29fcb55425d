/*
 * Binds rental workflow tasks into one shared row layout. For each task it picks an icon, up to
 * three action buttons and a fold of detail lines, based on the task type string and business
 * status code. convert first resets the recycled row, then branches on task type and, inside that,
 * on status, and finally fills the handler line for every row. Each click handler only passes the
 * bound task to the OnRentListener set through setOnRentListener; the cancel buttons of look, book
 * and sign tasks first ask for confirmation through a dialog. addTextView builds the fee lines and
 * places them by index in the fold list.
 */
package com.calveria.plugin.rent;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.BookRequestStatus;
import com.calveria.common.bean.ContractRequestStatus;
import com.calveria.common.bean.PickRequestStatus;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.bean.rentItemBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.FoldLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 租赁
 */
public class RentListAdapter extends BaseListAdapter<WorkFlowTaskBean> {
    /**
     * Receives every button and handler-line action. It is read at click time, not bind time, so a
     * listener set after rows are bound still gets their clicks; while it is null, clicks do
     * nothing.
     */
    private OnRentListener listener;
    /**
     * Taken from the callback passed to the base adapter. It is used for inflating ad-hoc
     * TextViews, reading localized strings and colors, and showing dialogs.
     */
    private Context mContext;
    /**
     * These button labels are static, so they are looked up once when the class initializes and
     * then shared by every adapter instance and every row.
     */
    private static final String CANCEL = UIUtils.getString(com.calveria.lib.language.R.string.cancel_bill);
    private static final String BOOKING = UIUtils.getString(com.calveria.lib.language.R.string.book);
    private static final String DIRECT_SIGN = UIUtils.getString(com.calveria.lib.language.R.string.direct_sign);
    private static final String PAY_EARNEST = UIUtils.getString(com.calveria.lib.language.R.string.pay_dinjin);
    private static final String PAY_BILL = UIUtils.getString(com.calveria.lib.language.R.string.pay_bill);
    private static final String SIGN = UIUtils.getString(com.calveria.lib.language.R.string.sign);
    private static final String DEAL_CONTRACT = UIUtils.getString(com.calveria.lib.language.R.string.sign_contract);
    private static final String SEE_CONTRACT = UIUtils.getString(com.calveria.lib.language.R.string.see_contract);

    /**
     * Every item uses the same row layout whatever its position or task, so all variation between
     * task types comes from showing and hiding views inside it.
     */
    @Override
    protected int getLayoutId(int position, WorkFlowTaskBean item) {
        return R.layout.item_rent_list;
    }

    /**
     * The context is read from the callback after super(callback). That makes the callback's
     * context the one all later bindings use.
     */
    public RentListAdapter(Callback callback) {
        super(callback);
        mContext = callback.getContext();
    }

    /**
     * Called for each visible row, including recycled ones. After the reset, at most one task-type
     * branch runs, because the comparisons are constant-first equals on the type string. A null or
     * unknown type skips them all, and the row shows only the descriptions, the address and the
     * handler line.
     */
    @Override
    protected void convert(ViewHolder holder, final WorkFlowTaskBean response, int position) {
        ImageView icon = holder.getView(R.id.icon);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_item1 = holder.getView(R.id.tv_item1);
        TextView tv_item2 = holder.getView(R.id.tv_item2);
        TextView tv_item3 = holder.getView(R.id.tv_item3);
        TextView tv_item4 = holder.getView(R.id.tv_item4);
        TextView tv_item5 = holder.getView(R.id.tv_item5);
        TextView tv_person = holder.getView(R.id.tv_person);
        TextView btn_ope1 = holder.getView(R.id.btn_ope1);
        TextView btn_ope2 = holder.getView(R.id.btn_ope2);
        TextView btn_ope3 = holder.getView(R.id.btn_ope3);
        FoldLinearLayout ll_fold = holder.getView(R.id.ll_fold);
        TextView txt_memo = holder.getView(R.id.txt_memo);
        LinearLayout ly_toolContainer = holder.getView(R.id.ly_toolContainer);
        // A recycled holder still carries the fold rows, memo and button states of its previous
        // item. So the fold is emptied and every optional item, the memo and every button are
        // hidden before the branches below show only what this task type and status need.
        ll_fold.removeAllViews();
        UIUtils.setGone(tv_item1, tv_item2, tv_item3, tv_item4, tv_item5, txt_memo);
        UIUtils.setGone(btn_ope1, btn_ope2, btn_ope3);
        // The tool container is made visible for every row, and nothing later in this method hides
        // it. Per-task variation comes only from the individual buttons inside it.
        UIUtils.setVisible(ly_toolContainer);
        // Clearing the image first means task types whose branch sets no icon (checkout, check-in,
        // unknown) never show the previous item's icon.
        icon.setImageDrawable(null);
        tv_content.setText(StringUtils.toString(response.getTaskTypeDesc()));
        tv_status.setText(StringUtils.toString(response.getBusinessStatusDesc()));
        tv_address.setText(CalveriaUtils.getAddress(response.getRoomRegisterVo()));
        if ("CHECK_ROOM".equals(response.getTaskType())) {
            icon.setImageResource(R.drawable.roomrent_look);
            // Status matching calls equals on the enum code, so a null business status matches no
            // branch and the row gets no buttons or memo from it.
            if (PickRequestStatus.CREATE.getCode().equals(response.getBusinessStatus())) {
                if (response.getPickRequestBean() != null) {
                    // The memo is filled only when a pick request is attached. Without one,
                    // txt_memo stays hidden from the reset.
                    CalveriaUtils.markView(txt_memo, response.getPickRequestBean().getRemark());
                }
                // In CREATE the cancel action always takes slot 1, and the optional direct-sign
                // and book actions take slots 2 and 3. They keep fixed slots, so a hidden slot 2
                // can sit between visible slots 1 and 3.
                CalveriaUtils.markView(btn_ope1, CANCEL);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel callback is created inside the dialog's OK handler, so the
                        // listener is reached only when that handler fires and never straight from
                        // the button tap.
                        DialogHelper.showCancelWithOK(mContext, mContext.getString(com.calveria.lib.language.R.string.if_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.setCancelLookListener(response);
                                }
                            }
                        });

                    }
                });
                if (response.isDirectContract()) {
                    CalveriaUtils.markView(btn_ope2, DIRECT_SIGN);
                    btn_ope2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passing true marks the sign request as coming from the look task
                                // while it is CREATE or CONFIRM; the START branch passes false for
                                // the same actions.
                                listener.setDirectSignListener(true, response);
                            }
                        }
                    });
                }
                if (response.isDirectBook()) {
                    CalveriaUtils.markView(btn_ope3, BOOKING);
                    btn_ope3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.setBookListener(true, response);
                            }
                        }
                    });
                }
            } else if (PickRequestStatus.CONFIRM.getCode().equals(response.getBusinessStatus())) {
                if (response.getPickRequestBean() != null) {
                    CalveriaUtils.markView(txt_memo, response.getPickRequestBean().getRemark());
                }
                // In CONFIRM there is no cancel button, so direct sign and book move up to slots 1
                // and 2. Each is still gated on the task's own flags.
                if (response.isDirectContract()) {
                    CalveriaUtils.markView(btn_ope1, DIRECT_SIGN);
                    btn_ope1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.setDirectSignListener(true, response);
                            }
                        }
                    });
                }
                if (response.isDirectBook()) {
                    CalveriaUtils.markView(btn_ope2, BOOKING);
                    btn_ope2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.setBookListener(true, response);
                            }
                        }
                    });
                }

            } else if (PickRequestStatus.START.getCode().equals(response.getBusinessStatus())) {
                // In START both direct sign and book are always offered, whatever isDirectContract
                // or isDirectBook say, and they are sent with fromLook false.
                CalveriaUtils.markView(btn_ope1, DIRECT_SIGN);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setDirectSignListener(false, response);
                        }
                    }
                });

                CalveriaUtils.markView(btn_ope2, BOOKING);
                btn_ope2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBookListener(false, response);
                        }
                    }
                });

            }
            // This fold line is added for every look task that has a pick request, whatever its
            // status.
            if (response.getPickRequestBean() != null) {
                TextView textView = new TextView(mContext);
                // The localized template takes two arguments, the pick start time description and
                // the time type description, in that order.
                textView.setText(String.format(mContext.getString(com.calveria.lib.language.R.string.look_time_range), response.getPickRequestBean().getStartTimeDesc(), response.getPickRequestBean().getTimeTypeDesc()));
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                ll_fold.addView(textView);
            }
        } else if ("BOOK_ROOM".equals(response.getTaskType())) {
            icon.setImageResource(R.drawable.roomrent_book);
            // Book tasks use at most one button, always in slot 1. CREATE gives a confirmed
            // cancel, CONFIRMED gives earnest payment and LOCK gives signing; CANCEL and CLOSE
            // give no button.
            if (BookRequestStatus.CREATE.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, CANCEL);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showCancelWithOK(mContext, mContext.getString(com.calveria.lib.language.R.string.if_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.setCancelBookListener(response);
                                }
                            }
                        });
                    }
                });
            } else if (BookRequestStatus.CONFIRMED.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, PAY_EARNEST);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setPayEarnestListener(response);
                        }
                    }
                });
            } else if (BookRequestStatus.LOCK.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, SIGN);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setSignListener(response);
                        }
                    }
                });
            } else if (BookRequestStatus.CANCEL.getCode().equals(response.getBusinessStatus())) {

            } else if (BookRequestStatus.CLOSE.getCode().equals(response.getBusinessStatus())) {
                // Only a closed booking shows a memo, taken from the rent booking remark.
                if (response.getRentBookBean() != null) {
                    CalveriaUtils.markView(txt_memo, response.getRentBookBean().getRemark());
                }
            }
            // The fold lines are collected in a list first instead of being added one by one,
            // because addTextView inserts some lines at fixed indices relative to earlier ones.
            List<View> views = new ArrayList<>();
            if (response.getContractRentBean() != null) {
                TextView textView = new TextView(mContext);
                // The rent-term line is always element 0 of views. It is the anchor that the
                // index-1 and index-2 insertions below count from.
                textView.setText(String.format("租期：%s", response.getContractRentBean().getStartTime() + " ~ " + response.getContractRentBean().getEndTime()));
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                views.add(textView);
                if (response.getContractRentBean().getRentDepositList() != null
                        || response.getContractRentBean().getRentPriceList() != null) {
                    //遍历获取押金
                    if (response.getContractRentBean().getRentDepositList() != null) {
                        for (rentItemBean item : response.getContractRentBean().getRentDepositList() ) {
                            // A deposit with subject code 1010000 is inserted at index 1, just
                            // after the term line; other deposits are appended. For example,
                            // deposits A (other) then B (1010000) give [term, B, A].
                            if (item.getSubject().equals("1010000")){
                                addTextView(views,item.getSubjectName(),item.getStAmount(),1);
                            }else {
                                addTextView(views,item.getSubjectName(),item.getStAmount(),-1);
                            }
                        }
                    }
                    //遍历获取租金
                    if (response.getContractRentBean().getRentPriceList() != null) {
                        for (rentItemBean item : response.getContractRentBean().getRentPriceList() ) {
                            // A rent item with subject code 1000000 goes to index 2 only when
                            // views already holds at least two lines, which keeps add(2, …) inside
                            // the list bounds. Otherwise it is appended. Continuing the example
                            // [term, B, A], this rent R gives [term, B, R, A].
                            if (item.getSubject().equals("1000000")){
                                if (views.size()>=2){
                                    addTextView(views,item.getSubjectName(),item.getStPrice(),2);
                                }else {
                                    addTextView(views,item.getSubjectName(),item.getStPrice(),-1);
                                }
                            }else {
                                addTextView(views,item.getSubjectName(),item.getStPrice(),-1);
                            }
                        }
                    }
                }
                // addViews receives the lines in their final order. If there is no contract bean,
                // the fold for a book task stays empty.
                ll_fold.addViews(views);
            }
            if (response.getRentBookBean() != null) {
                // The earnest amount and the rent dates come from the booking bean, while the
                // monthly rent and the service charge come from the task itself. tv_item2 to
                // tv_item5 are filled only when a booking bean exists.
                CalveriaUtils.markView(tv_item2, mContext.getString(com.calveria.lib.language.R.string.dinjin_with) + StringUtils.toFloat(response.getRentBookBean().getEarnestAmt())
                        + mContext.getString(com.calveria.lib.language.R.string.money_unit));
                CalveriaUtils.markView(tv_item3, mContext.getString(com.calveria.lib.language.R.string.rent_date_with) + response.getRentBookBean().getStartTime() + "~" + response.getRentBookBean().getEndTime());
                CalveriaUtils.markView(tv_item4, mContext.getString(com.calveria.lib.language.R.string.rent_money_with) + StringUtils.toFloat(response.getRentAmt())
                        + mContext.getString(com.calveria.lib.language.R.string.money_each_month));
                CalveriaUtils.markView(tv_item5, mContext.getString(com.calveria.lib.language.R.string.rent_service_with) + StringUtils.toFloat(response.getServiceCharge())
                        + mContext.getString(com.calveria.lib.language.R.string.money_unit));
            }

        } else if ("SIGN_ROOM".equals(response.getTaskType()) || "RESIGN_ROOM".equals(response.getTaskType())) {
            // Sign and re-sign tasks share all status handling and differ only in their icon.
            if ("SIGN_ROOM".equals(response.getTaskType())) {
                icon.setImageResource(R.drawable.roomrent_contract);
            } else {
                icon.setImageResource(R.drawable.roomrent_extent);
            }
            if (ContractRequestStatus.CREATE.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, CANCEL);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showCancelWithOK(mContext, mContext.getString(com.calveria.lib.language.R.string.if_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.setCancelSignListener(response);
                                }
                            }
                        });
                    }
                });
            } else if (ContractRequestStatus.CONFIRM.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, DEAL_CONTRACT);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setDealContractListener(response);
                        }
                    }
                });
            } else if (ContractRequestStatus.EFFECTIVE.getCode().equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, PAY_BILL);
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setPayDownListener(response);
                        }
                    }
                });
                // The null check comes before the comparison, because 1 == getFormType() unboxes
                // the Integer. The see-contract button is shown only for form type 1.
                if (response.getContractRentBean() != null && response.getContractRentBean().getFormType() != null
                        && 1 == response.getContractRentBean().getFormType()) {
                    CalveriaUtils.markView(btn_ope2, SEE_CONTRACT);
                }
                // The click handler is attached whether or not formType is 1. When it isn't,
                // btn_ope2 stays hidden from the reset and the handler cannot be reached.
                btn_ope2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setSeeContractListener(response);
                        }
                    }
                });

            } else if (ContractRequestStatus.APPROVE.getCode().equals(response.getBusinessStatus())) {
                // In APPROVE, see-contract takes slot 1 under the same form-type-1 condition.
                // Again the handler is attached either way.
                if (response.getContractRentBean() != null && response.getContractRentBean().getFormType() != null
                        && 1 == response.getContractRentBean().getFormType()) {
                    CalveriaUtils.markView(btn_ope1, SEE_CONTRACT);
                }
                btn_ope1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setSeeContractListener(response);
                        }
                    }
                });

            } else if (ContractRequestStatus.CANCEL.getCode().equals(response.getBusinessStatus())) {

            } else if (ContractRequestStatus.CLOSE.getCode().equals(response.getBusinessStatus())) {
                // Only a closed contract shows a memo, and it is read from the contract bean's
                // remark.
                if (response.getContractRentBean() != null) {
                    CalveriaUtils.markView(txt_memo, response.getContractRentBean().getRemark());
                }
            }
            // This fold-building block is the same as the booking branch: a term line at index 0,
            // 1010000 deposits at index 1, and 1000000 rent at index 2 once two lines exist.
            List<View> views = new ArrayList<>();
            if (response.getContractRentBean() != null) {
                TextView textView = new TextView(mContext);
                textView.setText(String.format("租期：%s", response.getContractRentBean().getStartTime() + " ~ " + response.getContractRentBean().getEndTime()));
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                views.add(textView);
                if (response.getContractRentBean().getRentDepositList() != null
                        || response.getContractRentBean().getRentPriceList() != null) {
                    //遍历获取押金
                    if (response.getContractRentBean().getRentDepositList() != null) {
                        for (rentItemBean item : response.getContractRentBean().getRentDepositList() ) {
                            if (item.getSubject().equals("1010000")){
                                addTextView(views,item.getSubjectName(),item.getStAmount(),1);
                            }else {
                                addTextView(views,item.getSubjectName(),item.getStAmount(),-1);
                            }
                        }
                    }
                    //遍历获取租金
                    if (response.getContractRentBean().getRentPriceList() != null) {
                        for (rentItemBean item : response.getContractRentBean().getRentPriceList() ) {
                            if (item.getSubject().equals("1000000")){
                                if (views.size()>=2){
                                    addTextView(views,item.getSubjectName(),item.getStPrice(),2);
                                }else {
                                    addTextView(views,item.getSubjectName(),item.getStPrice(),-1);
                                }
                            }else {
                                addTextView(views,item.getSubjectName(),item.getStPrice(),-1);
                            }
                        }
                    }
                }
                ll_fold.addViews(views);
            }
        } else if ("CHECKOUT_ROOM".equals(response.getTaskType())) {
            // Checkout rows take their rent dates from the booking bean, not the contract bean,
            // and add them straight to the fold without reordering.
            if (response.getRentBookBean() != null) {
                TextView textView = new TextView(mContext);
                textView.setText(mContext.getString(com.calveria.lib.language.R.string.rent_date_with) + response.getRentBookBean().getStartTime() + "~" + response.getRentBookBean().getEndTime());
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                ll_fold.addView(textView);
            }
            if (response.getServiceRequestBean() != null) {
                TextView textView = new TextView(mContext);
                // The checkout date is the service request's start time, formatted with the
                // pattern yyyy-MM-dd.
                textView.setText(mContext.getString(com.calveria.lib.language.R.string.checkout_date) + DateUtils.forDateFormatStr("yyyy-MM-dd", response.getServiceRequestBean().getStartTime()));
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                ll_fold.addView(textView);
            }
            // The cancel label is shown only for status code 1035001. The handler below is
            // attached for every checkout row but can be reached only while that button is
            // visible.
            if ("1035001".equals(response.getBusinessStatus())) {
                CalveriaUtils.markView(btn_ope1, CANCEL);
            }
            btn_ope1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Unlike the other cancel actions, this one calls the listener at once,
                        // with no confirmation dialog.
                        listener.setCancelNormalListener(response);
                    }
                }
            });
        } else if ("CHECK_IN_ROOM".equals(response.getTaskType())) {
            // Check-in rows show only the contract's rent period in the fold. They set no buttons,
            // icon or memo, so all of those stay as the reset left them.
            if (response.getContractRentBean() != null) {
                TextView textView = new TextView(mContext);
                textView.setText(mContext.getString(com.calveria.lib.language.R.string.rent_date_with) + response.getContractRentBean().getStartTime() + "~" + response.getContractRentBean().getEndTime());
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
                ll_fold.addView(textView);
            }
        }
        // Runs for every task type. The handler line is hidden when the name is empty, but its
        // text and click handler are still set, so a later bind that shows it needs no extra
        // setup.
        if (StringUtils.isEmpty(response.getHandlerName())) {
            tv_person.setVisibility(View.GONE);
        } else {
            tv_person.setVisibility(View.VISIBLE);
        }
        tv_person.setText(String.format(mContext.getString(com.calveria.lib.language.R.string.rent_relavant_person), StringUtils.toString(response.getHandlerName())));
        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tap passes the whole task, not a phone number, so the listener decides
                    // which number to call.
                    listener.callPhone(response);
                }
            }
        });
    }

    /**
     * Adds a line labelled name:content, or nothing when content is empty or parses to zero;
     * "0.00" is skipped too. A non-empty content must parse as a double. pos -1 appends; any other
     * value inserts at that index and shifts the later lines, so callers must keep pos within the
     * list size.
     */
    private void addTextView(List<View> views, String name, String content, int pos) {
        if (!TextUtils.isEmpty(content)&&Double.parseDouble(content)!=0){
            TextView textView = new TextView(mContext);
            textView.setText(String.format("%s：%s", name,content));
            textView.setTextSize(15);
            textView.setTextColor(ContextCompat.getColor(mContext, com.calveria.common.R.color.main_grey));
            if (pos == -1){
                views.add(textView);
            }else {
                views.add(pos,textView);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns every click on bound rows into a no-op,
     * because each handler checks for null.
     */
    public void setOnRentListener(OnRentListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions. Each receives the task bound when the row was last converted; the
     * adapter itself does no network or navigation work.
     */
    public interface OnRentListener {

        void setPayEarnestListener(WorkFlowTaskBean task);

        void setSignListener(WorkFlowTaskBean task);

        void setPayDownListener(WorkFlowTaskBean task);

        void setSeeContractListener(WorkFlowTaskBean task);

        void setCancelLookListener(WorkFlowTaskBean task);

        /**
         * fromLook is true when triggered from a look task in CREATE or CONFIRM status, and false
         * from START.
         */
        void setDirectSignListener(boolean fromLook, WorkFlowTaskBean task);

        void setBookListener(boolean fromLook, WorkFlowTaskBean task);

        void setCancelBookListener(WorkFlowTaskBean task);

        void setDealContractListener(WorkFlowTaskBean task);

        void setCancelSignListener(WorkFlowTaskBean task);

        /**
         * Reached only from checkout rows, and without the confirmation dialog used by the other
         * cancel callbacks.
         */
        void setCancelNormalListener(WorkFlowTaskBean task);

        void callPhone(WorkFlowTaskBean task);
    }
}
