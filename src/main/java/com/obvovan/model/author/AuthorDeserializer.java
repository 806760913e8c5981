/*
 * Builds an Author from a JSON object for Gson, copying each field only when its key is present,
 * so absent keys leave the Author's defaults. The avatar is the only value that is rewritten. It
 * is resolved against the image CDN domain list from AppPreferences. AvatarHostFilter and
 * AvatarPathCdnMapper turn it into mirror URLs, and a host-less value becomes an absolute primary
 * URL.
 */
package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.model.Author;
import com.obvovan.util.AppPreferences;
import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public final class AuthorDeserializer implements JsonDeserializer<Author> {
    @Override
    public Author deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = (JsonObject) json;
        Author output = new Author();
        if (JsonUtils.has(obj, "eUserId")) {
            output.mId = JsonUtils.getString(obj, "eUserId", "");
        }
        if (JsonUtils.has(obj, "userName")) {
            output.mName = JsonUtils.getString(obj, "userName", "");
        }
        if (JsonUtils.has(obj, "headUri")) {
            output.mAvatar = JsonUtils.getString(obj, "headUri", "");
            if (!TextUtils.isEmpty(output.mAvatar)) {
                // The default domain list is used when the stored one is empty, because get(0)
                // below needs at least one entry.
                List<String> cdnDomains = AppPreferences.getImageCdnDomains();
                if (cdnDomains.isEmpty()) {
                    cdnDomains = AppPreferences.defaultImageCdnDomains;
                }
                Uri uri = Uri.parse(output.mAvatar);
                String path = uri.getPath();
                // The mirror list holds every domain except the avatar's own host, each joined
                // with the avatar path. A host-less avatar keeps every domain.
                output.mAvatarUrls = Stream.of(cdnDomains).filter(new AvatarHostFilter(uri)).map(new AvatarPathCdnMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mAvatar = cdnDomains.get(0) + output.mAvatar;
                    if (TextUtils.isEmpty(Uri.parse(output.mAvatar).getScheme())) {
                        output.mAvatar = "http://" + output.mAvatar;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "description")) {
            output.mDescription = JsonUtils.getString(obj, "description", "");
        }
        if (JsonUtils.has(obj, "liked")) {
            output.mIsLiked = JsonUtils.getBoolean(obj, "liked");
        }
        if (JsonUtils.has(obj, "seriesCount")) {
            output.mSeriesCount = JsonUtils.getInt(obj, "seriesCount", 0);
        }
        if (JsonUtils.has(obj, "likedCount")) {
            output.mLikedCount = JsonUtils.getInt(obj, "likedCount", 0);
        }
        return output;
    }
}
