/*
 * Rotates a set of views to follow the device's physical orientation. An OrientationEventListener,
 * enabled on construction and toggled by setListening, sorts each reading into 0, 90, 180 or 270.
 * When the bucket changes, it animates every plain view and every already inflated lazy view from
 * the old angle to the new one, then records both.
 */
package com.obvovan.doutian.record;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class RotationManager {
    private final OrientationEventListener orientationListener;
    /**
     * Current bucket, always 0, 90, 180 or 270.
     */
    int currentOrientation;
    /**
     * End angle of the last animation. It is -90 rather than 270 when the turn came from 0.
     */
    int currentRotation;
    private RotationCallback callback;
    final List<View> views;
    final List<StubHolder> stubHolders;

    public interface RotationCallback {
    }

    public RotationManager(Context context, List<View> views, List<StubHolder> items) {
        this(context, views, items, (byte) 0);
    }

    private RotationManager(Context context, List<View> list, List<StubHolder> list2, byte ignored) {
        // Null lists become empty ones, so the loops below need no null checks.
        this.views = list == null ? new ArrayList(0) : list;
        this.stubHolders = list2 == null ? new ArrayList(0) : list2;
        this.callback = null;
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public final void onOrientationChanged(int orientation) {
                int rotation;
                int degrees;
                int startRotation = RotationManager.this.currentOrientation;
                // Buckets: [315,360) or [0,45) give 0; [45,135) gives 270; [135,225) gives 180;
                // [225,315) gives 90. Unknown orientation (-1) is ignored.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (orientation >= 315 || orientation < 45) {
                    degrees = 0;
                    rotation = 0;
                    // Start from -90 instead of 270 so the view turns the short way back to 0.
                    startRotation = RotationManager.this.currentOrientation != 270 ? RotationManager.this.currentOrientation : -90;
                } else if (orientation >= 315 || orientation < 225) {
                    if (orientation >= 225 || orientation < 135) {
                        degrees = 270;
                        // Coming from 0, the views animate to -90, a 90-degree turn, instead of
                        // spinning 270 degrees to reach 270.
                        rotation = RotationManager.this.currentOrientation != 0 ? 270 : -90;
                    } else {
                        degrees = 180;
                        rotation = 180;
                    }
                } else {
                    degrees = 90;
                    rotation = 90;
                }
                // Readings that stay in the same bucket cause no animation.
                if (RotationManager.this.currentOrientation != degrees) {
                    for (View rotateView : RotationManager.this.views) {
                        RotationManager.animateRotation(startRotation, rotation, rotateView);
                    }
                    for (StubHolder holder : RotationManager.this.stubHolders) {
                        View view = null;
                        LazyView lazyView = holder.lazyView;
                        // A lazy view counts only if it is already inflated or its stub has a tag;
                        // then holder.state is used as the child view id. Otherwise view stays
                        // null and animateRotation does nothing.
                        boolean exists = lazyView.inflated || lazyView.stub.getTag() != null;
                        if (exists) {
                            LazyView target = holder.lazyView;
                            int viewId = holder.state;
                            target.ensureInflated();
                            view = target.view.findViewById(viewId);
                        }
                        RotationManager.animateRotation(startRotation, rotation, view);
                    }
                    RotationManager.this.currentOrientation = degrees;
                    RotationManager.this.currentRotation = rotation;
                }
            }
        };
        // Listening starts in the constructor, so callers need setListening only to pause or
        // resume it.
        this.orientationListener.enable();
    }

    public final void setListening(boolean enabled) {
        if (enabled) {
            this.orientationListener.enable();
        } else {
            this.orientationListener.disable();
        }
    }

    static void animateRotation(int from, int to, View view) {
        if (view != null) {
            // Animates View.ROTATION in degrees over 400 ms, and the view ends at the target
            // angle.
            ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{(float) from, (float) to}).setDuration(400).start();
        }
    }
}
