/*
 * Starts server-side user actions and wires each RxJava request to the consumers in this package.
 * Likes go through buildLikeRequest to LikeResultConsumer and LikeErrorConsumer. Follows go
 * through toggleFollow, an optional confirm dialog and followOrUnfollow to FollowResultConsumer,
 * profile edits go to ProfileUpdateConsumer, and folder creation goes to CollectCreateConsumer.
 * Responses are unwrapped by ResponseMapper before reaching a consumer, and results leave through
 * the callback interfaces here and through EventBus events. likeNote is the only instance method,
 * and its only state is the likeStatus field, set just before a consumer copies it.
 */
package com.obvovan.doutian.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stats.StatEvents;
import com.obvovan.model.response.ActionResponse;
import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.ListAlertDialog;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 处理点赞、关注、收藏等提交给服务器的完全独立的操作
 */
public final class NoteUserActions {
    
    /**
     * Target status (0, 1 or 2) last chosen by buildLikeRequest; LikeResultConsumer copies it when
     * constructed, so it only has to hold between those two steps.
     */
    int likeStatus;

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Success data is the new folder id from CollectCreateConsumer and null from the other
     * consumers here; errors carry null or a server message string.
     */
    public interface ResultCallback {
        /**
         *
         * @param data collectFolderId if success, might be null
         */
        void onSuccess(Object data);
        void onError(Object data);
    }

    /**
     * onComplete is called only from followOrUnfollow's error handler, not after success.
     */
    public interface FollowCallback {
        void onRelationChanged(UserInfo userInfo);
        
        void onComplete();
    }

    public interface ProfileCallback {
        void onSuccess();
        void onError(String error);
    }

    /**
     * Returns true, after opening the login screen, when no user is logged in, so callers go on
     * only when it returns false.
     */
    public static boolean requireLogin(Context context) {
        boolean result = false;
        if (!DoutianApp.currentUser.isLogined()) {
            result = true;
            Navigator.openLogin(context);
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public final void likeNote(Context context, final Note note,
                               final boolean isLike, final ResultCallback callback) {
        if (!requireLogin(context)) {
            // The receiver expression runs before the subscribe arguments, so buildLikeRequest
            // sets likeStatus before LikeResultConsumer reads it; reordering would capture a stale
            // status.
            buildLikeRequest(isLike, note)
                .map(new ResponseMapper<>())
                .subscribe(new LikeResultConsumer(this, note, callback), new LikeErrorConsumer(callback));
        }
    }

    /**
    * 根据当前喜欢的状态和想去设置的喜欢的状态来决定请求的参数
    *
    * @param isLike 是否喜欢
    * @param note   笔记
    * @return 点赞请求
    */
    private Observable<ResponseWrapper<ActionResponse>> buildLikeRequest(boolean isLike, Note
                                                                        note) {
        // The deltas are sent to the server as chosen per case below; dislikeCountDelta keeps -1
        // in the two branches that don't set it.
        int likeCountDelta;
        int dislikeCountDelta = -1;
        // Target status per case: liked and isLike gives 0, liked and not isLike gives 2, disliked
        // and isLike gives 1, disliked and not isLike gives 0, and neither gives 1 or 2 depending
        // on isLike.
        if (note.isLike()) {
            if (isLike) {
                likeCountDelta = 0;
                likeStatus = 0;
            } else {
                likeCountDelta = 0;
                dislikeCountDelta = 1;
                likeStatus = 2;
            }
        } else if (note.isDisLike()) {
            if (isLike) {
                likeCountDelta = 1;
                dislikeCountDelta = 0;
                likeStatus = 1;
            } else {
                likeCountDelta = -1;
                dislikeCountDelta = 0;
                likeStatus = 0;
            }
        } else {
            if (isLike) {
                likeCountDelta = 1;
                likeStatus = 1;
            } else {
                likeCountDelta = -1;
                dislikeCountDelta = 1;
                likeStatus = 2;
            }
        }
        // The current user id is appended to an empty string so it is sent as text.
        return DoutianApp.getApiService().like(DoutianApp.currentUser.getUserId() + "", note
            .getNoteId(), note.getUserId(), likeCountDelta, dislikeCountDelta);
    }

    /**
     * A logged-out user only gets the login screen. Otherwise a StatEvents entry is logged first;
     * unfollowing then waits for dialog confirmation, while following starts the request at once.
     */
    public static void toggleFollow(final Context context, final Bundle extras, final
        UserInfo user,
                             final FollowCallback callback) {
        if (!DoutianApp.currentUser.isLogined()) {
            Navigator.openLogin(context);
            return;
        }

        if (UserInfo.isFollowed(user.mRelation)) {
            StatEvents.logUnfollow(extras, user.mUserId);
            showUnfollowConfirm(context, extras, user.mUserId, new ConfirmCallback() {
                @Override
                public final void onConfirm() {
                    // The caller's Bundle is modified in place, so the added unfollowed_user_id
                    // stays in it afterwards.
                    if (extras != null) {
                        extras.putString("unfollowed_user_id", user.mUserId);
                        KanasLogger.sendEventWithParams("CONFIRM_UNFOLLOW", extras);
                    } else {
                        KanasLogger.sendEvent("CONFIRM_UNFOLLOW");
                    }
                    followOrUnfollow(user, callback);
                }
            });
        } else {
            StatEvents.logFollow(extras, user.mUserId);
            followOrUnfollow(user, callback);
        }
    }

    /**
     * The direction comes from the current mRelation: a followed user gets unFollow and anyone
     * else gets follow. The UserInfo is updated only by the success consumer, not here.
     */
    public static void followOrUnfollow(final UserInfo user, final FollowCallback callback) {
        final boolean isFollowing = !UserInfo.isFollowed(user.mRelation);
        Observable request;
        if (isFollowing) {
            request = DoutianApp.getApiService().follow(user.mUserId);
        } else {
            request = DoutianApp.getApiService().unFollow(user.mUserId);
        }
        request.map(new ResponseMapper<>())
            .subscribe(new FollowResultConsumer(isFollowing, user, callback),
                new ErrorToastConsumer() {
                    @Override
                    public final void accept(final Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * The single stop_follow item is wired to UnfollowDialogListener, which either calls onConfirm
     * or logs a cancel.
     */
    private static void showUnfollowConfirm(Context context, Bundle extras, String followUserId,
                                        ConfirmCallback callback) {
        ListAlertDialog dialog = new ListAlertDialog(context);
        dialog.addItem(new ListAlertDialog.DialogItem(R.string.stop_follow, -1, R.color.list_item_red));
        dialog.itemClickListener = new UnfollowDialogListener(callback, extras, followUserId);
        dialog.show();
    }

    /**
     * Params are serialized to a JSON string for the request, and success goes to
     * ProfileUpdateConsumer.
     */
    public static void updateProfile(HashMap<String, String> params, final ProfileCallback
        callback) {
        DoutianApp.getAccountApiService().updateProfile(com.velbeno.utility
            .utils.JsonUtils.toJson(params).toString())
                .map(new ResponseMapper<>())
                .subscribe(new ProfileUpdateConsumer(callback), new ErrorToastConsumer() {
                    @Override
                    public final void accept(final Throwable throwable) throws Exception {
                        String error = "";
                        if (throwable instanceof CosmicVideoException) {
                            int code = ((CosmicVideoException) throwable).getErrorCode();
                            // For error codes 1003 and 1004 the exception message goes to the
                            // callback and no toast is shown; other errors show the toast and pass
                            // an empty string.
                            if (code == 1003 || code == 1004) {
                                error = ((CosmicVideoException) throwable).getMessage();
                            } else {
                                super.accept(throwable);
                            }
                        } else {
                            super.accept(throwable);
                        }

                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Creates a folder without posting a CollectEvent, since postEvent is false; success reports
     * the new folder id to the callback.
     */
    public static void createCollect2(CollectInfo collectInfo, final ResultCallback callback) {
        DoutianApp.getApiService().createCollect(collectInfo.mTitle, collectInfo.mDescription,
            collectInfo.mViewRange).map(new ResponseMapper<>())
            .subscribe(new CollectCreateConsumer(callback, collectInfo, false),
                new ErrorToastConsumer() {
                    @Override
                    public final void accept(final Throwable throwable) throws Exception {
                        // CosmicVideoException with a callback skips the toast and hands its
                        // message to the callback. Other errors show the toast and report null.
                        if (callback == null || !(throwable instanceof CosmicVideoException)) {
                            super.accept(throwable);
                        }
                        if (callback != null) {
                            if (throwable instanceof CosmicVideoException) {
                                callback.onError(((CosmicVideoException) throwable)
                                    .mErrorMessage);
                            } else {
                                callback.onError(null);
                            }
                        }
                    }
                });
    }
}
