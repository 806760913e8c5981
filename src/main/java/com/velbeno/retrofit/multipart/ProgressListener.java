package com.velbeno.retrofit.multipart;

/**
 * Told of the progress of a long job, such as the bytes of a part written so far.
 */
public interface ProgressListener {

    /**
     * @return true to stop the job
     */
    boolean onProgress(int progress);
}
