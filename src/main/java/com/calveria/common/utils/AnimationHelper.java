/*
 * Builds view animations from the framework Animation classes: single rotate, alpha, scale and
 * translate factories, plus combined sets for a login panel slide-in, click feedback, two curtain
 * bounce sequences and a radial menu that fans ImageView children out from a button and back. The
 * rotate, alpha and translate factories set fillAfter so the view keeps the last frame; the scale
 * factories do not, so scaled views return to normal size. The composite helpers either return
 * their set or start it on the view. openAnimation and closeAnimation skip the layout's first
 * child and stagger the others.
 */
package com.calveria.common.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AnimationHelper {
    //旋转
    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, long durationMillis) {
        // Pivots are at half the view's own width and height, so it spins about its centre.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    //透明
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis) {
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setDuration(durationMillis);
        alpha.setFillAfter(true);
        return alpha;
    }

    //缩放
    public static Animation getScaleAnimation(long durationMillis) {
        // Grows from full size to 1.5 times about the centre; without fillAfter the view snaps
        // back at the end.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(durationMillis);
        return scale;
    }

    public static Animation getScaleAnimation(float scale, long durationMillis) {
        ScaleAnimation scaleanim = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleanim.setDuration(durationMillis);
        return scaleanim;
    }

    //平移
    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long durationMillis) {
        // Deltas are in pixels from the view's own position; fillAfter keeps it at the end offset.
        TranslateAnimation trans = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        trans.setDuration(durationMillis);
        trans.setFillAfter(true);
        return trans;
    }

    //平移 + 透明
    public static void openLoginAnim(View view) {
        AnimationSet set = new AnimationSet(true);

        // Measuring with zero specs, which means unspecified, gives the view's wanted height even
        // before layout.
        view.measure(0, 0);
        int height = view.getMeasuredHeight();

        // With a height of 300 the view starts 300 px below its place and slides up over 600 ms
        // while alpha rises from 0.8 to 1.
        set.addAnimation(getTranslateAnimation(0, 0, height, 0, 600));
        set.addAnimation(getAlphaAnimation(0.8f, 1.0f, 600));

        // setAnimation only attaches the set; it runs when the view is next drawn.
        view.setAnimation(set);
    }

    //点击放大缩小
    public static Animation clickAnimation(float scale, long durationMillis) {
        // The set duration overrides the child's, and sharing the interpolator applies one curve
        // to the scale.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(getScaleAnimation(scale, durationMillis));
        set.setDuration(durationMillis);
        return set;
    }

    //电动窗帘相关动画--------------------------------------------
    public static void shakeCurtain(View view) {
        // Passing false lets each step keep its own interpolator; the offsets make a sequence: up
        // 200 px from 20 to 130 ms, down from 230 to 310 ms, up 50 px from 360 to 385 ms, down
        // from 400 to 425 ms.
        AnimationSet animationSet = new AnimationSet(false);
        Animation firstAnimation = getTranslateAnimation(0, 0, 0, -200, 110);
        Animation secondAnimation = getTranslateAnimation(0, 0, -200, 0, 80);
        Animation thirdAnimation = getTranslateAnimation(0, 0, 0, -50, 25);
        Animation fourthAnimation = getTranslateAnimation(0, 0, -50, 0, 25);
        firstAnimation.setStartOffset(20);
        secondAnimation.setStartOffset(200 + 30);
        thirdAnimation.setStartOffset(200 + 160);
        fourthAnimation.setStartOffset(200 + 160 + 40);
        animationSet.addAnimation(firstAnimation);
        animationSet.addAnimation(secondAnimation);
        animationSet.addAnimation(thirdAnimation);
        animationSet.addAnimation(fourthAnimation);

        view.startAnimation(animationSet);
    }

    /**
     * Same timing as shakeCurtain with smaller moves: 50 px then 25 px.
     */
    public static void clickCurtain(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        Animation firstAnimation = getTranslateAnimation(0, 0, 0, -50, 110);
        Animation secondAnimation = getTranslateAnimation(0, 0, -50, 0, 80);
        Animation thirdAnimation = getTranslateAnimation(0, 0, 0, -25, 25);
        Animation fourthAnimation = getTranslateAnimation(0, 0, -25, 0, 25);
        firstAnimation.setStartOffset(20);
        secondAnimation.setStartOffset(200 + 30);
        thirdAnimation.setStartOffset(200 + 160);
        fourthAnimation.setStartOffset(200 + 160 + 40);
        animationSet.addAnimation(firstAnimation);
        animationSet.addAnimation(secondAnimation);
        animationSet.addAnimation(thirdAnimation);
        animationSet.addAnimation(fourthAnimation);

        view.startAnimation(animationSet);
    }

    //点击透明 + 缩放
    public static Animation clickAnimation(long durationMillis) {
        // Fades to 0.3 while growing to 1.5 times, both over the same duration.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(getAlphaAnimation(1.0f, 0.3f, durationMillis));
        set.addAnimation(getScaleAnimation(durationMillis));
        set.setDuration(durationMillis);
        return set;
    }

    public static void openAnimation(final RelativeLayout layout, ImageView btn, long durationMillis) {
        layout.setVisibility(View.VISIBLE);
        // Child 0 is skipped; with a single child the loop never runs, so the divisor below is
        // never zero.
        for (int i = 1; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                ImageView arc = (ImageView) layout.getChildAt(i);

                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(getRotateAnimation(-360, 0, durationMillis));
                animSet.addAnimation(getAlphaAnimation(0.5f, 1.0f, durationMillis));
                // Each arc starts offset onto the button's position and moves to its own, so
                // layout must already have set their positions.
                animSet.addAnimation(getTranslateAnimation(btn.getLeft() - arc.getLeft(), 0, btn.getTop() - arc.getTop(), 0, durationMillis));
                animSet.setFillAfter(true);
                animSet.setDuration(durationMillis);
                // Integer stagger: with 5 children, arcs 1 to 4 start at 25, 50, 75 and 100 ms.
                animSet.setStartOffset(i * 100 / (layout.getChildCount() - 1));
                // Tension 1 makes each arc pass its end point slightly before settling.
                animSet.setInterpolator(new OvershootInterpolator(1F));
                arc.startAnimation(animSet);
            }
        }

    }

    public static void closeAnimation(final RelativeLayout relativeLayout, ImageView btn, long durationMillis) {
        // A one-element array lets the anonymous listener change the count, since captured locals
        // must be effectively final.
        final int[] running = {0};
        for (int i = 1; i < relativeLayout.getChildCount(); i++) {
            if (relativeLayout.getChildAt(i) instanceof ImageView) {
                ImageView arc = (ImageView) relativeLayout.getChildAt(i);

                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(getRotateAnimation(0, -360, durationMillis));
                animSet.addAnimation(getAlphaAnimation(1f, 0.5f, durationMillis));
                animSet.addAnimation(getTranslateAnimation(0, btn.getLeft()
                        - arc.getLeft(), 0, btn.getTop() - arc.getTop(), durationMillis));
                animSet.setFillAfter(true);
                animSet.setDuration(durationMillis);
                // Reverse stagger: with 5 children, arc 4 starts at 25 ms and arc 1 at 100 ms, so
                // the last opened closes first.
                animSet.setStartOffset((relativeLayout.getChildCount() - i) * 100 / (relativeLayout.getChildCount() - 1));
                animSet.setInterpolator(new AnticipateInterpolator(1F));
                // The whole layout is set GONE once the last running arc animation ends.
                animSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (--running[0] <= 0) {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Counted before each start inside this loop, so the total is reached before any
                // end callback on a later frame; with no ImageView children the layout stays
                // visible.
                running[0]++;
                arc.startAnimation(animSet);
            }
        }
    }

}
