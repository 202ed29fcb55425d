/*
 * Advances a WheelView's scroll after a fling, one step per scheduled run, lowering the speed by
 * 20 on each run. The first run caps the fling speed at 2000 in either direction. Each run moves
 * totalScrollY by one hundredth of the current speed and asks the view's handler to redraw. On a
 * non-looping wheel the position is held between the first and last items. Once the speed is 20 or
 * below, the task cancels further runs and asks for a smooth scroll that settles on an item.
 */
package com.calveria.common.widget.pickerview.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {

    final float velocityY;
    final WheelView loopView;

    /**
     * Integer.MAX_VALUE marks "not started", so the first run knows to load the speed from
     * velocityY.
     */
    float currentVelocity = Integer.MAX_VALUE;


    InertiaTimerTask(WheelView loopView, float velocityY) {
        super();
        this.loopView = loopView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        // Locks on the view so that one run at a time changes the scroll state.
        synchronized (loopView) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (currentVelocity == Integer.MAX_VALUE) {
                if (Math.abs(velocityY) > 2000F) {
                    if (velocityY > 0.0F) {
                        currentVelocity = 2000F;
                    } else {
                        currentVelocity = -2000F;
                    }
                } else {
                    currentVelocity = velocityY;
                }
            }
            if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
                loopView.cancelFuture();
                // smooth scroll to settle on an item
                loopView.handler.sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
                return;
            }
            // Example: at 2000 the step is 20 pixels; losing 20 per run, the speed takes 99 moving
            // runs to fall to 20, and the next run stops.
            int dy = (int) ((currentVelocity * 10F) / 1000F);
            loopView.totalScrollY -= dy;
            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                // Scroll limits in pixels: item 0 sits at -initPosition * itemHeight and the last
                // item at (count - 1 - initPosition) * itemHeight.
                float top = (-loopView.initPosition) * itemHeight;
                float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                // Within 0.3 of an item from an edge, that edge's limit becomes the position
                // before this step (totalScrollY + dy), so a step heading into the edge is pinned
                // back there.
                if (loopView.totalScrollY - itemHeight * 0.3 < top)
                    top = loopView.totalScrollY + dy;
                else if (loopView.totalScrollY + itemHeight * 0.3 > bottom)
                    bottom = loopView.totalScrollY + dy;
                if (loopView.totalScrollY <= top) {
                    // At an edge the speed becomes 40, or -40 at the bottom. After this run's
                    // decrement it is 20 or -20, so the next run stops and smooth scrolls instead
                    // of moving further.
                    currentVelocity = 40F;
                    loopView.totalScrollY = (int) top;
                } else if (loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY = (int) bottom;
                    currentVelocity = -40F;
                }
            }
            if (currentVelocity < 0.0F)
                currentVelocity = currentVelocity + 20F;
            else
                currentVelocity = currentVelocity - 20F;
            // redraw the wheel
            loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE);
        }
    }
}
