package com.velbeno.gifshow.log.json;

import com.google.gson.b_2;
import com.google.gson.c_2;
import com.google.gson.e;
import com.google.gson.f;

/**
 * The shared instance is created once when the class loads.
 */
public final class GsonFactory {
  // skips protobuf "cachedSize" fields
  public static final e gson = new f().a(new b_2() {
        @Override
        public final boolean a(c_2 attributes) {
          // The match is by name alone, so every field called cachedSize is affected.
          return "cachedSize".equals(attributes.a.getName());
        }
      }).a();
}
