/*
 * Callback the host context implements to receive applied search conditions or a cancel.
 */
package com.calveria.plugin.housing.search;

import java.util.HashMap;

/**
 * @Description:筛选项的监听接口
 */

public interface BottomListener {
    void onBottomSelected(int status, HashMap<String, String> conditions);

    void onBottomCanceled();


}
