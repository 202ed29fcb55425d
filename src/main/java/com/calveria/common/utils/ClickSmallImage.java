/*
 * On a click, reads the clicked view's tag as one picture address and routes to the image pager
 * with a one-item list, starting at position 0 with editing turned off.
 */
package com.calveria.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calveria.common.core.router.RouterUtils;

import java.util.ArrayList;

/**
 * Click listener for a small picture whose tag holds its address: opens it in the image pager,
 * read-only.
 */
public class ClickSmallImage implements View.OnClickListener {

    private final Context mContext;

    public ClickSmallImage(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        Object url = v.getTag();
        // A view without a tag is ignored, so the listener can sit on a view that has no address
        // yet.
        if (url == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        // toString lets a tag of any type serve as the address.
        urls.add(url.toString());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("arrayUri", urls);
        bundle.putInt("pagerPosition", 0);
        bundle.putBoolean("needEdit", false);
        RouterUtils.navigate(mContext, "/photopick/ImagePagerActivity", bundle);
    }
}
