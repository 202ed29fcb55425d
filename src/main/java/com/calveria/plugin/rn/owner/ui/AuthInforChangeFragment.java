/*
 * Presents a form for creating or editing a temporary authorization that lists up to 20 people, a
 * start and end time, and remarks. Arguments choose the mode and carry the record as JSON. Edit
 * mode first fetches the latest record from the server. Both modes then fill the form through
 * updateView, which keeps mData and the adapter in step. Submitting runs a time check on the
 * server and may show a warning that the user must confirm. After that, requestAuthAdd sends
 * everything in one request and shows a summary of successes and failures.
 */
package com.calveria.plugin.rn.owner.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.dialog.DialogInput;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.ToastUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.Utils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.SlidingScrollView;
import com.calveria.common.widget.adapter.RecyclerBindViewHolder;
import com.calveria.common.widget.adapter.RecyclerViewAdapter;
import com.calveria.common.widget.adapter.RecyclerViewHolder;
import com.calveria.common.widget.pickerview.MinutePeriodPickerView;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.adapter.AuthSuccessdapter;
import com.calveria.plugin.rn.owner.model.AuthInfoChangeMo;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/_rn_auth/infor/change")
public class AuthInforChangeFragment extends BaseHeaderFragment implements DialogInput.OnInputResult {

    /**
     * Compared with the "type" argument; Bundle.getInt returns 0 for a missing key, so an absent
     * type falls into add mode.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_CHANGE = 1;

    private TextView tvStartDate;
    private TextView tvEndDate;
    private EditText etRemarkContent;
    private TextView tvCancel;
    private TextView tvSubmit;
    private MinutePeriodPickerView weekPickerViewEndTime;
    private MinutePeriodPickerView weekPickerViewStartTime;
    private TextView tvStatusDesc;
    /**
     * Record parsed from the arguments; it supplies bid, areaId and deviceId for both submit
     * requests and is not replaced by the server copy that edit mode loads.
     */
    private TempAuthMo authInforMo;
    SlidingScrollView slidingScrollView;
    private RecyclerView recyclerview;
    private TextView tvAddCustomer;
    private LinearLayout ll_status;


    /**
     * The same list instance is handed to the adapter and to the add-customer dialog, and is
     * serialized as authInfo on submit, so it must be mutated in place rather than reassigned.
     */
    List<TempAuthMo.CustomerDetails> mData = new ArrayList<>();
    RecyclerViewAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.rn_owner_fragment_auth_infor_change;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        slidingScrollView = view.findViewById(R.id.slidingScrollView);
        tvStatusDesc = view.findViewById(R.id.tv_status_desc);
        recyclerview = view.findViewById(R.id.recyclerview);
        tvAddCustomer = view.findViewById(R.id.tv_add_customer);
        tvStartDate = view.findViewById(R.id.tv_start_date);
        tvEndDate = view.findViewById(R.id.tv_end_date);
        etRemarkContent = view.findViewById(R.id.et_remark_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit = view.findViewById(R.id.tv_sumbit);
        ll_status = view.findViewById(R.id.ll_status);
        // Caps the remark at 300 characters and applies the project's no-blank and emoji filters;
        // setFilters replaces any filters set in the layout.
        etRemarkContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300), new NoBlankFilter(), new EmojiOutFilter()});

        setListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments nothing is filled and mAdapter stays null.
        Bundle bundle = getArguments();
        if (bundle == null) {

            return;
        }

        int type = bundle.getInt("type");
        if (TYPE_CHANGE == type) {
            getTitleBar().setTitleText("修改授权");
            tvSubmit.setText("保存");
            // Only the bid is needed to query; the parsed record is kept as a fallback if the
            // query fails.
            authInforMo = GsonHelper.changeGsonToBean(bundle.getString("data"), TempAuthMo.class);
            //查询授权详情
            requestAuthQuery(authInforMo.getBid(), type);
        } else if (type == TYPE_ADD) {
            getTitleBar().setTitleText("添加授权");
            tvSubmit.setText("添加");
            // The status row only applies to an existing authorization, so add mode hides it.
            ll_status.setVisibility(View.GONE);
            //新建
            authInforMo = GsonHelper.changeGsonToBean(bundle.getString("data"), TempAuthMo.class);
            updateView(authInforMo, type);
        }

    }

    /**
     * 查询授权信息
     */
    private void requestAuthQuery(String bid, final int type) {
        // Both callbacks below hide this dialog before touching the form, so it cannot stay up on
        // success or failure.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getOwnerAuthQuery(activity, bid, new ResponesCallBack<ResultBean<TempAuthMo>>() {
            @Override
            public void onResposeResult(ResultBean<TempAuthMo> resultBean) {
                UIHelper.hideWaitingDialog();
                // An unsuccessful result fills the form from the data passed in the arguments.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getData() != null) {
                    updateView(resultBean.getData(), type);
                } else {
                    updateView(authInforMo, type);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                updateView(authInforMo, type);
            }
        });
    }

    /**
     * 添加找到租客
     */
    @Override
    public void setCustomInfor(String tenantName, String tenantMobile) {
        TempAuthMo.CustomerDetails customerDetails = new TempAuthMo.CustomerDetails();
        customerDetails.setTenantName(tenantName);
        customerDetails.setTenantMobile(tenantMobile);
        customerDetails.setAfterAdd(true);
        customerDetails.setAuthBid(UUID.randomUUID().toString());
        addCustomer(customerDetails);
    }

    private void setListener() {
        // Scrolling drops the keyboard and makes the remark field non-focusable until it is tapped
        // again.
        slidingScrollView.setOnScrollListener(new SlidingScrollView.OnScrollListener() {
            @Override
            public void scrollChange() {
                hidekeyBoard();
            }
        });
        tvAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hard limit of 20 authorized people, checked before the dialog opens so the list
                // can never be grown past it from here.
                if (mData.size() >= 20) {
                    ToastUtils.showCenter(getActivity(), "最多只能添加20个人");
                    return;
                }

                DialogHelper.showAddCustomerDialog(AuthInforChangeFragment.this, mData, "添加被授权人", new DialogHelper.DialogHelperListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
            }
        });

        weekPickerViewStartTime = new MinutePeriodPickerView(activity);
        weekPickerViewStartTime.setOnTimeSelectListener(new MinutePeriodPickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(String selectTime, String periodKey, String content) {
                tvStartDate.setText(content);
                // A new start time invalidates any end time already chosen, so the end must be
                // picked again and cannot be left earlier than the start.
                tvEndDate.setText("");
            }
        });

        weekPickerViewEndTime = new MinutePeriodPickerView(activity);
        weekPickerViewEndTime.setOnTimeSelectListener(new MinutePeriodPickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(String selectTime, String periodKey, String content) {
                tvEndDate.setText(content);
            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidekeyBoard();
                // 开始时间
                handlerChooseStartTime(new Date());
            }
        });


        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startTime = tvStartDate.getText().toString();
                hidekeyBoard();
                if (TextUtils.isEmpty(startTime)) {
                    UIUtils.showToast("请先选择开始时间");
                    return;
                }

                // The start field holds the picker's display text, which is parsed back with this
                // pattern, so the picker content must use the same "yyyy-MM-dd HH:mm" layout.
                Date startDate = DateTimerUtils.forStrFormat2Date(startTime, "yyyy-MM-dd HH:mm");
                handlerChooseEndTime(startDate);
            }
        });


        etRemarkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hidekeyBoard turns focusability off, so a tap on the field has to restore it
                // before typing is possible.
                etRemarkContent.setFocusable(true);
                etRemarkContent.setFocusableInTouchMode(true);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSubmit();
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    /**
     * Clearing focus alone would let the field regain focus on the next touch; disabling
     * focusability keeps the keyboard from reopening while scrolling or using the pickers.
     */
    private void hidekeyBoard() {
        etRemarkContent.clearFocus();
        etRemarkContent.setFocusable(false);
        etRemarkContent.setFocusableInTouchMode(false);
        Utils.closeKeyBoard(activity);
    }

    /**
     * 更新UI
     */
    private void updateView(final TempAuthMo authMo, final int type) {
        if (authMo == null) {
            return;
        }

        // Status text, remarks and times are only filled in edit mode; add mode leaves the fields
        // empty for the user to pick.
        if (TYPE_CHANGE == type) {
            StringBuilder strbuf = new StringBuilder();
            // Any status code other than "1" to "4" leaves the description empty.
            switch (authMo.getAuthStatus()) {
                case "1":
                    //生效中
                    strbuf.append(authMo.getAuthStatusName() + "（被授权人当前可使用本授权开门）");
                    break;
                case "2":
                    //待生效
                    strbuf.append(authMo.getAuthStatusName() + "（被授权人尚不能使用本授权开门）");
                    break;
                case "3":
                    //已失效
                    strbuf.append(authMo.getAuthStatusName() + "（授权已过期，失效）");
                    break;
                case "4":
                    //已失效
                    strbuf.append(authMo.getAuthStatusName() + "（授权已被删除，失效）");
                    break;
            }

            tvStatusDesc.setText(strbuf.toString());
            etRemarkContent.setText(authMo.getRemarks());
            tvStartDate.setText(authMo.getAuthStartTimeStr());
            tvEndDate.setText(authMo.getAuthEndTimeStr());
        }

        // When details is null the current list is kept as is, so a record without people does not
        // wipe entries already shown.
        if (authMo.getDetails() != null) {
            if (mData.size() > 0) {
                mData.clear();
            }
            mData.addAll(authMo.getDetails());
        }
        // The adapter, layout manager and decoration are created once on the first call; later
        // calls, such as the query result arriving, only refresh the bound list.
        if (mAdapter == null) {
            mAdapter = new RecyclerViewAdapter<TempAuthMo.CustomerDetails>(activity, mData, R.layout.rn_owner_item_auth_infor_change, new RecyclerBindViewHolder<TempAuthMo.CustomerDetails>() {
                @Override
                public void convert(RecyclerViewHolder holder, final TempAuthMo.CustomerDetails item, int position) {
                    super.convert(holder, item, position);
                    holder.setText(R.id.tv_customer_name, item.getTenantName());
                    holder.setText(R.id.tv_phone_number, item.getTenantMobile());
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Entries without an id are refused with a parse-error toast instead
                            // of being removed.
                            if (TextUtils.isEmpty(item.getAuthBid())) {
                                UIUtils.showToast(com.calveria.lib.language.R.string.parse_error);
                                return;
                            }

                            //此处再次验证数据的准确性
                            int index = getCurrentPosition(item.getUuid());
                            if (index < 0) {
                                return;
                            }
                            delCustomer(index);
                        }
                    });

                }
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 30 pixels below every row.
                    outRect.bottom = 30;
                }
            });
            recyclerview.setEnabled(false);
            recyclerview.setAdapter(mAdapter);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void requestSubmit() {

        //客户数据是否正确
        if (mData == null || mData.size() == 0) {
            UIUtils.showToast("请添加租客信息");
            return;
        }

        //时间是否正确
        if (TextUtils.isEmpty(tvStartDate.getText())) {
            UIUtils.showToast("请选择授权开始时间");
            return;
        }

        if (TextUtils.isEmpty(tvEndDate.getText())) {
            UIUtils.showToast("请选择授权结束时间");
            return;
        }

        if (authInforMo == null) {
            UIUtils.showToast("丢失关键数据");
            return;
        }

        //验证时间
        UIHelper.showWaitingDialog(activity);
        // A new authorization has no bid yet; the form body takes no null value.
        BusinessApis.ownerAuthCaution(activity, authInforMo.getAreaId(), TextUtils.isEmpty(authInforMo.getBid()) ? "" : authInforMo.getBid(), authInforMo.getDeviceId(),
                tvStartDate.getText().toString() + ":00", tvEndDate.getText().toString() + ":00", new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> resultBean) {
                        UIHelper.hideWaitingDialog();
                        // An empty or missing message means no warning, so the save goes ahead at
                        // once; otherwise the message is shown and only the right button continues
                        // the save.
                        if (resultBean == null || TextUtils.isEmpty(resultBean.getData())) {
                            requestAuthAdd();
                        } else {
                            DialogHelper.showNoticeDialog(AuthInforChangeFragment.this, "注意", resultBean.getData(), new DialogHelper.DialogHelperListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    requestAuthAdd();
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String message) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });

    }

    /**
     * Performs the actual save, either right after the time check or after the user confirms its
     * warning.
     */
    private void requestAuthAdd() {

        if (authInforMo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The bid is sent only when present, so its absence tells the request apart as a new
        // authorization rather than a change.
        if (!TextUtils.isEmpty(authInforMo.getBid())) {
            params.put("bid", authInforMo.getBid());
        }

        params.put("deviceId", authInforMo.getDeviceId());
        params.put("areaId", authInforMo.getAreaId());
        // The whole current list, including entries added in this session, goes as one JSON
        // string.
        params.put("authInfo", GsonHelper.createGsonString(mData));
        params.put("authStartTimeStr", tvStartDate.getText().toString() + ":00");
        params.put("authEndTimeStr", tvEndDate.getText().toString() + ":00");
        params.put("remarks", etRemarkContent.getText().toString());

        UIHelper.showWaitingDialog(activity);
        BusinessApis.ownerAuthAdd(activity, params, new ResponesCallBack<ResultBean<AuthInfoChangeMo>>() {
            @Override
            public void onResposeResult(ResultBean<AuthInfoChangeMo> resultBean) {
                UIHelper.hideWaitingDialog();
                AuthInfoChangeMo authInfoChangeMo = resultBean == null ? null : resultBean.getData();
                if (authInfoChangeMo == null) {
                    UIUtils.showToast(com.calveria.lib.language.R.string.parse_error);
                    return;
                }
                // The fail list defaults to empty so the summary adapter always gets a non-null
                // list even when no failures are reported.
                List<AuthInfoChangeMo.AuthFailList> failList = new ArrayList<>();
                if (authInfoChangeMo != null && authInfoChangeMo.getAuthFailList() != null) {
                    failList.addAll(resultBean.getData().getAuthFailList());
                }
                // Shows total, success and failure counts with the failed entries listed; only the
                // left button leaves the page.
                DialogHelper.showListDialog(AuthInforChangeFragment.this, "授权完成", authInfoChangeMo.getAuthNum(), authInfoChangeMo.getAuthSuccessNum()
                        , authInfoChangeMo.getAuthFailNum(), new AuthSuccessdapter(activity, failList), new DialogHelper.DialogHelperListener() {
                            @Override
                            public void onLeftClick() {
                                // Besides closing the page, two events are posted so the list and
                                // the authorization screen can refresh.
                                activity.finish();
                                EventBus.getDefault().post(new Event.AuthInforFragmentExit());
                                EventBus.getDefault().post(new Event.RefreshOwnerAuthList());
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * 添加租客
     */
    private void addCustomer(TempAuthMo.CustomerDetails customerDetails) {
        mData.add(customerDetails);
        // Only the appended row is notified, so existing rows are not rebound.
        mAdapter.notifyItemInserted(mData.size() - 1);
    }

    /**
     * 删除租客
     */
    private void delCustomer(int pos) {
        mData.remove(pos);
        // Notifying the removal at pos lets the view animate just that row; later rows shift up by
        // one.
        mAdapter.notifyItemRemoved(pos);
    }

    /**
     * Linear search by uuid that returns the first match, or -1 when none of the entries match,
     * for example after the row was already removed.
     */
    protected int getCurrentPosition(String uuid) {
        // 定义一个遍历变量, 初始值设为 失败的 负值
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (uuid.equals(mData.get(i).getUuid())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 处理选择开始时间
     */
    private void handlerChooseStartTime(Date date) {
        // The start picker opens at the current time, is non-cyclic, and offers a range of up to
        // 365 days.
        weekPickerViewStartTime.setMaxDays(365);
        weekPickerViewStartTime.setDate(date);
        weekPickerViewStartTime.setCyclic(false);
        weekPickerViewStartTime.show();
    }


    /**
     * 处理选择结束时间
     */
    private void handlerChooseEndTime(Date date) {
        // Suggests an end 30 minutes after the start, and the lenient Calendar rolls minute
        // overflow into the hour. For example, 10:15 gives 10:45, and 10:45 becomes minute 75,
        // which is 11:15.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 30);
        // For any start in the 23 o'clock hour the suggestion is instead midnight of the next day.
        // For example, both 23:10 and 23:40 give 00:00:00 of the following day.
        if (date.getHours() == 23) {
            calendar.setTimeInMillis(date.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }
        Date endTime = calendar.getTime();
        System.out.println(DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss", endTime));
        weekPickerViewEndTime.setMaxDays(365);
        weekPickerViewEndTime.setDate(endTime);
        weekPickerViewEndTime.setCyclic(false);
        weekPickerViewEndTime.show();
    }

    @Override
    public boolean onBackClick() {
        // The back press closes an open picker first and returns true to consume it, so the page
        // only exits when neither picker is showing.
        if (weekPickerViewStartTime.isShowing()) {
            weekPickerViewStartTime.dismiss();
            return true;
        }
        if (weekPickerViewEndTime.isShowing()) {
            weekPickerViewEndTime.dismiss();
            return true;
        }
        // Posted just before the default handling, so the previous screen is refreshed even when
        // the user leaves without saving.
        EventBus.getDefault().post(new Event.RefreshAuthInforFragment());
        return super.onBackClick();
    }


}
