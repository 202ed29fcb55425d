/*
 * Dialog that collects a tenant's phone number and name, looking the name up on the server before
 * it can be edited. Editing the phone clears and locks the name field. Tapping the name field
 * checks the phone and runs clickEditCustomerName, which fills and locks the name if the server
 * knows it, or unlocks the field for typing if not. tempPhoneNumber and tempCustomerName keep the
 * last queried pair so that repeated taps do not query again. The positive button checks the
 * phone, a non-empty name and that the phone is not already in mData, then hands name and phone to
 * onInputResult before running its listener.
 */
package com.calveria.common.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scwang.smart.drawable.ProgressDrawable;
import com.calveria.common.R;
import com.calveria.common.bean.CustomerInforMo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;

import java.util.ArrayList;
import java.util.List;

public class DialogInput extends CommonDialog {

    /**
     * 进度条
     */
    private ImageView viewProgress;
    private EditText etPhoneNumber;
    private EditText etCustomerName;
    /**
     * Passed to BusinessApis for the name lookup; both constructors set it.
     */
    private Context context;
    /**
     * Receives name and phone when the positive button passes validation; it is null after the
     * single-argument constructor, so nothing is reported then.
     */
    public OnInputResult onInputResult;
    /**
     * Customers already added; the positive button rejects a phone equal to any entry's tenant
     * mobile. The constructor copies the caller's entries into this list, so later changes to the
     * caller's list are not seen here.
     */
    private List<TempAuthMo.CustomerDetails> mData = new ArrayList<>();
    /**
     * Last phone sent to the server and the name it returned; an empty name means the lookup is
     * still running, failed or found nobody.
     */
    private String tempPhoneNumber;
    private String tempCustomerName;

    @Override
    protected void init(Context context) {
        // The back key and outside taps cannot close it; only the buttons can.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        container = (FrameLayout) content.findViewById(R.id.content_container);
        titleTv = (TextView) content.findViewById(R.id.txt_title);
        positiveBt = (Button) content.findViewById(R.id.positive_bt);
        negativeBt = (Button) content.findViewById(R.id.negative_bt);
        etPhoneNumber = (EditText) content.findViewById(R.id.et_phone_number);
        etCustomerName = (EditText) content.findViewById(R.id.et_customer_name);
        viewProgress = (ImageView) content.findViewById(R.id.view_progress);
        setContentView(content);
        // The name is capped at 20 characters and also passes the NoBlankFilter and EmojiOutFilter
        // filters; listeners are attached only after every view has been looked up.
        etCustomerName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});
        setListener();
    }

    public DialogInput(Context context) {
        super(context);
        this.context = context;
    }

    public DialogInput(Fragment fragment, List<TempAuthMo.CustomerDetails> datas, int themeResId) {
        super(fragment.getContext(), themeResId);
        this.context = fragment.getContext();
        // The fragment must implement OnInputResult, otherwise this cast throws
        // ClassCastException.
        onInputResult = (OnInputResult) fragment;
        mData.addAll(datas);
    }

    private void setListener() {

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the phone invalidates the looked-up name, so the field is locked
                // and emptied. A later tap then goes through the click path and a new lookup
                // instead of typing.
                if (etCustomerName.isFocusable()) {
                    etCustomerName.setFocusable(false);
                }
                if (!TextUtils.isEmpty(etCustomerName.getText().toString())) {
                    etCustomerName.setText("");
                }
            }
        });

        etCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhoneNumber.getText().toString();
                // An invalid phone gives a toast and leaves the name field locked, with no lookup.
                if (!StringUtils.isPhone(phone)) {
                    UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
                    etCustomerName.setFocusable(false);
                    return;
                }
                String customerName = etCustomerName.getText().toString();
                // Same phone with a known name: a changed name is put back to the looked-up one,
                // and an unchanged one only gets a toast. For example, if the lookup gave name A
                // and the field now shows B, the tap restores A without a new request.
                if (phone.equals(tempPhoneNumber) && !TextUtils.isEmpty(tempCustomerName)) {//输入的手机号是之前输入的手机号 并且客户姓名不为空
                    if (!customerName.equals(tempCustomerName)) {//如果输入的客户姓名跟最后一次查询到的客户姓名不一样，就将其修改为最后一次查询到的客户姓名，不能改为其它姓名
                        etCustomerName.setText(tempCustomerName);
                    } else {
                        UIUtils.showToast("不可修改");
                    }
                    return;
                }
                // Same phone but no name found: if the field was unlocked for manual entry, the
                // tap simply lets the user keep typing. If it is locked again, the lookup runs
                // again.
                if (phone.equals(tempPhoneNumber) && TextUtils.isEmpty(tempCustomerName)) {//如果输入的电话跟最后一次查询的电话一样 但是查询过后客户姓名为空
                    if (etCustomerName.isFocusable()) {
                        return;
                    }
                }
                clickEditCustomerName(etPhoneNumber.getText().toString());
            }
        });

    }

    /**
     * 设置右邊进度
     *
     * @param running true 转菊花
     */
    public void setRightProgressView(boolean running) {

        // The spinner turns once every 1.5 s around its own centre, with a linear interpolator,
        // and repeats until it is called with false.
        if (running) {
            viewProgress.setVisibility(View.VISIBLE);
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(0xfff0a41b);
            viewProgress.setImageDrawable(progressDrawable);
            RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            anim.setDuration(1500);
            anim.setFillAfter(true);
            anim.setRepeatCount(Animation.INFINITE);
            viewProgress.startAnimation(anim);
        } else {
            // The animation repeats forever, so it has to be cleared explicitly before the view is
            // hidden.
            viewProgress.clearAnimation();
            viewProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNegativeButton(String label, final DialogInterface.OnClickListener listener) {
        // An empty label leaves the button without a handler from this method; a null listener
        // falls back to the inherited dismissClick, with 0 as the button code.
        if (!TextUtils.isEmpty(label)) {
            negativeBt.setText(label);
            negativeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(DialogInput.this, 0);
                    } else {
                        dismissClick.onClick(DialogInput.this, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setPositiveButton(String label, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(label)) {
            positiveBt.setText(label);
            positiveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order and the first failure shows a toast and returns, so
                    // the dialog stays open and onInputResult is not called.
                    if (!StringUtils.isPhone(etPhoneNumber.getText())) {
                        UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
                        return;
                    } else if (TextUtils.isEmpty(etCustomerName.getText())) {
                        UIUtils.showToast("请输入租客姓名");
                        return;
                    } else if (mData.size() > 0) {
                        for (TempAuthMo.CustomerDetails customerDetails : mData) {
                            if (etPhoneNumber.getText().toString().equals(customerDetails.getTenantMobile())) {
                                UIUtils.showToast("已添加了该租客，不能重复添加！");
                                return;
                            }
                        }
                    }
                    // The result is handed over before the listener or dismissal runs.
                    if (onInputResult != null) {
                        onInputResult.setCustomInfor(etCustomerName.getText().toString(), etPhoneNumber.getText().toString());
                    }
                    if (listener != null) {
                        listener.onClick(DialogInput.this, 0);
                    } else {
                        dismissClick.onClick(DialogInput.this, 0);
                    }
                }
            });
        }
    }


    /**
     * 编辑之前查询客户姓名
     *
     * @param s 手机号
     */
    public void clickEditCustomerName(String s) {
        // The phone is recorded and the name reset before the request, so a tap with the same
        // phone while the lookup is running takes the empty-name branch.
        setRightProgressView(true);
        tempPhoneNumber = s;
        tempCustomerName = "";
        BusinessApis.ownerAuthQueryMobile(context, s, new ResponesCallBack<ResultBean<List<CustomerInforMo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<CustomerInforMo>> result) {
                setRightProgressView(false);
                // If the phone was edited while the request was running, the answer belongs to an
                // old number and is dropped; the spinner is still stopped first.
                if (!s.equals(etPhoneNumber.getText().toString())) {
                    return;
                }
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    // Only the first match is used when the server returns several.
                    CustomerInforMo data = result.getData().get(0);
                    tempCustomerName = data.getCustomName();
                    etCustomerName.setText(data.getCustomName());
                    // A found name is locked, so later taps go through the restore branch in the
                    // click listener.
                    etCustomerName.setFocusable(false);
                } else {
                    etCustomerName.setText("");
                    etCustomerName.setFocusable(true);
                    // setFocusable(false) also clears focusability in touch mode, so both flags
                    // must be set again before the field can take focus and the keyboard.
                    etCustomerName.setFocusableInTouchMode(true);
                    etCustomerName.requestFocus();
                }
            }

            @Override
            public void onRequestFailure(int code, String string) {
                // A failed request is treated like an empty result and opens the name for manual
                // entry; tempCustomerName stays empty.
                setRightProgressView(false);
                etCustomerName.setText("");
                etCustomerName.setFocusable(true);
                etCustomerName.setFocusableInTouchMode(true);
                etCustomerName.requestFocus();
            }
        });
    }


    public interface OnInputResult {
        public void setCustomInfor(String customName, String customNumber);
    }

}
