/*
 * Opens the comment's action menu when its view is clicked. The items depend on how the current
 * user relates to the comment: its author, the note's owner, or anyone else. Choices go to
 * CommentMenuClickListener, which receives the same presenter, callback, comment and context.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.util.ListAlertDialog;

import java.util.ArrayList;
import java.util.List;

final class CommentMenuOpener implements View.OnClickListener {
    private final CommentMenuPresenter actions;
    private final QComment comment;
    private final Context context;
    private final CommentActions callback;

    CommentMenuOpener(CommentMenuPresenter actions, QComment comment, Context context, CommentActions callback) {
       this. actions = actions;
    this. comment = comment;
    this. context = context;
    this. callback = callback;
    }

    @Override
    public final void onClick(View view) {
        CommentMenuPresenter ca = this.actions;
        QComment comment = this.comment;
        Context context = this.context;
        CommentActions callback = this.callback;
        ListAlertDialog dialog = new ListAlertDialog(context);
        List<ListAlertDialog.DialogItem> list = new ArrayList<ListAlertDialog.DialogItem>();
        // The comment's author gets reply or resend plus remove, with remove drawn in the list's
        // red colour.
        if (com.velbeno.utility.TextUtils.isEqual(comment.mCommentUserId,""+ DoutianApp.currentUser.getUserId())) {

            // A failed comment offers resend_prompt in place of reply; both lead to the same case
            // in CommentMenuClickListener.
            if(comment.getStatus()==QComment.STATUS_FAILED) {
                list.add(new ListAlertDialog.DialogItem((int)R.string.resend_prompt));
            }else{
                list.add(new ListAlertDialog.DialogItem((int)R.string.reply));
            }
            list.add(new ListAlertDialog.DialogItem((int)R.string.remove,-1,(int)R.color.list_item_red));
        } else if (com.velbeno.utility.TextUtils.isEqual(comment.getNoteUserId(), DoutianApp.currentUser.getUserId()+"")) {

            if(comment.getStatus()==QComment.STATUS_FAILED){
                list.add(new ListAlertDialog.DialogItem((int)R.string.resend_prompt));
            }else{
                list.add(new ListAlertDialog.DialogItem((int)R.string.reply));
            }

            list.add(new ListAlertDialog.DialogItem((int)R.string.inform));
            list.add(new ListAlertDialog.DialogItem((int)R.string.remove, -1, (int)R.color.list_item_red));
        } else {

            if(comment.getStatus()==QComment.STATUS_FAILED) {
                list.add(new ListAlertDialog.DialogItem((int)R.string.resend_prompt));
            }else{
                list.add(new ListAlertDialog.DialogItem((int)R.string.reply));
            }

            list.add(new ListAlertDialog.DialogItem((int)R.string.inform));
        }
        dialog.addItems(list);
        // Example: a non-failed comment by another user on the current user's note yields reply,
        // inform, remove, in that order.
        dialog.itemClickListener = new CommentMenuClickListener(ca, callback, comment, context);
        dialog.show();
    }
}
