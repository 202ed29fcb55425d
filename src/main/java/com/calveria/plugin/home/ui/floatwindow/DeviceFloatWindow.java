/*
 * Manages one overlay window that is either a draggable floating icon or a full-screen panel,
 * swapping the view held by the WindowManager between the two. While mini, touches drag the icon.
 * A short tap in place notifies the listener and opens the panel, and a drag release animates the
 * icon to the nearer side edge. While open, the window takes focus so the back key can be caught.
 * Back, a touch release on the panel's background or an outside touch collapses it to the icon at
 * its saved position. isOpen and mIsShowing track the two states and gate each transition.
 */
package com.calveria.plugin.home.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DeviceFloatWindow {
    
    private Context mContext;

    /**
     * True between show and dismiss. setContentView uses it to decide whether the window must be
     * removed and re-added.
     */
    private boolean mIsShowing;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private DisplayMetrics mDisplayMetrics;
    private View mFloatView;
    private View mStaterView;

    private View mContentView;
    /**
     * Half the content's measured width and height, with the status bar height added to the
     * height. These are subtracted from raw screen coordinates so the given point lands at the
     * view's centre.
     */
    private float offsetX;
    private float offsetY;
    /**
     * The window position saved when the panel opens and restored, without offsets, when it
     * collapses.
     */
    private float oldX;
    private float oldY;
    private boolean isOpen;
    private OnClickFloatTabListener listener;
    private float downX;
    private float downY;
    private long downTimeMillis;
    /**
     * Tolerance in pixels on each axis within which a release counts as a tap.
     */
    private final float DISTANCE = 15f;

    public DeviceFloatWindow(Context context, View staterView, View floatView) {
        mContext = context;
        // The views are set before the window manager exists, which works because nothing is
        // showing yet and only createContentView runs. initWindowManager must come before
        // initLayoutParams, since the latter reads mDisplayMetrics directly rather than through
        // its getter.
        setFloatView(floatView);
        setStaterView(staterView);
        initWindowManager();
        initLayoutParams();
    }

    public DeviceFloatWindow(Context context) {
        this(context, null, null);
    }

    public void setStaterView(View staterView) {
        if (staterView != null) {
            // The panel is centred inside a BackgroundView, which handles back and touch release
            // to collapse. mStaterView holds the wrapper, not the passed view.
            BackgroundView backgroundView = new BackgroundView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            staterView.setLayoutParams(layoutParams);
            backgroundView.addView(staterView);
            mStaterView = backgroundView;
        }
    }

    public void setFloatView(View floatView) {
        if (floatView != null) {
            mFloatView = floatView;
            // Assigning the float view also makes it the current content, so the mini icon is what
            // show first adds.
            setContentView(floatView);
        }
    }

    private void setContentView(View contentView) {
        if (contentView != null) {
            if (isShowing()) {
                // When showing, the old view is removed and the new one added with the same
                // params. The window is then moved so its centre sits at the middle of the screen.
                getWindowManager().removeView(this.mContentView);
                createContentView(contentView);
                getWindowManager().addView(this.mContentView, getLayoutParams());
                updateLocation(getDisplayMetrics().widthPixels /2, getDisplayMetrics().heightPixels/2, true);
            } else {
                createContentView(contentView);
            }
        }
    }

    private void createContentView(View contentView) {
        this.mContentView = contentView;
        this.mContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring before attachment gives the natural size the offsets need. For example, a
        // 120×121 px icon with a 63 px status bar gives offsetX 60 and offsetY 63 + 60 = 123, by
        // integer division.
        this.mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        offsetY = getStatusBarHeight(getContext()) + contentView.getMeasuredHeight() / 2;
        offsetX = contentView.getMeasuredWidth() / 2;
        this.mContentView.setOnTouchListener(new WindowTouchListener());
    }

    public Context getContext() {
        return mContext;
    }

    public WindowManager getWindowManager() {
        if (mWindowManager == null){
            mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (mLayoutParams == null){
            // On first use this creates the params and fills them. initLayoutParams calls this
            // getter again, which now returns the same object.
            mLayoutParams = new WindowManager.LayoutParams();
            initLayoutParams();
        }
        return mLayoutParams;
    }

    public DisplayMetrics getDisplayMetrics(){
        if (mDisplayMetrics == null){
            mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }

    public View getContentView() {
        return mContentView;
    }

    private void initWindowManager() {
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        // Metrics read from the default display are stored here, so getDisplayMetrics returns them
        // instead of loading the resource metrics.
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    private void initLayoutParams() {
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches beyond the window.
        // FLAG_NOT_TOUCH_MODAL lets other touches reach the windows behind. FLAG_NOT_FOCUSABLE
        // keeps key input away while mini.
        getLayoutParams().flags = getLayoutParams().flags
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getLayoutParams().dimAmount = 0.2f;
        // Overlay windows (TYPE_APPLICATION_OVERLAY from API 26) need the overlay permission. Without it, addView fails.
        getLayoutParams().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) getLayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getLayoutParams().gravity = Gravity.LEFT | Gravity.TOP;
        getLayoutParams().format = PixelFormat.RGBA_8888;

        float startOffsetX = 0;
        float startOffsetY = getStatusBarHeight(getContext());

        // The window starts at the right edge, a quarter of the way down less the status bar. On a
        // 1080×2340 screen with a 63 px status bar, that is x 1080, y 522.
        getLayoutParams().x = (int) (mDisplayMetrics.widthPixels - startOffsetX);
        getLayoutParams().y = (int) (mDisplayMetrics.heightPixels / 4 - startOffsetY);
    }


    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar height dimension and returns 0 if it isn't found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void updateLocation(float rawX, float rawY, boolean isOffset) {
        try {
            if (getContentView() != null) {
                // With isOffset, the raw values are touch or centre points and are shifted by the
                // offsets. Without it, they are already window coordinates, as the saved oldX and
                // oldY are. Exceptions from updateViewLayout are dropped.
                if(isOffset){
                    getLayoutParams().x = (int) (rawX - offsetX);
                    getLayoutParams().y = (int) (rawY - offsetY);
                }else{
                    getLayoutParams().x = (int) rawX;
                    getLayoutParams().y = (int) rawY;
                }
                getWindowManager().updateViewLayout(mContentView, getLayoutParams());
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        if (getContentView() != null && !isShowing()) {
            getWindowManager().addView(getContentView(), getLayoutParams());
            mIsShowing = true;
        }
    }

    public void dismiss() {
        if (getContentView() != null && isShowing()){
            getWindowManager().removeView(getContentView());
            mIsShowing = false;
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }


    private ValueAnimator alignAnimator(float rawX, float rawY) {
        ValueAnimator alignAnimation;

        // The icon snaps to the nearer side edge and keeps its height. On a 1080 px wide screen, a
        // release at x 500 animates to x 0 and one at x 700 to x 1080, both over 160 ms.
        if (rawX <= getDisplayMetrics().widthPixels / 2) {
            alignAnimation = ValueAnimator.ofObject(new PointEvaluator(),
                    new Point((int) rawX, (int) rawY),
                    new Point(0, (int) rawY)
            );

        } else {
            alignAnimation = ValueAnimator.ofObject(new PointEvaluator(),
                    new Point((int) rawX, (int) rawY),
                    new Point(getDisplayMetrics().widthPixels, (int) rawY));

        }

        alignAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                updateLocation(point.x, point.y, true);
            }
        });

        alignAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        alignAnimation.setDuration(160);

        return alignAnimation;
    }


    private class WindowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Drag and tap handling only apply while mini. When open, only ACTION_OUTSIDE
                    // matters, and it collapses the panel.
                    if (!isOpen) {
                        down(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isOpen) {
                        move(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isOpen) {
                        up(event);
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    if (isOpen) {
                        turnMini();
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    public void showStaterView() {

        if (isOpen) return;

        // Clearing FLAG_NOT_FOCUSABLE lets the full-screen panel receive the back key.
        getLayoutParams().flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;

        // Saved before the content swap, because setContentView then moves the window to the
        // centre of the screen.
        oldX = getLayoutParams().x;
        oldY = getLayoutParams().y;

        setContentView(mStaterView);

        isOpen = true;
    }

    public void turnMini() {
        if (!isOpen) return;


        // Cleared first, so a second call arriving from another collapse path returns early.
        isOpen = false;

        getLayoutParams().flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Clearing and then setting leaves FLAG_NOT_FOCUSABLE set, restoring the mini window's
        // flags.
        getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;

        setContentView(mFloatView);

        getLayoutParams().alpha = 1.0f;

        // These are window coordinates, so no offset is applied and the icon returns to where it
        // was before the panel opened.
        updateLocation(oldX, oldY, false);
    }

    private void down(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        // The press position and time recorded here are what up compares the release against.
        downTimeMillis = System.currentTimeMillis();
        getWindowManager().updateViewLayout(getContentView(), getLayoutParams());
    }

    private void move(MotionEvent event) {
        updateLocation(event.getRawX(), event.getRawY(), true);
    }

    private void up(final MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // A release within 15 px of the press on both axes is a tap, unless held over 1200 ms, in
        // which case it does nothing. Any larger move is a drag and snaps to an edge. The listener
        // runs before the panel opens.
        if (rawX >= downX - DISTANCE && rawX <= downX + DISTANCE && rawY >= downY - DISTANCE && rawY <= downY + DISTANCE) {
            // long press in place: neither click nor align
            if (System.currentTimeMillis() - downTimeMillis > 1200) {
                return;
            }
            //Click
            if (listener != null) {
                listener.onClickFloatTab();
            }
            showStaterView();
        } else {
            ValueAnimator alignAnimation = alignAnimator(rawX, rawY);
            alignAnimation.start();
        }
    }


    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            // Straight-line interpolation: halfway from (500, 800) to (0, 800) gives (250, 800).
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
            return new Point((int) x, (int) y);
        }
    }

    private class BackgroundView extends RelativeLayout {
        public BackgroundView(Context context) {
            super(context);
        }

        @SuppressWarnings("all")
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                KeyEvent.DispatcherState state = getKeyDispatcherState();
                // Without a dispatcher state the back key can't be tracked, so it is passed on
                // unhandled.
                if (state == null) return super.dispatchKeyEvent(event);

                // The first back press starts tracking and is consumed. The release of a tracked,
                // uncancelled press collapses the panel. Repeats and untracked releases fall
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                    if (state != null) state.startTracking(event, this);

                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        turnMini();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        @SuppressWarnings("all")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A release reaching the background, or a touch outside the window, collapses the
            // panel. Other events go to RelativeLayout.
            switch (event.getAction()) {
                case MotionEvent.ACTION_OUTSIDE:
                    turnMini();
                    return true;
                case MotionEvent.ACTION_UP:
                    turnMini();
                    // consume event
                    return true;
                default:
                    // not consume event
                    return super.onTouchEvent(event);
            }
        }
    }

    public interface OnClickFloatTabListener {
        public void onClickFloatTab();
    }

    public void setOnClickFloatTabListener(OnClickFloatTabListener listener) {
        this.listener = listener;
    }

}
