/*
 * Gson model whose short JSON keys "h" and "w" map to an integer height and width; both are 0 when
 * absent.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtParams implements Serializable {

    public static final long serialVersionUID = 3107088071177803449L;

    @SerializedName("h")
    public int mHeight;

    @SerializedName("w")
    public int mWidth;
}
