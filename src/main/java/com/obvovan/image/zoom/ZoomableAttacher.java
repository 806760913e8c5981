package com.obvovan.image.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

/**
 * Pinch zoom, double-tap zoom and drag for a drawee view. The image is drawn through
 * getDrawMatrix(); at scale 1 it sits as the hierarchy fits it. While the image is at its edge
 * (or not zoomed) a sideways drag is left to the parent, so a pager around it still swipes.
 */
public class ZoomableAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1.0F;
    private static final float MID_SCALE = 2.0F;
    private static final float MAX_SCALE = 3.0F;

    public OnViewTapListener onViewTapListener;

    private final WeakReference<DraweeView<GenericDraweeHierarchy>> mDraweeView;
    private final Matrix mMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        mDraweeView = new WeakReference<>(draweeView);
        draweeView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(draweeView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyBounds();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(draweeView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> view = getDrawee();
                if (onViewTapListener != null && view != null) {
                    onViewTapListener.onViewTap(view);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = applyBounds();
                DraweeView<GenericDraweeHierarchy> view = getDrawee();
                ViewParent parent = view == null ? null : view.getParent();
                if (atEdge && parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    /** The view this attacher zooms, or null once that view is gone. */
    public DraweeView<GenericDraweeHierarchy> getDrawee() {
        return mDraweeView.get();
    }

    public Matrix getDrawMatrix() {
        return mMatrix;
    }

    public float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        float factor = scale / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyBounds();
    }

    /** Back to the minimum scale: the image as the hierarchy fits it. */
    public void resetScale() {
        mMatrix.reset();
        DraweeView<GenericDraweeHierarchy> view = getDrawee();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Keeps the zoomed image over the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at its sides. Returns whether it was held at a left or right edge (or
     * has no image to move).
     */
    private boolean applyBounds() {
        DraweeView<GenericDraweeHierarchy> view = getDrawee();
        if (view == null) {
            return false;
        }
        view.getHierarchy().getActualImageBounds(mDisplayRect);
        if (mDisplayRect.isEmpty()) {
            // No image yet: nothing to keep in place, and nothing to pan.
            view.invalidate();
            return true;
        }
        mMatrix.mapRect(mDisplayRect);
        int width = view.getWidth();
        int height = view.getHeight();
        float dx = offset(mDisplayRect.left, mDisplayRect.right, width);
        float dy = offset(mDisplayRect.top, mDisplayRect.bottom, height);
        mMatrix.postTranslate(dx, dy);
        view.invalidate();
        return mDisplayRect.width() <= width || dx != 0;
    }

    private static float offset(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
