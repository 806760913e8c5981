/*
 * Handles a choice from the comment's main menu, where which is the chosen item's string resource
 * id. Reply and resend defer to CommentMenuPresenter.onCommentClick, and remove and inform go
 * straight to the CommentActions callback. More opens a second menu whose choices are routed
 * through CommentActionDialogListener to CommentMenuPresenter.onMenuItemSelected.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.util.ListAlertDialog;

import java.util.LinkedList;
import java.util.List;

final class CommentMenuClickListener implements DialogInterface.OnClickListener {
    private final CommentMenuPresenter actions;
    private final CommentActions callback;
    private final QComment comment;
    private final Context context;

    CommentMenuClickListener(CommentMenuPresenter actions, CommentActions callback, QComment comment, Context context) {
      this.  actions = actions;
      this.  callback = callback;
      this.  comment = comment;
      this.  context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommentActions callback;
        QComment comment;
        Context context;
        // Fields are copied into locals so the deferred lambda below captures effectively final
        // values.
        CommentMenuPresenter ca=this.actions;
        callback = this.callback;
        comment = this.comment;
        context = this.context;
        // With no callback every choice is ignored, including those that would only post work.
        if (callback != null) {
            switch (which) {
                case R.string.copy:
                    break;
                case R.string.reply:
                case R.string.resend_prompt: {
                    // Posted on the presenter's rootView with a 200 ms delay, so onCommentClick
                    // runs after this dialog click has returned rather than inside it.
                    ca.rootView.postDelayed(() -> CommentMenuPresenter.onCommentClick(callback, comment), 200);

                    break;
                }
                case R.string.remove: {
                    callback.onDelete(comment);
                    break;
                }
                case R.string.more: {
                    // The second menu appears only for a non-null comment that is not still
                    // sending and whose note id equals the current user's id as a string.
                    if ((comment != null) && (comment.getStatus() != QComment.STATUS_SENDING && com.velbeno.utility.TextUtils.isEqual(comment.getNoteId(), "" + DoutianApp.currentUser.getUserId()))) {
                        List<ListAlertDialog.DialogItem> list = new LinkedList<ListAlertDialog.DialogItem>();
                        list.add(new ListAlertDialog.DialogItem((int)R.string.inform));
                        list.add(new ListAlertDialog.DialogItem((int)R.string.remove, -1, (int)R.color.list_item_red));
                        list.add(new ListAlertDialog.DialogItem((int)R.string.add_blacklist));
                        DialogInterface.OnClickListener listener = new CommentActionDialogListener(callback, comment);
                        // The list built above always holds three items, so the dialog path is
                        // taken; the single-item path would call the listener directly with a null
                        // dialog and that item's resId.
                        if (list.size() > 1) {
                            ListAlertDialog alertDialog = new ListAlertDialog(context).addItems(list);
                            alertDialog.itemClickListener = listener;
                            alertDialog.show();
                        } else {
                            if (list.size() == 1) {
                                listener.onClick(null, (list.get(0)).resId);
                            }
                        }
                    }
                    break;
                }
                case R.string.inform: {
                    callback.onReport();
                    break;
                }
            }
        }
    }


}
