/*
 * Gson deserializer that builds a VideoOriginAuthor from a JSON object, copying id, name and head
 * image URI when their keys are present. A non-empty head URI yields alternate head URLs, one per
 * image CDN domain other than its own host, each joined with the URI's path. Stored domains are
 * used when there are any, otherwise the defaults. A head URI with no host is then made absolute
 * with the first domain.
 */
package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.model.VideoOriginAuthor;
import com.obvovan.util.AppPreferences;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public final class VideoOriginAuthorDeserializer implements JsonDeserializer<VideoOriginAuthor> {

  @Override public VideoOriginAuthor deserialize(JsonElement json, Type typeOfType,
      JsonDeserializationContext context) throws JsonParseException {
    // The cast expects an object; any other JSON element throws ClassCastException, not
    // JsonParseException.
    final JsonObject jObject = (JsonObject) json;
    VideoOriginAuthor videoOriginAuthor = new VideoOriginAuthor();

    if (com.velbeno.utility.utils.JsonUtils.has(jObject, "authorId")) {
      videoOriginAuthor.mId = com.velbeno.utility.utils.JsonUtils.getString(jObject, "authorId", "");
    }

    if (com.velbeno.utility.utils.JsonUtils.has(jObject, "authorName")) {
      videoOriginAuthor.mName = com.velbeno.utility.utils.JsonUtils.getString(jObject, "authorName", "");
    }

    if (com.velbeno.utility.utils.JsonUtils.has(jObject, "authorHeadUri")) {
      videoOriginAuthor.mHeadUri = com.velbeno.utility.utils.JsonUtils.getString(jObject, "authorHeadUri", "");

      if (!TextUtils.isEmpty(videoOriginAuthor.mHeadUri)) {
        List<String> hosts = AppPreferences.getImageCdnDomains();

        // The fallback also keeps hosts.get(0) below from failing on an empty list.
        if (hosts.isEmpty()) {
          hosts = AppPreferences.defaultImageCdnDomains;
        }

        Uri uri = Uri.parse(videoOriginAuthor.mHeadUri);
        videoOriginAuthor.mHeadUrls = Stream.of(hosts)
            .filter(new HostMismatchPredicate(uri))
            .map(new CdnPathMapper(uri.getPath()))
            .collect(Collectors.toList());

        // A host-less head URI is resolved against the first CDN domain.
        if (TextUtils.isEmpty(uri.getHost())) {
          videoOriginAuthor.mHeadUri = hosts.get(0) + videoOriginAuthor.mHeadUri;

          if (TextUtils.isEmpty(Uri.parse(videoOriginAuthor.mHeadUri).getScheme())) {
            videoOriginAuthor.mHeadUri = "http://" + videoOriginAuthor.mHeadUri;
          }
        }
      }
    }

    return videoOriginAuthor;
  }
}
