package com.obvovan.doutian.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Card flip used when the camera preview turns to the other camera.
 */
final class CardRotateUtil {

    private CardRotateUtil() {
    }

    /**
     * Follows one flip animation, to which it is added as a listener.
     */
    static final class RotateAnimation extends AnimatorListenerAdapter {
        private boolean started;
        private boolean ended;

        @Override
        public void onAnimationStart(Animator animation) {
            started = true;
            ended = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ended = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            ended = true;
        }

        boolean isStarted() {
            return started;
        }

        boolean isEnded() {
            return ended;
        }
    }
}
