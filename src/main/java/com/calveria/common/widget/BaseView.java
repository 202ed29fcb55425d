package com.calveria.common.widget;

import android.content.Context;
import android.view.View;

/**
 * A view built in code: create() runs findView, initView, initData and initListener in that
 * order; findView must hand the root view to setView.
 */
public abstract class BaseView {

    protected Context context;
    private View view;

    public BaseView(Context context) {
        this.context = context;
    }

    public void create() {
        findView();
        initView();
        initData();
        initListener();
    }

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
