/*
 * Parses HTML into styled text and restyles its links and quotes. Each changeHyperlinkColor
 * overload fills in defaults and forwards to the four-argument version. That version runs
 * Html.fromHtml and passes the result to getCustomSpannable, which swaps URLSpans for
 * non-underlined coloured links and QuoteSpans for GrayQuoteSpans.
 */
package com.calveria.plugin.feedback.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;

import org.xml.sax.XMLReader;

public class Global {

    /**
     * Does nothing, so tags that Html does not handle itself are passed here and ignored.
     */
    public static Html.TagHandler tagHandler = new Html.TagHandler() {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        }
    };


    /**
     * 将 Html 中的超链接颜色修改成自定义颜色
     */
    public static Spannable changeHyperlinkColor(String source) {
        // Uses a null tag handler as well as a null image getter; the two-argument overload uses
        // tagHandler instead.
        return changeHyperlinkColor(source, null, null);
    }

    public static Spannable changeHyperlinkColor(String source, int color) {
        return changeHyperlinkColor(source, null, tagHandler, color);
    }

    public static Spannable changeHyperlinkColor(String source,
                                                 Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return changeHyperlinkColor(source, imageGetter, tagHandler,
                0xFF3BBD79);
    }

    public static Spannable changeHyperlinkColor(String source,
                                                 Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                                                 int color) {
        // The cast needs fromHtml to return a mutable Spannable, since getCustomSpannable removes
        // and sets spans on it in place.
        Spannable html = (Spannable) Html.fromHtml(source, imageGetter,
                tagHandler);
        return getCustomSpannable(color, html);
    }

    private static Spannable getCustomSpannable(int color, Spannable html) {
        // Each link keeps its URL and character range: for <a href='u'>go</a> the span over 0..2
        // becomes a URLSpanNoUnderline over 0..2.
        URLSpan[] spans = html.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = html.getSpanStart(span);
            int end = html.getSpanEnd(span);
            html.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL(), color);
            html.setSpan(span, start, end, 0);
        }
        QuoteSpan[] quoteSpans = html.getSpans(0, html.length(), QuoteSpan.class);
        for (QuoteSpan span : quoteSpans) {
            int start = html.getSpanStart(span);
            int end = html.getSpanEnd(span);
            html.removeSpan(span);
            // Quote ranges keep their extent but take the no-argument GrayQuoteSpan and its fixed
            // default colour.
            html.setSpan(new GrayQuoteSpan(), start, end, 0);
        }
        return html;
    }
}
