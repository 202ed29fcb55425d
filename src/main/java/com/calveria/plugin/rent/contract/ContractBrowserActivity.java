/*
 * Hosts a ContractWebView for a contract page and routes its title and back navigation. initData
 * reads the "url", "title" and "via" extras, then either loads the URL directly or posts it to the
 * view-page endpoint. The web view reports titles back through setBrowserTitle. A back press first
 * walks the web history. Only when no history remains does it ask whether to sign later, and
 * leaving posts a failed PayEvent and a house-list refresh before finishing. Lifecycle calls and
 * intercepted URLs are passed on to the web view.
 */
package com.calveria.plugin.rent.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.webview.InterceptUrlsLisnter;
import com.calveria.lib.language.R;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rent/contract/browser")
public class ContractBrowserActivity extends BaseHeaderActivity implements ContractWebView.WebViewImpl, InterceptUrlsLisnter {

    private ContractWebView mWebView;

    /**
     * Called by ContractWebView.loadTitle and by its onReceivedTitle; a null or empty title shows
     * the loading text instead.
     */
    @Override
    public void setBrowserTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            getTitleBar().setTitleText(title);
        } else {
            getTitleBar().setTitleText(R.string.loading);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Starts with the close icon; ContractWebView.setHomeIndicator swaps it for the back icon
        // once the page has history.
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_close));
    }

    @Override
    public int getLayoutId() {
        return com.calveria.plugin.rent.R.layout.fragment_contract_browswer;
    }

    @Override
    public void initView(View convertview) {
        super.initView(convertview);
        // The layout's prob_webview must be a ContractWebView, and its constructor casts the view
        // context to an Activity.
        mWebView = (ContractWebView) convertview.findViewById(com.calveria.plugin.rent.R.id.prob_webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent in = getIntent();
        String url = in.getStringExtra("url");
        String title = in.getStringExtra("title");
        // A missing "via" extra defaults to false, which means a plain GET of the URL; true sends
        // the URL's bytes as the POST body to ServerUrl.URL_VIEWPAGE instead.
        boolean via = in.getBooleanExtra("via", false);
        if (!via) {
            mWebView.loadUrl(url);
        } else {
            mWebView.postUrl(ServerUrl.URL_VIEWPAGE, EncodingUtils.getBytes(url, "BASE64"));
        }
        // A non-empty title here is stored in the web view, which then ignores the page's own
        // title.
        mWebView.loadTitle(title);
    }

    @Override
    public boolean onBackClick() {
        // Returning true reports the click as handled, so only onBack decides whether the page
        // closes.
        onBack();
        return true;
    }

    /**
     * 内置browserView返回功能
     */
    private void onBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // Re-evaluates the left icon after stepping back; onPageFinished does the same once
            // the previous page reloads.
            mWebView.setHomeIndicator(mWebView);
        } else {
            DialogHelper.showCancelWithOK(this, UIUtils.getString(R.string.info_later_sign),
                    UIUtils.getString(R.string.later_sign), UIUtils.getString(R.string.continue_sign),
                    new DialogHelper.DialogHelperListener() {

                        @Override
                        public void onLeftClick() {
                            // "Later sign" tells listeners payment did not happen and asks the
                            // house list to refresh before closing.
                            EventBus.getDefault().post(new Event.PayEvent(false));
                            EventBus.getDefault().post(new Event.RefreshHouseListEvent());
                            ContractBrowserActivity.this.finish();
                        }

                        @Override
                        public void onRightClick() {

                        }

                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and its loading stopped before destroy, and super.onDestroy runs
        // last.
        mWebView.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInterceptTheUrls(String... urls) {
        mWebView.setInterceptUrls(urls);
    }

}
