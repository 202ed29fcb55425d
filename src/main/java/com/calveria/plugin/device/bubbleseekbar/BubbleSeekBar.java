/*
 * Draws a horizontal slider with a round cursor, a three-layer track, the first and last text
 * marks above it, and a teardrop bubble that shows the current value while the cursor is held.
 * Values map linearly between minValue and maxValue through fractions held in the inner SeekBar:
 * currPercent places the cursor, fixPercent marks an already-used span and originPercent marks a
 * starting point. The setters turn values into these fractions, and onDraw reads them. The cursor
 * geometry depends on onMeasure filling mSeekbarRect before onSizeChanged passes it to SeekBar, as
 * in a normal layout pass. A drag starts only on a down event that hits the cursor and can't move
 * left of fixPercent or originPercent; on release the view reports getCurrentValue() to the
 * listener and animates the press effect back.
 */
package com.calveria.plugin.device.bubbleseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calveria.plugin.device.R;

/**
 * @Description: 气泡时间选择进度条
 */
public class BubbleSeekBar extends View {

    /**
     * Set by setCurrentValue after clamping to the range, and on release, where it receives
     * getCurrentValue()'s result.
     */
    private int currentValue;
    private int minValue;
    private int maxValue;

    private String mProgressText = "";

    /**
     * Holds the cursor fractions and pixel geometry; created once, and its geometry is filled by
     * onSizeChanged.
     */
    private SeekBar seekBar = new SeekBar();
    /**
     * Horizontal spacing between text marks, recomputed in onMeasure; it stays 0 when there are
     * fewer than two marks.
     */
    private int mPartLength;
    /**
     * True only from a down event that hits the cursor until the next up event; onDraw draws the
     * bubble while it is set.
     */
    private boolean showBubble = false;
    /**
     * Picks the left limit of a drag: true uses fixPercent, false uses originPercent.
     */
    private boolean canMove = true;

    /**
     * Optional cursor image; when present it must be a BitmapDrawable because SeekBar.onSize casts
     * it, and its intrinsic size caps mCursorRadius.
     */
    private Drawable mSeekBarCursorBg;

    private int colorLineNormal;            //默认线的颜色
    private int colorLineSelected;          //滑动一次颜色
    private int colorLineProgress;          //滑动的颜色
    private int colorText;                  //文字的颜色

    private int mCursorRadius;              //小圆点的半径
    private int mSeekbarHeight;             //进度条的高度

    private int mBubbleColor;               //气泡的颜色
    private int mBubbleTextSize;            //气泡内文字的大小
    private int mBubbleTextColor;           //气泡内文字的颜色
    private int mBubbleRadius;              //气泡的半径
    private int mBubbleMarginTop;           //气泡距离文字的距离


    private int textSize;                   //默认文字的大小
    private CharSequence[] textArray;       //默认的文本数字
    /**
     * Widths of the textArray entries measured at textSize, with the same indexes, used to centre
     * each label on its mark.
     */
    private float[] mTextWidthArray;        //默认的文本数字的宽度


    private Paint paint;
    private Paint txtPaint;
    private Paint mBubblePaint;
    private Path mBubblePath;

    /**
     * Padding copied once in the constructor; later padding changes reach drawBubble, which reads
     * getPaddingLeft, but not measurement or the track.
     */
    private Rect mPaddingRect;              //内边距
    /**
     * Track bounds set in onMeasure; its left edge and width also define how far the cursor
     * travels in SeekBar.
     */
    private Rect mSeekbarRect;
    /**
     * Area above the track reserved for the bubble and its tip: 3 bubble radii tall, placed below
     * the label row.
     */
    private RectF mBubbleContainerRect;
    /**
     * Square that bounds the bubble circle: 2 radii tall, at the top of the container.
     */
    private RectF mBubbleRect;
    private Rect mBubbletextRect;

    private OnValueChangedListener listener;

    /**
     * Called on each release of a drag that started on the cursor, with getCurrentValue(), whether
     * or not the value changed.
     */
    public interface OnValueChangedListener {
        void onValueChanged(BubbleSeekBar bubbleSeekBar, int newValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes fall back to the defaults below; dimension defaults go through dp2px and
        // sp2px, which use the system display metrics.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        mSeekBarCursorBg = typedArray.getDrawable(R.styleable.BubbleSeekBar_aea_seekBarResId);
        colorLineNormal = typedArray.getColor(R.styleable.BubbleSeekBar_aea_lineColorNormal, 0xffd7d7d7);
        colorLineSelected = typedArray.getColor(R.styleable.BubbleSeekBar_aea_lineColorSelected, 0xffff9b31);
        colorLineProgress = typedArray.getColor(R.styleable.BubbleSeekBar_aea_lineColorProgress, 0xffec413f);
        colorText = typedArray.getColor(R.styleable.BubbleSeekBar_aea_textColor, 0xffff9b31);
        textArray = typedArray.getTextArray(R.styleable.BubbleSeekBar_aea_textArrays);
        textSize = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_aea_textSize, sp2px(14));
        mSeekbarHeight = (int) typedArray.getDimension(R.styleable.BubbleSeekBar_aea_seekbarHeight, dp2px(4));
        mCursorRadius = (int) typedArray.getDimension(R.styleable.BubbleSeekBar_aea_cursorRadius, dp2px(14));
        mBubbleColor = typedArray.getColor(R.styleable.BubbleSeekBar_aea_bubbleColor, 0xffff9b31);
        mBubbleTextSize = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_aea_bubbleTextSize, sp2px(12));
        mBubbleTextColor = typedArray.getColor(R.styleable.BubbleSeekBar_aea_bubbleTextColor, 0xffffffff);
        mBubbleRadius = (int) typedArray.getDimension(R.styleable.BubbleSeekBar_aea_bubbleRadius, dp2px(14));
        mBubbleMarginTop = (int) typedArray.getDimension(R.styleable.BubbleSeekBar_aea_bubbleMarginTop, dp2px(4));
        // The range defaults to 10..60; setRange below throws when max is not above min, so a bad
        // attribute pair fails at inflation.
        int min = typedArray.getInt(R.styleable.BubbleSeekBar_aea_min, 10);
        int max = typedArray.getInt(R.styleable.BubbleSeekBar_aea_max, 60);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setTextSize(textSize);
        txtPaint.setColor(colorText);

        mBubblePaint = new Paint();
        mBubblePaint.setAntiAlias(true);
        mBubblePaint.setTextAlign(Paint.Align.CENTER);
        mBubblePath = new Path();
        mSeekbarRect = new Rect();
        mBubbleContainerRect = new RectF();
        mBubbleRect = new RectF();
        mBubbletextRect = new Rect();

        // The widths array exists only when marks were given; initTextWidthArray checks the same
        // condition before writing to it.
        if (textArray != null) {
            mTextWidthArray = new float[textArray.length];
        }
        mPaddingRect = new Rect();
        mPaddingRect.left = getPaddingLeft();
        mPaddingRect.top = getPaddingTop();
        mPaddingRect.right = getPaddingRight();
        mPaddingRect.bottom = getPaddingBottom();
        initTextWidthArray();
        setRange(min, max);

        // Runs last, so the drawable can only shrink the radius read from the attributes, never
        // grow it.
        calculateCursorSize();
    }

    private void calculateCursorSize() {
        // Example: radius 42 with a 60x48 drawable gives min(30, 24) = 24, then min(42, 24) = 24.
        int radius = mCursorRadius;
        if (mSeekBarCursorBg != null) {
            int width = mSeekBarCursorBg.getIntrinsicWidth() / 2;
            int height = mSeekBarCursorBg.getIntrinsicHeight() / 2;
            radius = Math.min(width, height);
        }
        mCursorRadius = Math.min(mCursorRadius, radius);
    }

    private void initTextWidthArray() {
        if (textArray != null && textArray.length > 0) {
            int length = textArray.length;
            for (int i = 0; i < length; i++) {
                // Uses txtPaint, so it must run after txtPaint's text size has been set.
                mTextWidthArray[i] = txtPaint.measureText(textArray[i].toString());
            }
        }
    }

    public void setTextMarks(CharSequence... charSequences) {
        // Null or empty input is ignored; otherwise the new marks trigger a re-layout so that
        // onMeasure recomputes mPartLength.
        if (charSequences == null || charSequences.length == 0) {
            return;
        }
        textArray = charSequences;
        mTextWidthArray = new float[textArray.length];
        initTextWidthArray();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realHeight = 0;
        int realWidth = 0;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Needed height is the taller of the cursor diameter and the track, plus 3 bubble
                // radii, the label row, the bubble margin and the vertical padding. Example:
                // cursor radius 14, track 4, bubble radius 14, text 14, margin 4, no padding gives
                // 28 + 42 + 14 + 4 = 88.
                realHeight = Math.max(mCursorRadius * 2, mSeekbarHeight)
                        + mBubbleRadius * 3 + textSize
                        + mPaddingRect.top + mPaddingRect.bottom + mBubbleMarginTop;
                break;
            case MeasureSpec.EXACTLY:
                realHeight = heightSize;
                // An exact height is kept only when it is at least the needed height; a smaller
                // one is raised to it.
                realHeight = Math.max(realHeight, Math.max(mCursorRadius * 2, mSeekbarHeight)
                        + mBubbleRadius * 3 + textSize
                        + mPaddingRect.top + mPaddingRect.bottom + mBubbleMarginTop);
                break;
        }

        // The track is inset on each side by the larger of the cursor and bubble radii, so neither
        // is cut off at the ends.
        int maxRadius = Math.max(mCursorRadius, mBubbleRadius);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                realWidth = widthSize;
                // With non-negative padding and radii the second term never exceeds widthSize, so
                // an exact width is used as given.
                realWidth = Math.max(realWidth, widthSize - mPaddingRect.left - mPaddingRect.right - 2 * maxRadius);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // For wrap or unspecified width the view takes the offered size minus padding and
                // both insets; the track below is then inset again from that width.
                realWidth = widthSize - mPaddingRect.left - mPaddingRect.right - 2 * maxRadius;
                break;
        }

        // Both sizes are forced to EXACTLY so that super.onMeasure records exactly these values.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);

        mSeekbarRect.left = mPaddingRect.left + maxRadius;
        mSeekbarRect.right = realWidth - mPaddingRect.right - maxRadius;
        // Puts the track's vertical centre one cursor radius above the bottom padding, on the
        // cursor's centre line. Example: height 88, no padding, cursor radius 14, track 4 gives
        // bottom 76, top 72, centre 74.
        mSeekbarRect.bottom = realHeight - mPaddingRect.bottom - mCursorRadius + mSeekbarHeight / 2;
        mSeekbarRect.top = mSeekbarRect.bottom - mSeekbarHeight;

        // The bubble area starts below the label row and the margin, matching the height reserved
        // above.
        mBubbleContainerRect.top = mPaddingRect.top + textSize + mBubbleMarginTop;
        mBubbleContainerRect.bottom = mBubbleContainerRect.top + 3 * mBubbleRadius;
        mBubbleRect.top = mBubbleContainerRect.top;
        mBubbleRect.bottom = mBubbleContainerRect.top + 2 * mBubbleRadius;

        if (textArray != null && textArray.length > 1) {
            // Integer spacing of the marks. Example: track width 400 and 5 marks give 100, so mark
            // i sits at left + 100 * i.
            mPartLength = (mSeekbarRect.right - mSeekbarRect.left) / (textArray.length - 1);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textArray != null && textArray.length > 0) {
            int length = textArray.length;
            for (int i = 0; i < length; i++) {
                // Only the first and last marks are drawn, each centred on its position, with its
                // baseline at the top padding plus textSize.
                if (i == 0 || i == length - 1) {
                    String text = textArray[i].toString();
                    float textWidth = mTextWidthArray[i];
                    float x = mSeekbarRect.left + i * mPartLength - textWidth / 2;
                    canvas.drawText(text, x, mPaddingRect.top + textSize, txtPaint);
                }
            }
        }
        // The track is painted in three overlapping passes from the left: the whole track in the
        // normal colour, then up to the cursor centre, then up to fixPercent, drawn last so it
        // covers the selected colour where both reach.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorLineNormal);
        canvas.drawRect(mSeekbarRect, paint);
        paint.setColor(colorLineSelected);
        // seekBar.left + size / 2 equals the track left, so this right edge is the cursor centre
        // at currPercent.
        canvas.drawRect(
                mSeekbarRect.left,
                mSeekbarRect.top,
                seekBar.left + seekBar.size / 2 + seekBar.lineWidth * seekBar.currPercent,
                mSeekbarRect.bottom,
                paint);
        paint.setColor(colorLineProgress);
        canvas.drawRect(
                mSeekbarRect.left,
                mSeekbarRect.top,
                seekBar.left + seekBar.size / 2 + seekBar.lineWidth * seekBar.fixPercent,
                mSeekbarRect.bottom,
                paint);
        // The cursor and the bubble are drawn after the track so they sit on top of it.
        seekBar.draw(canvas);

        if (showBubble) {
            drawBubble(canvas);
        }
    }

    /**
     * 绘制气泡
     *
     * @param canvas
     */
    private void drawBubble(Canvas canvas) {
        // The bubble is laid out at the 0 percent position, and the canvas is then shifted by the
        // track width times currPercent, the same offset the cursor uses.
        float offset = mSeekbarRect.width() * seekBar.currPercent;
        int x = (int) offset;

        // save and restore keep the translation from affecting later drawing.
        canvas.save();
        canvas.translate(x, 0);

        //container
        mBubbleContainerRect.left = getPaddingLeft() - (mBubbleRadius * 3 - mCursorRadius * 2) / 2;
        // The container is 3 bubble radii wide and centred on paddingLeft + cursor radius.
        // Example: padding 0 and both radii 14 give left -(42 - 28) / 2 = -7, right 35, centre 14.
        // That centre is the cursor centre at 0 percent when the cursor radius is the larger of
        // the two.
        mBubbleContainerRect.right = mBubbleContainerRect.left + 3 * mBubbleRadius;
        //bubble
        mBubbleRect.left = mBubbleContainerRect.left + mBubbleContainerRect.width() / 2 - mBubbleRadius;
        // The bubble circle is a 2-radius square centred in the container and touching its top.
        mBubbleRect.right = mBubbleRect.left + 2 * mBubbleRadius;
        //path
        mBubblePath.reset();
        float pathX = mBubbleContainerRect.left + mBubbleContainerRect.width() / 2;
        // The path starts at the tip below the circle, a third of a radius above the container
        // bottom, about 2.67 radii below the container top.
        float pathY = mBubbleContainerRect.bottom - mBubbleRadius / 3.0f;
        mBubblePath.moveTo(pathX, pathY);
        // Sweeps 240 degrees clockwise from 150 to 30 degrees across the top. arcTo first adds a
        // line from the tip to the arc start, and close adds the line back, which gives a teardrop
        // pointing down.
        mBubblePath.arcTo(mBubbleRect, 150, 240);
        mBubblePath.close();

        mBubblePaint.setColor(mBubbleColor);
        canvas.drawPath(mBubblePath, mBubblePaint);

        mBubblePaint.setTextSize(mBubbleTextSize);
        mBubblePaint.setColor(mBubbleTextColor);
        mBubblePaint.getTextBounds(mProgressText, 0, mProgressText.length(), mBubbletextRect);
        Paint.FontMetrics fontMetrics = mBubblePaint.getFontMetrics();
        float textX = mBubbleRect.left + mBubbleRect.width() / 2;
        // Baseline is the circle centre plus half the font height minus the descent, which centres
        // the glyphs vertically in the circle.
        float textY = mBubbleRect.top + mBubbleRadius + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        // Shows getCurrentValue(), so the number follows currPercent as the drag moves.
        canvas.drawText(String.valueOf(getCurrentValue()), textX, textY, mBubblePaint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cursor's centre starts at the track left on the track's vertical middle, its size is
        // the cursor diameter and it travels the track width. This is refreshed only when the view
        // size changes.
        seekBar.onSize(mSeekbarRect.left, mSeekbarRect.bottom - mSeekbarRect.height() / 2, mCursorRadius * 2, mSeekbarRect.width(), mSeekBarCursorBg);
    }

    public void setMoveable(boolean moveable) {
        // Takes effect on the next move event, where it picks the drag's left limit.
        this.canMove = moveable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events other than down, move and up fall through to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that misses the cursor returns false, so this view gets no further events
                // of that gesture; a drag can only start on the cursor.
                if (seekBar.collide(event)) {
                    showBubble = true;
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Each move raises the press effect by 0.1 until it reaches 1, so it grows over
                // about ten move events.
                seekBar.material = seekBar.material >= 1 ? 1 : seekBar.material + 0.1f;
                float x = event.getX();
                float percent;
                // A touch left of the track snaps to the limit: fixPercent when moving is allowed,
                // originPercent otherwise.
                if (x <= mSeekbarRect.left) {
                    percent = canMove ? seekBar.fixPercent : seekBar.originPercent;
                } else if (x >= mSeekbarRect.right) {
                    percent = 1;
                } else {
                    // Inside the track the fraction follows the finger and is then held at or
                    // above the same limit. Example: track left 40, width 400 and x 240 give 0.5;
                    // with fixPercent 0.6 and canMove true it becomes 0.6.
                    percent = 1.0f * (x - mSeekbarRect.left) / mSeekbarRect.width();
                    if (canMove) {
                        percent = percent > seekBar.fixPercent ? percent : seekBar.fixPercent;
                    } else {
                        percent = percent > seekBar.originPercent ? percent : seekBar.originPercent;
                    }
                }
                // slide clamps to 0..1, so a limit outside that range still gives a valid
                // position.
                seekBar.slide(percent);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Starts the press effect animating back to 0 before the value is reported.
                seekBar.materialRestore();
                int val = getCurrentValue();
                currentValue = val;
                // 回调
                if (listener != null) {
                    // The listener receives the same value just stored in currentValue.
                    listener.onValueChanged(this, val);
                }

                if (showBubble) {
                    showBubble = false;
                    invalidate();
                }
                break;
        }
        // Move and up return the result of View's own handling rather than true.
        return super.onTouchEvent(event);
    }

    /**
     * Only stores the bounds; the fractions already set are kept, so they now map into the new
     * range.
     */
    public void setRange(int min, int max) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }

        minValue = min;
        maxValue = max;
    }

    /**
     * 设置默认的时间
     *
     * @param value
     */
    public void setOriginValue(int value) {
        // Computed from the raw value before setCurrentValue clamps it, so a value outside the
        // range gives a fraction outside 0..1. Example: min 10, max 60, value 35 gives 0.5.
        seekBar.originPercent = 1.0f * (value - minValue) / (maxValue - minValue);
        setCurrentValue(value);
    }

    /**
     * 设置当前时间
     *
     * @param value
     */
    public void setCurrentValue(int value) {
        // Out-of-range values are clamped to min or max before conversion.
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        currentValue = value;
        // Example: min 10, max 60, value 20 gives (20 - 10) / 50 = 0.2.
        seekBar.currPercent = 1.0f * (value - minValue) / (maxValue - minValue);
        invalidate();
    }

    /***
     * 设置已经滑行过的时间
     *
     * @param value
     */
    public void setProgressValue(int value) {
        // The value is clamped below at min and above at the origin value, so the used span never
        // starts before 0 or passes the origin mark.
        if (value < minValue) {
            value = minValue;
        }
        // The cap is min plus (max - min) * originPercent. With min 10, max 60 and
        // origin 0.5, cur is 35.
        int cur = minValue + (int) ((maxValue - minValue) * seekBar.originPercent);
        if (value > cur) {
            value = cur;
        }
        seekBar.fixPercent = (float) (value - minValue) / (maxValue - minValue);
        invalidate();
    }

    public int getCurrentValue() {
        // Rounds the range times currPercent, adds min, then divides by 60 in integer arithmetic,
        // which truncates. Example: min 600, max 3600 and currPercent 0.5 give 600 + 1500 = 2100,
        // returned as 35.
        return (minValue + Math.round((maxValue - minValue) * (seekBar.currPercent))) / 60;
    }

    /**
     * Cursor state and drawing: the position fractions, the pixel geometry from onSize, and a
     * press effect driven by material.
     */
    private class SeekBar {
        // x,y为中心店坐标  y则已设定好. size为尺寸(直径)  lineWidth为滑行进度条有效长度  currPercent为当前滑动的百分比
        int y, size, lineWidth;
        float currPercent;
        /**
         * 已经设置过的进度条
         */
        float fixPercent;
        /**
         * 开始的时间位置
         */
        float originPercent;
        /**
         * Cursor box in view pixels at 0 percent; draw and collide shift it right by lineWidth *
         * currPercent.
         */
        int left, right, top, bottom;

        Paint defaultPaint;
        RadialGradient shadowGradient;
        float material = 0;// 0->1 <==> origin->1.1*origin
        /**
         * Kept so that a new release can cancel the previous restore animation.
         */
        ValueAnimator anim;
        /**
         * Set only when a drawable is given; otherwise the default circle is drawn with
         * defaultPaint and shadowGradient.
         */
        Bitmap bmp;

        void onSize(int x, int y, int size, int lineWidth, Drawable drawable) {
            this.size = size;
            this.lineWidth = lineWidth;
            this.y = y;
            // The box is a size-wide square centred on (x, y).
            this.left = x - size / 2;
            this.right = x + size / 2;
            this.top = y - size / 2;
            this.bottom = y + size / 2;

            if (drawable != null) {
                // The bitmap is drawn at its own pixel size and is not scaled to size.
                bmp = ((BitmapDrawable) drawable).getBitmap();
            } else {
                defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                int cx = this.size / 2;
                int cy = this.y;
                // Shadow radius is 95 percent of half the size, truncated. Example: size 56 gives
                // 28 * 0.95 = 26.6, so 26.
                int r = (int) ((int) (this.size * 0.5f) * 0.95f);
                // The gradient x is cursor-local because draw() translates horizontally to left
                // before drawDefault, while its y stays absolute.
                shadowGradient = new RadialGradient(cx, cy, r, Color.BLACK, 0, Shader.TileMode.CLAMP);
            }

        }

        boolean collide(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // The hit box is the cursor square moved to its current position, with its edges
            // excluded. Example: left 26, right 54, lineWidth 400 and currPercent 0.25 accept x
            // between 126 and 154.
            int locationX = (int) (lineWidth * currPercent);
            return x > left + locationX &&
                    x < right + locationX &&
                    y > top &&
                    y < bottom;
        }

        void slide(float percent) {
            // Clamps the fraction to 0..1.
            if (percent < 0) {
                percent = 0;
            } else if (percent > 1) {
                percent = 1;
            }
            currPercent = percent;
        }

        void progress(float percent) {
            fixPercent = percent;
        }

        void draw(Canvas canvas) {
            // Uses the same truncated offset as collide, so drawing and hit testing agree.
            int locationX = (int) (lineWidth * currPercent);
            canvas.save();
            canvas.translate(locationX, 0);
            if (bmp != null) {
                // The bitmap's top-left corner goes at the box corner, moved horizontally by the
                // translation.
                canvas.drawBitmap(bmp, left, top, null);
            } else {
                // Shifts to the box left so that drawDefault can use local x around size / 2.
                canvas.translate(left, 0);
                drawDefault(canvas);
            }
            canvas.restore();
        }

        private void drawDefault(Canvas canvas) {
            // The centre is at local x size / 2 and absolute y, matching the gradient built in
            // onSize.
            int cx = this.size / 2;
            int cy = y;
            int radius = this.size / 2;

            // 绘制阴影
            defaultPaint.setStyle(Paint.Style.FILL);
            canvas.save();
            // Scales up to 1.1x at material 1, around the circle centre.
            canvas.scale(1 + material * 0.1f, 1 + material * 0.1f, cx, cy);
            defaultPaint.setShader(shadowGradient);
            // The shadow circle has the same radius as the fill drawn over it, so it shows beyond
            // the rim only while material is above 0.
            canvas.drawCircle(cx, y, radius, defaultPaint);
            defaultPaint.setShader(null);
            canvas.restore();

            // 绘制圆
            defaultPaint.setStyle(Paint.Style.FILL);
            // The fill fades from the first colour at material 0 to the second at material 1.
            int color = colorEvaluator.evaluate(material, 0xffffffff, 0xffe7e7e7);
            defaultPaint.setColor(color);
            canvas.drawCircle(cx, y, radius, defaultPaint);
            // The outline is drawn last, over the fill.
            defaultPaint.setStyle(Paint.Style.STROKE);
            defaultPaint.setColor(0xffd7d7d7);
            canvas.drawCircle(cx, y, radius, defaultPaint);
        }

        final TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                // Each ARGB channel is interpolated linearly on its own and truncated. Example: a
                // channel going from 200 to 100 at fraction 0.25 gives 200 - 25 = 175.
                int sa = Color.alpha(startValue);
                int ea = Color.alpha(endValue);
                int a = (int) (sa + (ea - sa) * fraction);

                int sr = Color.red(startValue);
                int er = Color.red(endValue);
                int r = (int) (sr + (er - sr) * fraction);

                int sg = Color.green(startValue);
                int eg = Color.green(endValue);
                int g = (int) (sg + (eg - sg) * fraction);

                int sb = Color.blue(startValue);
                int eb = Color.blue(endValue);
                int b = (int) (sb + (eb - sb) * fraction);

                return Color.argb(a, r, g, b);
            }
        };

        private void materialRestore() {
            // Cancelling a running animator fires its end listener, which sets material to 0
            // before the new animator reads material as its start.
            if (anim != null) {
                anim.cancel();
            }
            // Animates from the current press level down to 0 with the default duration.
            anim = ValueAnimator.ofFloat(material, 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the new level and redraws the view.
                    material = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Forces exactly 0 when the animator ends or is cancelled.
                    material = 0;
                    invalidate();
                }
            });
            anim.start();
        }
    }

    private int dp2px(int dp) {
        // Converts with the system display metrics and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        // Scaled-pixel conversion with the system display metrics, truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
