package com.obvovan.model;

import com.google.gson.a.c_2;

import java.io.Serializable;
import java.util.List;

public class VideoOriginAuthor implements Serializable {
    @c_2(a = "authorId")
    public String mId;

    @c_2(a = "authorName")
    public String mName;

    @c_2(a = "authorHeadUri")
    public String mHeadUri;

    /**
     * Unlike mHeadUri, this list has no JSON key annotation.
     */
    public List<CDNUrl> mHeadUrls;


    private static final long serialVersionUID = -635593783468797089L;
}
