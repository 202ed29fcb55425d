/*
 * Extends WebView with a thin horizontal progress bar drawn inside it, kept at the top of the
 * visible area while scrolling and hidden once loading reaches 100. Links with the roomdetail,
 * booking and sign schemes are parsed and passed to the registered JS2AndroidInterface instead of
 * loading. Weixin and alipays links open through an external intent. The hosting context receives
 * page titles when it implements WebViewImpl. When it is a BaseHeaderActivity, its title-bar icon
 * switches between back and close after each page finishes.
 */
package com.calveria.common.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calveria.common.R;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.net.URLDecoder;

/**
 * WebView带有进度条.
 */
public class ProgressWebView extends WebView {


  private static final String tag = "ProgressWebView";

  private ProgressBar        mProgressbar;
  private Context            mContext;
  private String[] mUrls;
  private String             mTitle;

  /**
   * Implemented by the hosting context to receive titles from loadTitle and onReceivedTitle.
   */
  public interface WebViewImpl {
    void setBrowserTitle(String title);
  }

  public void setInterceptUrls(String... urls) {
    this.mUrls = urls;
  }

  public void setJS2AndroidInterface(JS2AndroidInterface js2AndroidInterface) {
    this.js2AndroidInterface = js2AndroidInterface;
  }

  /**
   * A title set here takes priority: once mTitle is non-empty, onReceivedTitle stops forwarding
   * page titles.
   */
  public void loadTitle(String title) {
    this.mTitle = title;
    if (mContext instanceof WebViewImpl) {
      ((WebViewImpl) mContext).setBrowserTitle(mTitle);
    }
  }

  public interface JS2AndroidInterface {
    void onDetail(String roomId);
    void onBook(String roomId, String data);
    void onSign(String roomId);
  }

  /**
   * Optional; while it is null, the custom-scheme links are still consumed but no callback runs.
   */
  private JS2AndroidInterface js2AndroidInterface;

  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
    mProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    // WebView lays out its children as an AbsoluteLayout, so these params place a 2 dp bar at the
    // top-left.
    mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(2), 0, 0));
    Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
    mProgressbar.setProgressDrawable(drawable);
    addView(mProgressbar);
    initWebView(this);
  }


  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // Moving the bar to the scroll offset keeps it pinned to the top of the visible area instead
    // of scrolling off with the content.
    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressbar.getLayoutParams();
    lp.x = l;
    lp.y = t;
    mProgressbar.setLayoutParams(lp);
    super.onScrollChanged(l, t, oldl, oldt);
  }

  private void initWebView(WebView webView) {

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // The bar is hidden at 100 and made visible again by the next progress below 100;
        // isLoadingComplete reads this visibility.
        if (newProgress == 100) {
          mProgressbar.setVisibility(View.GONE);
        } else {
          if (mProgressbar.getVisibility() == View.GONE) {
            mProgressbar.setVisibility(View.VISIBLE);
          }
          mProgressbar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (StringUtils.isEmpty(mTitle)) {
            if (mContext instanceof WebViewImpl) {
              // Falls back to the app label when the page reports an empty title.
              if (StringUtils.isEmpty(title)) {
                ((WebViewImpl) mContext).setBrowserTitle(UIUtils.getString(com.calveria.lib.language.R.string.app_label));
              } else {
                ((WebViewImpl)mContext).setBrowserTitle(title);
              }
            }
        }
      }

    });

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Refreshed after every page so the icon follows the back history.
        setHomeIndicator(view);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.d(tag, "url = " + url);

        if (url.startsWith("roomdetail://")) {
          String roomId = url.substring(url.lastIndexOf("/") + 1);
          if (js2AndroidInterface != null) {
            js2AndroidInterface.onDetail(roomId);
          }

          return true;
        }
        if (url.startsWith("booking://")) {
          url = URLDecoder.decode(url);
          String roomId = url.substring(url.indexOf("roomId=") + "roomId=".length(), url.indexOf("&"));
          String address = url.substring(url.indexOf("address=") + "address=".length());
          if (js2AndroidInterface != null) {
            js2AndroidInterface.onBook(roomId, address);
          }
          return true;
        }
        if (url.startsWith("sign://")) {
          url = URLDecoder.decode(url);
          int end = url.indexOf("&");
          String roomId = url.substring(url.indexOf("roomId=") + "roomId=".length(), end < 0 ? url.length() : end);
          if (js2AndroidInterface != null) {
            js2AndroidInterface.onSign(roomId);
          }
          return true;
        }
        try {
          // These schemes go to whatever app handles them. If starting it throws, such as when
          // none is installed, the link is still consumed so the WebView does not try to load it.
          if (url.startsWith("weixin://")) {
            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            mContext.startActivity(intent);
            return true;
          }
          if (url.startsWith("alipays://")) {
            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            mContext.startActivity(intent);
            return true;
          }
        }catch (Exception e) {
          return true;
        }

        // Any other URL is left for the WebView to load itself.
        return false;
      }
    });

    WebSettings webSetting = webView.getSettings();
    webSetting.setSupportZoom(true);
    // 将webview缩放控件隐藏
    webSetting.setBuiltInZoomControls(true);
    webSetting.setDisplayZoomControls(false);
    //设置是否支持js
    webSetting.setJavaScriptEnabled(true);
    //开启DOM storage
    webSetting.setDomStorageEnabled(true);
    // 开启database storage
    webSetting.setDatabaseEnabled(true);
    webSetting.setAllowFileAccessFromFileURLs(false);
    webSetting.setAllowUniversalAccessFromFileURLs(false);
    //设置是否允许访问file协议。
    webSetting.setAllowFileAccess(true);
    webSetting.setUseWideViewPort(true);
    //设置自适应屏幕，两者合用
    webSetting.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题

    //采用单列显示
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    // setMixedContentMode exists from API 21; compatibility mode lets some insecure subresources
    // load on HTTPS pages.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    webView.requestFocus();
    webSetting.getAllowFileAccess();
  }

  /**
   * 设置返回图标
   */
  public void setHomeIndicator(WebView view) {
    // Only a BaseHeaderActivity host has a title bar to update; other hosts are left alone.
    if (mContext instanceof BaseHeaderActivity) {
      //设置是否显示返回箭头
      if (view.canGoBack()) {
        ((BaseHeaderActivity) mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(R.drawable.nav_back_bg));
      }else {
        ((BaseHeaderActivity) mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(R.drawable.ic_close));
      }
    }
  }

  /**
   * Reads the progress bar, so it is true after a load reaches 100 until the next progress below
   * 100.
   */
  public boolean isLoadingComplete() {
    return mProgressbar.getVisibility() == View.GONE;
  }

  /**
   * Returns only the title given to loadTitle, never the page's own title.
   */
  public String getCurrentWebTitle() {
    return mTitle;
  }
}
