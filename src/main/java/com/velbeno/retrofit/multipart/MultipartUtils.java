/*
 * Builds OkHttp request bodies for multipart uploads: toBodies turns string parameters into text
 * parts, and createPart wraps a file in a form-data part whose body streams the file in segments.
 * After each segment the running byte count goes to a ProgressListener, which can stop the upload
 * by returning true.
 */
package com.velbeno.retrofit.multipart;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request bodies for multipart uploads.
 */
public final class MultipartUtils {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * At most this many bytes move from the file into the sink per read, so progress is reported
     * at most every 8 KiB.
     */
    private static final int SEGMENT_SIZE = 8 * 1024;

    private MultipartUtils() {
    }

    /**
     * One text part body for each non-null value, for a @PartMap.
     */
    public static Map<String, RequestBody> toBodies(Map<String, String> params) {
        Map<String, RequestBody> bodies = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value gets no part, so its key is left out of the request.
            if (param.getValue() != null) {
                bodies.put(param.getKey(), RequestBody.create(TEXT, param.getValue()));
            }
        }
        return bodies;
    }

    /**
     * A form-data part holding the file. While it is written the listener gets the number of bytes
     * written so far; when it returns true the upload stops with an IOException.
     */
    public static MultipartBody.Part createPart(String name, File file, ProgressListener listener) {
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        // A file name whose extension maps to no known type falls back to
        // application/octet-stream.
        MediaType mediaType = contentType == null ? OCTET_STREAM : MediaType.parse(contentType);
        return MultipartBody.Part.createFormData(name, file.getName(),
                new FileProgressBody(mediaType, file, listener));
    }

    private static final class FileProgressBody extends RequestBody {
        private final MediaType mMediaType;
        private final File mFile;
        private final ProgressListener mListener;

        FileProgressBody(MediaType mediaType, File file, ProgressListener listener) {
            mMediaType = mediaType;
            mFile = file;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mMediaType;
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (Source source = Okio.source(mFile)) {
                long written = 0;
                long read;
                // Each read appends up to SEGMENT_SIZE bytes to the sink's buffer and flush pushes
                // them out before they are counted; for a 20480-byte file, reads of 8192, 8192 and
                // 4096 report 8192, 16384 and 20480.
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    sink.flush();
                    written += read;
                    if (mListener != null && mListener.onProgress((int) written)) {
                        // The try-with-resources closes the file source as this exception leaves
                        // writeTo.
                        throw new IOException("upload canceled");
                    }
                }
            }
        }
    }
}
