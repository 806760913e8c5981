/*
 * Adds the videoText string to the fields inherited from BaseSceneView, and the scene stays
 * serializable.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoSceneView extends BaseSceneView implements Serializable {

    @SerializedName("videoText")
    public String mVideoText;


    private static final long serialVersionUID = -2981092838583276281L;
}
