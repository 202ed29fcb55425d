/*
 * Draws a track with markCount evenly spaced dots, a label under each, and a round thumb. While a
 * finger is down the thumb follows it freely between the first and last mark through thumbX. When
 * the finger lifts or the gesture is cancelled, the nearest mark goes to selectMarkItem, which
 * stores it in selected, resets thumbX to -1 so onDraw snaps the thumb to that mark, and reports
 * position and label. With markCount 0 the view draws nothing and ignores touches.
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
 * Slider that snaps to evenly spaced marks labelled by sbw_markDescArray (sbw_markItemNum marks).
 * Letting go on a mark selects it and reports its position and label to the OnSelectItemListener.
 */
public class SeekBarWithMark extends View {

    public interface OnSelectItemListener {
        void selectItem(int currentPosition, String value);
    }

    private CharSequence[] marks;
    private int markCount;
    /**
     * Index of the chosen mark; onDraw paints this mark and all before it in the active colour.
     */
    private int selected;
    /**
     * -1 means no drag in progress, and onDraw then places the thumb at markX(selected).
     */
    private float thumbX = -1;
    private OnSelectItemListener onSelectItemListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SeekBarWithMark(Context context) {
        this(context, null);
    }

    public SeekBarWithMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarWithMark);
        marks = a.getTextArray(R.styleable.SeekBarWithMark_sbw_markDescArray);
        if (marks == null) {
            marks = new CharSequence[0];
        }
        // Defaults to the number of labels, but may be set larger or smaller; label() covers
        // positions without a text.
        markCount = a.getInt(R.styleable.SeekBarWithMark_sbw_markItemNum, marks.length);
        textPaint.setTextSize(a.getDimensionPixelSize(R.styleable.SeekBarWithMark_sbw_markTextSize, (int) (12 * density)));
        a.recycle();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2 * density);
        activePaint.setColor(0xFF3DA5FF);
        activePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * Moves the thumb to mark position and reports it like a user selection.
     */
    public void selectMarkItem(int position) {
        if (markCount == 0) {
            return;
        }
        // Out-of-range positions are clamped, e.g. with 4 marks selectMarkItem(9) selects 3; the
        // listener is told even when the mark is unchanged.
        selected = Math.max(0, Math.min(position, markCount - 1));
        thumbX = -1;
        invalidate();
        if (onSelectItemListener != null) {
            onSelectItemListener.selectItem(selected, label(selected));
        }
    }

    private String label(int position) {
        // A position past the end of the label array is shown as its number, e.g. position 5 with
        // three labels reads "5".
        return position < marks.length ? marks[position].toString() : String.valueOf(position);
    }

    private float padding() {
        return 24 * density;
    }

    private float markX(int position) {
        float width = getWidth() - 2 * padding();
        // A single mark sits at the centre; otherwise marks divide the padded width evenly. At
        // width 1000 px and density 2, padding is 48 and the usable width 904, so with 5 marks
        // mark 2 lies at 48 + 452 = 500.
        return markCount <= 1 ? getWidth() / 2.0F : padding() + width * position / (markCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is 40dp plus the label text size, e.g. 80 + 24 = 104 px at density 2;
        // resolveSize lets the parent's spec cap or override it.
        int height = (int) (40 * density + textPaint.getTextSize());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (markCount == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touch x is clamped to the span of the marks so the thumb cannot leave the
                // track.
                thumbX = Math.max(markX(0), Math.min(event.getX(), markX(markCount - 1)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The strict comparison keeps the lower index on a tie, so a release exactly
                // midway selects the left mark.
                int nearest = 0;
                for (int i = 1; i < markCount; i++) {
                    if (Math.abs(markX(i) - event.getX()) < Math.abs(markX(nearest) - event.getX())) {
                        nearest = i;
                    }
                }
                selectMarkItem(nearest);
                return true;
            default:
                // Any other action, such as a second pointer, falls through to the default View
                // handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (markCount == 0) {
            return;
        }
        // The track runs 16dp from the top; labels are drawn 16dp below it plus half the text
        // size.
        float lineY = 16 * density;
        float x = thumbX >= 0 ? thumbX : markX(selected);
        canvas.drawLine(markX(0), lineY, markX(markCount - 1), lineY, linePaint);
        // The active segment spans from the first mark to the thumb, whether dragged or snapped.
        canvas.drawLine(markX(0), lineY, x, lineY, activePaint);
        for (int i = 0; i < markCount; i++) {
            canvas.drawCircle(markX(i), lineY, 3 * density, i <= selected ? activePaint : linePaint);
            canvas.drawText(label(i), markX(i), lineY + 16 * density + textPaint.getTextSize() / 2, textPaint);
        }
        canvas.drawCircle(x, lineY, 8 * density, activePaint);
    }
}
