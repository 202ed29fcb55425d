/*
 * Contract for screens that may show a title bar: whether it exists, its title, a back button,
 * setup, access to the bar and toolbar, and click callbacks.
 */
package com.calveria.common.base;

import androidx.appcompat.widget.Toolbar;

import com.calveria.common.widget.TitleBar;

public interface IHeaderView {

    boolean hasTitleBar();

    int setTitle();

    boolean hasBackButton();

    void initTitleBar();

    TitleBar getTitleBar();

    Toolbar getToolBar();

    void onTitleClick();

    void onMenuClick();

}
