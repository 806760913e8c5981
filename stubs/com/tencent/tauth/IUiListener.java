/*
 * Stand-in for the QQ open SDK: receives the outcome of a QQ sign-in or share: the JSON answer,
 * an error, or a cancel.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
