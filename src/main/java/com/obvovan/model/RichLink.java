/*
 * Gson model for a styled link: display text, text and background color strings, and the target
 * link. Each field is null when absent.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RichLink implements Serializable{

    private static final long serialVersionUID = -4362892802799091665L;

    @SerializedName("text")
    public String mText;

    @SerializedName("color")
    public String mColor;

    @SerializedName("bgColor")
    public String mBgColor;

    @SerializedName("link")
    public String mLink;
}
