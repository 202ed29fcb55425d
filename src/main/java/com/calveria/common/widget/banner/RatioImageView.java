/*
 * An ImageView whose height follows its width. It reads a width-to-height ratio from the
 * RatioLayout attributes. When that ratio is non-zero, measurement forces an exact height of width
 * / ratio.
 */
package com.calveria.common.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calveria.common.R;

/**
 * @ClassName RatioImageView
 * @Description 自定义比例的ImageView
 */
public class RatioImageView extends ImageView {
    // 图片宽高比，属性未设置时默认16:9
    private float ratio = 0f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = typedArray.getFloat(R.styleable.RatioLayout_ratio, 1.7777778f);
        typedArray.recycle();
    }

    public void setRatio(float ratio) {
        // No layout is requested here, so the new ratio takes effect at the next measure pass.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // A ratio of zero keeps the parent's height spec, so the view measures like a plain
        // ImageView.
        if (ratio != 0) {
            // For example, a width of 1080 at 1.7777778 gives a height of 607, since the fraction
            // is truncated.
            height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // 设置尺寸
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
