/*
 * ImageView that clips its image to the largest circle centred in the view, then strokes an
 * optional ring over the edge. The ring's width and colour are read from XML once, in the
 * constructor.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calveria.common.R;

/**
 * ImageView that shows its image cut to a circle, with an optional border (attributes
 * border_width and border_color).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
        a.recycle();
        // The stroke style draws only a ring. borderWidth stays 0 unless the attribute is set, and
        // 0 turns the ring off in onDraw.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        // The radius is half the shorter side: a 200×100 view gets centre (100, 50) and radius 50.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so moving the radius in by half the width keeps the
            // ring inside the circle. A width of 4 with radius 50 paints from 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2.0F, borderPaint);
        }
    }
}
