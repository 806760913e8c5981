/*
 * Shows a three-column photo grid whose first cell is the camera, with a next button that counts
 * the picks. Previews and picks go to the host through two listener interfaces. onCreateView
 * builds the view once and caches it, seeds the adapter with media from the intent's note, and
 * uses the album from the "album" argument or else the whole library. Each call asks for storage
 * permission and reloads the grid once it is granted. The host reads selectLimit and the adapter's
 * selection when it works out the editor index and when the preview closes.
 */
package com.obvovan.doutian.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.AlbumCache;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.record.PermissionRequester;
import com.obvovan.doutian.record.TakePictureActivity;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.entity.NamedEntry;
import com.obvovan.entity.QMedia;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.recycler.decoration.GridSpacingDecoration;
import com.obvovan.util.DisplayUtils;
import com.google.gson.Gson;
import com.velbeno.utility.CoreUtils;
import com.velbeno.widget.NpaGridLayoutManager;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片页面
 * 主要用于选择图片后，进入图片编辑步骤
 */
public class MessagePickPhotoFragment extends BaseLogFragment {

    @BindView(R.id.appbar)
    LinearLayout mAppBarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.left_btn)
    ImageButton mLeftBtn;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.album_indicator)
    ImageView mAlbumIndicator;
    @BindView(R.id.title_tv_wrapper)
    LinearLayout mTitleTvWrapper;
    @BindView(R.id.right_btn)
    TextView mRightBtn;

    /**
     * Cached across onCreateView calls; later calls only detach it from its old parent.
     */
    View rootView;

    PreviewListener previewListener;
    PickListener pickListener;
    /**
     * Created in onCreateView and null before then, which onResume checks.
     */
    MessagePickPhotoAdapter adapter;

    /**
     * Set to Integer.MAX_VALUE on first view creation and by the host on a new intent;
     * updateNextButton narrows it.
     */
    int selectLimit;

    private Note note;//编辑的Note

    @Override
    public final String getPageName() {
        return "PHOTO_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is caught and leaves that listener and any after it null, so the
            // matching clicks send nothing.
            previewListener = (PreviewListener) getActivity();
            pickListener = (PickListener) getActivity();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_photo_picker, container, false);
            ButterKnife.bind(this, rootView);
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    KanasLogger.sendEvent("CLICK_CLOSE_BUTTON");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            // Cell size is the width left after two item gaps and two margins, divided by 3; a
            // remainder widens the gap by 1 px. A 1080 px screen with gap 6 and margin 16 leaves
            // 1036, remainder 1, so the gap becomes 7 and cells 345.
            int photoItemSpace = getResources().getDimensionPixelSize(R.dimen.photo_item_space_size);
            int defPadding = getResources().getDimensionPixelSize(R.dimen.doutian_default_margin);
            int totalSpace = DisplayUtils.getScreenWidth(getActivity())
                    - (photoItemSpace * 2)
                    - (defPadding * 2);
            if (totalSpace % 3 != 0) {
                photoItemSpace += 1;
            }

            mTitleTvWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                }
            });
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (pickListener != null) {
                        // Sends the adapter's selection list itself to the host.
                        pickListener.onPicked(adapter.selectedMedia);
                    }
                }
            });
            // Disabled until updateNextButton sees at least one pick.
            mRightBtn.setEnabled(false);

            // 消息图片选择
            {
                GridSpacingDecoration decoration = new GridSpacingDecoration(photoItemSpace);
                decoration.includeTop = false;
                mRecyclerView.addItemDecoration(decoration);
                mRecyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 3));
                adapter = new MessagePickPhotoAdapter(getActivity(), mRecyclerView, totalSpace / 3,
                        new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                                MessagePickPhotoItemViewHolder viewHolder = (MessagePickPhotoItemViewHolder) holder;
                                // A holder with no adapter position (-1) is ignored.
                                if (getActivity() == null || viewHolder == null || viewHolder.getAdapterPosition() < 0) {
                                    return;
                                }
                                QMedia media = (QMedia) adapter.getItem(viewHolder.getAdapterPosition());
                                if (media.type == QMedia.TYPE_UNKNOWN) {
                                    // The camera cell; the photo comes back in onActivityResult.
                                    startActivityForResult(new Intent(getActivity(), TakePictureActivity.class), 769);
                                    return;
                                }
                                // A tap on preview_wrapper opens the preview; a tap on any other
                                // view of the cell toggles its selection.
                                switch (view.getId()) {
                                    case R.id.preview_wrapper:
                                        List<QMedia> medias = new ArrayList<>();
                                        // The first entry, the camera cell, is left out of the
                                        // list sent to the preview.
                                        medias.addAll(adapter.items);
                                        if (medias.size() > 0) {
                                            medias.remove(0);
                                        }
                                        if (previewListener != null) {
                                            previewListener.onPreview(medias, adapter.selectedMedia, media);
                                        }
                                        break;
                                    default:
                                        adapter.toggleSelection(media);
                                }

                                updateNextButton();
                            }
                        });
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(adapter);
            }
            Intent intent = getActivity().getIntent();
            if (intent != null && intent.hasExtra("note")) {
                note = (Note) intent.getSerializableExtra("note");
            }
            List<QMedia> mMedias = note == null ? null : note.mMedias;
            if (mMedias != null) {
                // Media the note already holds are queued through addPendingMedia before the first
                // reload.
                adapter.addPendingMedia(mMedias);
            }

            selectLimit = Integer.MAX_VALUE;

            NamedEntry selectedAlbum;
            // A JSON album passed under "album" takes priority over the whole photo library.
            String param = getArguments() == null ? "" : getArguments().getString("album", "");
            if (!CoreUtils.isEmpty(param)) {
                selectedAlbum = new Gson().fromJson(param, NamedEntry.class);
            } else {
                selectedAlbum = AlbumCache.getPhotoVideoAlbum().getTotal();
            }
            // A different album object clears the selection before it becomes the adapter's entry.
            if (adapter != null && selectedAlbum != adapter.entry) {
                adapter.selectedMedia.clear();
                adapter.entry = selectedAlbum;
            }
            mTitleTv.setText(selectedAlbum.name);
        } else {
            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Asked on every onCreateView, including reuse of the cached view. Denial loads nothing,
        // and errors go to an empty consumer.
        PermissionRequester.request((BaseActivity) getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        if (permission.granted) {
                            adapter.reload();
                        }
                    }
                }, Functions.emptyConsumer());
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestId, int resultCode, Intent data) {
        super.onActivityResult(requestId, resultCode, data);
        switch (requestId) {
            case 769:
                // The returned URI string is used as a file path and
                // sent on as a one-item pick, then the host finishes.
                if (resultCode == Activity.RESULT_OK) {
                    File outImageFile = new File(data.getData().toString());
                    List<QMedia> medias = new ArrayList<>();
                    // All fields but the path are zero; the host processes it like any other pick.
                    medias.add(new QMedia(0, outImageFile.getAbsolutePath(), 0, 0, 0));
                    if (pickListener != null) {
                        pickListener.onPicked(medias);
                    }
                    getActivity().finish();
                }
                break;
        }
    }

    //更新选中图片
    final void updateNextButton() {
        // Clamps selectLimit between the preselected count and the current total. It then labels
        // the button next_step with that total, e.g. 2 picked plus 1 preselected shows (3), and a
        // total of zero disables it. Locale.US keeps the digits ASCII.
        if (adapter.selectedMedia.size() + adapter.getPreselectedCount() >= 0) {
            selectLimit = Math.min(selectLimit, adapter.selectedMedia.size() + adapter.getPreselectedCount());
            selectLimit = Math.max(selectLimit, adapter.getPreselectedCount());
        }
        if (adapter.selectedMedia.size() + adapter.getPreselectedCount() > 0) {
            mRightBtn.setEnabled(true);
            String rightText = String.format(Locale.US, "%s(%d)", getResources().getString(R.string.next_step),
                    adapter.selectedMedia.size() + adapter.getPreselectedCount());
            mRightBtn.setText(rightText);
        } else {
            mRightBtn.setEnabled(false);
            mRightBtn.setText(R.string.next_step);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            updateNextButton();
            // The selection is queued again so the reload restores it; the host runs the same pair
            // when the preview closes.
            adapter.addPendingMedia(adapter.selectedMedia);
            adapter.reload();
        }
    }

    /**
     * Implemented by the host; it gets the grid items without the camera cell, the live selection
     * list and the tapped media.
     */
    public interface PreviewListener {
        void onPreview(List<QMedia> mediaList, List<QMedia> selectedMedia, QMedia initialMedia);
    }

    /**
     * Implemented by the host; called by the next button with the selection and by the camera
     * result with one item.
     */
    public interface PickListener {
        void onPicked(List<QMedia> medias);
    }
}
