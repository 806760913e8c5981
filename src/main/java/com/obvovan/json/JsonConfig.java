/*
 * Builds one Gson when the class loads and exposes it as GSON, with custom handling for
 * ResponseWrapper and several model types plus the enum factory for every enum type.
 */
package com.obvovan.json;

import com.obvovan.model.Author;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.SeriesFeed;
import com.obvovan.model.VideoOriginAuthor;
import com.obvovan.model.author.AuthorDeserializer;
import com.obvovan.model.author.VideoOriginAuthorDeserializer;
import com.obvovan.model.author.SceneViewDeserializer;
import com.obvovan.model.author.SeriesFeedDeserializer;
import com.obvovan.gson.EnumTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.retrofit.model.ResponseWrapper;
import com.velbeno.retrofit.model.ResponseWrapperDeserializer;
import com.velbeno.retrofit.model.ResponseWrapperSerializer;

public abstract class JsonConfig {

    public static final Gson GSON;

    static {
        // ResponseWrapper gets two registrations, a deserializer and a serializer; Gson keeps them
        // as separate factories, and the one lacking a direction hands that direction to the
        // other.
        GsonBuilder builder = (new GsonBuilder()).registerTypeAdapter(ResponseWrapper.class, new ResponseWrapperDeserializer()).registerTypeAdapter(ResponseWrapper.class, new ResponseWrapperSerializer()).registerTypeAdapter(SeriesFeed.class, new SeriesFeedDeserializer()).registerTypeAdapter(BaseSceneView.class, new SceneViewDeserializer()).registerTypeAdapter(VideoOriginAuthor.class, new VideoOriginAuthorDeserializer()).registerTypeAdapter(Author.class, new AuthorDeserializer());
        EnumTypeAdapterFactory factory = new EnumTypeAdapterFactory();
        builder.registerTypeAdapterFactory(factory);
        // Gson instances are thread-safe, so this one static instance can serve every caller.
        GSON = builder.create();
    }
}
