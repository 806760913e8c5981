/*
 * Inflates a ViewStub at most once, reusing a view already set and storing it as the stub's tag.
 * If inflating or tagging throws, the view is taken back from that tag, and the instance is marked
 * inflated either way.
 */
package com.obvovan.doutian.record;

import android.view.View;
import android.view.ViewStub;

public final class LazyView {
    public ViewStub stub;
    public View view;
    public boolean inflated;

    public final void ensureInflated() {
        if(!this.inflated) {
            try {
                if(this.view == null) {
                    this.view = this.stub.inflate();
                }

                this.stub.setTag(this.view);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                this.view = (View) this.stub.getTag();
                new StringBuilder("exception").append(this.view == null ? "null" : (Object) this.view.getClass());
            }

            this.inflated = true;
        }
    }
}
