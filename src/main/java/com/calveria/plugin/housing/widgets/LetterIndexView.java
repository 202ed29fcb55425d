/*
 * Draws 28 index characters stacked in equal slices of the view's height and turns touches into
 * slice indexes. Drawing and hit-testing use the same height/28 split. mLastIndex keeps the
 * listener from hearing the same character twice in a row during one gesture.
 */
package com.calveria.plugin.housing.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index ('☆', A-Z, '#'). Touching or sliding over it reports the letter under the
 * finger; lifting the finger reports the end of the touch.
 */
public class LetterIndexView extends View {

    private static final char[] LETTERS = "☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexTouchListener mListener;
    /**
     * -1 between gestures, so the first character of a new touch is always reported, even when it
     * matches the last one.
     */
    private int mLastIndex = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text takes 80% of the smaller of the slice height and the view width, so it fits both
        // ways.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits at 0.8 of its slice height, under the glyph's top.
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 560 gives slices of 20 px, and y = 100 maps to index 5,
                // which is 'E' because index 0 is '☆'.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A slide that runs above or below the view clamps to '☆' or '#'.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != mLastIndex) {
                    mLastIndex = index;
                    if (mListener != null) {
                        mListener.onIndexTouchMove(LETTERS[index]);
                    }
                }
                // Returning true on ACTION_DOWN is what makes the view receive the later MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastIndex = -1;
                if (mListener != null) {
                    mListener.onIndexTouchUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnIndexTouchListener {
        void onIndexTouchMove(char code);

        void onIndexTouchUp();
    }
}
