/*
 * Lets the user page through a note's images, place text tags on them and crop them, then hands
 * the edited note on. Tags live in tagGroups, keyed by image index. setPrimaryItem stores the tags
 * of the page being left and makes the new page's TagImageView current. saveCurrentTags and
 * syncTagsToNotes copy all tags into the note's images before leaving. Tag picks and crops return
 * through onActivityResult, and the page_from extra decides whether results go back to the caller
 * or on to a new publish screen.
 */
package com.obvovan.doutian.pictureTag;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.TextTag.TextTagHistoryStore;
import com.obvovan.doutian.TextTag.TextTagSelectActivity;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.eventBus.PublishingEvent;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.photo.EditImageCropActivity;
import com.obvovan.doutian.pictureTag.model.TagGroupModel;
import com.obvovan.doutian.pictureTag.tagview.TagView;
import com.obvovan.doutian.pictureTag.tagview.item.TagItem;
import com.obvovan.doutian.pictureTag.tagview.utils.DipConvertUtils;
import com.obvovan.doutian.pictureTag.util.TagDirectionUtils;
import com.obvovan.doutian.pictureTag.views.TagGroupDialog;
import com.obvovan.doutian.pictureTag.views.TagImageView;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.widget.KwaiActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicturesEditActivity extends BaseActivity implements View.OnClickListener, TagGroupDialog.TagGroupDialogCallback {
    /**
     * Reports a fixed page name, and getPageParams below reports no parameters.
     */
    @Override
    public String getPageName() {
        return "PHOTO_EDIT";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    /**
     * Container of the pager; once layout has run, its height is reset to four thirds of the
     * screen width.
     */
    @BindView(R.id.viewpager_layout)
    View mContentLayout;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;

    /**
     * TagImageView of the page the pager last made primary. It is null until the first
     * setPrimaryItem call and is where new tags are added.
     */
    private TagImageView tagImageView;
    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;

    /**
     * Dialog that reports choices back to this activity through dismissTagDialog and
     * onTagGroupSelected.
     */
    private TagGroupDialog tagDialog;

    private ViewPager viewPager;
    /**
     * Index of the primary page, -1 until the pager makes one primary; saveCurrentTags stores
     * nothing while it is negative.
     */
    private int currentIndex = -1;
    /**
     * Where this screen was opened from; the value from_publish makes both title buttons return a
     * result instead of moving on.
     */
    private String pageFrom;
    /**
     * Note being edited; its image list backs the pager, and tags and crops are written into its
     * images.
     */
    private Note note;

    /**
     * Set only by a successful tag pick or crop result; while it is set, a back press asks for
     * confirmation first.
     */
    private boolean edited;

    // position of the last tap on the image, relative to its size; new tags are placed there
    private float clickPercentX = 0.5f;
    private float clickPercentY = 0.5f;

    /**
     * Tag groups per image index, read from the picture_tags extra and then filled from the note's
     * images; a key may map to null or to an empty list.
     */
    public HashMap<Integer, List<TagGroupModel>> tagGroups = new HashMap<>();
    /**
     * Page to open first, from the index extra, defaulting to 0.
     */
    private int initialIndex = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_pictures_edit);
        // Binding must happen before mTitleRoot and the layouts are used below.
        ButterKnife.bind(this);
        tagDialog = new TagGroupDialog(this, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("picture_tags")) {
                // Starts from the tag map passed in; an entry is overwritten by the note's image
                // at that index only when that image yields tag groups.
                tagGroups = (HashMap<Integer, List<TagGroupModel>>) intent.getSerializableExtra("picture_tags");
            }
            if (intent.hasExtra("page_from")) {
                pageFrom = intent.getStringExtra("page_from");
            }
            if (intent.hasExtra("note")) {
                note = (Note) intent.getSerializableExtra("note");
                if (note != null && note.getNoteImages() != null) {
                    int i = 0;
                    for (NoteImage noteImage : note.getNoteImages()) {
                        // An image that yields null keeps whatever entry picture_tags had for its
                        // index.
                        List<TagGroupModel> models = TagGroupModel.toTagGroupModel(noteImage);
                        if (models != null) {
                            tagGroups.put(i, models);
                        }
                        // With no original recorded, the current url and key become the original,
                        // so cropping always has an original source to start from.
                        if (TextUtils.isEmpty(noteImage.mOriginImageUrl)) {
                            noteImage.mOriginImageUrl = noteImage.mImageUrl;
                            noteImage.mOriginImageKey = noteImage.mImageKey;
                        }
                        i++;
                    }
                }
            }
            initialIndex = intent.getIntExtra("index", 0);
        }
        edited = false;
        // Pager height starts at the screen width and grows to the tallest image scaled to that
        // width: on a 1080-wide screen a 1000x1500 image gives 1500 * 1080 / 1000 = 1620. Images
        // with a zero side are skipped.
        float height = DisplayUtils.getScreenWidth();
        //scale height
        //update view layout
        if (note != null) {
            List<NoteImage> images = note.getNoteImages();
            if (images != null)
            for (NoteImage image : images) {
                if (image != null) {
                    if (image.mImageWidth != 0 && image.mImageHeight != 0) {
                        float imageHeight = (float) image.mImageHeight * (float) DisplayUtils.getScreenWidth() / (float) image.mImageWidth;
                        if (imageHeight > height) {
                            height = imageHeight;
                        }
                    }
                }
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = (int) height;
        viewPager.setLayoutParams(lp);
        // The adapter holds the note's own list, so a crop result written into a NoteImage shows
        // after notifyDataSetChanged.
        pagerAdapter = new ImagePagerAdapter();
        if (note != null) {
            pagerAdapter.images = note.getNoteImages();
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(3);
        // After 200 ms, jumps without animation to the requested page and sets the counter title;
        // with initialIndex 2 and five images it reads 3/5.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(initialIndex, false);
                if (note != null && note.getNoteImages() != null) {
                    mTitleRoot.setTitleText((initialIndex + 1) + "/" + note.getNoteImages().size());
                }
            }
        }, 200);
        // Registers for PublishingEvent, which closes this screen; the registration is removed in
        // onDestroy.
        EventBus.getDefault().register(this);
        mTitleRoot.setButtonsAndTitleText(R.drawable.back_black_normal_selector, R.string.next_step, "");
        mTitleRoot.setRightTextColor(R.color.follow_button_normal);
        // Next commits the tags, copies them into the note, and bundles the tags, the note and any
        // textTag extra that was passed in.
        mTitleRoot.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                saveCurrentTags();
                if (tagGroups != null) {
                    intent.putExtra("picture_tags", tagGroups);
                }
                if (note != null) {
                    syncTagsToNotes();
                    intent.putExtra("note", note);
                }
                if (getIntent().hasExtra("textTag")) {
                    intent.putExtra("textTag", getIntent().getSerializableExtra("textTag"));
                }
                // Opened from publish, it returns the bundle as the result; otherwise it starts
                // PublishActivity with the same extras and data and closes this screen.
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("from_publish")) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //start PublishActivity
                    Context context = PicturesEditActivity.this;
                    Intent intentt = new Intent(context, PublishActivity.class);
                    intentt.setData(intent.getData());
                    intentt.putExtras(intent.getExtras());
                    context.startActivity(intentt);
                    finish();
                }
            }
        });

        // From publish, back returns the same result as Next before finishing. Otherwise, after an
        // edit, it shows a one-item confirm dialog and returns early, leaving ExitConfirmListener
        // to finish. With no edit it finishes at once.
        mTitleRoot.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("from_publish")) {
                    Intent intent = new Intent();
                    saveCurrentTags();
                    if (tagGroups != null) {
                        intent.putExtra("picture_tags", tagGroups);
                    }
                    if (note != null) {
                        syncTagsToNotes();
                        intent.putExtra("note", note);
                    }
                    if (getIntent().hasExtra("textTag")) {
                        intent.putExtra("textTag", getIntent().getSerializableExtra("textTag"));
                    }
                    setResult(RESULT_OK, intent);
                } else if (edited) {
                    ArrayList<ListAlertDialog.DialogItem> items = new ArrayList<>();
                    items.add(new ListAlertDialog.DialogItem(R.string.edit_exit_sure));
                    ListAlertDialog dialog = new ListAlertDialog(PicturesEditActivity.this);
                    dialog.setTitle(R.string.edit_exit_tips);
                    dialog.addItems(items);
                    dialog.itemClickListener = new ExitConfirmListener(PicturesEditActivity.this);
                    dialog.show();
                    return;
                }
                finish();
            }
        });

        // Keeps the n/total title in step with the selected page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (note != null && note.getNoteImages() != null) {
                    mTitleRoot.setTitleText((position + 1) + "/" + note.getNoteImages().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        // Once the screen width is known, sets the pager container to a 3:4 box (1080 wide gives
        // 1440 high) and removes itself, so its own requestLayout does not run it again. The
        // removal call differs below and from API 16.
        mBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            public void onGlobalLayout() {
                if (screenWidth > 0) {
                    if (Build.VERSION.SDK_INT >= 16)
                        mBottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else {
                        mBottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
                    lp.height = screenWidth * 4 / 3;
                    mContentLayout.setLayoutParams(lp);
                    mContentLayout.requestLayout();
                }
            }
        });
    }

    int screenWidth;
    int screenHeight;

    /**
     * Rewrites every note image's tags from tagGroups by list position. Existing tags are cleared,
     * a non-empty group list is converted into the image, and a missing or empty one leaves
     * mImageTags null. This relies on tagGroups keys matching image positions.
     */
    private void syncTagsToNotes() {
        if (note != null && note.getNoteImages() != null) {
            int i = 0;
            for (NoteImage image : note.getNoteImages()) {
                if (image.mImageTags != null) {
                    image.mImageTags.clear();
                }
                List<TagGroupModel> models = tagGroups.get(i);
                if (models != null && models.size() > 0) {
                    TagGroupModel.toNoteImage(models, image);
                } else {
                    image.mImageTags = null;
                }
                i++;
            }
        }
    }

    /**
     * Starts the crop screen with request 306 for the current page, always cropping from the
     * original image url.
     */
    @OnClick(R.id.clip)
    public void clipClick() {
        Intent mIntent = new Intent(this, EditImageCropActivity.class);
        NoteImage imageClip;
        if (pagerAdapter.images != null && pagerAdapter.images.size() > currentIndex) {
            imageClip = pagerAdapter.images.get(currentIndex);
        } else {
            imageClip = null;
        }
        Uri uri = Uri.parse(imageClip != null ? imageClip.mOriginImageUrl : "");
        // Output goes to a per-index file, which is deleted first so no earlier crop output is
        // left there.
        clipFile = new File(DoutianApp.filesDir, "cliped_" + currentIndex + ".png");
        clipFile.delete();
        mIntent.setData(uri);
        mIntent.putExtra("crop", "true");
        // The ratio is width over height; with no image it stays 1.0.
        float widthHeightScale = 1.0f;
        if (imageClip != null) {
            widthHeightScale = (float) imageClip.mImageWidth / imageClip.mImageHeight;
        }
        // crop aspect chosen from the image's width/height ratio
        int aspectType = 3;
        // Traced: 3000x4000 gives 0.75, so type 2; 4000x3000 gives about 1.333, so type 1; a
        // square image gives 1.0 and keeps type 3.
        if (widthHeightScale <= 0.78)
            aspectType = 2;
        else if (widthHeightScale >= 1.3033333730697632) {
            aspectType = 1;
        }
        mIntent.putExtra("aspectType", aspectType);
        mIntent.putExtra("outputX", 4192);
        mIntent.putExtra("outputY", 4192);
        mIntent.putExtra("output", Uri.fromFile(clipFile));
        mIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        mIntent.putExtra("return-data", false);
        mIntent.putExtra("darkTheme", true);
        startActivityForResult(mIntent, 306);
    }

    File clipFile;

    /**
     * Opens the tag picker; the new tag lands at the last tapped point, or at the centre if the
     * image was never tapped.
     */
    @OnClick(R.id.tag)
    public void tagClick() {
        Navigator.openTagPicker((BaseActivity) this, (LocationResponse.Location) null);
    }

    /**
     * Handles clicks routed to this activity as a listener; only the tag button id acts, by
     * opening the tag picker.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tag:
                Navigator.openTagPicker((BaseActivity) this, (LocationResponse.Location) null);
                break;
        }
    }

    @Override
    public void dismissTagDialog() {
        tagDialog.dismiss();
    }

    /**
     * Adds the chosen group to the current page's image, if one is primary, and closes the dialog
     * either way.
     */
    @Override
    public void onTagGroupSelected(TagGroupModel tagGroupModel) {
        if (tagImageView != null)
            tagImageView.addTagGroupModel(tagGroupModel);
        tagDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 returns a chosen text tag in the tag extra. A non-empty name becomes a new
        // one-tag group that faces RIGHT_CENTER, is placed at the last tap and is added to the
        // current image.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                edited = true;
                if (data != null && data.hasExtra("tag")) {
                    TextTagModel tag = (TextTagModel) data.getSerializableExtra("tag");
                    if (!TextUtils.isEmpty(tag.getName())) {
                        float percentX = clickPercentX;
                        float percentY = clickPercentY;
                        String tagName = tag.getName();
                        TagGroupModel mTag = new TagGroupModel();
                        List<TagGroupModel.Tag> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(tagName)) {
                            TagGroupModel.Tag selectTag = new TagGroupModel.Tag();
                            selectTag.setName(tagName);
                            selectTag.setDirection(TagDirectionUtils.toTagDirection(DipConvertUtils.DIRECTION.RIGHT_CENTER));
                            // Type defaults to 1 unless the result is a TextTag, whose own type is
                            // copied to both the group and the tag.
                            int textTagType = 1;
                            if (tag instanceof TextTag) {
                                textTagType = ((TextTag) tag).getTextTagType();
                            }
                            mTag.setType(textTagType);
                            selectTag.setType(textTagType);
                            list.add(selectTag);
                        }
                        mTag.getTags().addAll(list);
                        mTag.setPercentX(percentX);
                        mTag.setPercentY(percentY);
                        if (tagImageView != null)
                            tagImageView.addTagGroupModel(mTag);
                        // Only TextTag results are recorded in the used-tag history, and that save
                        // runs asynchronously.
                        if (tag instanceof TextTag) {
                            TextTagHistoryStore.getInstance().saveHistoryAsync(TextTagSelectActivity.getUsedTagKey(), (TextTag) tag);
                        }
                    }
                }
            }

        } else if (306 == requestCode) {
            // Crop result: the output file moves to a time-stamped name, so a later crop of the
            // same index cannot overwrite it. The current note image then points at that file,
            // takes the returned size (0 when absent) and gets a cleared key.
            if (resultCode == RESULT_OK) {
                edited = true;
                File toFile = new File(DoutianApp.filesDir, "crop-" + System.currentTimeMillis() + ".png");
                toFile.delete();
                FileUtils.moveFile(clipFile, toFile);
                int width = data.getIntExtra("outputX", 0);
                int height = data.getIntExtra("outputY", 0);
                String url = toFile.getAbsolutePath();
                NoteImage image = note.getNoteImages().get(currentIndex);
                image.mImageUrl = url;
                image.mImageWidth = width;
                image.mImageHeight = height;
                image.mImageKey = "";
                // Because the adapter returns POSITION_NONE, this rebinds every page and shows the
                // new file.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter created in onCreate; its images field is the note's list.
     */
    ImagePagerAdapter pagerAdapter;

    /**
     * Stores the current page's committed tags under currentIndex and does nothing before any page
     * is primary; both title buttons call it before leaving.
     */
    private void saveCurrentTags() {
        if (tagImageView != null && currentIndex >= 0) {
            List<TagGroupModel> tagGroupModelList = tagImageView.commitTagGroupModels(true);
            tagGroups.put(Integer.valueOf(currentIndex), tagGroupModelList);
        }
    }

    /**
     * These callbacks find a tag group through the TagView's position in tagViews, which must
     * match its position in tagGroups.
     */
    private TagView.TagClickListener tagClickListener = new TagView.TagClickListener() {
        @Override
        public void onTagClick(TagView tagView, TagItem tag, int position, int subposition) {
            if (tagImageView != null) {
                TagImageView imageView = tagImageView;
                TagGroupModel.Tag clickedTag = (TagGroupModel.Tag) imageView.tagGroups
                        .get(imageView.tagViews.indexOf(tagView)).getTags().get(position);
                // flip the tag to the other side of its anchor
                if (tag.getDirection() == DipConvertUtils.DIRECTION.RIGHT_CENTER) {
                    clickedTag.setDirection(TagDirectionUtils.toTagDirection(DipConvertUtils.DIRECTION.LEFT_CENTER));
                } else {
                    clickedTag.setDirection(TagDirectionUtils.toTagDirection(DipConvertUtils.DIRECTION.RIGHT_CENTER));
                }
                // The view redraws only after its adapter is told the data changed.
                tagView.getTagAdapter().dataSetObservable.notifyChanged();
            }
        }

        @Override
        public void onTagMove(TagView tagView, Float percentX, Float percentY) {
            if (tagImageView != null) {
                tagImageView.moveTag(tagView, percentX, percentY);
            }
        }

        // A tap on blank space only shows a short toast.
        @Override
        public void onBlankClick() {
            Toast.makeText(PicturesEditActivity.this, "点击中心圆", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * While a tag is dragged, its group's percent position follows it, the view is raised above
     * its siblings and the image's hint view is shown.
     */
    private TagView.TagScrollListener tagScrollListener = new TagView.TagScrollListener() {
        @Override
        public void onTagScroll(TagView tagView, Float percentX, Float percentY) {
            if (tagImageView != null) {
                TagImageView imageView = tagImageView;
                float tagScrollX = percentX;
                float tagScrollY = percentY;
                imageView.tagGroups.get(imageView.tagViews.indexOf(tagView)).setPercentX(tagScrollX);
                imageView.tagGroups.get(imageView.tagViews.indexOf(tagView)).setPercentY(tagScrollY);
                tagView.getParent().bringChildToFront(tagView);
                imageView.hintView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Pairs with the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Any PublishingEvent, delivered on the main thread, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishing(PublishingEvent event) {
        finish();
    }

    /**
     * Inflated page views by position. They are kept after destroyItem, so returning to a page
     * reuses its view and the tags on it.
     */
    HashMap<Integer, View> pageViews = new HashMap<>();

    /**
     * Pages over the note's images, reusing views from pageViews.
     */
    final class ImagePagerAdapter extends PagerAdapter {
        List<NoteImage> images;

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged re-instantiate every page; the cached
         * views keep that cheap and keep their tags.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Sizes the image to the screen width with a proportional height, using integer
         * arithmetic: 1080 wide and a 1000x1500 image give 1620. Layout is requested only when the
         * height changed, and images with a zero side stay square. It then sets the aspect ratio
         * and loads mImageUrl.
         */
        private void bindImageView(NoteImage image, TagImageView imageView) {
            int width = DisplayUtils.getScreenWidth();
            float height = width;
            if (image != null) {
                if (image.mImageWidth != 0 && image.mImageHeight != 0) {
                    height = (image.mImageHeight * width / image.mImageWidth);
                }
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (((float) lp.height) != height) {
                lp.height = (int) height;
                imageView.setLayoutParams(lp);
                imageView.requestLayout();
            }
            imageView.setAspectRatio((float) width / height);
            imageView.setImageUrl(image.mImageUrl);
        }

        /**
         * Inflates a page only the first time its position is seen; later calls reuse the cached
         * view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean loadData = false;
            View view;
            if (pageViews == null || pageViews.get(position) == null) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                view = inflater.inflate(R.layout.list_item_single_photo, container, false);
                pageViews.put(position, view);
                loadData = true;
            } else {
                view = pageViews.get(position);
            }

            // A cached view may still sit in another parent, so it is detached there and added
            // here only if it is not already a child.
            if (view.getParent() != null) {
                if (view.getParent() != container)
                    ((ViewGroup) view.getParent()).removeView(view);
            }
            if ((container.indexOfChild(view) == -1)) {
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TagImageView imageView = (TagImageView) view.findViewById(R.id.image);
            if (this.images != null) {
                NoteImage image = this.images.get(position);
                bindImageView(image, imageView);
            }
            // Tags are loaded only into a freshly inflated view, so a reused view keeps the edits
            // made on it since.
            if (loadData) {
                if (tagGroups.get(position) != null) {
                    imageView.setEditMode(true);
                    imageView.setTagGroupClickListener(tagClickListener);
                    imageView.setTagGroupScrollListener(tagScrollListener);
                    imageView.setTagList(tagGroups.get(position));
                }
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The pager calls this whenever it sets the primary page, not only when the page changes.
         * The old current view's tags are saved under the old index before the new page becomes
         * current; on the same page, this saves and rebinds it in place.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                View view = (View) object;
                TagImageView imageView = (TagImageView) view.findViewById(R.id.image);
                if (this.images != null) {
                    NoteImage imageClip = this.images.get(position);
                    bindImageView(imageClip, imageView);
                }
                if (tagImageView != null && currentIndex >= 0) {
                    List<TagGroupModel> tagGroupModelList = tagImageView.getTagGroupModels();
                    tagGroups.put(Integer.valueOf(currentIndex), tagGroupModelList);
                }
                currentIndex = position;
                tagImageView = imageView;
                if (tagImageView != null) {
                    tagImageView.setEditMode(true);
                    tagImageView.setTagGroupClickListener(tagClickListener);
                    tagImageView.setTagGroupScrollListener(tagScrollListener);
                    // A tap records its position as a fraction of the view size (x 540 on a
                    // 1080-wide view gives 0.5) and then opens the tag picker, so the new tag
                    // appears there.
                    tagImageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            float x = tagImageView.getClickX();
                            float y = tagImageView.getClickY();
                            clickPercentX = x / tagImageView.getWidth();
                            clickPercentY = y / tagImageView.getHeight();
                            Navigator.openTagPicker((BaseActivity) PicturesEditActivity.this, (LocationResponse.Location) null);
                        }
                    });
                }
            }
        }

        /**
         * Removes the view from the pager only; it stays cached in pageViews.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
