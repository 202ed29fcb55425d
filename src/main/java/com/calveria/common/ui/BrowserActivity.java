/*
 * Hosts a ProgressWebView page that other screens open through the router path, passing the page
 * address, a title and a flag as intent extras. initView finds the web view and initData then
 * either loads the address directly or, when the flag is set, posts it as a request body to
 * ServerUrl.URL_VIEWPAGE. Back presses walk the web view's history before closing the screen. The
 * resume, pause and destroy callbacks are forwarded to the web view.
 */
package com.calveria.common.ui;

import android.os.Bundle;
import android.view.View;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.webview.InterceptUrlsLisnter;
import com.calveria.common.widget.webview.ProgressWebView;
import com.calveria.lib.language.R;

import org.apache.http.util.EncodingUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/browser")
public class BrowserActivity extends BaseHeaderActivity implements ProgressWebView.WebViewImpl, InterceptUrlsLisnter {

    /**
     * Intent extra keys read in initData; VIA chooses between loading and posting.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String VIA = "via";

    public ProgressWebView mWebView;

    /**
     * Implements the WebViewImpl callback; a null or empty title falls back to the loading string
     * so the bar is never blank.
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
        // Runs after super so the close icon replaces whatever left drawable the base header set.
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_close));
    }

    @Override
    public int getLayoutId() {
        return com.calveria.common.R.layout.fragment_browswer;
    }

    @Override
    public void initView(View view) {
        mWebView = view.findViewById(com.calveria.common.R.id.prob_webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assumes the intent carries extras; started without any, getExtras returns null and the
        // next line throws.
        Bundle arguments = getIntent().getExtras();
        String url = arguments.getString(URL);
        String title = arguments.getString(TITLE);
        // getBoolean returns false for a missing key, so callers that omit VIA get a plain load.
        if (!arguments.getBoolean(VIA)) {
            mWebView.loadUrl(url);
        } else {
            // The address is not loaded itself; its encoded bytes become the body of a POST to the
            // fixed view-page URL.
            mWebView.postUrl(ServerUrl.URL_VIEWPAGE, EncodingUtils.getBytes(url, "BASE64"));
        }
        mWebView.loadTitle(title);
    }

    @Override
    public boolean onBackClick() {
        onBack();
        return true;
    }

    private void onBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();// 返回后退
            mWebView.setHomeIndicator(mWebView);
        } else {
            finish();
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
        // The web view is hidden, stopped and destroyed before super.onDestroy, while the activity
        // is still intact.
        mWebView.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInterceptTheUrls(String... filterUrls) {
        mWebView.setInterceptUrls(filterUrls);
    }
}
