package com.obvovan.util;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.ActionResponse;
import com.velbeno.retrofit.model.ResponseWrapper;
import com.velbeno.retrofit.multipart.MultipartUtils;
import com.velbeno.retrofit.multipart.ProgressListener;

import java.io.File;

import io.reactivex.Observable;

public final class ImageUploader {

    private ImageUploader() {
    }

    /**
     * Uploads the image file as the "image" part under the upload key the server handed out. The
     * listener hears the bytes written and can stop the upload.
     */
    public static Observable<ResponseWrapper<ActionResponse>> upload(String uploadKey, String path, ProgressListener listener) {
        return DoutianApp.getApiService().imageUpload(uploadKey, MultipartUtils.createPart("image", new File(path), listener));
    }
}
