/*
 * FrameLayout that wraps a single tag view and adds a checked state, so the wrapper's drawables
 * can react to selection. Changing the flag refreshes the drawable state, and
 * onCreateDrawableState merges the checked entry in while checked.
 */
package com.obvovan.doutian.interest.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public final class TagView extends FrameLayout implements Checkable {
    /**
     * State entry merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{16842912};
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    /**
     * Returns the first child, or null when no child has been added.
     */
    public final View getTagView() {
        return this.getChildAt(0);
    }

    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the merged state fits in the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(this.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    public final void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value actually changes.
        if(this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }

    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void toggle() {
        this.setChecked(!this.checked);
    }
}
