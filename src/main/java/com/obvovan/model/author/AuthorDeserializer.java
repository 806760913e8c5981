package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.a.a.b_2;
import com.a.a.g;
import com.obvovan.model.Author;
import com.obvovan.util.AppPreferences;
import com.google.gson.JsonParseException;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.m;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds an Author from a JSON object; absent keys leave the Author's defaults untouched.
 */
public final class AuthorDeserializer implements j<Author> {
    @Override
    public Author a(k json, Type typeOfT, i context) throws JsonParseException {
        m obj = (m) json;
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
                // Falls back to defaultImageCdnDomains because get(0) below needs at least one
                // domain.
                List<String> cdnDomains = AppPreferences.getImageCdnDomains();
                if (cdnDomains.isEmpty()) {
                    cdnDomains = AppPreferences.defaultImageCdnDomains;
                }
                Uri uri = Uri.parse(output.mAvatar);
                String path = uri.getPath();
                output.mAvatarUrls = g.a(cdnDomains).a(new AvatarHostFilter(uri)).a(new AvatarPathCdnMapper(path)).a(b_2.a());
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
