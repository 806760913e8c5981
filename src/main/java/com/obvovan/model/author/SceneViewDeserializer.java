/*
 * Deserializes a scene view JSON object for Gson by picking the concrete subclass from the numeric
 * sceneType and then filling the fields both kinds share. Video scenes get only their caption
 * text. Every other type value, including a missing one, produces a rich-text scene with media
 * type, title, body and picture info. Nested picture, photo and video objects go back through the
 * Gson context with their own classes, so they use whatever deserializers that context has
 * registered.
 */
package com.obvovan.model.author;

import com.obvovan.model.BaseSceneView;
import com.obvovan.model.CosmicVideoPhoto;
import com.obvovan.model.PhotoInfo;
import com.obvovan.model.PicInfo;
import com.obvovan.model.RichTextMediaType;
import com.obvovan.model.RichTextSceneView;
import com.obvovan.model.SceneBgImageType;
import com.obvovan.model.SceneTextAlignType;
import com.obvovan.model.SceneType;
import com.obvovan.model.VideoSceneView;
import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

public final class SceneViewDeserializer implements JsonDeserializer<BaseSceneView> {
    @Override
    public BaseSceneView deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes this cast throw ClassCastException rather than
        // JsonParseException.
        JsonObject obj = (JsonObject) json;
        BaseSceneView output;
        // The value is read once and used twice. It picks the subclass here and is stored
        // unchanged in mSceneType below, even when it matches no known type.
        int sceneType = JsonUtils.getInt(obj, "sceneType", SceneType.UNKNOWN.mValue);
        if (sceneType == SceneType.VIDEO.mValue) {
            VideoSceneView videoSceneView = new VideoSceneView();
            if (JsonUtils.has(obj, "videoText")) {
                videoSceneView.mVideoText = JsonUtils.getString(obj, "videoText", "");
            }
            output = videoSceneView;
        } else {
            RichTextSceneView richTextSceneView = new RichTextSceneView();
            if (JsonUtils.has(obj, "mediaType")) {
                richTextSceneView.mMediaType = JsonUtils.getInt(obj, "mediaType", RichTextMediaType.UNKNOWN.mValue);
            }
            if (JsonUtils.has(obj, "textTitle")) {
                richTextSceneView.mTextTitle = JsonUtils.getString(obj, "textTitle", "");
            }
            if (JsonUtils.has(obj, "mainText")) {
                richTextSceneView.mMainText = JsonUtils.getString(obj, "mainText", "");
            }
            if (JsonUtils.has(obj, "picInfo")) {
                richTextSceneView.mPicInfo = context.deserialize(JsonUtils.getElement(obj, "picInfo"), PicInfo.class);
            }
            output = richTextSceneView;
        }
        output.mSceneType = sceneType;
        if (JsonUtils.has(obj, "bgColor")) {
            output.mBgColor = JsonUtils.getString(obj, "bgColor", "");
        }
        // Unlike the neighbouring fields, these two are assigned whether or not the key exists,
        // with the UNKNOWN value passed as the fallback.
        output.mTextAlignType = JsonUtils.getInt(obj, "textAlignType", SceneTextAlignType.UNKNOWN.mValue);
        output.mBgImageType = JsonUtils.getInt(obj, "bgImageType", SceneBgImageType.UNKNOWN.mValue);
        if (JsonUtils.has(obj, "bgImage")) {
            output.mBgImage = JsonUtils.getString(obj, "bgImage", "");
        }
        if (JsonUtils.has(obj, "textColor")) {
            output.mTextColor = JsonUtils.getString(obj, "textColor", "");
        }
        if (JsonUtils.has(obj, "photoInfo")) {
            output.mPhotoInfo = context.deserialize(JsonUtils.getElement(obj, "photoInfo"), PhotoInfo.class);
        }
        if (JsonUtils.has(obj, "watermark")) {
            output.mWaterMark = JsonUtils.getString(obj, "watermark", "");
        }
        // The "videoView" key fills mCosmicVideoPhoto for both subclasses, not only for video
        // scenes.
        if (JsonUtils.has(obj, "videoView")) {
            output.mCosmicVideoPhoto = context.deserialize(JsonUtils.getElement(obj, "videoView"), CosmicVideoPhoto.class);
        }
        return output;
    }
}
