package com.kwai.kanas.upload.response;

import com.google.gson.annotations.SerializedName;

/**
 * The log server's answer to an upload: result 1 means the batch was taken, and the server may
 * ask for another upload period.
 */
public final class UploadLogResponse {
    @SerializedName("result")
    public int mResult;
    @SerializedName("nextRequestPeriodInMs")
    public Long mNextRequestPeriodInMs;
}
