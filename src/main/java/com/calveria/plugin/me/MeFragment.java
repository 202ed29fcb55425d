/*
 * Account page that draws the user's avatar, name, verification text and balance from
 * AccountCache, and sends taps on its entries to other screens. initPersonInfo renders from the
 * cache alone. onRequest runs only when the user is logged in: it fetches the latest profile,
 * saves it and renders again, and it fetches the balance into mTvTotalMoney. onResume runs both
 * steps, so returning to the page redraws cached data at once and then refreshes it from the
 * server. Methods marked @Subscribe handle avatar, verification, payment, login, logout and
 * new-message events on the main thread, and each one redoes its matching part of that refresh.
 */
package com.calveria.plugin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 我的页面
 */
@Route(path = "/me/main")
public class MeFragment extends BaseHeaderFragment
        implements View.OnClickListener {

    private TextView mTvTotalMoney;    // 总金额
    private TextView mTvAuthen;        // 身份认证
    private TextView mTvLogin;         // 登录
    private RoundedImageView mAvatar;  // 头像

    private ImageView mNotice;         // 未读消息提示

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        mAvatar = root.findViewById(R.id.iv_avatar);
        mTvLogin = root.findViewById(R.id.tv_login);
        mTvAuthen = root.findViewById(R.id.tv_certifation);
        mTvTotalMoney = root.findViewById(R.id.tv_totalmoney);

        // The avatar, the name text and the user info row all lead to the same action in onClick.
        root.findViewById(R.id.iv_avatar).setOnClickListener(this);
        root.findViewById(R.id.tv_login).setOnClickListener(this);
        root.findViewById(R.id.rl_userInfo).setOnClickListener(this);
        root.findViewById(R.id.tv_rentDate).setOnClickListener(this);
        root.findViewById(R.id.rl_service).setOnClickListener(this);
        root.findViewById(R.id.tv_bill).setOnClickListener(this);
        root.findViewById(R.id.rl_balance).setOnClickListener(this);
        root.findViewById(R.id.rl_setting).setOnClickListener(this);

        root.findViewById(R.id.ly_msg).setOnClickListener(this);
        root.findViewById(R.id.rl_room).setOnClickListener(this);
        root.findViewById(R.id.tv_certifation).setOnClickListener(this);
        root.findViewById(R.id.tv_prepay).setOnClickListener(this);
        root.findViewById(R.id.rl_owner).setOnClickListener(this);
        root.findViewById(R.id.tv_coupon).setOnClickListener(this);

        // 隐藏代金券入口
        root.findViewById(R.id.tv_coupon).setVisibility(View.GONE);
        // This id comes from the housing module's R class, unlike the other ids in this file.
        mNotice = root.findViewById(com.calveria.plugin.housing.R.id.notice);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fills the views from the cache only; the network refresh waits for onResume.
        initPersonInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread badge is recomputed from the cached flag on each resume. This is the only
        // place in the fragment that hides it.
        mNotice.setVisibility(AccountCache.getIsShowRedDot() ? View.VISIBLE : View.INVISIBLE);
        // Cached data is drawn first, so the page shows something right away; onRequest may redraw
        // it when the responses arrive.
        initPersonInfo();
        onRequest();
    }

    private void onRequest() {
        // 已登录时才请求
        if (AccountCache.isLogin()) {
            getLatestUserInfo();
            getAccountBalance();
        }
    }

    private void initPersonInfo() {
        // 判断是否登陆过
        if (AccountCache.isLogin()) {
            // 头像
            String avatar = AccountCache.getAvatar(AccountCache.getPersonId());
            // Local file URIs are decoded synchronously into a bitmap, and every other string goes
            // through loadImage. getAvatar must not return null here.
            if (avatar.startsWith("file://")) {
                mAvatar.setImageBitmap(ImageLoadTool.imageLoader.loadImageSync(avatar));
            } else {
                ImageLoadTool.loadImage(mAvatar, avatar);
            }

            // 昵称，没有则显示电话
            if (!StringUtils.isEmpty(AccountCache.getNickName())) {
                mTvLogin.setText(AccountCache.getNickName());
            } else {
                mTvLogin.setText(AccountCache.getMobile());
            }

            // 认证信息
            mTvAuthen.setText(AccountCache.getAuthenDesc());
            // The text is made visible again because showUnLoginContent hides it and the same
            // views serve both states.
            mTvAuthen.setVisibility(View.VISIBLE);

        } else {
            showUnLoginContent();
        }
    }

    /**
     * The balance stays hidden until a later getAccountBalance response with error code 0 shows it
     * again.
     */
    private void showUnLoginContent() {
        //默认头像
        ImageLoadTool.loadImage(mAvatar, "");
        // 未登录状态
        mTvLogin.setText(UIUtils.getString(com.calveria.lib.language.R.string.info_login_register));
        // 隐藏认证选项
        mTvAuthen.setVisibility(View.INVISIBLE);
        // 资产
        mTvTotalMoney.setVisibility(View.INVISIBLE);

    }

    /**
     * 获取最新的用户信息
     */
    private void getLatestUserInfo() {
        BusinessApis.getUserInfo(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
            @Override
            public void onResposeResult(ResultBean<CustomRegisterBean> bean) {
                // Only a successful result is saved. Otherwise the cached profile and the screen
                // stay as they were.
                if (bean.isSuccess()) {
                    // The cache is written first because initPersonInfo reads only from
                    // AccountCache.
                    CalveriaUtils.savePersonDatas(bean.getData());
                    initPersonInfo();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // The failure message is shown to the user as a toast.
                UIUtils.showToast(msg);
            }
        });
    }

    private void getAccountBalance() {
        BusinessApis.getAccountBalance(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                // Example: a response with error code 1, or no response at all, hides the amount
                // instead of leaving old text on screen.
                if (resultBean == null || resultBean.getErrorCode() != 0) {
                    mTvTotalMoney.setVisibility(View.INVISIBLE);
                    return;
                }

                // The text is built from the returned data and the localized money_unit string.
                mTvTotalMoney.setText(StringUtils.toString(resultBean.getData(),
                        UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
                mTvTotalMoney.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // A failed request also hides the amount, so a failed refresh never leaves an
                // older amount on screen.
                mTvTotalMoney.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs the same avatar logic as initPersonInfo, but only that part, when the avatar changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarhasChanged(Event.ChangeAvatarEvent event) {
        // 头像
        String avatar = AccountCache.getAvatar(AccountCache.getPersonId());
        if (avatar.startsWith("file://")) {
            mAvatar.setImageBitmap(ImageLoadTool.imageLoader.loadImageSync(avatar));
        } else {
            ImageLoadTool.loadImage(mAvatar, avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAuthen(Event.RefreshCardAuthenEvent event) {
        // The event's contents are not used; the whole profile is fetched again and the screen
        // redrawn from it.
        getLatestUserInfo();
    }

    /**
     * Unlike changeAuthen, this redraws from the cache without a request, so the cache must
     * already hold the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePersonAuthen(Event.RefreshPersonCardEvent event) {
        // 认证状态修改过
        mTvAuthen.setText(AccountCache.getAuthenDesc());
        mTvAuthen.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoeny(Event.PayEvent event) {
        // 支付成功后刷新余额
        if (event.isPaySuccess()) {
            // A failed payment leaves the shown balance as it is.
            getAccountBalance();
        }
    }

    /**
     * Every entry except settings is wrapped in CalveriaUtils.needLoginFirst with the
     * action as a callback. Settings opens directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_avatar || id == R.id.tv_login
                || id == R.id.rl_userInfo) {  //点击头像，进入用户信息
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showUserInfo(activity));
        } else if (id == R.id.tv_rentDate) {  //约租看房
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showRentList(activity));
        } else if (id == R.id.rl_service) {  //维修服务
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showServiceList(activity));
        } else if (id == R.id.tv_bill) { //我的账单
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showBillList(activity));
        } else if (id == R.id.tv_prepay) {  //享受预交
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showPrePay(activity));
        } else if (id == R.id.rl_balance) {  //我的余额
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showBalance(activity));
        } else if (id == R.id.rl_setting) {  //设置
            UIHelper.showSetting(activity);
        } else if (id == R.id.ly_msg) {  //消息
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showMessageCenter(activity));
        } else if (id == R.id.rl_room) { //房间管理
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showRoomList(activity));
        } else if (id == R.id.tv_certifation) { //身份认证
            // The status is read from the cache when the action runs, not when the click arrives.
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showAuthenInfo(activity, AccountCache.getAuthenStatus()));
        } else if (id == R.id.rl_owner) {  //业主专区
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showOwner(activity));
        } else if (id == R.id.tv_coupon) {  //代金优惠券
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showCouponList(activity));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logIn(Event.LoginEvent event) {
        // 登录成功后刷新用户信息和余额
        onRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logOut(Event.LogoutEvent event) {
        // setPersonId为“”
        AccountCache.savePersonId("");
        // Runs after the id is overwritten, so the cache lookups in initPersonInfo see the new id.
        initPersonInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        // This handler only ever turns the badge on, and only when both the login state and the
        // cached flag allow it.
        if (AccountCache.isLogin()) {
            if (AccountCache.getIsShowRedDot()) {
                mNotice.setVisibility(View.VISIBLE);
            }
        }
    }

}
