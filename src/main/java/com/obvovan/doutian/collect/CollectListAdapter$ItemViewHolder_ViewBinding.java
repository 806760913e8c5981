/*
 * Binds the three views of a collect list row to a CollectListAdapter.ItemViewHolder by id and
 * releases them again. The constructor fills the holder fields, and unbind nulls them and the
 * stored target, so unbind works once per binding and throws on a second call.
 */
package com.obvovan.doutian.collect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class CollectListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CollectListAdapter.ItemViewHolder target;

    public CollectListAdapter$ItemViewHolder_ViewBinding(CollectListAdapter.ItemViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if source lacks the id or the view has another type, so
        // the row layout must contain all three views.
        target.mNoteView = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNoteView'", TextView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        CollectListAdapter.ItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNoteView = null;
        target.mNameView = null;
        target.mIcon = null;
    }
}
