package com.obvovan.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Adds only the mVideoText string to what BaseSceneView holds.
 */
public class VideoSceneView extends BaseSceneView implements Serializable {

    @c_2(a = "videoText")
    public String mVideoText;


    private static final long serialVersionUID = -2981092838583276281L;
}
