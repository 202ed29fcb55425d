/*
 * Narrows each tab so its indicator fits the title. It takes the TabLayout's first child as the
 * strip holding the tab views and clears each tab's minimum width and horizontal padding. It then
 * gives each tab equal left and right margins based on its share of the screen width minus its
 * measured title width, and requests a new layout.
 */
package com.calveria.plugin.settings.utils;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;

public class TabLayoutUtil {
    public static void wrapTabIndicatorToTitle(TabLayout tabLayout,String [] titles) {
        int screenWidth = SystemTool.getScreenWidth();
        TextPaint textPaint=new TextPaint();

        View tabStrip=tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup ll_tab = (ViewGroup) tabStrip;
            int tabCount = ll_tab.getChildCount();

            // titles is indexed by tab position, so it must hold at least as many entries as the
            // strip has tab views.
            for (int i = 0; i < tabCount; i++) {
                View child = ll_tab.getChildAt(i);
                //清除多余空间
                child.setMinimumWidth(0);
                child.setPadding(0, child.getPaddingTop(), 0, child.getPaddingBottom());
                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    //使用textPaint测量文字宽度
                    //设置用屏幕宽度除tab个数 减去 item 文字宽度 的平均值作为左右外边距
                    float itemTextWidth = textPaint.measureText(titles[i]);
                    // Integer share per tab minus the converted text width, halved, minus 5. For
                    // example, 1080 px over 4 tabs gives 270; if dp2px returned 120, each margin
                    // is (270 - 120) / 2 - 5 = 70.
                    layoutParams.leftMargin = layoutParams.rightMargin = (screenWidth / tabCount - UIUtils.dp2px((int) itemTextWidth)) / 2 - 5;
                }
            }
            tabLayout.requestLayout();//更新布局
        }

    }
}
