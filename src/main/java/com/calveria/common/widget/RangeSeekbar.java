/*
 * Maps mark indexes to x positions spread evenly between two side paddings. A press picks the
 * cursor nearer the finger, a move makes it follow, and a release snaps it to the nearest mark.
 * onDraw reads the same state, and touches are ignored when there are fewer than two marks.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calveria.common.R;

/**
 * Two-cursor slider over the marks of markTextArray. The left cursor stays below the right one;
 * each cursor snaps to the nearest mark when let go and reports its index and label to the
 * OnCursorChangeListener. They start at the first and the last mark.
 */
public class RangeSeekbar extends View {

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int curIndex, String curValue);

        void onRightCursorChanged(int curIndex, String curValue);
    }

    private CharSequence[] marks;
    private int leftIndex;
    private int rightIndex;
    /**
     * Set on each press; it tells the release and the drawing code which cursor is moving.
     */
    private boolean draggingLeft;
    /**
     * The finger's x during a drag, or -1 when no drag is in progress.
     */
    private float dragX = -1;
    private OnCursorChangeListener onCursorChangeListener;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; every size below is written in dp and scaled by this value.
     */
    private final float density;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
        marks = a.getTextArray(R.styleable.RangeSeekbar_markTextArray);
        if (marks == null) {
            marks = new CharSequence[0];
        }
        normalPaint.setColor(a.getColor(R.styleable.RangeSeekbar_seekbarColorNormal, 0xFFDDDDDD));
        selectedPaint.setColor(a.getColor(R.styleable.RangeSeekbar_seekbarColorSelected, 0xFF3DA5FF));
        float lineHeight = a.getDimension(R.styleable.RangeSeekbar_seekbarHeight, 3 * density);
        textPaint.setTextSize(a.getDimension(R.styleable.RangeSeekbar_textSize, 12 * density));
        textPaint.setColor(a.getColor(R.styleable.RangeSeekbar_textColorNormal, 0xFF666666));
        a.recycle();
        normalPaint.setStrokeWidth(lineHeight);
        selectedPaint.setStrokeWidth(lineHeight);
        textPaint.setTextAlign(Paint.Align.CENTER);
        leftIndex = 0;
        // The cursors start at both ends; with no marks, both are 0.
        rightIndex = Math.max(0, marks.length - 1);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener onCursorChangeListener) {
        this.onCursorChangeListener = onCursorChangeListener;
    }

    public int getLeftCursorIndex() {
        return leftIndex;
    }

    public int getRightCursorIndex() {
        return rightIndex;
    }

    private float padding() {
        return 24 * density;
    }

    private float markX(int index) {
        float width = getWidth() - 2 * padding();
        // With a 248 px view at density 1 and three marks, the marks fall at 24, 124 and 224. A
        // single mark, or none, sits at the centre.
        return marks.length <= 1 ? getWidth() / 2.0F : padding() + width * index / (marks.length - 1);
    }

    private int nearestMark(float x) {
        int nearest = 0;
        for (int i = 1; i < marks.length; i++) {
            // Strict less-than keeps the lower index on a tie, so a finger exactly halfway between
            // two marks snaps to the left one.
            if (Math.abs(markX(i) - x) < Math.abs(markX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits 44 dp plus one line of label text; the width takes the size the parent
        // offers.
        int height = (int) (44 * density + textPaint.getTextSize());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (marks.length < 2) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer cursor is taken, and the left one wins a tie.
                draggingLeft = Math.abs(x - markX(leftIndex)) <= Math.abs(x - markX(rightIndex));
                if (leftIndex == rightIndex) {
                    // When both cursors sit on the same mark, the side of the touch decides which
                    // one moves.
                    draggingLeft = x < markX(leftIndex);
                }
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled as a release at the last reported x.
            case MotionEvent.ACTION_CANCEL:
                dragX = -1;
                int index = nearestMark(x);
                if (draggingLeft) {
                    // The left cursor stays at least one mark below the right. With the right
                    // cursor at 2, a release over mark 4 puts the left cursor at 1.
                    leftIndex = Math.min(index, rightIndex - 1);
                    if (onCursorChangeListener != null) {
                        // The listener gets the index and its label text on every release, even
                        // when the index has not changed.
                        onCursorChangeListener.onLeftCursorChanged(leftIndex, marks[leftIndex].toString());
                    }
                } else {
                    // The right cursor likewise stays at least one mark above the left.
                    rightIndex = Math.max(index, leftIndex + 1);
                    if (onCursorChangeListener != null) {
                        onCursorChangeListener.onRightCursorChanged(rightIndex, marks[rightIndex].toString());
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (marks.length == 0) {
            return;
        }
        float lineY = 18 * density;
        float left = markX(leftIndex);
        float right = markX(rightIndex);
        if (dragX >= 0) {
            if (draggingLeft) {
                // While dragging, the moving cursor follows the finger but stays between its end
                // mark and the other cursor. The one-mark gap is only applied on release.
                left = Math.max(markX(0), Math.min(dragX, right));
            } else {
                right = Math.min(markX(marks.length - 1), Math.max(dragX, left));
            }
        }
        canvas.drawLine(markX(0), lineY, markX(marks.length - 1), lineY, normalPaint);
        canvas.drawLine(left, lineY, right, lineY, selectedPaint);
        for (int i = 0; i < marks.length; i++) {
            // Labels are centred under their marks, with the baseline 18 dp plus half the text
            // size below the line.
            canvas.drawText(marks[i].toString(), markX(i), lineY + 18 * density + textPaint.getTextSize() / 2, textPaint);
        }
        canvas.drawCircle(left, lineY, 9 * density, selectedPaint);
        canvas.drawCircle(right, lineY, 9 * density, selectedPaint);
    }
}
