/*
 * Handles comment actions on a note detail screen. A floating editor collects a new comment or
 * reply, and sendComment builds a local QComment from the current user and the note.
 * addPendingComment puts it into the fragment's commentAdapter at once, marked as sending, and
 * then the API call runs. The success and error consumers update that same object and refresh the
 * adapter. pendingComment tracks the most recent sending comment, so starting a new send takes a
 * stale one out of the list. Delete calls the API behind a progress dialog, and report and link
 * open web pages.
 */
package com.obvovan.doutian.detail.comment;

import android.app.Activity;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.common.FloatEditorFragment;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.eventBus.CommentsEvent;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.model.response.AddCommentResponse;
import com.obvovan.fragment.ProgressDialogFragment;
import com.obvovan.model.CurrentUser;
import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.StringUtils;
import com.obvovan.util.ToastUtils;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class CommentPresenter implements CommentActions {
    /**
     * A later addPendingComment removes this comment if it is still in the adapter, and the
     * success callback clears it only if it is still this same object.
     */
    QComment pendingComment;
    final DetailFragment fragment;
    /**
     * Text of the top-level editor kept between openings. It is updated on each keystroke and
     * cleared after a send.
     */
    String draftText;

    final Note note;
    Activity activity;
    private long lastCommentTime;
    public CommentPresenter(DetailFragment detailFragment, Note note) {
        this.fragment = detailFragment;
        this.note = note;
        this.activity = detailFragment.getActivity();
    }

    @Override
    public final void onReply(final QComment comment) {
        // A null comment, or a host that is not a BaseActivity, is ignored; the editor needs
        // BaseActivity's support fragment manager.
        if (comment != null && (this.activity instanceof BaseActivity)) {
            final BaseActivity baseActivity = (BaseActivity) this.activity;
            // A sending comment only shows a toast, and a failed one is posted again as the same
            // object, which retries it. Any other status opens a reply editor whose hint names the
            // comment's author.
            if (comment.getStatus() == QComment.STATUS_SENDING) {
                ToastUtils.show(R.string.sending, new Object[0]);
            } else if (comment.getStatus() == QComment.STATUS_FAILED) {
                postComment(comment);
            } else {
                FloatEditorFragment.Arguments arguments = new FloatEditorFragment.Arguments().setEnableAtFriends(true).setMaxLen(2000).setCancelWhileKeyboardHidden(true).setShowAttitude(false).setInterceptEvent(true).setHintText(this.activity.getString(R.string.reply_to, new Object[]{comment.mCommentUserName}));
                FloatEditorFragment floatEditorFragment = new FloatEditorFragment();
                floatEditorFragment.setArguments(arguments.build());
                floatEditorFragment.listener = new FloatEditorFragment.FloatEditorListener() {
                    @Override
                    public final void onKeyboardHeight(FloatEditorFragment.KeyboardEvent keyboardEvent) {
                        // The layout is adjusted only when the fragment implements
                        // CommentEditorMarker and the reported height is not -1.
                        if (CommentPresenter.this.fragment instanceof CommentEditorMarker && keyboardEvent.height != -1) {
                            DisplayUtils.adjustForKeyboard(CommentPresenter.this.activity);
                        }
                    }

                    @Override
                    public final void onComment(FloatEditorFragment.SendEvent sendEvent) {
                        // A reply is sent only when it was not cancelled and the user is logged
                        // in, and it targets the author of the comment being replied to.
                        if (!sendEvent.cancelled && DoutianApp.currentUser.isLogined()) {
                            CommentPresenter.this.sendComment(sendEvent.text, comment.mCommentUserId, comment, sendEvent.attitude);
                        }
                    }

                    @Override
                    public final void onTextChange(FloatEditorFragment.TextChangeEvent textChangeEvent) {

                    }
                };
                floatEditorFragment.outsideClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                    }
                };
                floatEditorFragment.pendingRunnable = new Runnable() {
                    @Override
                    public final void run() {

                    }
                };
                this.lastCommentTime = System.currentTimeMillis();
                floatEditorFragment.show(baseActivity.getSupportFragmentManager(), getClass().getName());
            }
        }
    }

    public final void sendComment(String text, String replyToUserId, QComment replyComment, int attitude) {
        // Empty text does nothing.
        if (!com.velbeno.utility.TextUtils.isEmpty(text)) {
            // The reply-to comment id stays null for a top-level comment.
            String id = replyComment != null ? replyComment.getId() : null;
            CurrentUser currentUser = DoutianApp.currentUser;
            Note currentNote = note;
            UserInfo mUserInfo = currentNote.mUserInfo;
            UserInfo userInfo = new UserInfo();
            userInfo.copyFromCurrentUser(currentUser);
            QComment comment = new QComment();
            comment.mCommentUserId = "" + currentUser.getUserId();
            comment.mCommentUserName = currentUser.getNickName();
            comment.mCommentUserHeadUrl = currentUser.getAvatar();
            comment.mNoteId = currentNote.getNoteId();
            comment.mAttitude = attitude;
            comment.mReplyToUserId = replyToUserId;
            comment.mReplyToCommentId = id;
            comment.mComment = text;
            comment.mCommentTime = System.currentTimeMillis();
            comment.mNoteUserId = mUserInfo.mUserId;
            // mAboutMe is true when the commenter is not the note's owner. A user "42" commenting
            // on a note owned by "42" gives false.
            comment.mAboutMe = !comment.mCommentUserId.equals(mUserInfo.mUserId);
            comment.mReplyComment = replyComment;
            postComment(comment);
        }
    }

    private void postComment(final QComment comment) {
        if (comment != null) {
            if (this.lastCommentTime == 0) {
                this.lastCommentTime = System.currentTimeMillis();
            }
            // The row appears before the network call returns.
            addPendingComment(comment);
            Consumer<Object> success = new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws Exception {
                    AddCommentResponse addCommentResponse = (AddCommentResponse) ((com.velbeno.retrofit.model.ResponseWrapper) obj).mData;
                    // Identity is compared because a newer comment may already have replaced this
                    // one as pending.
                    if (CommentPresenter.this.pendingComment == comment) {
                        CommentPresenter.this.pendingComment = null;
                    }
                    // Server values overwrite the local ones. The server creation time is used
                    // only if positive; otherwise the local send time stays.
                    comment.mId = addCommentResponse.mId;
                    comment.mComment = addCommentResponse.mContent;
                    if (addCommentResponse.mCreated > 0) {
                        comment.mCommentTime = addCommentResponse.mCreated;
                    }
                    comment.setStatus(QComment.STATUS_SENT);
                    // After the list rebuild and refresh, the note's comment count goes up by one.
                    // The event posts ADD for a top-level comment and ADD_SUB for a reply, tagged
                    // with the activity's hashCode.
                    CommentPresenter.this.fragment.commentAdapter.rebuildList();
                    CommentPresenter.this.refreshList();
                    CommentPresenter.this.note.setComment(CommentPresenter.this.note.getComment() + 1);
                    EventBus.getDefault().post(new CommentsEvent(CommentPresenter.this.activity.hashCode(), CommentPresenter.this.note, comment.mReplyComment == null ? CommentsEvent.Operation.ADD : CommentsEvent.Operation.ADD_SUB));
                }
            };
            ErrorToastConsumer error = new ErrorToastConsumer(this.activity) {
                @Override
                public final void accept(Throwable th) throws Exception {
                    super.accept(th);
                    // The comment stays in the list marked failed, so onReply on it posts it
                    // again.
                    comment.setStatus(QComment.STATUS_FAILED);
                    CommentPresenter.this.refreshList();
                }
            };
            DoutianApp.getApiService().addComment(this.note.getNoteId(), this.note.getUserId() + "", comment.getComment(), comment.mReplyToCommentId, comment.getReplyToUserId(), comment.mAttitude).subscribe(success, error);
        }
    }

    private void addPendingComment(QComment comment) {
        comment.setStatus(QComment.STATUS_SENDING);
        CommentAdapter commentAdapter = this.fragment.commentAdapter;
        // The old pending comment is removed only while it is still in the adapter.
        if (!(this.pendingComment == null || commentAdapter.indexOfComment(this.pendingComment) < 0)) {
            commentAdapter.removeComment(this.pendingComment);
        }
        this.pendingComment = comment;
        // A top-level comment goes first. A reply's parent is the comment replied to, or that
        // comment's parent when it is itself a sub-reply, so replies nest one level deep. Replying
        // to sub-reply B under A gives parent A.
        if (comment.mReplyComment == null) {
            commentAdapter.insertCommentFirst(comment);
        } else {
            if (comment.mReplyComment.isSub()) {
                comment.mParent = comment.mReplyComment.mParent;
            } else {
                comment.mParent = comment.mReplyComment;
            }
            // The reply target's name is copied for display, and the time is reset to now.
            comment.mReplyToUserName = comment.mReplyComment.mCommentUserName;
            comment.mCommentTime = System.currentTimeMillis();
            commentAdapter.addComment(comment);
            this.fragment.commentAdapter.indexOfComment(comment);
        }
        // The row shows at once, marked as sending.
        refreshList();
    }

    @Override
    public final void onDelete(final QComment comment) {
        if (comment != null) {
            final BaseActivity baseActivity = (BaseActivity) this.activity;
            // A failed comment never reached the server, so it is removed locally without an API
            // call.
            if (comment.getStatus() == QComment.STATUS_FAILED) {
                this.fragment.commentAdapter.removeComment(comment);
                refreshList();
                return;
            }
            // The dialog cannot be cancelled and is dismissed on both outcomes, but the comment is
            // removed only on success.
            final ProgressDialogFragment newProgressDialog = new ProgressDialogFragment();
            newProgressDialog.setTitleResource(R.string.model_loading);
            newProgressDialog.setCancelable(false);
            newProgressDialog.show(this.fragment.getFragmentManager(), "runner");
            DoutianApp.getApiService().deleteComment(this.note.getNoteId(), comment.getId()).map(new ResponseMapper<>()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws Exception {
                    CommentPresenter.this.fragment.commentAdapter.removeComment(comment);
                    CommentPresenter.this.refreshList();
                    newProgressDialog.dismiss();
                }
            }, new ErrorToastConsumer(baseActivity) {
                @Override
                public final void accept(Throwable th) throws Exception {
                    super.accept(th);
                    newProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public final void onReport() {
        // Logged-in users get the report page for this note; everyone else is sent to login.
        if (DoutianApp.currentUser.isLogined()) {
            Navigator.openWebPage(this.activity, "https://m.community.example/report/index.html?noteId=" + this.note.getNoteId());
        } else {
            Navigator.openLogin(this.activity);
        }
    }

    @Override
    public final void onLink(String link) {
        // An empty link is ignored.
        if (!com.velbeno.utility.TextUtils.isEmpty(link)) {
            Navigator.openWebPage(this.activity, link);
        }
    }

    final void refreshList() {
        // Notifies the adapter that the whole data set changed, so every row rebinds.
        this.fragment.commentAdapter.notifyDataSetChanged();
    }

    public final void showCommentEditor(String content) {
        // Restores the saved draft, but a non-empty content argument replaces it.
        FloatEditorFragment.Arguments arguments = new FloatEditorFragment.Arguments()
                .setEnableAtFriends(true)
                .setMaxLen(2000)
                .setCancelWhileKeyboardHidden(true)
                .setShowEmojiFirst(false)
                .setShowUserAlias(true)
                .setInterceptEvent(true)
                .setMonitorTextChange(true)
                .setShowAttitude(true)
                .setLikeStatus(this.note.mLikeStatus)
                .setText(this.draftText)
                .setHintText(StringUtils.getString(R.string.please_input, new Object[0]));
        if (!com.velbeno.utility.TextUtils.isEmpty(content)) {
            arguments.setText(content);
        }
        FloatEditorFragment floatEditorFragment = new FloatEditorFragment();
        floatEditorFragment.setArguments(arguments.build());
        floatEditorFragment.listener = new FloatEditorFragment.FloatEditorListener() {
            @Override
            public final void onKeyboardHeight(FloatEditorFragment.KeyboardEvent keyboardEvent) {

            }

            @Override
            public final void onTextChange(FloatEditorFragment.TextChangeEvent textChangeEvent) {
                CommentPresenter.this.draftText = textChangeEvent.text;
            }

            @Override
            public final void onComment(FloatEditorFragment.SendEvent sendEvent) {
                if (!sendEvent.cancelled) {
                    CommentPresenter.this.draftText = sendEvent.text;
                    // A top-level comment: an empty reply-to user and no reply comment. The draft
                    // is cleared as soon as the send starts, whatever its outcome.
                    CommentPresenter.this.sendComment(CommentPresenter.this.draftText, "", null, sendEvent.attitude);
                    CommentPresenter.this.draftText = "";
                }
            }
        };
        floatEditorFragment.pendingRunnable = NoOpRunnable.INSTANCE;
        floatEditorFragment.show(this.fragment.getFragmentManager(), getClass().getName());
    }

    /**
     * Fragments that implement this get the keyboard adjustment in the reply editor.
     */
    public interface CommentEditorMarker {
    }
}
