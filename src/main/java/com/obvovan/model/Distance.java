/*
 * Gson-mapped, serializable holder for a single "distance" value stored as a double.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Distance implements Serializable{

    public static final long serialVersionUID = 896881386790132814L;

    @SerializedName("distance")
    public double mDistance;
}
