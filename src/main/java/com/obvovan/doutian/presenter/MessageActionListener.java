/*
 * Handles the choice made in a message's action dialog. The remove choice shows the loading state
 * and asks the service to delete the message, sending success to MessagePresenter.onDeleteResult
 * and failure to MessageDeleteErrorConsumer. The cancel choice only logs an event with the
 * message's id, type and read status. The click value is matched against string resource ids, not
 * item positions.
 */
package com.obvovan.doutian.presenter;

import android.content.DialogInterface;
import android.os.Bundle;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.model.response.BaseResponse;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.ui.view.MessageView;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

public final class MessageActionListener implements DialogInterface.OnClickListener {
    private final MessagePresenter presenter;
    private final MessageModel message;

    public MessageActionListener(MessagePresenter presenter, MessageModel message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MessagePresenter messagePresenter = this.presenter;
        final MessageModel messageModel = this.message;
        if (i == R.string.remove) {
            // The id is captured before the request so the success handler removes exactly this
            // message from the presenter's list.
            final String messageId = messageModel.getMsgId();
            if (messagePresenter.view != null) {
                ((MessageView) messagePresenter.view).showLoading();
            }
            DoutianApp.getApiService().deleteMessage(messageId).map(new ResponseMapper<>()).subscribe(new Consumer<BaseResponse>() {
                @Override
                public final void accept(BaseResponse baseResponse) throws Exception {
                    messagePresenter.onDeleteResult(messageId, messageModel, baseResponse);
                }
            }, new MessageDeleteErrorConsumer(messagePresenter));
        } else if (i == R.string.cancel) {
            Bundle bundle = new Bundle();
            // Each value is concatenated with an empty string so that non-string values are stored
            // as text.
            bundle.putString("message_id", messageModel.getMsgId() + "");
            bundle.putString("message_type", messageModel.getNotifyType() + "");
            bundle.putString("status", messageModel.getRead() + "");
            KanasLogger.sendEventWithParams("CANCEL_DELETE_MESSAGE", bundle);
        }
    }
}
