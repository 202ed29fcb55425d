package com.calveria.common.base;

import android.view.View;

import com.calveria.common.widget.TitleBar;

/**
 * The title bar set up for a header screen or fragment: its title, and its title and menu clicks.
 */
final class TitleBars {

    private TitleBars() {
    }

    static void bind(final IHeaderView header) {
        TitleBar titleBar = header.getTitleBar();
        if (header.setTitle() != 0) {
            titleBar.setTitleText(header.setTitle());
        }
        titleBar.getTitleCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.onTitleClick();
            }
        });
        titleBar.getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.onMenuClick();
            }
        });
    }
}
