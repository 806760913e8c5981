/*
 * Edits a note before publishing: its title, tagged content text, agree/disagree attitude,
 * location and images. onCreateView binds views, loads the note and picture tags from the activity
 * intent, and fills the editors. It then wires watchers so publish is enabled only when both title
 * and content are non-blank, and draft only when hasContent holds. Location picks (1001), tag
 * picks (1002) and gallery updates (1003) come back through onActivityResult. collectNote writes
 * the widget state back into note, and the exit dialog hands its choice to ExitDialogListener. A
 * layout listener and a scroll listener keep mScrollLayoutView translated to follow
 * mFillRecyclerView.
 */
package com.obvovan.doutian.publish;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.TextTag.TextTagHistoryStore;
import com.obvovan.doutian.TextTag.TextTagSelectActivity;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.helper.TextLimitWatcher;
import com.obvovan.doutian.location.LocationActivity;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.pictureTag.model.TagGroupModel;
import com.obvovan.doutian.publish.EditText.TEditText;
import com.obvovan.doutian.publish.EditText.TagObject;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.widget.ObservableScrollView;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishFragment extends BaseLogFragment implements View.OnLayoutChangeListener {
    @BindView(R.id.image_gallery)
    RecyclerView mRecyclerView;
    @BindView(R.id.scroll_layout)
    View mScrollLayoutView;
    @BindView(R.id.image_gallery_2)
    View mFillRecyclerView;

    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;
    @BindView(R.id.agree_btn)
    TextView mAgreeText;
    @BindView(R.id.disagree_btn)
    TextView mDisagreeText;
    @BindView(R.id.location_button)
    TextView mLocationTv;
    @BindView(R.id.graft)
    TextView mGraftView;
    @BindView(R.id.edit_title)
    EditText mTitleEdit;
    @BindView(R.id.edit_text)
    TEditText mContentEdit;
    @BindView(R.id.edit_title_left_length)
    TextView mTitleEditLeftLen;
    @BindView(R.id.bottem_layout)
    View mBottomView;
    @BindView(R.id.translate_layout)
    View mTranslateLayout;
    @BindView(R.id.scroll_view1)
    ObservableScrollView mScrollView;


    /**
     * Limit passed to TextLimitWatcher and used for the remaining-characters counter when an
     * existing note is loaded.
     */
    private int titleMaxLength = 20;

    /**
     * Right-hand action-bar button. Every watcher keeps it enabled only while both the trimmed
     * title and the trimmed content are non-empty.
     */
    View publishButton;
    private com.tbruyelle.rxpermissions2.RxPermissions keyboardHelper;

    /**
     * Null unless the intent carries a "note" extra; collectNote creates a new Note when it is
     * still null.
     */
    Note note;
    boolean isDirty;

    /**
     * Replaced as a whole whenever an intent or result carries "picture_tags"; otherwise it keeps
     * its previous map.
     */
    public HashMap<Integer, List<TagGroupModel>> pictureTags = new HashMap<>();


    private Unbinder unbinder;

    private PublishImageAdapter adapter;
    /**
     * Screen Y of mRecyclerView, recorded once at the first global layout. Zero means not yet
     * measured, and syncScrollLayout does nothing until it is set.
     */
    private int recyclerScreenY;

    public static PublishFragment newInstance(Bundle arguments) {
        PublishFragment f = new PublishFragment();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment framework adds the
        // returned view to the container itself.
        final View view = inflater.inflate(R.layout.publish_fragment, container, false);

        // Consumes every touch that reaches the root, so touches do not fall through to whatever
        // lies beneath this fragment.
        view.setOnTouchListener(PublishTouchListener.INSTANCE);
        unbinder = ButterKnife.bind(this, view);

        // Must run before setupImageGallery, because the adapter is created with whatever note
        // this loads.
        loadFromIntent(getActivity().getIntent());
        setupImageGallery();

        mTitleRoot.setButtonsAndTitleText(R.string.cancel, R.string.publish, "");
        // style and show the right (publish) button
        if (mTitleRoot.mRightButton != null) {
            if (mTitleRoot.mRightButton instanceof TextView) {
                ((TextView) mTitleRoot.mRightButton).setBackgroundResource(R.drawable.publish_nav_text_btn_bg);
            } else if (mTitleRoot.mRightButton instanceof ImageView) {
                mTitleRoot.mRightButton.setBackgroundResource(R.drawable.publish_nav_text_btn_bg);
            }
            mTitleRoot.mRightButton.setVisibility(View.VISIBLE);
        }
        publishButton = mTitleRoot.getRightButton();

        mTitleRoot.setLeftClickListener(new CancelPublishListener(this));
        mTitleRoot.rightClickListener = new PublishButtonListener(this);

        // Both start disabled and are enabled below only if a loaded note already satisfies the
        // checks.
        publishButton.setEnabled(false);
        mGraftView.setEnabled(false);
        if (note != null) {
            mTitleEdit.setText(note.getTitle());
            int len = mTitleEdit.getText().length();
            // Worked example: a 12-character title shows 8; a 25-character title gives -5, which
            // is shown as 0.
            int restNum = titleMaxLength - len;
            mTitleEditLeftLen.setText("" + (restNum > 0 ? restNum : 0));

            // 1 selects agree and 2 selects disagree; any other value leaves both buttons as they
            // are. This mirrors the mapping written back in collectNote.
            int attitude = note.getAttitude();
            if (attitude == 1) {
                mAgreeText.setSelected(true);
                mDisagreeText.setSelected(false);
            } else if (attitude == 2) {
                mAgreeText.setSelected(false);
                mDisagreeText.setSelected(true);
            }

            // Runs before the publish check, because it is what puts the note's content into
            // mContentEdit.
            applyNoteTags();
            if (!DeviceUtils.isEmpty(mTitleEdit.getText().toString().trim())
                    && !DeviceUtils.isEmpty(mContentEdit.getText().toString().trim())) {
                publishButton.setEnabled(true);
            }
            updateGraftButton();

            location = note.mLocation;
            updateLocationText();
        }

        // Shows the remaining-length counter only while the title has focus.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitleEditLeftLen.setVisibility(View.VISIBLE);
                } else {
                    mTitleEditLeftLen.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The callback re-checks both fields on every title change, because publishing needs the
        // title and the content together.
        mTitleEdit.addTextChangedListener(
                new TextLimitWatcher(
                        titleMaxLength,
                        mTitleEdit,
                        mTitleEditLeftLen,
                        new TextLimitWatcher.TextChangeCallback() {
                            public void onTextUpdated(CharSequence s) {
                                if (!DeviceUtils.isEmpty(s.toString().trim())
                                        && (!DeviceUtils.isEmpty(mContentEdit.getText().toString().trim()))) {
                                    publishButton.setEnabled(true);
                                } else {
                                    publishButton.setEnabled(false);
                                }
                                updateGraftButton();
                            }
                        }
                )
        );
        mContentEdit.setTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A single '#' typed at start opens the tag picker and marks the pick as
            // '#'-triggered. Pasting "#abc" gives count 4, so it opens nothing.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '#') {
                    tagPending = true;
                    Navigator.openTagPicker((BaseActivity) getActivity(), location);
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0
                        && (!DeviceUtils.isEmpty(mTitleEdit.getText().toString().trim()))) {
                    publishButton.setEnabled(true);
                } else {
                    publishButton.setEnabled(false);
                }
                updateGraftButton();
            }
        });

        view.addOnLayoutChangeListener(this);
        // One-shot listener: it removes itself first so the screen position is recorded only once.
        // removeGlobalOnLayoutListener is the older name used below API 16.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int[] loc = new int[2];
                mRecyclerView.getLocationOnScreen(loc);
                recyclerScreenY = loc[1];

                syncScrollLayout();
            }
        });

        Intent intent = getActivity().getIntent();
        // An initial tag passed in the launch intent goes into the content. tagPending is still
        // false at this point.
        if (intent.hasExtra("textTag")) {
            insertTag((TextTag) intent.getSerializableExtra("textTag"));
        }

        keyboardHelper = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());

        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged() {
                syncScrollLayout();
            }
        });

        return view;
    }

    /**
     * Keeps mScrollLayoutView offset by how far mFillRecyclerView sits below the recorded gallery
     * position. Example: recorded Y 300 and fill view at 420 give a translation of 120; a fill
     * view at 250 gives -50, so the translation is clamped to 0.
     */
    private void syncScrollLayout() {
        if (recyclerScreenY == 0) {
            return;
        }

        int[] loc = new int[2];
        mFillRecyclerView.getLocationOnScreen(loc);
        int diff = loc[1] - recyclerScreenY;
        if (diff >= 0) {
            mScrollLayoutView.setTranslationY(diff);
        } else {
            mScrollLayoutView.setTranslationY(0);
        }
    }

    /**
     * The first call creates a horizontal list (orientation 0 is LinearLayoutManager's horizontal)
     * and its adapter. Later calls only hand the current note to the existing adapter and refresh
     * it.
     */
    void setupImageGallery() {
        if (adapter == null) {
            int orientation = 0; // horizontal
            mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext(), orientation, false));
            adapter = new PublishImageAdapter(this, note);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.left = DisplayUtils.dpToPx(26.0F);
                    } else if (position == adapter.getItemCount() - 1) {
                        outRect.left = DisplayUtils.dpToPx(10.0F);
                        outRect.right = DisplayUtils.dpToPx(26.0F);
                    } else {
                        outRect.left = DisplayUtils.dpToPx(10.0F);
                    }
                }
            });
        } else {
            adapter.note = note;
            // refresh the gallery for the updated note
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null intent is ignored. Only extras that are present overwrite note or pictureTags;
     * missing ones keep their current values.
     */
    void loadFromIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("note")) {
                note = (Note) intent.getSerializableExtra("note");
            }
            if (intent.hasExtra("picture_tags")) {
                pictureTags = (HashMap<Integer, List<TagGroupModel>>) intent.getSerializableExtra("picture_tags");
            }
        }
    }

    /**
     * Draft saving uses the same test as the cancel button, so it can be used even when publish is
     * disabled.
     */
    void updateGraftButton() {
        if (hasContent()) {
            mGraftView.setEnabled(true);
        } else {
            mGraftView.setEnabled(false);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After unbind, every @BindView field is null, so callbacks must not touch views after
        // this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    static final boolean shouldConsumeTouch() {
        return true;
    }

    @Override
    public final String getPageName() {
        return "PUBLISH";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    /**
     * Draft mode shows only the save option, and its cancel logs a different event from the
     * cancel-button dialog.
     */
    @OnClick(R.id.graft)
    void onGraftClick() {
        KanasLogger.sendEvent("CLICK_SAVE_DRAFT_BUTTON");
        showExitDialog(true);
    }

    /**
     * Agree and disagree are mutually exclusive toggles: selecting one clears the other, and
     * clicking a selected one clears it.
     */
    @OnClick(R.id.agree_btn)
    void onAgreeClick() {
        if (!mAgreeText.isSelected()) {
            KanasLogger.sendEvent("LIGHTEN_LIKE_BUTTON");
            mDisagreeText.setSelected(false);
            mAgreeText.setSelected(true);
        } else {
            KanasLogger.sendEvent("CANCEL_LIKE_BUTTON");
            mAgreeText.setSelected(false);
        }
    }

    @OnClick(R.id.disagree_btn)
    void onDisagreeClick() {
        if (!mDisagreeText.isSelected()) {
            KanasLogger.sendEvent("LIGHTEN_CLAP_BRICK_BUTTON");
            mAgreeText.setSelected(false);
            mDisagreeText.setSelected(true);
        } else {
            KanasLogger.sendEvent("CANCEL_CLAP_BRICK_BUTTON");
            mDisagreeText.setSelected(false);
        }
    }

    @OnClick(R.id.tag_button)
    void onTagClick() {
        // Cleared so that a tag picked through the button reaches the editor with the flag false,
        // unlike one triggered by typing '#'.
        tagPending = false;
        KanasLogger.sendEvent("ADD_TAG");
        Navigator.openTagPicker((BaseActivity) getActivity(), location);
    }

    /**
     * Set when '#' is typed and reset by every insertTag call. It tells TEditText.insertTag how
     * the pick was started.
     */
    boolean tagPending;


    @OnClick(R.id.location_button)
    void onPositionClick() {
        KanasLogger.sendEvent("ADD_LOCATION");
        BaseActivity activity = (BaseActivity) getActivity();
        // The current location, if any, is passed to the picker under "location", with request
        // code 1001.
        LocationResponse.Location current = location;
        Intent intent = new Intent(activity, LocationActivity.class);
        if (current != null) {
            intent.putExtra("location", current);
        }
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        syncScrollLayout();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other resultCode are ignored, so a cancelled picker leaves the
        // location, tags and gallery untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without a "location" extra clears the location.
                if (data != null && data.hasExtra("location")) {
                    location = (LocationResponse.Location) data.getSerializableExtra("location");
                } else {
                    location = null;
                }
                updateLocationText();
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("tag")) {
                    TextTagModel tag = (TextTagModel) data.getSerializableExtra("tag");
                    insertTag(tag);
                    // Only TextTag results are written to the used-tag history; other TextTagModel
                    // types are just inserted.
                    if (tag instanceof TextTag) {
                        TextTagHistoryStore.getInstance().saveHistoryAsync(TextTagSelectActivity.getUsedTagKey(), (TextTag) tag);
                    }
                }
                updateLocationText();
            }
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A gallery result reloads the note and picture tags from the returned data and
                // then refreshes the adapter with the new note.
                loadFromIntent(data);
                setupImageGallery();
            }
        }
    }


    /**
     * Null means no location. It is set from the loaded note or the 1001 result, and collectNote
     * writes it back to note.
     */
    LocationResponse.Location location;

    /**
     * Only a TextTag fills the display object; any other model yields a TagObject whose text is
     * the empty string.
     */
    private static TagObject buildEditTag(TextTagModel tag) {
        TagObject display = new TagObject();
        String name = "";
        if (tag instanceof TextTag) {
            TextTag t = (TextTag) tag;
            display.applyTextTag(t);
            name = tag.getName();
        }
        display.text = name;
        return display;
    }

    private void insertTag(TextTagModel tag) {
        TagObject t = buildEditTag(tag);
        mContentEdit.insertTag(t, tagPending);
        tagPending = false;
    }

    /**
     * Prefers the title and falls back to the address. If both are empty, the view is still marked
     * selected but keeps its previous text. The text is cleared and then appended rather than set
     * directly.
     */
    private void updateLocationText() {
        if (location == null) {
            mLocationTv.setText("");
            mLocationTv.setSelected(false);
        } else {
            mLocationTv.setSelected(true);
            if (!TextUtils.isEmpty(location.getTitle())) {
                mLocationTv.setText("");
                mLocationTv.append(location.getTitle());
            } else if (!TextUtils.isEmpty(location.getAddress())) {
                mLocationTv.setText("");
                mLocationTv.append(location.getAddress());
            }
        }
        mLocationTv.requestLayout();
    }

    /**
     * Copies the widgets into note. Content is taken in TEditText's output form along with its tag
     * list. Attitude becomes 1 for agree, 2 for disagree and 0 for neither.
     */
    void collectNote() {
        if (note == null) {
            note = new Note();
        }

        note.setTitle(mTitleEdit.getText().toString());
        note.setContent(mContentEdit.getOutText());
        note.setNoteTextTags(mContentEdit.getTextTags());
        note.setAttitude(mAgreeText.isSelected() ?
                1 : (mDisagreeText.isSelected() ? 2 : 0));
        note.mLocation = location;
    }

    /**
     * Turns stored content back into its displayed form. Each tag's output text is replaced by its
     * display text. A tag is registered in mContentEdit.tags only when it has both text and
     * prefix; its display text then becomes prefix + text, plus suffix when withSuffix is set.
     */
    private void applyNoteTags() {
        if (note == null || DeviceUtils.isEmpty(note.getContent())) {
            return;
        }
        String content = note.getContent();

        List<TextTag> tags = note.getNoteTextTags();
        if (tags != null) {
            for (TextTag tag : tags) {
                TagObject display = PublishFragment.buildEditTag(tag);
                String prefix = display.prefix;
                String text = display.text;
                String suffix = display.suffix;
                // register the tag with the content editor using its displayed form
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(prefix)) {
                    String shown = prefix + text;
                    if (display.withSuffix) {
                        shown = shown + suffix;
                    }
                    display.text = shown;
                    mContentEdit.tags.add(display);
                }
                content = content.replace(display.toOutputText(), display.text);
            }
        }

        mContentEdit.setText(content);
    }

    /**
     * True if the trimmed title or output content is non-empty, or if the gallery holds more than
     * one item. A gallery with exactly one item and blank text counts as empty.
     */
    boolean hasContent() {
        return !DeviceUtils.isEmpty(mTitleEdit.getText().toString().trim()) ||
                !DeviceUtils.isEmpty(mContentEdit.getOutText().trim()) ||
                (adapter != null && adapter.getItemCount() > 1);
    }

    /**
     * draft true offers only "save and exit"; false also offers "not save". The choice goes to
     * ExitDialogListener with the same flag, and a dismissal logs an event that depends on the
     * flag.
     */
    public final void showExitDialog(final boolean draft) {
        final ArrayList<ListAlertDialog.DialogItem> items = new ArrayList<>();
        items.add(new ListAlertDialog.DialogItem(R.string.save_and_exit));
        if (!draft) {
            items.add(new ListAlertDialog.DialogItem(R.string.not_save));
        }

        ListAlertDialog dialog = new ListAlertDialog(getActivity());
        dialog.addItems(items);
        dialog.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (draft) {
                    KanasLogger.sendEvent("CANCEL_SAVE_DRAFT");
                } else {
                    KanasLogger.sendEvent("CANCEL_SAVE_DRAFT_2");
                }
            }
        };
        dialog.itemClickListener = new ExitDialogListener(this, draft);
        dialog.show();
    }
}
