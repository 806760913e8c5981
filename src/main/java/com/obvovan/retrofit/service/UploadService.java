/*
 * Declares the note-publishing endpoints. One form-encoded call asks for an upload key, passing
 * the number of images. The multipart calls send a caller-built map of RequestBody parts for the
 * note and for publishing it, and one call uploads a single image with its own part.
 */
package com.obvovan.retrofit.service;

import com.obvovan.doutian.model.response.NoteImageUploadResponse;
import com.obvovan.doutian.model.response.NoteUploadKeyResponse;
import com.obvovan.doutian.model.response.NoteUploadResponse;
import com.obvovan.model.response.ActionResponse;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadService {

    /**
     * The int count sent is the note's image count.
     */
    @FormUrlEncoded
    @POST("note/publish/key")
    Observable<ResponseWrapper<NoteUploadKeyResponse>> uploadKey(
        @Field("count") int noteImageCount);

    /**
     * Each map key becomes a part name, so the caller controls every field sent.
     */
    @Multipart
    @POST("note/upload")
    Observable<ResponseWrapper<NoteUploadResponse>> noteUpload(
            @PartMap Map<String,RequestBody> partMap);

    @Multipart
    @POST("note/publish")
    Observable<ResponseWrapper<ActionResponse>> notePublish(
        @PartMap Map<String,RequestBody> partMap);

    /**
     * The map carries the text parts. The image part brings its own name and file body.
     */
    @Multipart
    @POST("note/image/publish")
    Observable<ResponseWrapper<NoteImageUploadResponse>> noteImageUpload(
        @PartMap Map<String,RequestBody> key,
        @Part MultipartBody.Part image);
}
