/*
 * Builds a ResponseWrapper from one JSON object. The result code, error message and throttling
 * fields are read from their own keys. A missing or JSON-null key leaves 0 or null. The whole
 * object, wrapper keys included, is then read again as the data type, so the data class takes
 * whatever of those keys it declares.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a response object such as {"result":1,"error_msg":"","cursor":"..","items":[..]}: the
 * result code, error message and throttling fields from their keys, and the data from the whole
 * object.
 */
public class ResponseWrapperDeserializer implements JsonDeserializer<ResponseWrapper<?>> {
    static final String KEY_RESULT = "result";
    static final String KEY_ERROR_MESSAGE = "error_msg";
    static final String KEY_POLICY_EXPIRE_MS = "policyExpireMs";
    static final String KEY_NEXT_REQUEST_SLEEP_MS = "nextRequestSleepMs";

    @Override
    public ResponseWrapper<?> deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        // An array, primitive or JSON null is refused, because data and status share one object.
        if (!json.isJsonObject()) {
            throw new JsonParseException("response is not an object: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        ResponseWrapper<Object> wrapper = new ResponseWrapper<>();
        wrapper.mResultCode = getInt(object, KEY_RESULT);
        if (object.has(KEY_ERROR_MESSAGE) && !object.get(KEY_ERROR_MESSAGE).isJsonNull()) {
            wrapper.mErrorMessage = object.get(KEY_ERROR_MESSAGE).getAsString();
        }
        wrapper.mPolicyExpireMs = getLong(object, KEY_POLICY_EXPIRE_MS);
        wrapper.mNextRequestSleepMs = getLong(object, KEY_NEXT_REQUEST_SLEEP_MS);

        // ResponseWrapper<Feed> gives Feed. A raw ResponseWrapper gives Object.class, and Gson
        // then yields a plain map for the object.
        Type dataType = typeOfT instanceof ParameterizedType
                ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        wrapper.mData = context.deserialize(object, dataType);
        return wrapper;
    }

    /**
     * A string value such as "1" is parsed as a number; a value that is not a number throws from
     * Gson.
     */
    private static int getInt(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static long getLong(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : 0L;
    }
}
