/*
 * Image view whose width is derived from its measured height times a ratio, read from the ratio
 * attribute of the RatioLayout styleable or set through setRatio.
 */
package com.calveria.plugin.housing.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calveria.plugin.housing.R;

public class HouseImageView extends ImageView {

    private float ratio = 0;

    public HouseImageView(Context context) {
        this(context, null);
    }

    public HouseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // Defaults to 1920/1080, about 1.78, when the attribute is absent.
        ratio = ta.getFloat(R.styleable.RatioLayout_ratio, 1920f / 1080f);
        ta.recycle();
    }

    /**
     * Only stores the value; it is used at the next measure pass.
     */
    public void setRatio(float ratio){
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A ratio of 0 leaves the parent's width spec untouched; otherwise a height of 540 with
        // the default ratio gives an exact width of 960, whatever width the parent allows.
        if(ratio != 0){
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * ratio)
                    , View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
