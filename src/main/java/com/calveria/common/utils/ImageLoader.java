package com.calveria.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * Glide loading for list rows, with the list screen's RequestManager.
 */
public class ImageLoader {

    public static void loadImage(RequestManager loader, ImageView view, String url, int placeholder) {
        loader.load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
