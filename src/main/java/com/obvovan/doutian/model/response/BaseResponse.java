package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer that carries its own result code; 1 means the server did what was asked.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 2841503376590714212L;

    @SerializedName(value = "result")
    private int mResult;

    public int getResult() {
        return mResult;
    }
}
