/*
 * A FrameLayout that stacks a CameraView under two image overlays, a plain snapshot and a blurred
 * one, which ButterKnife binds after inflation. Callers ask isBusy before starting a switch. That
 * check combines the pending flag, a rotation that has started but not ended, and a live preview
 * animator. cancelAnimations stops the animator, disposes the Rx subscription, clears pending and
 * then hides every overlay. The listener classes clear the animator fields when an animation ends,
 * so a null field means that animation is over.
 */
package com.obvovan.doutian.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.velbeno.widget.ForegroundImageView;

import io.reactivex.disposables.Disposable;

public class AnimCameraView extends FrameLayout {
    @BindView(R.id.preview)
    CameraView mPreview;
    @BindView(R.id.preview_image)
    ForegroundImageView mPreviewImage;
    @BindView(R.id.blur_preview_image)
    ForegroundImageView mBlurPreviewImage;

    /**
     * Non-null while a preview animation is tracked, which keeps isBusy true. hidePreviews and
     * BlurFadeListener's end callback reset it to null.
     */
    ViewPropertyAnimator previewAnimator;

    ViewPropertyAnimator blurAnimator;

    /**
     * Set once a camera has opened behind the overlays.
     */
    volatile boolean previewReady;

    volatile boolean animating;

    /**
     * Counts towards isBusy. It is reset only by cancelAnimations.
     */
    private volatile boolean pending;


    /**
     * Disposed by cancelAnimations unless it is already disposed.
     */
    private             Disposable disposable;

    private CardRotateUtil.RotateAnimation rotateState;

    public AnimCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait until the children are inflated; until then the three @BindView fields
        // are null.
        ButterKnife.bind(this);
    }

    public CameraView getCameraView(){
        return mPreview;
    }

    /**
     * @return true while a switch is pending, a rotation is running or the preview animation is active.
     */
    public final boolean isBusy(){
        // && binds tighter than ||, so this is pending, or (rotation started and not ended), or an
        // animator is set.
        return pending || rotateState != null && rotateState.isStarted() && !rotateState.isEnded()
                || previewAnimator != null;
    }

    public final void hidePreviews(){
        // Only drops the reference and does not stop a running animator; cancelAnimations cancels
        // it before calling here.
        previewAnimator = null;
        mBlurPreviewImage.setVisibility(INVISIBLE);
        mPreviewImage.setVisibility(INVISIBLE);
        mPreview.getMaskView().setVisibility(View.GONE);
    }

    public final void cancelAnimations(){
        if(previewAnimator != null)
            previewAnimator.cancel();
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        pending = false;
        hidePreviews();
    }

    /**
     * Hides the blurred overlay once it has faded out.
     */
    static final class BlurHideListener extends android.animation.AnimatorListenerAdapter {
        private final AnimCameraView view;

        BlurHideListener(AnimCameraView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            view.mBlurPreviewImage.setVisibility(View.GONE);
            // Clearing the field marks the blur fade as finished.
            view.blurAnimator = null;
        }
    }

    public enum CameraSwitchAnim {
        None, ToFront, ToBack
    }
}
