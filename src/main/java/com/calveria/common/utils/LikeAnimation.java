/*
 * Plays a two-second floating effect on one view: it starts centred over another view and drifts
 * up and right while it fades, turns and grows. A ValueAnimator carries PointScal values built by
 * a custom evaluator. An update listener copies each value's position and fraction onto the view's
 * x, y, alpha, rotation and scale.
 */
package com.calveria.common.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class LikeAnimation {

	public static void playAnimation(final View viewSelf,View viewTarget) {

		final ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setDuration(2000);
		// Centres viewSelf over viewTarget using integer halves: target left 100 and right 201
		// give 150, and a width of 51 gives 25, so startX is 125. Both values are parent
		// coordinates, so they line up when the two views share a parent.
		float startX = (viewTarget.getLeft() + viewTarget.getRight()) / 2 - viewSelf.getWidth() / 2;
		float startY = (viewTarget.getTop() + viewTarget.getBottom()) / 2 - viewSelf.getHeight() / 2;
		valueAnimator.setObjectValues(new PointScal(startX, startY, 0.0f), new PointScal(startX, startY, 0));
		valueAnimator.setInterpolator(new DecelerateInterpolator());

		valueAnimator.setEvaluator(new TypeEvaluator<PointScal>() {

			@Override
			public PointScal evaluate(float fraction, PointScal startValue, PointScal endValue) {
				PointF point = startValue.mPoint;
				PointF currentPoint = new PointF();
				float f = fraction*3;
				currentPoint.x = point.x+33*f*f;
				currentPoint.y = point.y+(-200)*f;

				return new PointScal(currentPoint, fraction);
			}
		});
		valueAnimator.start();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointScal p = (PointScal) animation.getAnimatedValue();
				PointF point = p.mPoint;
				viewSelf.setX(point.x);
				viewSelf.setY(point.y);
				float factor = p.mFraction;
				// Opacity falls twice as fast as the fraction and stays at zero from fraction 0.5
				// onward; rotation reaches 60 degrees and scale reaches 3 at the end.
				float alpha = 1 - 2 * factor;
				if (alpha < 0) {
					alpha = 0;
				}
				viewSelf.setAlpha(alpha);
				viewSelf.setRotation(60*factor);

				float scale = 1 + 2 * factor;
				viewSelf.setScaleX(scale);
				viewSelf.setScaleY(scale);
			}
		});


	}

	private static class PointScal {

		public Float mFraction;
		public PointF mPoint;

		public PointScal(PointF point, float fraction) {
			this.mPoint = point;
			this.mFraction = fraction;
		}

		public PointScal(float x, float y, float fraction) {
			this(new PointF(x, y), fraction);
		}

	}
}
