/*
 * Writes the inverse of ResponseWrapperDeserializer. The data's fields come first, then the
 * wrapper keys are added beside them. A null message and zero throttling fields are left out,
 * since reading them back gives the same null and 0.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes the shape {@link ResponseWrapperDeserializer} reads: the data's fields with "result",
 * "error_msg" and the throttling fields beside them.
 */
public class ResponseWrapperSerializer implements JsonSerializer<ResponseWrapper<?>> {

    @Override
    public JsonElement serialize(ResponseWrapper<?> src, Type typeOfSrc, JsonSerializationContext context) {
        // The data must serialize to a JSON object; a list or primitive throws. Null data gives an
        // object holding only the wrapper keys.
        JsonObject object = src.mData == null ? new JsonObject() : context.serialize(src.mData).getAsJsonObject();
        // addProperty replaces a "result" the data itself wrote, so the wrapper's code is the one
        // kept.
        object.addProperty(ResponseWrapperDeserializer.KEY_RESULT, src.mResultCode);
        if (src.mErrorMessage != null) {
            object.addProperty(ResponseWrapperDeserializer.KEY_ERROR_MESSAGE, src.mErrorMessage);
        }
        if (src.mPolicyExpireMs != 0) {
            object.addProperty(ResponseWrapperDeserializer.KEY_POLICY_EXPIRE_MS, src.mPolicyExpireMs);
        }
        if (src.mNextRequestSleepMs != 0) {
            object.addProperty(ResponseWrapperDeserializer.KEY_NEXT_REQUEST_SLEEP_MS, src.mNextRequestSleepMs);
        }
        return object;
    }
}
