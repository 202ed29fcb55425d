/*
 * Wraps one announcement's content in a TextView page inflated from view_textview. The constructor
 * stores the bean before calling create(), and initData reads that bean to fill the text.
 */
package com.calveria.plugin.announcement;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.bean.AnnouncementBean;
import com.calveria.common.widget.BaseView;

public class AnnouncementsPagerView extends BaseView {
    private TextView textView;
    private AnnouncementBean announcementBean;

    public AnnouncementsPagerView(Context context, AnnouncementBean announcementBean) {
        super(context);
        this.announcementBean = announcementBean;
        create();
    }

    @Override
    protected void findView() {
        // Inflated without a parent; AnnouncementsPagerAdapter adds it to the pager with
        // match-parent layout params.
        setView(View.inflate(context, R.layout.view_textview, null));
        textView = getView().findViewById(R.id.textview);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        textView.setText(announcementBean.getContent());
    }

    @Override
    protected void initListener() {


    }
}
