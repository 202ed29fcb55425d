/*
 * Runs an endless bounce: an image falls a fixed distance while an indicator shrinks horizontally,
 * then rises while the indicator grows back, and it swaps to the next registered bitmap at each
 * landing. freeFall and upThrow each lazily build one AnimatorSet and start it, and each set's end
 * listener calls the other, forming the loop. startLoading posts the first fall through
 * mFreeFallRunnable; stopLoading cancels both sets, strips their listeners and drops them.
 * Inflation, attach, detach and setVisibility drive start and stop, and the content views exist
 * only after onFinishInflate, so the text and animation methods rely on it having run.
 */
package com.calveria.common.widget.bounceloading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.R;

import java.util.ArrayList;

public class LoadingView extends FrameLayout {

    private static final int DEFAULT_DURATION = 400;
    private ImageView mShapeLoadingView;
    private TextView mLoadTextView;
    private AnimatorSet mUpAnimatorSet, mDownAnimatorSet;
    /**
     * Fall height in pixels, shared by every instance because it is static; onFinishInflate sets
     * it to 30 dp before any animator is built.
     */
    private static float mDistance = 200f;
    private ImageView mIndicationIm;
    private String mLoadText;
    /**
     * Text appearance style resource from XML, or -1 when the attribute is absent, in which case
     * onFinishInflate keeps the layout's own style.
     */
    private int mTextAppearance;
    private Bitmap mCurrentBitmap;
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Index into mBitmapList of the image shown now; it is advanced before use, so the first
     * landing shows index 1 rather than 0.
     */
    private int mCurrentIndex;
    private int mDuration = DEFAULT_DURATION;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.init(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Both attributes are only stored here because the TextView they apply to is created
        // later, in onFinishInflate.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        mLoadText = typedArray.getString(R.styleable.LoadingView_loadingText);
        mTextAppearance = typedArray.getResourceId(R.styleable.LoadingView_loadingTextAppearance, -1);
        typedArray.recycle();
        mCurrentIndex = 0;
        mBitmapList = new ArrayList<Bitmap>();
    }

    public int dip2px(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 30 dp at density 2.75 gives 82.5 +
        // 0.5 = 83 px.
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.load_view, null);
        mDistance = LoadingView.this.dip2px(30);
        LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        this.mShapeLoadingView = contentView.findViewById(R.id.shapeLoadingView);
        this.mIndicationIm = contentView.findViewById(R.id.indication);
        this.mLoadTextView = contentView.findViewById(R.id.promptTV);
        if (this.mTextAppearance != -1) {
            this.mLoadTextView.setTextAppearance(this.getContext(), this.mTextAppearance);
        }

        this.setLoadingText(this.mLoadText);
        this.addView(contentView, layoutparams);
        // Starts the loop 300 ms after inflation; onAttachedToWindow schedules the same, and
        // startLoading drops the earlier pending post so only one start runs.
        this.startLoading(300L);
    }

    private void startLoading(long delay) {
        // A running fall means the loop is already active, so the call does nothing; removing the
        // pending runnable first keeps at most one queued start.
        if (this.mDownAnimatorSet != null && this.mDownAnimatorSet.isRunning()) {
            return;
        }

        this.removeCallbacks(this.mFreeFallRunnable);
        if (delay > 0L) {
            this.postDelayed(this.mFreeFallRunnable, delay);
        } else {
            this.post(this.mFreeFallRunnable);
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a visible view restarts on attach; a hidden one waits for setVisibility(VISIBLE).
        if (this.getVisibility() == VISIBLE) {
            this.startLoading(300L);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopLoading();
    }

    /**
     * Each set is cancelled, stripped of listeners on the set and each child, and set to null, so
     * the next freeFall or upThrow builds new sets that pick up the current mDuration, factor and
     * mDistance.
     */
    private void stopLoading() {
        if (this.mUpAnimatorSet != null) {
            if (this.mUpAnimatorSet.isRunning()) {
                this.mUpAnimatorSet.cancel();
            }

            this.mUpAnimatorSet.removeAllListeners();
            ArrayList<Animator> childAnimators = this.mUpAnimatorSet.getChildAnimations();

            for (Animator animator : childAnimators) {
                animator.removeAllListeners();
            }
            this.mUpAnimatorSet = null;
        }

        if (this.mDownAnimatorSet != null) {
            if (this.mDownAnimatorSet.isRunning()) {
                this.mDownAnimatorSet.cancel();
            }

            this.mDownAnimatorSet.removeAllListeners();
            ArrayList<Animator> childAnimators = this.mDownAnimatorSet.getChildAnimations();

            for (Animator animator : childAnimators) {
                animator.removeAllListeners();
            }
            this.mDownAnimatorSet = null;
        }

        this.removeCallbacks(this.mFreeFallRunnable);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible restarts the loop after 150 ms, and any other value stops
        // it.
        if (visibility == VISIBLE) {
            this.startLoading(150L);
        } else {
            this.stopLoading();
        }

    }

    public void setLoadingText(CharSequence text) {
        // Null or empty text hides the TextView with GONE so it takes no layout space; any other
        // text shows it.
        if (TextUtils.isEmpty(text)) {
            this.mLoadTextView.setVisibility(GONE);
        } else {
            this.mLoadTextView.setVisibility(VISIBLE);
        }

        this.mLoadTextView.setText(text);
    }

    /**
     * Decodes ids in order; if one is missing, the NotFoundException is printed and the remaining
     * ids are skipped, while bitmaps already added stay.
     */
    public void addBitmaps(int... resIds) {
        if (resIds != null && resIds.length > 0) {
            try {
                for (int resId : resIds) {
                    this.addBitmap(BitmapFactory.decodeResource(this.getResources(), resId));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Null bitmaps, such as a failed decode, are ignored so the list never holds null.
     */
    public void addBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.mBitmapList.add(bitmap);
        }

    }

    private Runnable mFreeFallRunnable = new Runnable() {
        public void run() {
            LoadingView.this.freeFall();
        }
    };

    /**
     * Only sets built after this call use the value, because freeFall and upThrow reuse an
     * existing AnimatorSet; it takes effect on the next start after stopLoading.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }


    public void upThrow() {
        if (this.mUpAnimatorSet == null) {
            // Rises from the fall height back to 0 while the indicator scales from 0.2 to 1, the
            // reverse of freeFall.
            final Animator loadShapeAnimator = ObjectAnimator.ofFloat(this.mShapeLoadingView, "translationY", new float[]{mDistance, 0f});
            final Animator indicationAnimator = ObjectAnimator.ofFloat(this.mIndicationIm, "scaleX", new float[]{0.2f, 1f});
            loadShapeAnimator.setDuration(this.mDuration);
            // The set duration overrides both children so they finish together; only the image
            // motion gets an interpolator, slowing toward the top here and speeding toward the
            // bottom in freeFall.
            loadShapeAnimator.setInterpolator(new DecelerateInterpolator(this.factor));
            this.mUpAnimatorSet = new AnimatorSet();
            this.mUpAnimatorSet.setDuration(this.mDuration);
            this.mUpAnimatorSet.playTogether(loadShapeAnimator, indicationAnimator);
            this.mUpAnimatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                // Ending the rise starts the next fall, closing the loop.
                public void onAnimationEnd(Animator animator) {
                    LoadingView.this.freeFall();
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
        }

        this.mUpAnimatorSet.start();
    }

    public void freeFall() {
        if (this.mDownAnimatorSet == null) {
            final Animator loadShapeAnimator = ObjectAnimator.ofFloat(this.mShapeLoadingView, "translationY", new float[]{0.0f, mDistance});
            final Animator indicationAnimator = ObjectAnimator.ofFloat(this.mIndicationIm, "scaleX", new float[]{1.0f, 0.2f});
            loadShapeAnimator.setDuration(this.mDuration);
            loadShapeAnimator.setInterpolator(new AccelerateInterpolator(this.factor));
            this.mDownAnimatorSet = new AnimatorSet();
            this.mDownAnimatorSet.setDuration(this.mDuration);
            this.mDownAnimatorSet.playTogether(loadShapeAnimator, indicationAnimator);
            this.mDownAnimatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    // Advances cyclically, e.g. with 4 bitmaps the index runs 1, 2, 3, 0, 1 on
                    // successive landings; with an empty list mCurrentBitmap stays null and
                    // setImageBitmap(null) clears the image.
                    if (mBitmapList != null && !mBitmapList.isEmpty()) {
                        LoadingView.this.mCurrentIndex++;
                        if (LoadingView.this.mCurrentIndex >= LoadingView.this.mBitmapList.size()) {
                            LoadingView.this.mCurrentIndex = 0;
                        }

                        LoadingView.this.mCurrentBitmap = LoadingView.this.mBitmapList.get(LoadingView.this.mCurrentIndex);
                    }

                    LoadingView.this.mShapeLoadingView.setImageBitmap(LoadingView.this.mCurrentBitmap);
                    // The image is swapped at the lowest point, then the rise begins.
                    LoadingView.this.upThrow();
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
        }

        this.mDownAnimatorSet.start();
    }

    /**
     * Interpolator factor for both directions, read only when a set is first built.
     */
    public float factor = 1.2F;
}
