/*
 * Shows the facility description page in a WebView once its address arrives as a
 * FacilityDetailLinkEvent, handled on the main thread.
 */
package com.calveria.plugin.fitment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设施介绍: shows the description page whose address FacilityDetailFragment posts after loading.
 */
public class FacilityIntroduceFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than in another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDescriptionLink(Event.FacilityDetailLinkEvent event) {
        // An event that comes before initView, or with an empty address, is ignored, and nothing
        // is stored for later.
        if (mWebView != null && !StringUtils.isEmpty(event.getUrl())) {
            mWebView.loadUrl(event.getUrl());
        }
    }
}
