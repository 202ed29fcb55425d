/*
 * Draws a vertical wheel of adapter items and turns touch into a pixel scroll, totalScrollY,
 * measured from the item at initPosition. A drag changes that scroll directly. A fling starts
 * InertiaTimerTask, and a release without a fling starts SmoothScrollTimerTask. Both run on one
 * daemon executor thread, change the scroll while holding the view's lock, and post to handler for
 * redraws and for the final selection. Each start calls cancelFuture first, so at most one task is
 * scheduled at a time. The executor is shut down on detach and rebuilt on attach.
 */
package com.calveria.common.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calveria.common.widget.pickerview.adapter.NumericWheelAdapter;
import com.calveria.common.widget.pickerview.adapter.WheelAdapter;
import com.calveria.common.widget.pickerview.listener.OnItemSelectedListener;

import java.lang.reflect.Method;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A scrolling wheel of items. The item under the centre lines is the selection. Dragging moves
 * totalScrollY; a fling runs InertiaTimerTask; letting go settles on the nearest item and then
 * reports it to the OnItemSelectedListener.
 */
public class WheelView extends View {

    /**
     * Message codes for handler; being package-private, other classes of this package can send
     * them too.
     */
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * Rows the measured height holds; onDraw paints one extra row on each side, which shows only
     * while the wheel is between rows.
     */
    private static final int ITEMS_VISIBLE = 7;
    /**
     * Row height as a multiple of the text height (descent minus ascent).
     */
    private static final float LINE_SPACING = 2.0F;

    /**
     * Runs on the main looper, because executor tasks may not touch the view: they post a code
     * here and it is handled on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case WHAT_ITEM_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A single thread, so scheduled tasks never run at once; it is replaced in onAttachedToWindow
     * after a detach has shut it down.
     */
    private ScheduledExecutorService executor = newExecutor();
    /**
     * The inertia or snap task now scheduled, or null; guarded by the view's lock through
     * cancelFuture, scrollBy and smoothScroll.
     */
    private ScheduledFuture<?> future;
    private GestureDetector gestureDetector;

    private Paint paintOuterText;
    private Paint paintCenterText;
    private Paint paintIndicator;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * True wraps indices modulo the item count; false clamps dragging so the first and last items
     * are the limits.
     */
    boolean isLoop = true;
    /**
     * Pixels per row, never below 1, so the divisions and modulo by it in onDraw, smoothScroll and
     * onItemSelected never divide by zero.
     */
    float itemHeight;
    /**
     * Item at the centre when totalScrollY is 0; the settled item is initPosition plus
     * totalScrollY divided by itemHeight, rounded.
     */
    int initPosition;
    /**
     * Pixels scrolled from initPosition; positive values bring later items to the centre. Written
     * by touch moves and by executor tasks.
     */
    int totalScrollY;
    private int selectedItem;
    /**
     * Raw screen Y of the last touch event, so each move adds only the distance since the previous
     * event.
     */
    private float previousY;
    /**
     * Text size in pixels, already converted from sp.
     */
    private int textSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default of 18 sp, converted for this display's density.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator.setColor(0xFFD5D5D5);
        // Must follow the creation of both paints; it also sets itemHeight, which onMeasure needs.
        applyTextSize();
        // onFling returns true, so on ACTION_UP the detector reports the gesture as handled and
        // onTouchEvent skips the snap, leaving the motion to the inertia task.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityY);
                return true;
            }
        });
        // With long press on, pressing and holding would end in a long press and the detector
        // would report nothing after it, so a later fling would be lost.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * A daemon thread does not keep the JVM from exiting.
     */
    private static ScheduledExecutorService newExecutor() {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "WheelView");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Example: an ascent of -40 and a descent of 10 give 50 px text, 100 px rows and a measured
     * height of 700 px.
     */
    private void applyTextSize() {
        paintOuterText.setTextSize(textSize);
        paintCenterText.setTextSize(textSize);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        itemHeight = Math.max(1F, textHeight * LINE_SPACING);
    }

    /**
     * Size in sp.
     */
    public final void setTextSize(float size) {
        // Zero and negative sizes are ignored. requestLayout is needed because the row height, and
        // with it the measured height, change.
        if (size > 0.0F) {
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getContext().getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public final void setCyclic(boolean cyclic) {
        // The current scroll is kept; the new mode applies from the next draw and the next drag.
        isLoop = cyclic;
        invalidate();
    }

    /**
     * Stops any running animation before the data changes, resets the scroll, and pulls
     * initPosition back to the last item, or to 0 for an empty adapter. The listener is not
     * called.
     */
    public final void setAdapter(WheelAdapter adapter) {
        cancelFuture();
        this.adapter = adapter;
        totalScrollY = 0;
        int count = getItemsCount();
        if (initPosition >= count) {
            initPosition = Math.max(0, count - 1);
        }
        selectedItem = initPosition;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clamps the position into range: 10 on a 4-item wheel becomes 3, and any value on an empty
     * wheel becomes 0. The scroll is reset so that item sits at the centre, and the listener is
     * not called.
     */
    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem < 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = count - 1;
        }
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The selected item. For a wheel of numbers (NumericWheelAdapter) this is the number shown;
     * for any other adapter it is the position in the adapter.
     */
    public final int getCurrentItem() {
        // Without an adapter, or with selectedItem out of range, the raw position is returned.
        if (adapter != null && selectedItem >= 0 && selectedItem < getItemsCount()) {
            Object item = adapter.getItem(selectedItem);
            if (adapter instanceof NumericWheelAdapter && item instanceof Integer) {
                return (Integer) item;
            }
        }
        return selectedItem;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Zero without an adapter, which makes onDraw and onItemSelected return at once.
     */
    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Uses the same lock as the timer tasks; cancel(true) interrupts a running task, and
     * SmoothScrollTimerTask checks for that interrupt.
     */
    synchronized void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Replaces any running task with an inertia step every 5 ms, starting at once.
     */
    private synchronized void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * Snaps to the nearest row boundary. Example with 100 px rows: a scroll of -130 gives a
     * remainder of 70 after normalising, which is over half a row, so it moves +30 to -100. A
     * scroll of 130 gives 30 and moves -30 to 100.
     */
    private synchronized void smoothScroll() {
        cancelFuture();
        // The second modulo turns a negative remainder into one in [0, itemHeight).
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        if (offset > itemHeight / 2.0F) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        // After a detach the executor is shut down, so no snap is scheduled.
        if (executor.isShutdown()) {
            return;
        }
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the UI thread through handler. Example: initPosition 2, scroll 300 and 100 px rows
     * give 5, which becomes 1 on a looping 4-item wheel and 3 on a non-looping one. The scroll
     * itself is left as it is.
     */
    private void onItemSelected() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        selectedItem = index;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    /**
     * Moves the scroll by a fixed pixel offset in shrinking steps: each run takes 10 % of what
     * remains, truncated and at least 1 px, so 30 goes to 27, then 25 and so on.
     */
    private final class SmoothScrollTimerTask extends TimerTask {
        private int remaining;

        SmoothScrollTimerTask(int offset) {
            this.remaining = offset;
        }

        @Override
        public void run() {
            // Holding the view's lock keeps touch moves and cancelFuture from interleaving with a
            // step.
            synchronized (WheelView.this) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                int step = (int) (remaining * 0.1F);
                if (step == 0) {
                    step = remaining < 0 ? -1 : 1;
                }
                // A remainder of 1 or less, including an initial offset of 0, finishes in this run
                // and triggers the selection at once.
                if (Math.abs(remaining) <= 1) {
                    totalScrollY += remaining;
                    remaining = 0;
                } else {
                    totalScrollY += step;
                    remaining -= step;
                }
                // Drawing must happen on the UI thread, so each step only posts a redraw.
                handler.sendEmptyMessage(WHAT_INVALIDATE);
                // When finished the task cancels its own future, then has onItemSelected report
                // the settled item.
                if (remaining == 0) {
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows; resolveSize still lets an exact or at-most height from the parent
        // win.
        int height = (int) (itemHeight * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so its result on ACTION_UP tells whether onFling
        // ran.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any inertia or snap, so the finger takes over where the wheel
                // stopped.
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates; dy is positive when the finger moves up, which raises
                // totalScrollY.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                synchronized (this) {
                    totalScrollY += (int) dy;
                    if (!isLoop) {
                        // Limits that put item 0 or the last item at the centre. Example:
                        // initPosition 2, 5 items and 100 px rows give a range of -200 to 200.
                        float top = -initPosition * itemHeight;
                        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                        if (totalScrollY < top) {
                            totalScrollY = (int) top;
                        } else if (totalScrollY > bottom) {
                            totalScrollY = (int) bottom;
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a fling leaves the motion to the inertia task.
                if (!flung) {
                    smoothScroll();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including the ones of a gesture that began elsewhere.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An earlier detach shut the executor down, so a reattached view needs a new one to
        // animate.
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the running task and the thread; smoothScroll checks isShutdown afterwards.
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Whole rows scrolled, truncated toward zero, and the remaining pixels, which carry the
        // same sign. Example: -130 with 100 px rows gives -1 and -30, so item initPosition - 1 is
        // drawn 30 px below the centre.
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        int centerIndex = initPosition + change;
        float centerY = getHeight() / 2.0F;
        float lineTop = centerY - itemHeight / 2.0F;
        float lineBottom = centerY + itemHeight / 2.0F;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, paintIndicator);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, paintIndicator);
        // Four rows on each side of the centre, nine in all; the outer two lie past the edges
        // unless the wheel is between rows.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            // Only a row whose centre falls between the two indicator lines gets the dark paint.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2.0F ? paintCenterText : paintOuterText;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this baseline centres the glyphs vertically on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2.0F;
            canvas.drawText(getContentText(adapter.getItem(index)), getWidth() / 2.0F, baseline, paint);
        }
    }

    /**
     * Null items draw as an empty string. An item with a public no-argument getPickerViewText is
     * shown by what that returns; for any other item the reflection throws and toString is used. A
     * NumericWheelAdapter's label is added last.
     */
    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        String text;
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            text = String.valueOf(method.invoke(item));
        } catch (Exception e) {
            text = item.toString();
        }
        if (adapter instanceof NumericWheelAdapter) {
            text = text + ((NumericWheelAdapter) adapter).getLabel();
        }
        return text;
    }
}
