/*
 * One page of messages with its paging cursor, both behind getters. By extending BaseResponse the
 * page also carries the server's result code, so a caller can check getResult() before reading the
 * list.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.MessageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListResponse extends BaseResponse {
    private static final long serialVersionUID = 5590385116906781172L;

    @SerializedName(value = "pcursor")
    private String mPcursor;

    @SerializedName(value = "messageList")
    private List<MessageModel> mMessageList;

    public String getPcursor() {
        return mPcursor;
    }

    public List<MessageModel> getMessageList() {
        return mMessageList;
    }
}
