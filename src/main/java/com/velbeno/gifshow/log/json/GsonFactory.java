/*
 * Builds one shared Gson whose exclusion strategy drops every field named cachedSize, in any
 * class, from serialization and deserialization, and never skips a whole class.
 */
package com.velbeno.gifshow.log.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonFactory {
  // skips protobuf "cachedSize" fields
  public static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public final boolean shouldSkipField(FieldAttributes attributes) {
          return "cachedSize".equals(attributes.getName());
        }

        @Override
        public final boolean shouldSkipClass(Class<?> clazz) {
          return false;
        }
      }).create();
}
