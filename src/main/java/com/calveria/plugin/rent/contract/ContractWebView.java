package com.calveria.plugin.rent.contract;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.ContractType;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class ContractWebView extends WebView {

    /**
     * Set by loadTitle; while it is non-empty, titles reported by the page are ignored.
     */
    private String mTitle;

    private ProgressBar mProgressbar;

    private String[] mUrls;

    /**
     * May be null, in which case intercepted scheme links are consumed without any action.
     */
    private JS2AndroidInterface js2AndroidInterface;

    /**
     * The constructor's context cast to Activity; a non-Activity context fails with
     * ClassCastException at construction.
     */
    private Activity mContext;

    public void setInterceptUrls(String... urls) {
        mUrls = urls;
    }

    public void setJS2AndroidInterface(JS2AndroidInterface js2AndroidInterface) {
        this.js2AndroidInterface = js2AndroidInterface;
    }

    public void loadTitle(String title) {
        this.mTitle = title;
        // Only a host implementing WebViewImpl receives the title; mTitle is stored either way.
        if (mContext instanceof WebViewImpl) {
            WebViewImpl webViewImpl = (WebViewImpl) mContext;
            webViewImpl.setBrowserTitle(title);
        }
    }

    public ContractWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        mProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 2dp high, at (0,0); WebView is an AbsoluteLayout, so these params set the
        // bar's position.
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(2), 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        mProgressbar.setProgressDrawable(drawable);
        addView(mProgressbar);

        initWebView(this);
    }

    /**
     * 滚动监听器 通过此监听器来进行对浏览器进度条的刷新
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the scroll offset so it stays at the visible top, for example 300px
        // scrolled down puts it at y=300.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void initWebView(WebView mWebView) {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(GONE);
                } else {
                    if (mProgressbar.getVisibility() == GONE)
                        mProgressbar.setVisibility(VISIBLE);
                    mProgressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Used only when no explicit title was given; an empty page title falls back to
                // the app label.
                if (StringUtils.isEmpty(mTitle) && mContext instanceof WebViewImpl) {
                    if (StringUtils.isEmpty(title)) {
                        WebViewImpl webViewImpl = (WebViewImpl) mContext;
                        webViewImpl.setBrowserTitle(UIUtils.getString(com.calveria.lib.language.R.string.app_label));
                    } else {
                        WebViewImpl webViewImpl = (WebViewImpl) mContext;
                        webViewImpl.setBrowserTitle(title);
                    }
                }
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Updates the back/close icon after every page load, since history may have grown.
                setHomeIndicator(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so that page does not display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("roomdetail://")) {
                    String roomId = url.substring(url.lastIndexOf("/") + 1);
                    if (js2AndroidInterface != null) {
                        js2AndroidInterface.onDetail(roomId);
                    }
                    return true;
                }
                if (url.startsWith("booking://")) {
                    String decodedUrl = URLDecoder.decode(url);
                    String roomId = decodedUrl.substring(decodedUrl.indexOf("roomId=") + "roomId=".length(), decodedUrl.indexOf("&"));
                    String address = decodedUrl.substring(decodedUrl.indexOf("address=") + "address=".length());
                    if (js2AndroidInterface != null) {
                        js2AndroidInterface.onBook(roomId, address);
                    }
                    return true;
                }
                if (url.startsWith("sign://")) {
                    String decodedUrl = URLDecoder.decode(url);
                    int end = decodedUrl.indexOf("&");
                    String roomId = decodedUrl.substring(decodedUrl.indexOf("roomId=") + "roomId=".length(), end < 0 ? decodedUrl.length() : end);
                    if (js2AndroidInterface != null) {
                        js2AndroidInterface.onSign(roomId);
                    }
                    return true;
                }
                // 支付成功
                if (url.contains("baidu.com")) {
                    // The refresh event is posted once here, and again when the success dialog is
                    // confirmed.
                    EventBus.getDefault().post(new Event.RefreshRentListEvent());
                    UIHelper.showWaitingDialog(mContext);
                    WorkFlowTaskBean bean = BaseApplication.getCurrentRequest();
                    // direct signing stores no request: the contract it saved tells the type
                    ContractRentBean signed = bean != null ? bean.getContractRentBean() : BaseApplication.getContract();
                    // Only a non-null contract of type RENT_GENERAL takes the order-fetch path;
                    // null or any other type gets the success dialog.
                    if (signed != null && ContractType.RENT_GENERAL.getCode().equals(signed.getType())) {
                        // After 3000 ms, show reads BaseApplication.getContract() as it is at that
                        // moment, not the signed value chosen above, and the waiting dialog stays
                        // up meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                show(BaseApplication.getContract());
                            }
                        }, 3000);
                    } else {
                        UIHelper.hideWaitingDialog();
                        DialogHelper.showOK(mContext, getContext().getString(com.calveria.lib.language.R.string.continue_rent_success), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                mContext.finish();
                            }
                        });
                    }
                    // Returning true stops the WebView from loading any matched URL itself.
                    return true;
                }
                // False lets the WebView load every other URL normally.
                return false;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP content is never loaded into an HTTPS page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.requestFocus();
        settings.getAllowFileAccess();

    }

    /**
     * 改变主界面按钮样式
     */
    public void setHomeIndicator(WebView webView) {
        // Only a BaseHeaderActivity host is affected: the back icon shows when the page has
        // history, the close icon otherwise.
        if (mContext instanceof BaseHeaderActivity) {
            if (webView.canGoBack()) {
                ((BaseHeaderActivity) mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(R.drawable.nav_back_bg));
            } else {
                ((BaseHeaderActivity) mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_close));
            }
        }

    }

    /**
     * The bar starts visible and is hidden only at progress 100, so this is false until the first
     * load completes.
     */
    public boolean isLoadingComplete() {
        return mProgressbar.getVisibility() == GONE;
    }

    /**
     * Returns the title passed to loadTitle, not the title the page reports.
     */
    public String getCurrentWebTitle() {
        return mTitle;
    }


    /**
     * 订单详情
     */
    private void show(final ContractRentBean contractRentBean) {
        // A null contract or empty id skips the request and goes straight to the retry dialog.
        if (contractRentBean == null || StringUtils.isEmpty(contractRentBean.getId())) {
            UIHelper.hideWaitingDialog();
            retry(contractRentBean);
            return;
        }

        UIHelper.showWaitingDialog(mContext);
        BusinessApis.getOrderByContractId(mContext, StringUtils.toString(contractRentBean.getId()),
                new ResponesCallBack<ResultBean<ContractRentBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<ContractRentBean> bean) {
                        UIHelper.hideWaitingDialog();
                        if (bean.isSuccess()) {// 查看合约
                            // Success needs data with a non-empty order id; that contract is
                            // saved, its bill detail is opened, and a BaseActivity host is
                            // finished.
                            if (bean.getData() != null && !StringUtils.isEmpty(bean.getData().getOrderId())) {
                                BaseApplication.saveContract(bean.getData());
                                showContractView(bean.getData());
                                if (mContext instanceof BaseActivity)
                                    mContext.finish();
                            } else {
                                retry(contractRentBean);
                            }
                        } else {
                            retry(contractRentBean);
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        retry(contractRentBean);
                    }
                });
    }

    /**
     * Without an order id, an error dialog finishes the host and opens the bill list; otherwise
     * the bill detail for that order opens.
     */
    public void showContractView(final ContractRentBean bean) {

        if (bean == null || StringUtils.isEmpty(bean.getOrderId())) {
            DialogHelper.showOK(mContext, getContext().getString(com.calveria.lib.language.R.string.fetch_order_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mContext.finish();
                    UIHelper.showBillList(mContext);
                }
            });
        } else {
            final String orderId = StringUtils.toString(bean.getOrderId());
            CalveriaUtils.showBillDetail(mContext, orderId);
        }
    }

    /**
     * The dialog repeats with each failed show until an order is found or the user cancels.
     */
    private void retry(final ContractRentBean contractRentBean) {
        DialogHelper.showCancelWithOK(mContext,
                getContext().getString(com.calveria.lib.language.R.string.create_order_failed),
                getContext().getString(com.calveria.lib.language.R.string.cancel),
                getContext().getString(com.calveria.lib.language.R.string.retry),
                new DialogHelper.DialogHelperListener() {

                    @Override
                    public void onLeftClick() {
                        // Cancel posts a failed PayEvent and finishes only when the host is a
                        // BaseActivity; otherwise the dialog just closes.
                        if (mContext instanceof BaseActivity) {
                            EventBus.getDefault().post(new Event.PayEvent(false));
                            mContext.finish();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        // Retry calls show with the same contract, so a null or id-less contract
                        // returns straight to this dialog.
                        show(contractRentBean);
                    }

                });
    }

    /**
     * 跟WebActivity交互
     */
    public interface WebViewImpl {

        /**
         * Called from loadTitle and from onReceivedTitle when no explicit title was set.
         */
        void setBrowserTitle(String title);

    }

    public interface JS2AndroidInterface {

        /**
         * One callback per intercepted scheme: roomdetail, booking and sign respectively.
         */
        void onDetail(String roomId);

        void onBook(String roomId, String address);

        void onSign(String roomId);

    }

}
