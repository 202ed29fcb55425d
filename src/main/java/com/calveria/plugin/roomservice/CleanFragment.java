/*
 * Builds a room-cleaning request form. The user picks a cleaning type from a list fetched for the
 * current room, picks a time slot from a minute-period picker, sets a yes/no radio choice and
 * types a comment of up to 300 characters. initView binds the views and listeners before initData
 * runs, which starts the type fetch, creates the picker and restores any saved draft into the
 * fields. Submitting checks the type and time, asks for confirmation, then sends every field
 * through BusinessApis.executeService. Unless a submit has succeeded, onStop writes the fields
 * back to AccountCache as a draft, or clears the draft when neither a type nor a comment is set.
 */
package com.calveria.plugin.roomservice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.CleanDraft;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TicketServiceBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.ActionSheet;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.pickerview.MinutePeriodPickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/clean/main")
public class CleanFragment extends BaseHeaderFragment implements View.OnClickListener {
    private EditText mEtInfo;
    private TextView mTxtType;
    private RadioGroup rgAllow;
    private RadioButton rbYes;
    private RadioButton rbNo;
    /**
     * Display names for the action sheet, added in the same order as types, so a sheet index
     * selects the matching entry in types.
     */
    private List<String> typeNames = new ArrayList<>();
    private MinutePeriodPickerView weekPickerView;
    /**
     * Stays null until the type fetch succeeds with a non-empty list.
     */
    private List<TicketServiceBean> types;
    private int serviceId = -9990;//是否选择类型, -9990 表示未选择
    private TextView mTxtTime;
    private String mSelectDateStr;
    /**
     * Set, like mSelectDateStr, only by the picker callback or a restored draft, and sent
     * unchanged on submit; mTxtTime shows only the period name.
     */
    private String mSelectPeriodKey;
    private TextView mTvClear;

    /**
     * Set before the activity finishes after a successful submit, so the onStop that follows does
     * not save the submitted fields back as a draft.
     */
    private boolean hasCommit = false;//判断是否已经提交,暂存本地

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_clean;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start; the right title-bar action opens the cleaning history.
        getTitleBar().setRightText(com.calveria.lib.language.R.string.history_mark);
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看历史
                UIHelper.showCleanService(activity);
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rgAllow = (RadioGroup) view.findViewById(R.id.rg);
        rbYes = (RadioButton) view.findViewById(R.id.rb_yes);
        rbNo = (RadioButton) view.findViewById(R.id.rb_no);
        mEtInfo = (EditText) view.findViewById(R.id.et_info);
        mTxtType = (TextView) view.findViewById(R.id.txt_cleanType);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);

        view.findViewById(R.id.choose_type).setOnClickListener(this);
        view.findViewById(R.id.choose_time).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);

        // The 300 limit matches the arithmetic in the watcher below, so the remaining count cannot
        // drop below zero while typing.
        mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)
                , new NoBlankFilter()
                , new EmojiOutFilter()});
        mEtInfo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // tv_clear doubles as the remaining-characters counter; for example, 120 typed
                // characters show 180.
                mTvClear.setText(String.valueOf(300 - s.length()));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Start at the full allowance; a restored comment below overwrites it.
        mTvClear.setText(String.valueOf(300));
        // The fetch is asynchronous: until a successful response arrives, typeNames is empty and
        // types is null.
        fetchRoomCleanType(AccountCache.getRoomId());//获取清洁类型
        weekPickerView = new MinutePeriodPickerView(activity);
        weekPickerView.setOnTimeSelectListener(new MinutePeriodPickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, String periodKey, String periodName) {
                // The slot's display name goes to the view, while the date and period key are kept
                // for the request.
                mTxtTime.setText(periodName);
                mSelectDateStr = date;
                mSelectPeriodKey = periodKey;
            }
        });

        //有草稿的时候
        CleanDraft draft = AccountCache.getCleanDraft();
        if (draft != null && !draft.isEmpty()) {
            // The type is restored only when one was chosen. The time text, date and period key
            // are restored either way.
            if (draft.getType() != -9990) {//选过清洁类型
                serviceId = draft.getType();
                mTxtType.setText(draft.getTypeName());
            }
            mTxtTime.setText(draft.getStartTime());
            mSelectDateStr = draft.getSelectDateStr();
            mSelectPeriodKey = draft.getSelectPeriodKey();
            mEtInfo.setText(draft.getComment());
            //保存草稿曾经选中的另外两种中的一种
            if (draft.isAllowed()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            //字数
            if (!StringUtils.isEmpty(draft.getComment())) {
                // For example, a 250-character draft comment gives 50.
                int moreNum = 300 - draft.getComment().length();
                mTvClear.setText(String.valueOf(moreNum));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_type) {
            handlerChooseType();
        } else if (id == R.id.choose_time) {
            handlerChooseTime();
        } else if (id == R.id.btn_submit) {
            handlerClean();
        } else if (id == R.id.tv_clear) {
            handlerClear();
        }
    }

    private void handlerClear() {
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_clean_content));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                mEtInfo.getText().clear();
            }
        });
        commonDialog.show();
    }

    private void handlerClean() {
        // The type is checked first, then the time; each failure shows its own toast and returns
        // before any dialog opens.
        if (serviceId == -9990) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_clean_type));
            return;
        }
        // The time is judged by the shown text, which only a picker selection or a restored draft
        // fills.
        if (StringUtils.isEmpty(mTxtTime.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choos_clean_time));
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_commit));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                // This is read when the user confirms; if neither button is checked it is false,
                // the same as choosing No.
                boolean isAllow = rgAllow.getCheckedRadioButtonId() == R.id.rb_yes;
                UIHelper.showWaitingDialog(activity);
                // An empty attachment list is sent, and the waiting dialog is hidden in both the
                // result and the failure callback.
                BusinessApis.executeService(activity, AccountCache.getPersonId(),
                        AccountCache.getRoomId(), serviceId, mSelectDateStr, mSelectPeriodKey, isAllow, mEtInfo.getText().toString(), new ArrayList<java.io.File>(), new ResponesCallBack<ResultBean<String>>() {
                            @Override
                            public void onResposeResult(ResultBean<String> resultBean) {
                                UIHelper.hideWaitingDialog();
                                if (resultBean.isSuccess()) {
                                    // The flag is set first so that the onStop caused by finish
                                    // skips saving; the cached draft is then removed.
                                    hasCommit = true;
                                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.commit_success));
                                    activity.finish();
                                    AccountCache.clearCleanDraft();
                                } else {
                                    UIUtils.showToast(resultBean.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailure(int errorNo, String strMsg) {
                                UIHelper.hideWaitingDialog();
                                UIUtils.showToast(strMsg);
                            }
                        });
            }
        });
        commonDialog.show();
    }

    private void handlerChooseTime() {
        // The picker is reset to the current date each time it opens, with cyclic mode turned off.
        weekPickerView.setDate(new Date());
        weekPickerView.setCyclic(false);
        weekPickerView.show();
    }

    private void handlerChooseType() {
        ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.choose_clean_type2), typeNames, new ActionSheet.SelecteItemListener() {
            @Override
            public void onSelecteItemListener(int index, String item) {
                // index refers to typeNames, which was built from types in the same order, so it
                // selects the matching entry.
                serviceId = types.get(index).getId();
                mTxtType.setText(item);
            }
        });
    }


    @Override
    public void onStop() {
        if (!hasCommit) {
            // Only an unset type together with an empty comment counts as empty, so a chosen time
            // alone is not kept as a draft.
            if (serviceId == -9990 && StringUtils.isEmpty(mEtInfo.getText())) {
                //空内容无需保存
                AccountCache.clearCleanDraft();
            } else {
                // The argument order is type id, type name, time text, allow flag, comment, date
                // string and period key; initData reads them back through the matching getters.
                CleanDraft draft = new CleanDraft(serviceId,
                        mTxtType.getText().toString(),
                        mTxtTime.getText().toString(),
                        rgAllow.getCheckedRadioButtonId() == R.id.rb_yes,
                        mEtInfo.getText().toString(),
                        mSelectDateStr, mSelectPeriodKey);
                AccountCache.setCleanDraft(draft);
            }
        }
        super.onStop();
    }

    /**
     * 做成一级弹出
     */
    @Override
    public boolean onBackClick() {
        // Back first closes an open time picker and consumes the press; only otherwise does the
        // base class handle it.
        if (weekPickerView.isShowing()) {
            weekPickerView.dismiss();
            return true;
        }
        return super.onBackClick();
    }

    /**
     * 获取清洁类型
     */
    private void fetchRoomCleanType(String roomid) {
        BusinessApis.getCleanType(activity, roomid, new ResponesCallBack<ResultBean<List<TicketServiceBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<TicketServiceBean>> resultBean) {
                // A failed, null or empty result leaves types and typeNames untouched, so the type
                // sheet has no entries.
                if (resultBean.isSuccess() && resultBean.getData() != null && !resultBean.getData().isEmpty()) {
                    types = resultBean.getData();
                    for (TicketServiceBean ts : types) {
                        typeNames.add(ts.getTicketName());
                    }
                }
            }

            @Override
            public void onRequestFailure(int errorNo, String strMsg) {
                // A failure only shows the message; no retry is made.
                UIUtils.showToast(strMsg);
            }
        });
    }
}
