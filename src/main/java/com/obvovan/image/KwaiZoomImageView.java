package com.obvovan.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.obvovan.image.zoom.ZoomableAttacher;

/**
 * A KwaiImageView the user can pinch, double-tap and drag to zoom; see ZoomableAttacher.
 */
public class KwaiZoomImageView extends KwaiImageView {

    private ZoomableAttacher mAttacher;
    private boolean mAutoSetMinScale;

    public KwaiZoomImageView(Context context) {
        super(context);
        mAttacher = new ZoomableAttacher(this);
    }

    public KwaiZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new ZoomableAttacher(this);
    }

    public ZoomableAttacher getAttacher() {
        return mAttacher;
    }

    /**
     * With true, each image that finishes loading through an ImageLoadCallback is shown at the
     * minimum scale, whatever zoom the previous image had.
     */
    public void setAutoSetMinScale(boolean autoSetMinScale) {
        mAutoSetMinScale = autoSetMinScale;
    }

    void onImageLoaded() {
        if (mAutoSetMinScale) {
            mAttacher.resetScale();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
