/*
 * Shows a rating form for the service request held in BaseApplication's shared "current request"
 * and submits the score and comment for it. initView finds the views, sets up the star bar and the
 * comment box, and tracks the rating in a field; initData then fills in the address, start time
 * and handler name from the shared request. A successful submit shows a thank-you dialog.
 * Confirming that dialog marks the request as commented, posts a refresh event with the list index
 * and closes the activity. onDestroy clears the shared request.
 */
package com.calveria.plugin.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.RatingBar;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/service/ServiceRateFragment")
public class ServiceRateFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Taken from BaseApplication in initData and null when no request is stored; with null the
     * header stays empty and submitting does nothing.
     */
    private WorkFlowTaskBean mRequest;
    private TextView mAddress;
    private TextView mDate;
    private TextView mPerson;
    private RatingBar mRatingbar;
    private EditText mEtInfo;
    private TextView mTvClear;
    /**
     * List position read from the "index" argument (0 when there are no arguments), passed back
     * unchanged in the refresh event.
     */
    private int mIndex;
    /**
     * Starts at 5 to match the star count set in initView, is overwritten by the rating listener,
     * and is the score sent on submit.
     */
    private int ratingIndex = 5;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_rate;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_servicerate);
        mAddress = (TextView) view.findViewById(R.id.address);
        mDate = (TextView) view.findViewById(R.id.date);
        mPerson = (TextView) view.findViewById(R.id.person);
        mRatingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        mEtInfo = (EditText) view.findViewById(R.id.et_info);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        mTvClear.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mRatingbar.setStar(ratingIndex);

        // The counter shows characters left, starting at 300 to match the LengthFilter below.
        mTvClear.setText(String.valueOf(300));

        // Input is capped at 300 characters, and the other two filters screen blanks and emoji
        // before the text reaches the field.
        mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300), new NoBlankFilter(),new EmojiOutFilter()});

        mEtInfo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Recomputed on every change, e.g. 12 characters typed gives 300 - 12 = 288;
                // clearing the text brings it back to 300.
                mTvClear.setText(String.valueOf(300 - s.length()));
            }
        });

        mRatingbar.setOnRatingChangeListener(ratingCount -> ratingIndex = ratingCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear) {
            clearTheText();
        } else if (id == R.id.btn_submit) {
            rateTheBill();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Writes into the views found in initView, so it has to run after initView.
        mRequest = BaseApplication.getCurrentRequest();
        if (mRequest != null) {
            mAddress.setText(CalveriaUtils.getAddress(mRequest.getRoomRegisterVo()));
            // The request's start time is formatted as "yyyy-MM-dd HH:mm" and inserted into the
            // localized info_time pattern.
            mDate.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.info_time),
                    DateUtils.toString(mRequest.getServiceRequestBean().getStartTime(), "yyyy-MM-dd HH:mm")));
            String handlerName = StringUtils.toString(mRequest.getHandlerName());
            mPerson.setText(UIUtils.getString(com.calveria.lib.language.R.string.info_waiter) + handlerName);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("index");
        }
    }

    /**
     * 对工单进行评分。
     */
    private void rateTheBill() {
        // Without a stored request, no waiting dialog is shown and nothing is sent.
        if (mRequest == null) {
            return;
        }
        UIHelper.showWaitingDialog(activity);

        // Sends the current account's person id, the request's flow instance id, the star count
        // and the raw comment text, which may be empty.
        BusinessApis.rateTheBill(activity, AccountCache.getPersonId(), mRequest.getServiceRequestBean().getFlowInstanceId(),
                ratingIndex, mEtInfo.getText().toString(), new ResponesCallBack<ResultBean<String>>() {

                    @Override
                    public void onResposeResult(ResultBean<String> model) {
                        UIHelper.hideWaitingDialog();
                        // On a null model or a nonzero error code, the waiting dialog is only
                        // hidden: no message is shown and the user stays on the form.
                        if (model == null || model.getErrorCode() != 0) {
                            return;
                        }

                        final CommonDialog dialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
                        dialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
                        dialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.thx_4_feedback));
                        dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The bean is marked as commented before the event is posted, so
                                // subscribers receive the updated request along with its list
                                // index.
                                mRequest.getApply().setIsComment(1);
                                EventBus.getDefault().post(new Event.RefreshServiceListByNewHerselfEvent(mIndex,mRequest));
                                dialogInterface.dismiss();
                                activity.finish();

                            }
                        });
                        dialog.show();

                    }

                    @Override
                    public void onRequestFailure(int errorCode, String serverErroString) {
                        // Network or server failure: the wait dialog is hidden and the server's
                        // message is shown as a toast, and the form stays editable so the user can
                        // resubmit.
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(serverErroString);
                    }
                });
    }

    private void clearTheText() {
        mEtInfo.getText().clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared request that initData read, whether or not a rating was submitted.
        BaseApplication.saveCurrentRequest(null);
    }
}
