/*
 * Builds the JSON request body for a profile change from a User, copying only the fields that are
 * set; the single enum constant INSTANCE is the way to reach it.
 */
package com.obvovan.json;

import com.google.gson.JsonObject;
import com.obvovan.model.User;

/**
 * 资料修改接口（profile/set）的请求体
 */
public enum JsonHelperFunctions {
    INSTANCE;

    /**
     * 只放 user 里设置了的字段
     */
    public String buildUserBody(User user) {
        JsonObject body = new JsonObject();
        // Null fields are left out rather than sent as JSON null, so a user with only mSignature
        // set gives a body with just the signature key.
        if (user.mNickName != null) {
            body.addProperty("userName", user.mNickName);
        }
        if (user.mGender != null) {
            body.addProperty("gender", user.mGender);
        }
        if (user.mBirthDay != null) {
            body.addProperty("birthday", user.mBirthDay);
        }
        if (user.mSignature != null) {
            body.addProperty("signature", user.mSignature);
        }
        if (user.mLocale != null) {
            // mLocale is sent under the key position.
            body.addProperty("position", user.mLocale);
        }
        return body.toString();
    }
}
