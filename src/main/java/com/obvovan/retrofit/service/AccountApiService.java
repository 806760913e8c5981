/*
 * Declares the account endpoints that Retrofit turns into calls: logins, pass-token security
 * refresh, logout, profile read and write, and SMS code requests. Each method is a POST returning
 * an Observable of ResponseWrapper around its response model. The @Field string, not the Java
 * parameter name, is what the server receives.
 */
package com.obvovan.retrofit.service;

import com.obvovan.model.response.ActionResponse;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.model.response.SecurityResponse;
import com.obvovan.model.response.UserResponse;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * AntispamFunction calls updateSecurity on this interface when a call fails with -401.
 */
public interface AccountApiService {

    /**
     * The thirdPartyId argument is sent under the field name appId.
     */
    @FormUrlEncoded
    @POST("sns/login/accessToken")
    Observable<ResponseWrapper<LoginResponse>> accessTokenLogin(@Field("sid") String sid,
                                                       @Field("appId") String thirdPartyId,
                                                       @Field("accessToken") String accessToken);

    /**
     * Same fields as accessTokenLogin, except that the authorization code replaces the access
     * token under the name code.
     */
    @FormUrlEncoded
    @POST("sns/login/code")
    Observable<ResponseWrapper<LoginResponse>> authorizationCodeLogin(@Field("sid") String sid,
                                                             @Field("appId") String thirdPartyId,
                                                             @Field("code") String authorizationCode);

    /**
     * Five String arguments in a row, so a swapped argument still compiles. Field order here is
     * phone, countryCode, smsCode, then captchaToken.
     */
    @FormUrlEncoded
    @POST("login/mobileCode")
    Observable<ResponseWrapper<LoginResponse>> login(@Field("sid") String sid,
                                            @Field("phone") String phoneNumber,
                                            @Field("countryCode") String countryCode,
                                            @Field("smsCode") String smsCode,
                                            @Field("captchaToken") String captchaToken);

    /**
     * AntispamFunction sends the current user's token as passToken and DoutianApp.getApiHost() as
     * sid. The SecurityResponse then updates the current user.
     */
    @FormUrlEncoded
    @POST("login/passToken")
    Observable<ResponseWrapper<SecurityResponse>> updateSecurity(@Field("sid") String sid,
                                                        @Field("passToken") String passToken);

    @FormUrlEncoded
    @POST("logout")
    Observable<ResponseWrapper<ActionResponse>> logout(@Field("sid") String sid);

    @POST("profile/get")
    Observable<ResponseWrapper<UserResponse>> getProfile();

    /**
     * The whole profile goes out as one string field, so the caller must encode it before the
     * call.
     */
    @FormUrlEncoded
    @POST("profile/set")
    Observable<ResponseWrapper<UserResponse>> updateProfile(@Field("profile") String profile);

    /**
     * The int smsType is sent as its decimal value. The country code comes before the phone number
     * here, the same order login uses.
     */
    @FormUrlEncoded
    @POST("sms/code")
    Observable<ResponseWrapper<ActionResponse>> getCaptcha(@Field("type") int smsType,
                                                  @Field("countryCode") String countryCode,
                                                  @Field("phone") String phoneNumber,
                                                  @Field("captchaToken") String captchaToken);

}
