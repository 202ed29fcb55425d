/*
 * Runs the form, routed at /sublet/create, for offering a rented room for sublet. initView reads
 * room, lease and rent values from the fragment arguments, fills the form and attaches the
 * listeners. After that, the commission label follows the rent field, the two door-access
 * checkboxes act as a pair, the agreement checkbox enables saving, and a counter tracks the remark
 * length. save checks the rent and submits through Apis.submitLandlordTranster behind a waiting
 * dialog. On success it opens /sublet/detail with the returned code and finishes the host
 * activity.
 */
package com.calveria.plugin.sublet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.edit.MoneyEditText;
import com.calveria.common.widget.edit.utils.EditUtil;
import com.calveria.common.widget.pickerview.TimePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;
import com.calveria.plugin.api.Apis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/sublet/create")
public class CreateFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Copied from the fragment arguments in initView; they stay null when no arguments bundle is
     * given.
     */
    private String orgId;
    private String roomId;
    private String roomName;
    private String personId;
    private String oldContractId;
    private String centerName;

    private TextView room_name;
    private TextView room_rent_date;
    private TextView sublet_enbale_date;
    private TextView sublet_enbale_enddate;

    private MoneyEditText sublet_anbale_rent;
    private TextView sublet_commission;
    private CheckBox opendoor_able;
    private CheckBox opendoor_dis;
    private EditText sublet_remark;
    private CheckBox sublet_accpt_agreement;
    private TextView sublet_agreement;
    private Button save;
    private TextView subler_remark_him;
    /**
     * Date picker for the sublet start date, created once in initView and reused on every click of
     * that field.
     */
    private TimePickerView timePickerView;
    private String rentStartTime;
    private String rentEndTime;
    private String transferRentStr;

    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_sublet);

        getTitleBar().setRightText(com.calveria.lib.language.R.string.sublet_mark_list);
        // roomId is read when the button is clicked, so the list opens for whatever initView
        // stored.
        getTitleBar().getRightCtv().setOnClickListener(view -> UIHelper.showSubletList(getActivity(),roomId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        room_name = (TextView) view.findViewById(R.id.room_name);
        room_rent_date = (TextView) view.findViewById(R.id.room_rent_date);
        sublet_enbale_date = (TextView) view.findViewById(R.id.sublet_enbale_date);
        sublet_enbale_enddate = (TextView) view.findViewById(R.id.sublet_enbale_enddate);
        sublet_anbale_rent = (MoneyEditText) view.findViewById(R.id.sublet_anbale_rent);
        sublet_commission = (TextView) view.findViewById(R.id.sublet_commission);
        opendoor_able = (CheckBox) view.findViewById(R.id.opendoor_able);
        opendoor_dis = (CheckBox) view.findViewById(R.id.opendoor_dis);
        sublet_remark = (EditText) view.findViewById(R.id.sublet_remark);
        sublet_accpt_agreement = (CheckBox) view.findViewById(R.id.sublet_accpt_agreement);
        sublet_agreement = (TextView) view.findViewById(R.id.sublet_agreement);
        save = (Button) view.findViewById(R.id.save);
        subler_remark_him = (TextView) view.findViewById(R.id.subler_remark_him);
        initListener();
        personId = AccountCache.getPersonId();
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            orgId = bundle.getString("orgId");
            oldContractId = bundle.getString("oldContractId");
            centerName = bundle.getString("centerName");
            roomName = bundle.getString("roomName");
            rentStartTime = bundle.getString("rentStartTime");
            rentEndTime = bundle.getString("rentEndTime");
            transferRentStr = bundle.getString("transferRentStr");
        }
        // Built only after the arguments are read, because it takes rentEndTime passed through
        // DateUtils.subtractMonthDate with 2, together with today's date.
        timePickerView = new TimePickerView(getActivity(), WheelTime.Type.YEAR_MONTH_DAY, new Date(), DateUtils.subtractMonthDate(rentEndTime, 2));
        room_name.setText(roomName);
        room_rent_date.setText("租约时间：" + rentStartTime + "至" + rentEndTime);
        // The start date defaults to today in yyyy-MM-dd, the same pattern the picker writes back;
        // save appends a time to it.
        sublet_enbale_date.setText(DateUtils.toString(new Date(), "yyyy-MM-dd"));
        sublet_enbale_enddate.setText(rentEndTime);
        // initListener has already attached the rent watcher, so this setText also recalculates
        // the commission before the direct call below.
        sublet_anbale_rent.setText(transferRentStr);
        updateCommission(transferRentStr);
    }

    private void initListener() {
        sublet_enbale_date.setOnClickListener(this);
        opendoor_able.setOnClickListener(this);
        opendoor_dis.setOnClickListener(this);
        save.setOnClickListener(this);
        sublet_agreement.setOnClickListener(this);

        sublet_anbale_rent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's whole text rather than the changed slice, so every edit
                // recomputes the commission from the full value.
                String money = sublet_anbale_rent.getText().toString();
                updateCommission(money);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Remark input is capped at 300 characters, matching the counter text, and also passes
        // through the blank and emoji filters.
        sublet_remark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300), new NoBlankFilter(), new EmojiOutFilter()});
        sublet_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                subler_remark_him.setText(charSequence.length() + "/" + "300");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        sublet_accpt_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                save.setEnabled(isChecked ? true : false);
            }
        });


    }

    // 佣金为转租价格的一半，保留两位小数并向上取整
    private void updateCommission(String money) {
        // Empty or non-numeric text takes the zero branch instead of reaching parseDouble. For
        // "1001", halving gives 500.5, which shows as 500.50. For "0.01", halving gives 0.005,
        // which BigDecimal.valueOf keeps as that decimal, and UP scaling turns it into 0.01.
        if (!TextUtils.isEmpty(money) && EditUtil.isNumeric(money)) {
            double commssion = Double.parseDouble(money) / 2;
            BigDecimal commissionDecimal = BigDecimal.valueOf(commssion);
            double roundedCommission = commissionDecimal.setScale(2, RoundingMode.UP).doubleValue();
            sublet_commission.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.sublet_enable_commission), String.format("%.2f", roundedCommission)));
        } else {
            // The zero is passed as the double 0.0, not a formatted string, so the resource's own
            // format specifier decides how it prints.
            sublet_commission.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.sublet_enable_commission), 0.0));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard from both text fields.
        hide_keyboard_from(sublet_anbale_rent);
        hide_keyboard_from(sublet_remark);
        if (v.getId() == R.id.save) {
            save();
        } else if (v.getId() == R.id.sublet_enbale_date) {
            // The picker opens on the date currently shown. Its select listener is replaced on
            // each open and writes the chosen day back as yyyy-MM-dd.
            timePickerView.setTime(sublet_enbale_date.getText().toString());
            timePickerView.show();
            timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    sublet_enbale_date.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                }
            });

        } else if (v.getId() == R.id.opendoor_able) {
            // A CheckBox toggles itself before onClick runs, so unchecked here means it was
            // already on. It is switched back on and no dialog appears.
            if (!opendoor_able.isChecked()) {
                opendoor_able.setChecked(true);
                opendoor_dis.setChecked(false);
                return;
            }
            String content = "您将允许云管家获取临时密码，随时上门带看";
            // Turning access on needs confirmation: cancel reverts to the not-allowed box and
            // confirm keeps the allowed one, so exactly one box ends up checked either way.
            DialogHelper.showCancelWithOK(getActivity(), content, "取消", "确定", false, new DialogHelper.DialogHelperListener() {
                @Override
                public void onLeftClick() {
                    opendoor_able.setChecked(false);
                    opendoor_dis.setChecked(true);
                }

                @Override
                public void onRightClick() {
                    opendoor_able.setChecked(true);
                    opendoor_dis.setChecked(false);
                }
            });

        } else if (v.getId() == R.id.opendoor_dis) {
            // Switching access off needs no confirmation, and clicking it again keeps it on.
            opendoor_able.setChecked(false);
            opendoor_dis.setChecked(true);
        } else if (v.getId() == R.id.sublet_agreement) {
            // Opens the agreement page through UIHelper.showCompatBrowseAct with a localized title
            // and the page address.
            Bundle bundle = new Bundle();
            bundle.putString("title", UIUtils.getString(com.calveria.lib.language.R.string.sublet_enable_accpte_agreement));
            bundle.putString("url", "http://k.example/FAQs/ArticleID/73");
            UIHelper.showCompatBrowseAct(activity, bundle);
        }
    }

    /**
     * Uses the given view's window token and getActivity, so call it only while the fragment is
     * attached.
     */
    public void hide_keyboard_from(View view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void save() {
        // The picker date gets a midnight time, giving yyyy-MM-dd 00:00:00 for the request.
        String enableTime = sublet_enbale_date.getText().toString() + " 00:00:00";
        String enableRent = sublet_anbale_rent.getText().toString();
        // "0" 允许上门带看，"1" 不允许
        String enableDoor = opendoor_able.isChecked() ? "0" : "1";
        String remark = sublet_remark.getText().toString();
        if (TextUtils.isEmpty(enableTime)) {
            UIUtils.showToast("请选择转租时间");
            return;
        }
        // Rent must be present and pass EditUtil.isNumeric; otherwise a toast is shown and nothing
        // is sent.
        if (TextUtils.isEmpty(enableRent) || !EditUtil.isNumeric(enableRent)) {
            UIUtils.showToast("转租价格不能为空");
            return;
        }
        // The waiting dialog opened here is closed in both callbacks.
        UIHelper.showWaitingDialog(activity);
        Apis.submitLandlordTranster(activity, roomId, enableTime, personId, enableRent, enableDoor, remark, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast("提交成功");
                Bundle bundle = new Bundle();
                // The response data is the transfer code handed to the detail screen; finishing
                // the host activity closes this form once that screen is opened.
                bundle.putString("transferCode", resultBean.getData());
                InternalHelper.showFragment(getActivity(), "/sublet/detail", bundle);
                getActivity().finish();
            }

            @Override
            public void onRequestFailure(int code, String message) {
                UIHelper.hideWaitingDialog();
                // On failure the server message is shown, and the form keeps its input for another
                // try.
                UIUtils.showToast(message);
            }
        });


    }


}
