package com.obvovan.doutian.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

/**
 * Camera preview surface sized to the preview's width/height ratio, with a black mask layer and a
 * focus indicator above it. A tap focuses at the tapped point; a second tap within 300 ms asks the
 * handler to switch cameras instead.
 */
public class CameraView extends FrameLayout {
    private static final long DOUBLE_CLICK_MS = 300;
    /**
     * Half the side of the focus area, in the camera driver's -1000..1000 coordinates.
     */
    private static final int FOCUS_HALF_SIZE = 100;

    public interface CameraFocusHandler {
        Observable<Boolean> focusOnArea(Rect area);

        void triggerDoubleClick();
    }

    private final SurfaceView surfaceView;
    private final View maskView;
    final FocusView focusView;
    private CameraFocusHandler focusHandler;
    private float ratio;
    private boolean fullScreen;
    private float touchX;
    private float touchY;
    private long lastClickTime;
    private Disposable focusDisposable;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setVisibility(View.GONE);
        addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        focusView = new FocusView(context);
        addView(focusView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        surfaceView.setOnClickListener(new SurfaceClickListener(this));
        maskView.setOnClickListener(new MaskClickListener(this));
        setOnClickListener(new FrameClickListener(this));
    }

    public final void setCameraFocusHandler(CameraFocusHandler handler) {
        focusHandler = handler;
        if (handler == null && focusDisposable != null) {
            focusDisposable.dispose();
            focusDisposable = null;
        }
    }

    /**
     * Width over height of the picture as shown, e.g. 0.5625 for a 720x1280 portrait preview.
     */
    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * When set, the view covers the space it is given and the overflow is cut off by the parent;
     * otherwise its height follows its width.
     */
    public final void setIsFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public final View getMaskView() {
        return maskView;
    }

    public final FocusView getFocusView() {
        return focusView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0 && width > 0) {
            if (fullScreen && height > 0) {
                if (width / ratio < height) {
                    width = (int) (height * ratio);
                } else {
                    height = (int) (width / ratio);
                }
            } else {
                height = (int) (width / ratio);
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    final void onViewClicked() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < DOUBLE_CLICK_MS) {
            lastClickTime = 0;
            if (focusHandler != null) {
                focusHandler.triggerDoubleClick();
            }
            return;
        }
        lastClickTime = now;
        focusAt(touchX, touchY);
    }

    /**
     * Turns the tap into an area around it in the driver's -1000..1000 space; CameraHelper applies
     * the sensor rotation and clamps it.
     */
    private void focusAt(float x, float y) {
        if (focusHandler == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int centerX = (int) (x / getWidth() * 2000f - 1000f);
        int centerY = (int) (y / getHeight() * 2000f - 1000f);
        Rect area = new Rect(centerX - FOCUS_HALF_SIZE, centerY - FOCUS_HALF_SIZE,
                centerX + FOCUS_HALF_SIZE, centerY + FOCUS_HALF_SIZE);
        if (focusDisposable != null) {
            focusDisposable.dispose();
        }
        focusDisposable = focusHandler.focusOnArea(area)
                .subscribe(new FocusAreaConsumer(this, x, y), Functions.emptyConsumer());
    }

    /**
     * Draws the focus drawable over the last focused area for a moment.
     */
    public static class FocusView extends View {
        private static final long SHOW_MS = 800;
        private Drawable drawable;
        private Rect area;
        private final Runnable hide = new Runnable() {
            @Override
            public void run() {
                area = null;
                invalidate();
            }
        };

        public FocusView(Context context) {
            super(context);
        }

        public final void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            invalidate();
        }

        public final void setArea(Rect area) {
            this.area = area;
            removeCallbacks(hide);
            postDelayed(hide, SHOW_MS);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (drawable != null && area != null) {
                drawable.setBounds(area);
                drawable.draw(canvas);
            }
        }
    }
}
