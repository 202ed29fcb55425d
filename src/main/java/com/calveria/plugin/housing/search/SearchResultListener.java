/*
 * Lets the activity push filter changes and first-request signals to the result list.
 */
package com.calveria.plugin.housing.search;

import java.util.HashMap;

public interface SearchResultListener {
    void onBottomRefresh(HashMap<String, String> searchParams, boolean isFirst);

    void onFirstRequest(boolean isFirst);
}
