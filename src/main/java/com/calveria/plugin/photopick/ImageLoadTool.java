package com.calveria.plugin.photopick;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loader and options of the photo viewer. Pager images are kept on disk so the viewer can
 * check the cached file for a GIF.
 */
public class ImageLoadTool {

    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    public static final DisplayImageOptions pagerImageOption = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_no_image)
            .showImageOnFail(R.mipmap.default_error)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
