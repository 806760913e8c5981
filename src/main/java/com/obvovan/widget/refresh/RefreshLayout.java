/*
 * Turns a downward drag on an unscrolled child into a vertical offset shared by that child and the
 * indicator, and settles that offset by animation. onInterceptTouchEvent claims the gesture once
 * it passes the touch slop. onTouchEvent maps the pull through the Curve and reports progress to
 * the indicator. On release the offset either locks at the indicator's height or animates back to
 * 0, and canPull refuses new drags while refreshing or animating.
 */
package com.obvovan.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for one scrolling child. When the child is at its top, pulling down
 * moves the child and the refresh view (createRefreshView, a RefreshIndicator) down by the pull
 * distance passed through createCurve. Letting go once the refresh view is fully shown starts a
 * refresh: the view stays shown, loads, and the OnRefreshListener is called; setRefreshing(false)
 * puts everything back.
 */
public abstract class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int ANIMATION_DURATION = 300;

    private final View mRefreshView;
    private final Curve mCurve;
    private final int mTouchSlop;
    /**
     * Cached by target() on first need and never cleared, so a child added or removed later is not
     * picked up.
     */
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private float mDragStartY;
    /**
     * Current translation in pixels shared by the child and the indicator; 0 means at rest, and
     * each animation starts from this value.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both factory methods run in this class's constructor, before a subclass's own field
        // initializers, so their implementations must not depend on subclass fields.
        mCurve = createCurve();
        mRefreshView = createRefreshView();
        addView(mRefreshView);
    }

    protected abstract Curve createCurve();

    /** The view shown above the content while pulling and refreshing; it must be a RefreshIndicator. */
    protected abstract View createRefreshView();

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            indicator().startLoading();
            // The target is the indicator's measured height, which is 0 before the first measure
            // pass, so calling this before layout animates to 0.
            animateOffsetTo(mRefreshView.getMeasuredHeight(), false);
        } else {
            indicator().stopLoading();
            animateOffsetTo(0, true);
        }
    }

    private RefreshIndicator indicator() {
        return (RefreshIndicator) mRefreshView;
    }

    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mRefreshView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // AT_MOST lets the indicator choose its own size, bounded by the container; its measured
        // height is both the trigger distance and the offset held while refreshing.
        mRefreshView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int refreshWidth = mRefreshView.getMeasuredWidth();
        int refreshHeight = mRefreshView.getMeasuredHeight();
        int left = (getMeasuredWidth() - refreshWidth) / 2;
        // Centered horizontally with its bottom edge on the top padding, so at offset 0 it sits
        // above the content and an offset equal to its height shows it fully.
        mRefreshView.layout(left, getPaddingTop() - refreshHeight, left + refreshWidth, getPaddingTop());
    }

    private boolean canPull() {
        View target = target();
        // canScrollVertically(-1) is false when the child is already at its top, so a pull only
        // begins where scrolling up would do nothing.
        return isEnabled() && !mRefreshing && target != null && !target.canScrollVertically(-1)
                && (mAnimator == null || !mAnimator.isRunning());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                    // The drag starts at the slop boundary, not the down point, so the offset
                    // grows from 0 instead of jumping by the slop; with a slop of 16 and a down at
                    // 100, the drag starts at 116 and a later move to 130 pulls 14 pixels before
                    // the curve.
                    mDragStartY = mDownY + mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!canPull()) {
                    return false;
                }
                mDownY = ev.getY();
                mDragStartY = mDownY;
                mBeingDragged = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    // Movement above the start point is clamped, so the curve is never given a
                    // negative pull.
                    float pulled = Math.max(0, ev.getY() - mDragStartY);
                    setOffset(mCurve.interpolate(pulled));
                    int trigger = mRefreshView.getMeasuredHeight();
                    // Progress is offset over indicator height: an offset of 60 with a height of
                    // 120 gives 0.5. It goes past 1 beyond the trigger, and a height of 0 sends 0
                    // instead of dividing by zero.
                    indicator().onPull(trigger > 0 ? mOffset / trigger : 0);
                }
                return mBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                // The second test stops a zero-height indicator from starting a refresh when
                // nothing was pulled.
                if (mOffset >= mRefreshView.getMeasuredHeight() && mOffset > 0) {
                    mRefreshing = true;
                    indicator().startLoading();
                    animateOffsetTo(mRefreshView.getMeasuredHeight(), false);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0, true);
                }
                return true;
            default:
                return mBeingDragged;
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View target = target();
        if (target != null) {
            target.setTranslationY(offset);
        }
        mRefreshView.setTranslationY(offset);
    }

    private void animateOffsetTo(float offset, final boolean resetAtEnd) {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise reset the indicator while a new animation is starting.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (resetAtEnd) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only when the animation to 0 ends without being replaced, so the
                    // indicator resets once the views are back at rest.
                    indicator().reset();
                }
            });
        }
        mAnimator.start();
    }
}
