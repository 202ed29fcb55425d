// Stand-in for SwipeBackLayout of me.imid.swipebacklayout (its published build needs the old
// support library). Keeps the gesture switch that BaseActivity exposes and puts itself around the
// window's content when attached; no swipe gesture.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    /** Moves the window's content into this layout and this layout into the window. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }
}
