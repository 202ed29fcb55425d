/*
 * A link span drawn without underline in a caller-chosen colour, which opens its URL through
 * UIHelper.openBrowser.
 */
package com.calveria.plugin.feedback.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.calveria.common.UIHelper;

public class URLSpanNoUnderline extends URLSpan {

    private int color;

    public URLSpanNoUnderline(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // super applies the default link styling first; underline and colour are then both
        // overridden.
        super.updateDrawState(tp);
        tp.setUnderlineText(false);
        tp.setColor(color);
    }

    @Override
    public void onClick(View widget) {
        UIHelper.openBrowser(widget.getContext(), getURL());
    }

}
