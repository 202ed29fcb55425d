/*
 * Shows the account balance and links to recharge, withdraw (pickup), withdrawal accounts and
 * account details. BaseRefreshFragment calls onRequest on refresh, which fetches the balance for
 * the cached person ID into mTvAccount. A successful Event.PayEvent triggers postOnRefresh so the
 * balance reloads after a payment. Withdrawal first goes through
 * CalveriaUtils.actionByAuthenSuccess, then needs a pay password; without one, a dialog leads to
 * the screen that sets it.
 */
package com.calveria.plugin.balance;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/balance/BalanceFragment")
public class BalanceFragment extends BaseRefreshFragment implements View.OnClickListener {
    private TextView mTvAccount;

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_balance);

        mTvAccount = view.findViewById(R.id.tv_account);

        view.findViewById(R.id.ly_recharge).setOnClickListener(this);
        view.findViewById(R.id.ly_pickup).setOnClickListener(this);
        view.findViewById(R.id.ly_pickupaccount).setOnClickListener(this);
        view.findViewById(R.id.rl_account).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The help icon is set in onStart; tapping it calls onMenuClick, which opens help.
        getTitleBar().setRightDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_question));
    }

    @Override
    public void onMenuClick() {
        UIHelper.showHelp(activity);
    }

    /**
     * Runs on the main thread so it can start a refresh that updates views. Failed and cancelled
     * payments are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAccount(Event.PayEvent payEvent) {
        if (payEvent.isPaySuccess()) {
            postOnRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_balance;
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_account) {
            UIHelper.showAccountDetail(activity);

        } else if (id == R.id.ly_recharge) {
            UIHelper.showCharge(activity);

        } else if (id == R.id.ly_pickup) {
            // CalveriaUtils decides when setAction runs. When it does, the cached pay-password
            // flag chooses between the withdrawal screen and the set-password dialog.
            CalveriaUtils.actionByAuthenSuccess(activity, new CalveriaUtils.ActionAuthenLisntener() {
                @Override
                public void setAction() {
                    if (AccountCache.isHasPayPwd())
                        UIHelper.showPickup(activity);
                    else
                        showSetPwdDialog();
                }
            });


        } else if (id == R.id.ly_pickupaccount) {
            UIHelper.showAccountCards(activity, -1);

        }
    }

    private void showSetPwdDialog() {
        // The dialog's OK button opens the screen for setting the pay password.
        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.need_set_paypwd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIHelper.showSetPayPwd(activity);
            }
        });
    }

    @Override
    protected void onRequest() {
        BusinessApis.getAccountBalance(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                // The refresh indicator is stopped before the result is checked, so it stops on
                // both success and failure.
                finishRefresh();
                if (result.isSuccess()) {
                    mTvAccount.setText(result.getData());
                } else {
                    // A failed result shows a fixed localized message, not the server's message.
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_banlance_falied));
                }
            }

            @Override
            public void onRequestFailure(int httpCode, String errorMessage) {
                // A transport failure also stops the refresh and shows the error message it
                // received.
                finishRefresh();
                UIUtils.showToast(errorMessage);
            }
        });
    }
}
