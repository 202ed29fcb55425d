/*
 * Keeps the phone number and lock info from its arguments, and falls back to AccountCache's mobile
 * when the number is empty at sign time. Agreeing shows the waiting dialog while the signature
 * request runs. A nonzero error code goes through the same failure path as a request failure.
 * Success branches on the click type that AccountCache holds at that moment. The go-set link also
 * branches on click type and then finishes the host activity.
 */
package com.calveria.plugin.account.quick_login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Shows the agreement page from the cached sign URL. Agreeing posts signProtocol and, once the
 * server accepts it, continues according to the cached click type; "go set" jumps to password
 * setup instead.
 */
@Route(path = "/ratify/accord/fragment")
public class RatifyAccordFragment extends BaseHeaderFragment implements View.OnClickListener {
    private WebView mWebView;
    private TextView mTvAgreed;
    private TextView mGoSet;
    private String mMobile;
    private LockInfo mLockInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ratify_accord;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }


    @Override
    public void initView(View root) {
        super.initView(root);
        mWebView = (WebView) root.findViewById(R.id.wb_ratify);
        mTvAgreed = root.findViewById(R.id.tv_agreed);
        mTvAgreed.setOnClickListener(this);
        mGoSet = (TextView) root.findViewById(R.id.go_set);
        // Underlines the link through the paint flags instead of a text span.
        mGoSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGoSet.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();

        // Arguments are read without a null check, so the fragment must be opened with a bundle; a
        // missing key leaves the field null.
        mMobile = bundle.getString("jump_key_phone_num");
        mLockInfo = bundle.getParcelable("jump_key_lock_info");
        // Without a cached sign URL the web view stays blank.
        if (AccountCache.getSignUrl() != null) {
            mWebView.loadUrl(AccountCache.getSignUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the link that onClick disables, so a tap works again after the user comes
        // back to this screen; disabling it stops a double tap from opening two screens.
        mGoSet.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_agreed) {
            sendSignProtocol();
        } else if (id == R.id.go_set) {
            mGoSet.setClickable(false);
            // For click type 2 the password setup screen gets the cached mobile, or this
            // fragment's own number when the cache has none, plus the sign URL; every other type
            // goes to the door-lock password screen with that type passed along.
            if (2 == AccountCache.getClickType()) {
                UIHelper.showSetPwdFragment(getActivity(), TextUtils.isEmpty(AccountCache.getMobile()) ? mMobile : AccountCache.getMobile(), AccountCache.getSignUrl());
            } else {
                UIHelper.showDoorLockPwdSet(activity, false, AccountCache.getClickType());
            }
            // Finishing right after starting the next screen keeps back navigation from returning
            // to this agreement.
            getActivity().finish();
        }
    }

    private void sendSignProtocol() {
        UIHelper.showWaitingDialog(activity);
        // The cached mobile is stored back into mMobile, so the type 2 verify-code request below
        // uses the same number that signed.
        if (TextUtils.isEmpty(mMobile)) {
            mMobile = AccountCache.getMobile();
        }
        BusinessApis.signProtocol(getActivity(), mMobile, new ResponesCallBack<ResultBean<Object>>() {
            @Override
            public void onResposeResult(ResultBean<Object> result) {
                // A null result skips this check and continues as if the request succeeded.
                if (result != null && result.getErrorCode() != 0) {
                    // Reuses onRequestFailure to hide the dialog and toast the message; the error
                    // code is passed where the request id goes.
                    onRequestFailure(result.getErrorCode(), result.getMessage());
                    return;
                }
                UIHelper.hideWaitingDialog();
                // click types: 0 door lock, 1 door lock password, 2 quick login, 3 door lock password modify
                if (AccountCache.getClickType() == 0) {
                    UIHelper.showDoorLock(activity);
                    activity.finish();
                } else if (1 == AccountCache.getClickType()) {
                    // Types 1 and 3 both tell LockManager that the password check passed for the
                    // cached person id, then close the screen.
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                    getActivity().finish();
                } else if (2 == AccountCache.getClickType()) {
                    // Type 2 requests a verification code with request type "07", the same value
                    // SetPassWordFragment sends, and passes the agreed button along.
                    LoginUtil.handleGetVerifyCode(getActivity(), mMobile, "07", false, null, mTvAgreed);
                } else if (3 == AccountCache.getClickType()) {
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                    getActivity().finish();
                }
            }

            @Override
            public void onRequestFailure(int requestId, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });

    }
}
