/*
 * Wraps one Glide RequestManager taken from the context at construction, so its loads follow that
 * context's lifecycle; the placeholder shows while loading and on error.
 */
package com.calveria.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide loading bound to one context.
 */
public class ImageManager {

    private final RequestManager mRequestManager;

    public ImageManager(Context context) {
        mRequestManager = Glide.with(context);
    }

    public void loadResImage(int resId, ImageView view) {
        mRequestManager.load(resId).into(view);
    }

    public void loadImageWithPlaceHolder(String url, int placeholder, ImageView view) {
        mRequestManager.load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
