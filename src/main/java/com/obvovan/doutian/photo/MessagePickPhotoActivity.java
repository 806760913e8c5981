/*
 * Shows a fullscreen photo grid, can lay a preview over it, and turns the picked media into a note
 * draft before opening the picture editor. The note comes from the intent's "note" extra and is
 * re-read in onCreate, onNewIntent and onResume; the grid fragment reads the same intent for its
 * pending picks. On a pick, a background task crops each new local file to 1:1, 4:3 or 3:4, saves
 * it under DoutianApp.imageDir and merges it into the note. The editor then starts with request
 * code 1003. Publishing and exit events on the default EventBus finish the activity, which reopens
 * the note editor when the source flag is 1.
 */
package com.obvovan.doutian.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.eventBus.ExitEvent;
import com.obvovan.doutian.eventBus.PublishingEvent;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.pictureTag.PicturesEditActivity;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.entity.QMedia;
import com.obvovan.photo.Navigator;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DialogUtil;
import com.velbeno.utility.CoreUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both callbacks of the grid fragment, which casts its host to them in onAttach.
 */
public class MessagePickPhotoActivity extends BaseActivity implements
        MessagePickPhotoFragment.PreviewListener,
        MessagePickPhotoFragment.PickListener {
    private MessagePickPhotoFragment photoFragment;
    private FullscreenPickPhotoFragment previewFragment;

    /**
     * Set when a preview is requested and cleared when back removes it. While set, further
     * previews are ignored, and it chooses the page name and params that are reported.
     */
    private boolean previewing = false;

    /**
     * Draft from the intent's "note" extra; null until one is passed, in which case the task
     * builds a fresh Note.
     */
    private Note note;
    /**
     * The "SOURCE_FROM" extra, -1 when absent; only the value 1 changes behaviour, in finish.
     */
    private int sourceFrom = -1;

    /**
     * Number of note images beyond the note's media count, floored at 0; set by
     * updatePendingCount.
     */
    int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        photoFragment = new MessagePickPhotoFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, photoFragment)
                .commit();
        // Pairs with the isRegistered check in onDestroy; both subscribers finish this activity.
        EventBus.getDefault().register(this);

        handleIntent();
    }

    /**
     * A missing "note" extra leaves the previous note in place, while a missing source resets
     * sourceFrom to -1.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("note")) {
                note = (Note) intent.getSerializableExtra("note");
                updatePendingCount();
            }
            sourceFrom = intent.getIntExtra("SOURCE_FROM", -1);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so handleIntent, onResume and later intent reads see the new
        // extras rather than the launch intent.
        setIntent(intent);
        handleIntent();
        // Resets the limit that updateNextButton narrowed, so the next pick works out the editor
        // index afresh.
        if (photoFragment != null)
            photoFragment.selectLimit = Integer.MAX_VALUE;
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("note")) {
            note = (Note) intent.getSerializableExtra("note");
            updatePendingCount();
            if (note != null && note.mMedias != null) {
                // The grid's selection becomes the note's media list object itself, not a copy.
                photoFragment.adapter.selectedMedia = note.mMedias;
            }
        }
    }

    @Override
    public final void onPicked(List<QMedia> medias) {
        // The task decodes and saves the files in doInBackground; the editor opens from
        // onPostExecute.
        new ProcessPhotosTask(this, medias).execute(new Void[0]);
    }

    @Override
    public final void onPreview(List<QMedia> mediaList, List<QMedia> selectedMedia, QMedia initialMedia) {
        // The preview fragment is reused, and its lists are replaced on each request.
        if (!previewing) {
            previewing = true;
            if (previewFragment == null) {
                previewFragment = new FullscreenPickPhotoFragment();
            }
            previewFragment.mediaList = mediaList;
            previewFragment.initialMedia = initialMedia;
            previewFragment.selectedMedia = selectedMedia;
            // Added once over the grid with a back stack entry; if it is still attached, only the
            // fields set above change.
            if (!previewFragment.isAdded()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .add(android.R.id.content, previewFragment, "photo_preview")
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    /**
     * 批量处理选定的图片，生成图像标签编辑的草稿
     */
    final class ProcessPhotosTask extends DialogUtil.LoadingTask<Void, Boolean> {
        /**
         * Media picked in this round as passed to onPicked; it may be null or empty.
         */
        private List<QMedia> medias;
        /**
         * Draft being built; taken from the activity's note in processImages and sent to the
         * editor.
         */
        Note note;

        @Override
        public final Boolean doInBackground(Void... voidArr) {
            return processImages();
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // With selectLimit 9 or more, e.g. still Integer.MAX_VALUE, the start index is the
                // adapter's preselected count. Otherwise it is the narrowed limit, which
                // updateNextButton sets to picked plus preselected, e.g. 2 + 1 = 3.
                int index = photoFragment.selectLimit >= 9 ?
                        photoFragment.adapter.getPreselectedCount() : photoFragment.selectLimit;

                TextTag textTag = null;
                // An optional "textTag" extra from the launching intent is passed on to the editor
                // as is.
                if (getIntent().hasExtra("textTag")) {
                    textTag = (TextTag) getIntent().getSerializableExtra("textTag");
                }
                try {
                    Intent intent = new Intent(MessagePickPhotoActivity.this, PicturesEditActivity.class);
                    intent.putExtra("note", note);
                    if (!CoreUtils.isEmpty("from_local")) {
                        intent.putExtra("page_from", "from_local");
                    }
                    if (textTag != null) {
                        intent.putExtra("textTag", textTag);
                    }
                    intent.putExtra("index", index);
                    // Request code 1003 marks the editor's result for this activity.
                    MessagePickPhotoActivity.this.startActivityForResult(intent, 1003);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder(" navigationToImageTagEdit e=").append(e.getMessage());
                }
            }
        }

        public ProcessPhotosTask(BaseActivity baseActivity, List<QMedia> medias) {
            super(baseActivity);
            cancelable = false;
            this.medias = medias;
        }

        /**
         * Drops local note images that are no longer picked. It then decodes, rotates, crops and
         * saves each newly picked file, and appends the new images whose saved path is not already
         * in the note. When the activity already holds a note, that same object is changed.
         */
        private Boolean processImages() {
            note = MessagePickPhotoActivity.this.note;
            if (note == null) {
                note = new Note();
            }
            List<NoteImage> noteImages = new ArrayList<>();
            {//删除不在本次选择中的本地图片
                List<NoteImage> images = note.getNoteImages();
                if (images != null) {
                    Iterator<NoteImage> iterator = images.iterator();
                    while (iterator.hasNext()) {
                        NoteImage image = iterator.next();
                        boolean exist = false;
                        // Remote (http) or path-less images get exist false and stay. A local
                        // image is removed when nothing is picked, or when no picked path equals
                        // its origin path. A match breaks out with exist false: picks [a, b] keep
                        // image b and drop image c.
                        if (CoreUtils.isEmpty(image.mOriginImageUrl) ||
                                image.mOriginImageUrl.toLowerCase().startsWith("http")) {
                            exist = false;
                        } else if (CollectionUtils.isEmpty(medias)) {
                            exist = true;
                        } else {
                            for (QMedia media : medias) {
                                if (CoreUtils.equals(media.path, image.mOriginImageUrl)) {
                                    exist = false;
                                    break;
                                } else {
                                    exist = true;
                                }
                            }
                        }
                        if (exist) {
                            iterator.remove();
                        }
                    }
                }
            }

            if (medias != null) {
                for (QMedia media : medias) {
                    boolean alreadySelected = false;
                    // Media whose path already backs a note image is skipped, so earlier crops are
                    // not redone.
                    if (media != null && note.getNoteImages() != null) {
                        for (NoteImage image : note.getNoteImages()) {
                            if (image != null && CoreUtils.equals(image.mOriginImageUrl, media.path)) {
                                alreadySelected = true;
                                break;
                            }
                        }
                    }
                    if (media != null && !alreadySelected) {
                        // Assigned again for each new media, always to the same picked list.
                        note.mMedias = medias;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A full decode, not bounds-only; the decode also fills outWidth and
                        // outHeight.
                        Bitmap originBitmap = BitmapFactory.decodeFile(media.path, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        int rotation = BitmapUtil.getRotationDegree(media.path);
                        // A 90 or 270 degree rotation swaps the sizes so the ratio below matches
                        // the upright image, e.g. 4000x3000 stored at 90 becomes 3000x4000.
                        if (rotation % 180 == 90) {
                            int temp = width;
                            //noinspection SuspiciousNameCombination
                            width = height;
                            height = temp;
                        }
                        // A failed decode or zero bounds mean the file gave no image. Such media
                        // get no note image.
                        if (originBitmap != null && width != 0 && height != 0) {
                            // The shorter side is kept, and the other side is stretched to 4:3
                            // once the image is at least that wide or tall. 4000x3000 gives
                            // 4000x3000, 3000x2000 gives 2666x2000, 3000x4000 gives 3000x4000 and
                            // 1200x1000 gives 1000x1000.
                            float ratio = (float) width / (float) height;

                            //图片目标大小：1:1 3:4 4:3
                            int squareMaxSize = Math.min(width, height);
                            width = height = squareMaxSize;
                            if (ratio >= 4.0f / 3.0f) {
                                width = squareMaxSize * 4 / 3;
                            } else if (ratio <= 3.0f / 4.0f) {
                                height = squareMaxSize * 4 / 3;
                            }

                            try {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(rotation);
                                // The full bitmap is rotated first, so the CENTER crop can use the
                                // width and height already swapped above.
                                Bitmap rotated = Bitmap.createBitmap(
                                        originBitmap, 0, 0, originBitmap.getWidth(),
                                        originBitmap.getHeight(), matrix, true);
                                Bitmap cropped = BitmapUtil.cropBitmap(
                                        rotated, width, height,
                                        BitmapUtil.BitmapCropMode.CENTER);

                                File dir = DoutianApp.imageDir;
                                // A .nomedia file in the image directory tells the Android media
                                // scanner to skip these crops; failures to create it are ignored.
                                if (dir.exists()) {
                                    File nomedia = new File(dir, ".nomedia");
                                    if (!nomedia.exists()) {
                                        try {
                                            nomedia.createNewFile();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                                // Each crop goes to a new file, so saved paths differ and the
                                // merge below can compare by mImageUrl.
                                File destFile = FileUtils.createImageFile(DoutianApp.imageDir);
                                BitmapUtil
                                        .saveBitmap(cropped, destFile.getAbsolutePath(), 100);
                                NoteImage noteImage = new NoteImage();
                                noteImage.mOriginImageUrl = media.path;
                                noteImage.mImageUrl = destFile.getAbsolutePath();
                                // The stored size is the crop's size, not the original's.
                                noteImage.mImageWidth = width;
                                noteImage.mImageHeight = height;
                                noteImages.add(noteImage);
                                cropped.recycle();
                                rotated.recycle();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // A note without an image list takes the new list as is. Otherwise each new image is
            // appended unless an existing one has the same saved path.
            if (note.getNoteImages() == null) {
                note.setNoteImages(noteImages);
            } else {
                for (NoteImage image : noteImages) {
                    List<NoteImage> noteImageList = note.getNoteImages();
                    boolean contains = false;
                    if (noteImageList != null) {
                        for (NoteImage noteImage : noteImageList) {
                            if (CoreUtils.equals(noteImage.mImageUrl, image.mImageUrl)) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    if (!contains) {
                        noteImageList.add(image);
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Only while the preview is attached: it is removed, the grid's button is refreshed and
        // its selection reloaded. super.onBackPressed runs in both cases.
        if (previewFragment != null && previewFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(previewFragment)
                    .commit();
            photoFragment.updateNextButton();
            if (photoFragment.adapter != null) {
                // The reload clears the selection; the picks, including those made in the
                // preview, come back through pendingMedia.
                photoFragment.adapter.addPendingMedia(photoFragment.adapter.selectedMedia);
                photoFragment.adapter.reload();
            }
            // Lets onPreview show the preview again and switches the page name back to
            // PHOTO_SELECTION.
            previewing = false;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Source 1 reopens the note editor with the current note, which may be null, before
        // closing.
        if (sourceFrom == 1) {
            Navigator.openNoteEditor(this, note);
        }
        super.finish();
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    /**
     * 5 note images and 3 media give 2, while 2 images and 3 media give 0. A null note leaves the
     * count unchanged.
     */
    private void updatePendingCount() {
        if (note != null) {
            List<NoteImage> noteImages = note.getNoteImages();
            List<QMedia> medias = note.mMedias;
            pendingCount = (noteImages == null ? 0 : noteImages.size())
                    - (medias == null ? 0 : medias.size());
            if (pendingCount < 0) {
                pendingCount = 0;
            }
        }
    }

    @Override
    public final String getPageName() {
        // PHOTO_DETAIL only while previewing with a preview fragment; every other case reports
        // PHOTO_SELECTION.
        if (previewing) {
            if (previewFragment != null) {
                return "PHOTO_DETAIL";
            }
        } else {
            if (photoFragment != null) {
                return "PHOTO_SELECTION";
            }
        }
        return "PHOTO_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        // Uses the params of whichever fragment is showing, and null when that fragment is
        // missing.
        if (previewing) {
            if (previewFragment != null) {
                return previewFragment.getPageParams();
            }
        } else {
            if (photoFragment != null) {
                return photoFragment.getPageParams();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishing(PublishingEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedGreft(ExitEvent event) {
        finish();
    }
}
