/*
 * Builds a horizontal row of starCount ImageViews from styled attributes, each starting with the
 * empty drawable. A click on star n, when clickable is true, calls setStar(n) to redraw the row
 * and then passes n to the listener. Star images come from the starEmpty and starFill attributes
 * through copy(), or fall back to grey and orange ovals drawn in code when an attribute is
 * missing. The current rating is held only in the star images; no field stores it.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calveria.common.R;

/**
 * A row of stars (attributes starCount, starEmpty, starFill, starImageSize, clickable). Tapping
 * star n fills stars 1..n and reports n to the OnRatingChangeListener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;
    private boolean clickable;
    private int starCount;
    private Drawable starEmpty;
    private Drawable starFill;
    private int starImageSize;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        clickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        starCount = a.getInt(R.styleable.RatingBar_starCount, 5);
        starEmpty = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFill = a.getDrawable(R.styleable.RatingBar_starFill);
        // The default is 24dp in pixels, so at density 3 each star is 72 px square.
        starImageSize = a.getDimensionPixelSize(R.styleable.RatingBar_starImageSize,
                (int) (24 * context.getResources().getDisplayMetrics().density));
        a.recycle();
        // A starCount of zero or less adds no stars, and the row stays empty.
        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(starImageSize, starImageSize);
            // The gap after each star is a quarter of its size, for example 18 px after a 72 px
            // star.
            params.rightMargin = starImageSize / 4;
            star.setLayoutParams(params);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setImageDrawable(emptyDrawable());
            // The rating is 1-based: the star at index 0 reports 1 and the last reports starCount.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With clickable false a tap does nothing at all: no redraw and no callback.
                    if (clickable) {
                        setStar(count);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(count);
                        }
                    }
                }
            });
            addView(star);
        }
    }

    private Drawable emptyDrawable() {
        return starEmpty != null ? copy(starEmpty) : oval(0xFFDDDDDD);
    }

    private Drawable fillDrawable() {
        return starFill != null ? copy(starFill) : oval(0xFFFFA000);
    }

    /**
     * Stars get separate Drawable instances from the shared ConstantState; only when there is none
     * is the same object returned and shared.
     */
    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable() : drawable;
    }

    private static Drawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Fills the first count stars and empties the rest.
     */
    public void setStar(int count) {
        // The count is clamped to 0..starCount, so with five stars setStar(7) fills all five and
        // setStar(-2) empties them all; each call builds new drawables for every child.
        count = Math.max(0, Math.min(count, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < count ? fillDrawable() : emptyDrawable());
        }
    }
}
