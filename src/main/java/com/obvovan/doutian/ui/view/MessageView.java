package com.obvovan.doutian.ui.view;

import com.obvovan.doutian.model.MessageModel;
import com.obvovan.mvp.view.BaseView;

import java.util.List;

/**
 * The message list screen as MessagePresenter drives it.
 */
public interface MessageView extends BaseView {

    void showLoading();

    void hideLoading();

    void showMessages(List<MessageModel> messages);

    /** The first page came back with no message. */
    void showEmpty();

    /** Loading the list failed. */
    void showError();

    void showErrorMessage(String message);

    /** A message was deleted and taken out of the presenter's list. */
    void onMessageRemoved();
}
