/*
 * A link movement method that opens a link only on a short press. On ACTION_DOWN over a link it
 * selects the link and records the time. On ACTION_UP over a link it fires the click only when
 * less than the long-press timeout has passed.
 */
package com.calveria.plugin.feedback.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LongClickLinkMovementMethod extends LinkMovementMethod {

	/**
	 * One field on the singleton, so a down on one view and an up on another compare against the
	 * same recorded time.
	 */
	private long mActionDownTime = 0;
	private static LongClickLinkMovementMethod sInstance;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves the touch point into layout coordinates: a tap at x 100 with 20 px left
			// padding and no scroll reads as layout x 80.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// only a short press opens the link
					if (System.currentTimeMillis() - mActionDownTime < ViewConfiguration
							.getLongPressTimeout())
						link[0].onClick(widget);
				} else {
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
					mActionDownTime = System.currentTimeMillis();
				}
				// Both down and up on a link are consumed, so the base class never opens the link
				// on its own.
				return true;
			} else {
				// Touches away from a link clear any selection and fall through to the base
				// behaviour.
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	public static MovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new LongClickLinkMovementMethod();

		return sInstance;
	}
}
