/*
 * Gson model of one action on a web dialog button: a url and the kind of action, read from url and
 * type.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网页对话框按钮上的一个动作：回调网页、打开网页，或交给系统打开链接
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 6248132157346215387L;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("type")
    public ActionType mActionType;
}
