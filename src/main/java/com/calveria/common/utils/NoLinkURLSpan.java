/*
 * Draws URL text in plain black without an underline. Clicks do nothing because onClick is empty,
 * while the span still carries its URL.
 */
package com.calveria.common.utils;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class NoLinkURLSpan extends URLSpan {

    public NoLinkURLSpan(String url) {
        super(url);
    }

    public NoLinkURLSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false); //去掉下划线


    }
}
