/*
 * Hosts a form to create or edit a collection: a title capped at 12 characters, a description
 * capped at 60, and a visibility switch. On view creation it reads a CollectInfo from the host
 * activity's intent. When one is present the form is filled and the header reads as edit;
 * otherwise the header reads as create. Focus listeners show each remaining-length counter only
 * while its field is focused, and the title's watcher toggles the action bar's right button. The
 * loaded collectInfo is read by CollectSaveCallback, which posts it in CollectFolderChangedEvent.
 */
package com.obvovan.doutian.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.doutian.helper.TextLimitWatcher;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.widget.SlipSwitchButton;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.utility.DeviceUtils;

public class CollectEditFragment extends BaseLogFragment {
    /**
     * Cached from mTitleRoot so the text callbacks below can toggle its enabled state.
     */
    View rightButton;

    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;
    @BindView(R.id.edit_title)
    EditText mTitleEdit;
    @BindView(R.id.edit_text)
    EditText mContentEdit;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.edit_title_left_length)
    TextView mTitleEditLeftLen;
    @BindView(R.id.edit_content_left_length)
    TextView mContentEditLeftLen;
    @BindView(R.id.switch_button)
    SlipSwitchButton mSlipSwitchButton;

    /**
     * Null in create mode and set from the intent extra in edit mode. CollectSaveCallback reads it
     * when posting CollectFolderChangedEvent.
     */
    CollectInfo collectInfo;

    /**
     * Shared by the initial counter text and the title's TextLimitWatcher, so both use the same
     * cap.
     */
    private int titleMaxLength = 12;
    private Unbinder unbinder;
    /**
     * Header text for the action bar, resolved from the same string resource as mTitleTv.
     */
    private String title;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View rootView = inflater.inflate(R.layout.collect_edit_fragment, container, false);
        rootView.setOnTouchListener(EditTouchListener.INSTANCE);
        // Must run before any @BindView field is used below; the Unbinder is kept for
        // onDestroyView.
        this.unbinder = ButterKnife.bind(this, rootView);

        // Edit mode depends only on this extra being present; without it collectInfo stays null
        // and the form opens empty in create mode.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra(CollectNoteListActivity.EXTRA_COLLECT_INFO)) {
            collectInfo = (CollectInfo) (intent.getSerializableExtra(
                    CollectNoteListActivity.EXTRA_COLLECT_INFO));
        }
        rightButton = mTitleRoot.getRightButton();

        if (collectInfo != null) {
            mTitleEdit.setText(collectInfo.mTitle);
            mContentEdit.setText(collectInfo.mDescription);
            mTitleTv.setText(R.string.collect_edit);
            title = getResources().getString(R.string.collect_edit);
            // A view range of 1 turns the switch on; any other value leaves it off.
            mSlipSwitchButton.setSwitch(collectInfo.mViewRange == 1);

            // The counter starts at the remaining characters, clamped at zero: a 5-character title
            // shows 7, and a 15-character title shows 0.
            int length = mTitleEdit.getText().length();
            mTitleEditLeftLen.setText(
                    "" + ((length > titleMaxLength) ? 0 : (titleMaxLength - length)));
            // Both fields must be non-empty for the button to start enabled in edit mode.
            if (!DeviceUtils.isEmpty(mTitleEdit.getText())
                    && !DeviceUtils.isEmpty(mContentEdit.getText())) {
                rightButton.setEnabled(true);
            }

        } else {
            mTitleTv.setText(R.string.collect_create);
            title = getResources().getString(R.string.collect_create);
        }

        mTitleRoot.setButtonsAndTitleText(
                R.drawable.back_black_normal_selector, R.string.ok, title).setTitleBold();
        // The left button uses a listener object, while the right one is assigned straight to the
        // bar's rightClickListener field.
        mTitleRoot.setLeftClickListener(new FinishEditClickListener(this));
        mTitleRoot.rightClickListener = new SaveCollectClickListener(this);

        // Create mode starts with the button disabled until the title watcher sees text.
        if (collectInfo == null) {
            rightButton.setEnabled(false);
        }

        // Each counter is visible only while its field has focus; INVISIBLE rather than GONE keeps
        // its layout space.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitleEditLeftLen.setVisibility(View.VISIBLE);
                } else {
                    mTitleEditLeftLen.setVisibility(View.INVISIBLE);
                }
            }
        });

        mContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContentEditLeftLen.setVisibility(View.VISIBLE);
                } else {
                    mContentEditLeftLen.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Enables the right button whenever the trimmed title is non-empty: typing only spaces
        // trims to empty and disables it.
        mTitleEdit.addTextChangedListener(
                new TextLimitWatcher(titleMaxLength, mTitleEdit, mTitleEditLeftLen,
                        new TextLimitWatcher.TextChangeCallback() {
                            @Override
                            public final void onTextUpdated(CharSequence text) {
                                if (!DeviceUtils.isEmpty(text.toString().trim())) {
                                    rightButton.setEnabled(true);
                                } else {
                                    rightButton.setEnabled(false);
                                }
                            }
                        }
                )
        );

        mContentEdit.addTextChangedListener(
                new TextLimitWatcher(60, mContentEdit, mContentEditLeftLen,
                        new TextLimitWatcher.TextChangeCallback() {
                            @Override
                            public final void onTextUpdated(CharSequence text) {
                                if (!DeviceUtils.isEmpty(text.toString().trim())) {
                                    DeviceUtils.isEmpty(mContentEdit.getText());
                                }
                            }
                        }
                )
        );

        return rootView;
    }

    static final boolean alwaysTrue() {
        return true;
    }

    /**
     * Releases the view bindings after super.onDestroyView(). The null check covers the case where
     * onCreateView never bound anything.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The arguments are stored on the fragment, while onCreateView takes the collection from the
     * activity's intent.
     */
    public static CollectEditFragment newInstance(Bundle args) {
        CollectEditFragment editFragment = new CollectEditFragment();
        editFragment.setArguments(args);
        return editFragment;
    }

    @Override
    public final String getPageName() {
        // Logged as the edit page only when a loaded collection has a non-empty id; otherwise it
        // is logged as the create page.
        if (collectInfo != null && !DeviceUtils.isEmpty(collectInfo.mId)) {
            return "COLLECTION_EDIT";
        }

        return "CREAT_COLLECTION";
    }

    @Override
    public final Bundle getPageParams() {
        Bundle bundle = new Bundle();
        // Page params are null unless there is a collection id, which is put under collection_id.
        if (collectInfo != null && !DeviceUtils.isEmpty(collectInfo.mId)) {
            bundle.putString("collection_id", collectInfo.mId);
        } else {
            bundle = null;
        }

        return bundle;
    }
}
