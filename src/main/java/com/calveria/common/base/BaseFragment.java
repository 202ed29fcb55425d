/*
 * Follows BaseActivity's pattern for fragments. onCreateView stores the inflater and container,
 * builds contentView through setRootView, runs initView and initData, and joins EventBus using
 * BaseActivity.hasSubscriber; onDestroy leaves the bus.
 */
package com.calveria.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calveria.common.base.refresh.BaseListAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment: builds contentView from getLayoutId, then runs initView and initData;
 * registers with EventBus when the class has @Subscribe methods.
 */
public abstract class BaseFragment extends Fragment implements IView, BaseListAdapter.Callback {

    /**
     * Null when the host is not a BaseActivity.
     */
    protected BaseActivity activity;

    protected View contentView;

    protected ViewGroup container;

    private LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before setRootView because it inflates with them. An override of setRootView must
        // set contentView, since initView receives it and onCreateView returns it.
        this.container = container;
        mInflater = inflater;
        setRootView(getLayoutId());
        try {
            initView(contentView);
            initData(savedInstanceState);
        } catch (Exception e) {
            // A failing initView or initData ends onCreateView with an unchecked exception.
            throw new RuntimeException(e);
        }
        // Checked on every view creation but undone only in onDestroy; the isRegistered check
        // keeps a recreated view from registering twice.
        if (BaseActivity.hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    protected void setRootView(int resLayoutId) {
        // With attachToRoot false, the container only supplies layout params, and the fragment
        // manager adds the view.
        contentView = mInflater.inflate(resLayoutId, container, false);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public RequestManager getImgLoader() {
        // Glide requests here are tied to this fragment's lifecycle.
        return Glide.with(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
