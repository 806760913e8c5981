/*
 * start opens the preview for a result, passing the photo path. onCreate decodes a screen-sized
 * sample of that file into the image. onClick either returns the path as the result's Uri data or
 * deletes the file, then closes the screen.
 */
package com.obvovan.doutian.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DisplayUtils;

import java.io.File;

/**
 * Shows a photo just taken. "Use" returns its path as the result; "retake" deletes it and goes
 * back to the camera.
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code the calling activity matches in onActivityResult to know the answer came from
     * this screen.
     */
    static final int REQUEST_PREVIEW = 0x301;
    private static final String EXTRA_PATH = "path";

    private String path;

    public static void start(Activity activity, String path) {
        // An absent or finishing activity gets no preview and no result.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview);
        path = getIntent().getStringExtra(EXTRA_PATH);
        ImageView image = (ImageView) findViewById(R.id.photo_preview_image);
        if (path != null) {
            // Decoded at about the screen's size so a large photo is not loaded at full
            // resolution; if decoding fails, the image stays empty.
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path,
                    DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this), true);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
        findViewById(R.id.photo_preview_retake).setOnClickListener(this);
        findViewById(R.id.photo_preview_use).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other click, including retake, deletes the file. With a null path nothing is
        // returned or deleted, and since no result is set the caller receives RESULT_CANCELED.
        if (view.getId() == R.id.photo_preview_use && path != null) {
            // Parsing a plain path gives a Uri with no scheme, whose getPath() is that path.
            setResult(RESULT_OK, new Intent().setData(Uri.parse(path)));
        } else if (path != null) {
            new File(path).delete();
        }
        finish();
    }

    @Override
    public String getPageName() {
        return "PHOTO_PREVIEW";
    }
}
