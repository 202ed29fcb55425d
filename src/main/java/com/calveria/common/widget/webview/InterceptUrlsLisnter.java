/*
 * Callback that receives any number of URL strings at once.
 */
package com.calveria.common.widget.webview;

public interface InterceptUrlsLisnter {
    void onInterceptTheUrls(String... strings );
}
