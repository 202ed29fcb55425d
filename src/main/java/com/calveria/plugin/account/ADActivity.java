/*
 * Shows an advertisement page in a web view, loading the URL and title passed in the launch intent
 * and keeping a data string to hand on when leaving. Back presses first step back through the web
 * view's history. Once that history is used up, the main screen is opened with that data and this
 * activity finishes after a short delay. The web view is resumed, paused and destroyed along with
 * the activity, and URLs to intercept are forwarded to it.
 */
package com.calveria.plugin.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.webview.InterceptUrlsLisnter;
import com.calveria.common.widget.webview.ProgressWebView;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 广告页面
 */
@Route(path = "/account/ad")
public class ADActivity extends BaseHeaderActivity implements ProgressWebView.WebViewImpl, InterceptUrlsLisnter {

    /**
     * These are the intent extra keys that initData reads.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String DATA = "data";

    private ProgressWebView mWebView;
    private String announcements;

    @Override
    public void setBrowserTitle(String titleString) {
        // An empty or missing title shows the loading string instead.
        if (!StringUtils.isEmpty(titleString)) {
            getTitleBar().setTitleText(titleString);
        } else {
            getTitleBar().setTitleText(com.calveria.lib.language.R.string.loading);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_close));
    }

    @Override
    public int getLayoutId() {
        return com.calveria.common.R.layout.fragment_browswer;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mWebView = (ProgressWebView) findViewById(com.calveria.common.R.id.prob_webview);
        // With swipe-back turned off, the back click handled by onBack is the way out of this
        // page.
        setSwipeBackEnable(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        String titleString = intent.getStringExtra(TITLE);
        // Kept for onBack, which passes it to the main screen when leaving.
        announcements = intent.getStringExtra(DATA);
        mWebView.loadUrl(url);
        mWebView.loadTitle(titleString);
    }

    @Override
    public boolean onBackClick() {
        onBack();
        // Returning true marks the back click as handled here.
        return true;
    }

    /**
     * 进一步判断是否允许退出
     */
    private void onBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            mWebView.setHomeIndicator(mWebView);
        } else {
            UIHelper.showMain(this, announcements);
            // finish runs 1000 ms after the main screen is started, posted on a handler for the
            // current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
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
        // The view is hidden and its loading stopped before it is destroyed, and all of this
        // happens before super.onDestroy.
        mWebView.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInterceptTheUrls(String... urls) {
        // The given URLs are handed straight to the web view, which keeps the interception list.
        mWebView.setInterceptUrls(urls);
    }
}
