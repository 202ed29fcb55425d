/*
 * Screen contract: a layout id, back-click handling, and view and data setup steps that may throw.
 */
package com.calveria.common.base;

import android.os.Bundle;
import android.view.View;

public interface IView {

    int getLayoutId();

    boolean onBackClick();

    void initView(View view) throws Exception;

    void initData(Bundle savedInstanceState) throws Exception;
}
