/*
 * Draws a quote marker: a filled stripe of mColor at each line's leading edge, followed by blank
 * space before the text. The Parcel constructor reads the one int that writeToParcel writes.
 */
package com.calveria.plugin.feedback.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.style.LeadingMarginSpan;

public class GrayQuoteSpan implements LeadingMarginSpan, ParcelableSpan {

	private static final int STRIPE_WIDTH = 3 * 4;

	private static final int GAP_WIDTH = 9 * 4;
	private final int mColor;

	public GrayQuoteSpan() {
		mColor = 0xFFDDDDDD;
	}

	public GrayQuoteSpan(int color) {
		mColor = color;
	}

	public GrayQuoteSpan(Parcel src) {
		mColor = src.readInt();
	}

	public int getSpanTypeId() {
		// span type id of a quoted text span
		return 9;
	}

	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mColor);
	}

	public int getColor() {
		return mColor;
	}

	public int getLeadingMargin(boolean first) {
		// Every line, first or not, is indented 12 + 36 = 48 pixels, the stripe plus the gap.
		return STRIPE_WIDTH + GAP_WIDTH;
	}

	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
			int baseline, int bottom, CharSequence text, int start, int end,
			boolean first, Layout layout) {
		// The paint is shared with text drawing, so its style and colour are saved here and
		// restored after the stripe.
		Paint.Style style = p.getStyle();
		int color = p.getColor();

		p.setStyle(Paint.Style.FILL);
		p.setColor(mColor);

		// dir is -1 for right-to-left paragraphs, so there the stripe extends leftwards from x.
		c.drawRect(x, top, x + dir * STRIPE_WIDTH, bottom, p);

		p.setStyle(style);
		p.setColor(color);
	}
}
