/*
 * Builds the flat string map sent to publish a note; nested values are encoded as JSON text by one
 * shared Gson.
 */
package com.obvovan.doutian.upload;

import com.obvovan.doutian.model.Note;
import com.obvovan.json.JsonConfig;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于生成上传笔记所需要的基本数据
 */
public final class NoteParams {

  public static List<String> pendingTags = new ArrayList<>();
  public static final Gson GSON = new GsonBuilder()
          .setExclusionStrategies(new ExclusionStrategy() {
            // Any field named mTagCreateTime, in any serialized class, is left out of every JSON
            // value built here.
            public final boolean shouldSkipField(FieldAttributes fieldAttributes) {
              return "mTagCreateTime".equals(fieldAttributes.getName());
            }

            public final boolean shouldSkipClass(Class<?> clazz) {
              return false;
            }
          }).create();

  public static Map<String, String> toParams(Note draft) {
    Map<String, String> params = new HashMap<>();
    params.put("noteId", draft.getNoteId());
    params.put("title", draft.getTitle());
    params.put("content", draft.getContent());
    // Concatenating with an empty string turns the attitude into text by the usual string
    // conversion rules.
    params.put("attitude", "" + draft.getAttitude());

    // Location, hashtags and images go out as JSON strings inside the same flat map.
    params.put("location", GSON.toJson(draft.mLocation));
    params.put("hashTagList", GSON.toJson(draft.getNoteTextTags()));
    params.put("imageInfoList", GSON.toJson(draft.getNoteImages()));
    return params;
  }

}
