// Stand-in for SwipeBackLayout of me.imid.swipebacklayout (its published build needs the old
// support library). Keeps only the gesture switch that BaseActivity exposes; no swipe gesture.
package me.imid.swipebacklayout.lib;

import android.content.Context;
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
}
