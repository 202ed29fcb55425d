/*
 * Binds each service task row for the list fragment, choosing between an estate-application layout
 * and a service-request layout from the task type. The business status decides which single action
 * button, if any, the row shows: pay, cancel or rate. Button taps go to the ServiceListener set
 * through setListener, which the fragment supplies. Uploaded pictures fill a nested grid. Tapping
 * the staff line opens a notice dialog when no mobile number is known, and otherwise a confirm
 * dialog that calls callPhone.
 */
package com.calveria.plugin.service;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.EstateOrderVo;
import com.calveria.common.bean.TicketServiceRequestBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.WrapedScrollGridView;

import java.util.ArrayList;

/**
 * 服务列表适配器类
 */
public class ServiceListAdapter extends BaseListAdapter<WorkFlowTaskBean> {
    /**
     * Resolved once, when the class is first loaded, while the other row labels are looked up on
     * every bind.
     */
    private static final String PAY_BILL = UIUtils.getString(com.calveria.lib.language.R.string.pay_bill);  //支付账单


    private Context mContext;
    /**
     * May be null until setListener runs; the pay, cancel and rate clicks skip the callback while
     * it is null.
     */
    private ServiceListener serviceListener;

    public void setListener(ServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * cancel and rate receive the adapter position, so the receiver looks the item up itself; pay
     * receives only the order id as a string.
     */
    public interface ServiceListener {
        void cancel(int position);  //取消服务申请

        void rate(int position);   //评价服务

        void pay(String orderId);   //支付

        void callPhone(String name, String mobile);
    }


    public ServiceListAdapter(Callback callback) {
        super(callback);
        // The callback's context is used for string lookups, the picture adapter and the dialogs
        // created in convert.
        mContext = callback.getContext();
    }

    @Override
    protected int getLayoutId(int viewType, WorkFlowTaskBean request) {
        return R.layout.item_service_list;
    }

    @Override
    protected void convert(com.calveria.common.base.refresh.ViewHolder holder, WorkFlowTaskBean
            request, final int position) {
        final TextView mTvStatus = holder.getView(R.id.status);   //状态
        final TextView mTvTitle = holder.getView(R.id.title);   //标题
        final TextView mTvAddress = holder.getView(R.id.address);  //地址
        final TextView mTvDate = holder.getView(R.id.date);    //日期
        final TextView mTvContent = holder.getView(R.id.info);    //内容
        final TextView mTvPerson = holder.getView(R.id.person);   //服务人员
        final TextView mBtnOpe = holder.getView(R.id.btn_ope);    //评价、取消或支付按钮
        final LinearLayout llToolContainer = holder.getView(R.id.ly_toolContainer);  //按钮容器
        final WrapedScrollGridView mGvPic = holder.getView(R.id.gv_pic);
        ImageView imageView = holder.getView(R.id.icon);  //服务类型Icon

        // A new picture adapter is attached on every bind, so a row never keeps the pictures of an
        // item it showed before. setPictures is only called when the list has at least one entry.
        ServiceListPicAdapter adapter = new ServiceListPicAdapter(mContext);
        mGvPic.setAdapter(adapter);

        //添加图片
        if (request.getServiceRequestBean() != null && request.getServiceRequestBean().getUploadPics() != null && request.getServiceRequestBean().getUploadPics().size() > 0) {
            mGvPic.setVisibility(View.VISIBLE);
            adapter.setPictures((ArrayList<String>) request.getServiceRequestBean().getUploadPics());
            adapter.notifyDataSetChanged();
        } else {
            // Hidden explicitly for items without pictures, because a reused row view would
            // otherwise keep the grid visible.
            mGvPic.setVisibility(View.GONE);
        }


        //设置Icon
        imageView.setImageResource(CalveriaUtils.getServiceType(request.getTaskType()));

        mTvTitle.setText(StringUtils.toString(request
                .getTaskTypeDesc()));  //标题
        mTvStatus.setText(StringUtils.toString(request.getBusinessStatusDesc())); //状态
        mTvAddress.setText(CalveriaUtils
                .getAddress(request.getRoomRegisterVo()));

        //资产申请
        if ("ESTATE_APPLY".equals(request.getTaskType())) {
            EstateOrderVo estateOrderVo = request.getEstateOrderVo();
            if (estateOrderVo != null) {
                // The date and content lines get a fixed label prefix; with no estate order both
                // are cleared so that stale text from another item is not shown.
                mTvDate.setText("\u7533\u8bf7\u65e5\u671f:" + DateUtils.toString(estateOrderVo.getCreateTime()));
                mTvContent.setText("\u7533\u8bf7\u8d44\u4ea7:" + estateOrderVo.getEstateName());
            } else {
                mTvDate.setText("");
                mTvContent.setText("");
            }

            // Estate rows label the handler with info_staff, while service rows use info_waiter.
            mTvPerson.setText(mContext.getString(com.calveria.lib.language.R.string.info_staff)
                    + StringUtils.toString(request.getHandlerName()));
            // Only status "1035002" shows the pay button. Any other status hides the whole button
            // container, which a reused row might otherwise leave visible.
            if ("1035002".equals(request
                    .getBusinessStatus())) {  //显示支付按钮
                llToolContainer.setVisibility(View.VISIBLE);
                mBtnOpe.setText(PAY_BILL);
                mBtnOpe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is read again at click time, and pay is not called when it is
                        // null.
                        if (null != serviceListener && request.getEstateOrderVo() != null) {
                            serviceListener.pay(request.getEstateOrderVo().getTorderId() + "");
                        }
                    }
                });
            } else {
                llToolContainer.setVisibility(View.GONE);
            }
        } else {
            //服务申请
            if (request.getServiceRequestBean() != null) {
                // The start time is formatted as yyyy-MM-dd HH:mm and substituted into the
                // apply_time format string.
                mTvDate.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.apply_time), DateUtils.toString(request.getServiceRequestBean().getStartTime(), "yyyy-MM-dd HH:mm")));
            } else {
                mTvDate.setText("");
            }
            mTvPerson.setText(mContext.getString(com.calveria.lib.language.R.string.info_waiter)
                    + StringUtils.toString(request.getHandlerName()));  //服务人员

            TicketServiceRequestBean serviceRequestBean = request.getServiceRequestBean();
            // Defaults to an empty string, so the memo format receives "" rather than null when
            // there is no request bean or its remark is empty.
            String remark = "";
            if (serviceRequestBean != null) {
                if (!TextUtils.isEmpty(serviceRequestBean.getRemark())) {
                    remark = serviceRequestBean.getRemark();
                }
            }
            mTvContent.setText(String.format(mContext.getString(com.calveria.lib.language.R.string.memo),
                    remark));

            // The status picks the button: "1035001" shows cancel, "1035004" shows rate, and any
            // other status hides the container.
            if ("1035001".equals(request
                    .getBusinessStatus())) {//显示取消按钮
                llToolContainer.setVisibility(View.VISIBLE);
                mBtnOpe.setText(com.calveria.lib.language.R.string.cancel_request);
                mBtnOpe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != serviceListener) {
                            serviceListener.cancel(position);
                        }
                    }
                });

            } else if ("1035004".equals(request
                    .getBusinessStatus()))//显示评价按钮
            {
                llToolContainer.setVisibility(View.VISIBLE);
                mBtnOpe.setText(com.calveria.lib.language.R.string.estimate_service);
                mBtnOpe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != serviceListener) {
                            serviceListener.rate(position);
                        }
                    }
                });
            } else
            {
                llToolContainer.setVisibility(View.GONE);
            }

            // This overrides the rate button set above. For example, a "1035004" task whose apply
            // has isComment 1 shows has_estimated as its status, and its container is hidden
            // again.
            if ("1035004".equals(request
                    .getBusinessStatus())) {
                // Each link is null-checked before the comparison, because comparing a null
                // isComment with 1 would throw when it is unboxed.
                boolean hasRated = request.getApply() != null
                        && request.getApply().getIsComment() != null
                        && request.getApply().getIsComment() == 1;
                if (hasRated) {
                    mTvStatus.setText(com.calveria.lib.language.R.string.has_estimated);
                    llToolContainer.setVisibility(View.GONE);
                }
            }
        }

        //没有服务人员时隐藏
        if (StringUtils.isEmpty(request.getHandlerName())) {
            mTvPerson.setVisibility(View.GONE);
        } else {
            mTvPerson.setVisibility(View.VISIBLE);
        }

        // Set on every row, but it can only be tapped while the staff line is visible.
        mTvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果没有联系方式 在这里弹出框进行提示
                if (StringUtils.isEmpty(request.getHandlerMobile())) {
                    final CommonDialog mDialog = new CommonDialog(
                            mContext, com.calveria.common.R.style.dialog_common);
                    mDialog.setTitle(mContext.getString(com.calveria.lib.language.R.string.info_notice));
                    mDialog.setMessage(mContext.getString(com.calveria.lib.language.R.string.not_has_her_contact));
                    mDialog.setPositiveButton(
                            mContext.getString(com.calveria.lib.language.R.string.do_sure),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                }
                            });
                    mDialog.show();

                } else {
                    //确认后拨打服务人员电话
                    final CommonDialog mDialog = new CommonDialog(
                            mContext, com.calveria.common.R.style.dialog_common);
                    mDialog.setTitle(mContext.getString(com.calveria.lib.language.R.string.info_notice));
                    mDialog.setMessage(mContext.getString(com.calveria.lib.language.R.string.if_contact_waiter));
                    // The negative button has no handler, so it only closes the dialog.
                    mDialog.setNegativeButton(
                            mContext.getString(com.calveria.lib.language.R.string.do_cancel), null);
                    mDialog.setPositiveButton(
                            mContext.getString(com.calveria.lib.language.R.string.do_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed first, then callPhone gets the
                                    // handler's name and mobile.
                                    mDialog.dismiss();
                                    serviceListener.callPhone(request.getHandlerName(),
                                            request.getHandlerMobile());
                                }
                            });
                    mDialog.show();
                }
            }
        });
    }


}
