/*
 * Click handler for a note's author avatar in the note list: it logs a CLICK_AVATAR event with the
 * author id and opens that author's profile using the adapter's context.
 */
package com.obvovan.doutian.profile;

import android.os.Bundle;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.photo.Navigator;

final class AvatarClickListener implements View.OnClickListener {
    private final NoteListAdapter.ItemViewHolder holder;
    private final Note note;

    AvatarClickListener(NoteListAdapter.ItemViewHolder holder, Note note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when the note has a blank author id or the author is the signed-in user.
        // The current user's id is turned into a string first so that it can be compared with the
        // note's id.
        if (StringUtils.isNotBlank(this.note.getUserId()) && !this.note.getUserId().equals(String.valueOf(DoutianApp.currentUser.getUserId()))) {
            Bundle params = new Bundle();
            params.putString("user_id", this.note.getUserId());
            KanasLogger.sendEventWithParams("CLICK_AVATAR", params);
            Navigator.openUserProfile(this.holder.adapter.context, this.note.getUserId());
        }
    }
}
