/*
 * Loads the user's message list in pages of twenty, following the server's pcursor, and removes
 * messages after a confirmed deletion. loadInitial creates the list and fetches the first page.
 * refresh clears the cursor and the list and fetches again. Each successful page is appended to
 * the same list, and the whole list is shown. onDeleteResult is called by MessageActionListener
 * once the delete request answers; it updates the list, logs a confirmation event and hides the
 * loading state.
 */
package com.obvovan.doutian.presenter;

import android.os.Bundle;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.model.response.BaseResponse;
import com.obvovan.doutian.model.response.MessageListResponse;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.ui.view.MessageView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.ToastUtils;
import com.c.logging.Logs;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class MessagePresenter extends BasePresenter<MessageView> {
    protected String cursor = "";
    protected List<MessageModel> messages;

    public final void attachView(MessageView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    public final void loadInitial() {
        this.messages = new ArrayList<>();
        fetchMessages();
    }

    public final void fetchMessages() {
        DoutianApp.getApiService().getMessageList(20, this.cursor).map(new ResponseMapper<>()).subscribe(new Consumer<MessageListResponse>() {
            @Override
            public final void accept(MessageListResponse messageListResponse) {
                // Only a result code of 1 is handled; any other code leaves the loading state,
                // list and cursor as they are.
                if (messageListResponse.getResult() == 1) {
                    if (MessagePresenter.this.view != null) {
                        ((MessageView) MessagePresenter.this.view).hideLoading();
                    }
                    if (messageListResponse == null) {
                        return;
                    }
                    if (messageListResponse.getMessageList() == null || messageListResponse.getMessageList().size() <= 0) {
                        // The empty state appears only while the cursor is still empty, that is on
                        // the first page; a later empty page just stores the new cursor.
                        if (StringUtils.isEmpty(MessagePresenter.this.cursor) && MessagePresenter.this.view != null) {
                            ((MessageView) MessagePresenter.this.view).showEmpty();
                        }
                        // The cursor advances even after an empty page, so the next fetch asks for
                        // what follows it.
                        MessagePresenter.this.cursor = messageListResponse.getPcursor();
                        return;
                    }
                    List<MessageModel> messageList = messageListResponse.getMessageList();
                    if (messageList != null) {
                        if (MessagePresenter.this.messages != null) {
                            MessagePresenter.this.messages.addAll(messageList);
                        }
                        if (MessagePresenter.this.view != null) {
                            ((MessageView) MessagePresenter.this.view).showMessages(MessagePresenter.this.messages);
                        }
                    }
                    MessagePresenter.this.cursor = messageListResponse.getPcursor();
                }
            }
        }, new ErrorToastConsumer() {
            @Override
            public final void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logs.tag("MessagePresenter").debugObject("getMessageList Failed");
                if (MessagePresenter.this.view != null) {
                    ((MessageView) MessagePresenter.this.view).hideLoading();
                }
                // The error state is shown only when nothing has been loaded; with messages
                // already on screen, the toast from the base consumer is the only feedback.
                if (MessagePresenter.this.view != null && (MessagePresenter.this.messages == null || MessagePresenter.this.messages.isEmpty())) {
                    ((MessageView) MessagePresenter.this.view).showError();
                }
            }
        });
    }

    /**
     * str is the id of the deleted message. A result of 1 removes the first message with that id
     * and notifies the view. Any other result shows a toast and hides loading, leaving the list
     * unchanged.
     */
    final void onDeleteResult(String str, MessageModel messageModel, BaseResponse baseResponse) throws Exception {
        if (baseResponse.getResult() == 1) {
            for (MessageModel messageModel2 : this.messages) {
                if (messageModel2.getMsgId().equals(str)) {
                    this.messages.remove(messageModel2);
                    if (this.view != null) {
                        ((MessageView) this.view).onMessageRemoved();
                    }
                    // Breaking right after remove stops the for-each loop from advancing over the
                    // modified list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageModel.getMsgId() + "");
            bundle.putString("message_type", messageModel.getNotifyType() + "");
            bundle.putString("status", messageModel.getRead() + "");
            KanasLogger.sendEventWithParams("CONFIRM_DELETE_MESSAGE", bundle);
            if (this.view != null) {
                ((MessageView) this.view).hideLoading();
                return;
            }
            return;
        }
        ToastUtils.show("未删除成功");
        if (this.view != null) {
            ((MessageView) this.view).hideLoading();
        }
    }

    public final void refresh() {
        // Resetting the cursor makes the next request start again from the first page, and its
        // messages fill the cleared list.
        this.cursor = "";
        if (this.messages != null) {
            this.messages.clear();
        }
        fetchMessages();
    }
}
