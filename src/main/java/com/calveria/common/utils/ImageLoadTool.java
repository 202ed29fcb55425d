/*
 * Holds the shared Universal-Image-Loader instance and three option sets for avatars, staff heads
 * and pager images. The single-argument loadImage uses the avatar set; other callers pass their
 * own. All three sets cache in memory and on disk.
 */
package com.calveria.common.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calveria.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading through Universal-Image-Loader, which BaseApplication sets up.
 */
public class ImageLoadTool {

    /**
     * Taken when the class loads; the loader must be configured before any display call is made.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * RGB_565 uses half the memory per pixel of ARGB_8888 but drops transparency.
     */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_user)
            .showImageForEmptyUri(R.mipmap.ic_default_user)
            .showImageOnFail(R.mipmap.ic_default_user)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Unlike the other two sets, this one sets no bitmap config, so the loader's default applies.
     */
    public static DisplayImageOptions staffOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_staff_head)
            .showImageForEmptyUri(R.mipmap.ic_default_staff_head)
            .showImageOnFail(R.mipmap.ic_default_staff_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * No loading placeholder is set here; EXIF orientation is applied, so rotated camera photos
     * show the right way up.
     */
    public static DisplayImageOptions pagerImageOption = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_placeholder)
            .showImageOnFail(R.drawable.image_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * With the default user picture while loading, for no address and on failure.
     */
    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, avatarOptions);
    }

    public static void loadImage(ImageView imageView, String url, DisplayImageOptions displayOptions) {
        imageLoader.displayImage(url, imageView, displayOptions);
    }
}
