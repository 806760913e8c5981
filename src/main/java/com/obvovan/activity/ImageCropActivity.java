/*
 * Lets the user frame part of a picture and writes that part to a Uri. onCreate reads the intent's
 * options, decodes the picture through loadBitmap and hands it to CropView. CropView fits the
 * picture into the view and keeps a frame of fixed height/width ratio over it. Cancel ends the
 * activity, while OK calls saveCrop, which asks CropView for the frame in the bitmap's own pixels,
 * cuts and shrinks that region, and compresses it to the output Uri. Subclasses can swap the
 * layout and hook in through initAspectType and onSetupViews.
 */
package com.obvovan.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image named by the intent's data. Extras: "aspectX"/"aspectY" give the ratio (1:1 when
 * absent), "outputX"/"outputY" the largest size written, "output" the Uri written to and
 * "outputFormat" a Bitmap.CompressFormat name. The picture is never enlarged, so the written size
 * can be smaller than asked; it comes back as "outputX"/"outputY" with RESULT_OK.
 */
public class ImageCropActivity extends BaseActivity {
    /**
     * Longest side the picture is decoded at; the crop cannot be larger than this.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * The terms of the ratio, at least 1 each once read from the intent; the frame's height/width
     * ratio is mAspectY / mAspectX.
     */
    protected int mAspectX = 1;
    protected int mAspectY = 1;
    /**
     * Upper bounds for the written width and height; a value of 0 or less leaves that side
     * unbounded.
     */
    protected int mOutputX;
    protected int mOutputY;
    protected CropView mCropView;
    private Uri mOutputUri;
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * The decoded picture, also drawn by CropView; it is owned here and recycled in onDestroy.
     */
    private Bitmap mBitmap;

    /**
     * The layout must contain crop_view, crop_cancel and crop_ok, because onCreate looks them up
     * by id.
     */
    public int getLayoutId() {
        return R.layout.image_crop;
    }

    /**
     * Called once the views are ready and the picture is shown.
     */
    public void onSetupViews() {
    }

    /**
     * Lets a subclass choose mAspectX/mAspectY before the crop frame is first laid out.
     */
    public void initAspectType() {
    }

    /**
     * Called after the crop frame took a new ratio.
     */
    public void onCropRatioChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Values below 1 become 1, so a term is never 0 or negative: aspectX 0 with aspectY 3
        // gives a frame three times as tall as it is wide.
        mAspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        mAspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        mOutputX = intent.getIntExtra("outputX", 0);
        mOutputY = intent.getIntExtra("outputY", 0);
        mOutputUri = intent.getParcelableExtra("output");
        String format = intent.getStringExtra("outputFormat");
        // An unknown format name falls back to JPEG instead of failing; a missing one keeps the
        // JPEG default.
        if (format != null) {
            try {
                mOutputFormat = Bitmap.CompressFormat.valueOf(format);
            } catch (IllegalArgumentException e) {
                mOutputFormat = Bitmap.CompressFormat.JPEG;
            }
        }

        mCropView = (CropView) findViewById(R.id.crop_view);
        mBitmap = loadBitmap(intent.getData());
        // An unreadable picture ends the activity without setting a result, so the caller gets the
        // default RESULT_CANCELED with no data.
        if (mBitmap == null) {
            ToastUtils.showToast(R.string.crop_load_failed);
            finish();
            return;
        }
        // initAspectType runs before the ratio reaches the view, so a subclass can overwrite the
        // intent's values.
        initAspectType();
        mCropView.setImageBitmap(mBitmap);
        // The ratio is height over width, so aspectX 4 with aspectY 3 gives 0.75.
        mCropView.setRectRatio(1f * mAspectY / mAspectX);
        // In onCreate the view is not laid out yet, so this returns early and onSizeChanged places
        // the frame once the size is known.
        mCropView.refreshRect();

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        onSetupViews();
    }

    /**
     * Decodes the picture no larger than MAX_DECODE_SIZE and turned upright by its EXIF rotation.
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris and Uris without a scheme are read as paths, which is also what allows the
        // EXIF rotation; any other scheme goes through the ContentResolver and is never rotated.
        String path = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions; a non-positive size means the data could
            // not be decoded.
            bounds.inJustDecodeBounds = true;
            decode(uri, path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the longest side fits: for 5000x3000, 5000/2 = 2500 is
            // over 2048 and 5000/4 = 1250 is not, so inSampleSize is 4 and the result is about
            // 1250x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(uri, path, options);
            int rotation = path == null ? 0 : BitmapUtil.getRotationDegree(path);
            if (bitmap != null && rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can hand back its source when nothing changes, so the source is
                // recycled only when a new bitmap was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, String path, BitmapFactory.Options options) throws IOException {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        ContentResolver resolver = getContentResolver();
        // openInputStream can return null, which is reported as a failed decode; each pass opens
        // and closes its own stream, so loadBitmap reads the Uri twice.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the framed part, shrunk to fit outputX x outputY when it is larger.
     */
    private void saveCrop() {
        Rect rect = mCropView.getCropRect();
        // An empty frame or a missing output Uri ends with RESULT_CANCELED and writes nothing.
        if (rect.width() <= 0 || rect.height() <= 0 || mOutputUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The scale only ever shrinks: width is fitted first, then the scaled height is checked. A
        // 1200x900 rect with outputX 600 and outputY 400 first gives 0.5 (600x450); 450 is over
        // 400, so the scale becomes 400/900 and the output is 533x400.
        float scale = 1f;
        if (mOutputX > 0 && rect.width() > mOutputX) {
            scale = (float) mOutputX / rect.width();
        }
        if (mOutputY > 0 && rect.height() * scale > mOutputY) {
            scale = (float) mOutputY / rect.height();
        }
        // Math.max keeps each side at least 1 pixel after rounding.
        int width = Math.max(1, Math.round(rect.width() * scale));
        int height = Math.max(1, Math.round(rect.height() * scale));
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        // Scaling is skipped when the size is unchanged, which is why output and cropped can be
        // the same object.
        Bitmap output = (width == rect.width() && height == rect.height())
                ? cropped : Bitmap.createScaledBitmap(cropped, width, height, true);
        try {
            OutputStream out;
            // File Uris and Uris without a scheme are written directly, with missing parent
            // folders created first; other Uris are opened through the ContentResolver, which can
            // return null.
            if ("file".equals(mOutputUri.getScheme()) || mOutputUri.getScheme() == null) {
                File file = new File(mOutputUri.getPath());
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                out = new java.io.FileOutputStream(file);
            } else {
                out = getContentResolver().openOutputStream(mOutputUri);
            }
            if (out == null) {
                throw new IOException("no output stream");
            }
            try {
                // Quality is 90; the PNG format ignores it.
                output.compress(mOutputFormat, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write shows a toast and cancels; the finally block below still runs before
            // the return and frees the temporary bitmaps.
            ToastUtils.showToast(R.string.crop_save_failed);
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            // Only bitmaps made in this call are freed: output when it was scaled, cropped when it
            // is a new object, never mBitmap itself.
            if (output != cropped) {
                output.recycle();
            }
            if (cropped != mBitmap) {
                cropped.recycle();
            }
        }
        Intent result = new Intent();
        result.setData(mOutputUri);
        // The size actually written is reported, which can be smaller than the outputX and outputY
        // asked for.
        result.putExtra("outputX", width);
        result.putExtra("outputY", height);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
            // Nulling the field stops a second recycle.
            mBitmap = null;
        }
    }

    @Override
    public String getPageName() {
        return "IMAGE_CROP";
    }

    /**
     * Shows the picture fitted into the view with a frame of a fixed height/width ratio over it.
     * Dragging inside the frame moves it; dragging a corner resizes it, keeping the ratio.
     */
    public static class CropView extends View {
        /**
         * The smallest frame side when the picture leaves room for it; it is converted to pixels
         * as minFrame.
         */
        private static final int MIN_FRAME_DP = 48;

        private Bitmap bitmap;
        /**
         * Height over width; only positive values are accepted.
         */
        private float rectRatio = 1f;
        /**
         * Where the picture is drawn, in view pixels.
         */
        private final RectF imageBounds = new RectF();
        /**
         * The frame, in view pixels.
         */
        private final RectF frame = new RectF();
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * A touch within this many pixels (24dp) of a corner on both axes grabs that corner.
         */
        private final float touchSlop;
        private final float minFrame;
        /**
         * The index of the corner being dragged, or -1 when none is; moving is true while the body
         * of the frame is dragged.
         */
        private int dragCorner = -1;
        private boolean moving;
        /**
         * The previous touch point, used to turn moves into deltas for moveBy.
         */
        private float lastX;
        private float lastY;

        public CropView(Context context) {
            this(context, null);
        }

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float density = getResources().getDisplayMetrics().density;
            touchSlop = 24 * density;
            minFrame = MIN_FRAME_DP * density;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
        }

        public final void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The frame is not recomputed here; callers follow up with refreshRect, as onCreate
            // does.
            requestLayout();
            invalidate();
        }

        /**
         * Height over width of the frame: 0.75 for 4:3, 1.33 for 3:4.
         */
        public final void setRectRatio(float ratio) {
            // A non-positive ratio is ignored and the old one kept; the frame takes the new ratio
            // only at the next refreshRect.
            if (ratio > 0) {
                rectRatio = ratio;
            }
        }

        /**
         * Puts the largest frame of the current ratio in the middle of the picture.
         */
        public final void refreshRect() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                // Laid out later; onSizeChanged calls this again.
                return;
            }
            // layoutImage runs first so imageBounds matches the current view size.
            layoutImage();
            float width = imageBounds.width();
            float height = width * rectRatio;
            // The frame starts at the full image width, and if that height overflows, the height
            // is pinned and the width derived. For a picture shown at 1000x600 with ratio 0.75,
            // the 750 height is too tall, so the frame becomes 800x600, centred.
            if (height > imageBounds.height()) {
                height = imageBounds.height();
                width = height / rectRatio;
            }
            frame.set(imageBounds.centerX() - width / 2, imageBounds.centerY() - height / 2,
                    imageBounds.centerX() + width / 2, imageBounds.centerY() + height / 2);
            invalidate();
        }

        /**
         * The frame in the picture's own pixels.
         */
        public final Rect getCropRect() {
            Rect rect = new Rect();
            if (bitmap == null || imageBounds.width() <= 0) {
                return rect;
            }
            // imageBounds keeps the bitmap's aspect, so one scale serves both axes: a bitmap 2000
            // wide shown 1000 wide gives 2, and a frame edge 100 view pixels in lands at column
            // 200.
            float scale = bitmap.getWidth() / imageBounds.width();
            rect.left = Math.max(0, Math.round((frame.left - imageBounds.left) * scale));
            rect.top = Math.max(0, Math.round((frame.top - imageBounds.top) * scale));
            // Clamping keeps the rect inside the bitmap despite rounding, as the createBitmap call
            // in saveCrop needs.
            rect.right = Math.min(bitmap.getWidth(), Math.round((frame.right - imageBounds.left) * scale));
            rect.bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageBounds.top) * scale));
            return rect;
        }

        private void layoutImage() {
            // Fit-centre uses the smaller axis scale so the whole picture shows: 2000x1000 in a
            // 1080x1920 view gives 0.54, drawn 1080x540 and 690 from the top.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            imageBounds.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                    (getWidth() + width) / 2, (getHeight() + height) / 2);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Each size change refits the picture and resets the frame to the centred maximum,
            // dropping the user's adjustments.
            refreshRect();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            // With a null source rect, the whole bitmap is drawn scaled into imageBounds.
            canvas.drawBitmap(bitmap, null, imageBounds, null);
            // Four bands shade the picture outside the frame: above it, below it, then left and
            // right within the frame's rows.
            canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, shadePaint);
            canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
            canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners win over the body of the frame, so a touch near a corner resizes
                    // rather than moves; returning false when nothing was hit means this view gets
                    // no further events of that gesture.
                    dragCorner = findCorner(x, y);
                    moving = dragCorner < 0 && frame.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return dragCorner >= 0 || moving;
                case MotionEvent.ACTION_MOVE:
                    if (dragCorner >= 0) {
                        resizeTo(x, y);
                    } else if (moving) {
                        moveBy(x - lastX, y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                // Up, cancel and any other action end the drag.
                default:
                    dragCorner = -1;
                    moving = false;
                    return true;
            }
        }

        /**
         * 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none.
         */
        private int findCorner(float x, float y) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            // The first corner within touchSlop on both axes wins, so when the frame is smaller
            // than twice the slop the lowest matching index is chosen.
            for (int i = 0; i < corners.length; i++) {
                if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
                    return i;
                }
            }
            return -1;
        }

        private void moveBy(float dx, float dy) {
            // The delta is clamped so the frame stays inside imageBounds: with frame.left 10
            // pixels right of the image's left edge, dx cannot go below -10.
            dx = Math.max(imageBounds.left - frame.left, Math.min(dx, imageBounds.right - frame.right));
            dy = Math.max(imageBounds.top - frame.top, Math.min(dy, imageBounds.bottom - frame.bottom));
            frame.offset(dx, dy);
        }

        /**
         * The corner opposite the dragged one stays put; the width follows the finger and the height
         * follows the ratio, both kept inside the picture.
         */
        private void resizeTo(float x, float y) {
            // Corners 0 and 3 are on the left, and corners 0 and 1 are on top.
            boolean left = dragCorner == 0 || dragCorner == 3;
            boolean top = dragCorner == 0 || dragCorner == 1;
            float anchorX = left ? frame.right : frame.left;
            float anchorY = top ? frame.bottom : frame.top;
            float maxWidth = left ? anchorX - imageBounds.left : imageBounds.right - anchorX;
            float maxHeight = top ? anchorY - imageBounds.top : imageBounds.bottom - anchorY;
            float width = Math.abs(x - anchorX);
            // The width is capped by the room to the picture edges on both axes, with the height
            // room divided by the ratio. With ratio 0.75, maxWidth 300 and maxHeight 150, the cap
            // is min(300, 200) = 200, so a finger 500 away gives a frame 200 by 150.
            width = Math.min(width, Math.min(maxWidth, maxHeight / rectRatio));
            // The floor never exceeds that cap, so when the room is below minFrame the frame
            // shrinks to the room instead of leaving the picture.
            width = Math.max(width, Math.min(minFrame, Math.min(maxWidth, maxHeight / rectRatio)));
            float height = width * rectRatio;
            // The edges at the anchor stay put while the far edges move to the new size.
            frame.left = left ? anchorX - width : anchorX;
            frame.right = left ? anchorX : anchorX + width;
            frame.top = top ? anchorY - height : anchorY;
            frame.bottom = top ? anchorY : anchorY + height;
        }
    }
}
