/*
 * Full-screen horizontal photo pager used to pick up to nine images, with a top bar (back and
 * next) and a bottom bar (select toggle). getCurrentMedia finds the photo in view from the first
 * visible child's offset, and every scroll refreshes the select icon for it. Toggling the icon
 * adds or removes that photo in selectedMedia; the count is added to a MessagePickPhotoActivity
 * host's pending count and checked against nine. Tapping a photo slides both bars out or back in,
 * using heights measured on first layout. The next button hands selectedMedia to the host's
 * PickListener.
 */
package com.obvovan.doutian.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.entity.QMedia;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FullscreenPickPhotoFragment extends BaseLogFragment implements ItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.select_wrapper)
    ViewGroup mSelectedWrapper;

    @BindView(R.id.bottom_bar)
    ViewGroup mBottomBar;

    @BindView(R.id.top_bar)
    ViewGroup mTopBar;

    @BindView(R.id.left_btn)
    ImageButton mLeftBtn;

    @BindView(R.id.right_btn)
    TextView mRightBtn;

    FullscreenPhotoAdapter adapter;

    /**
     * Whatever mediaList holds when onCreateView runs is what the adapter is given.
     */
    List<QMedia> mediaList = new ArrayList<>();

    /**
     * The pager scrolls to this photo on its first draw. The photo is located with indexOf, so it
     * has to be found in the adapter items by equals.
     */
    QMedia initialMedia;

    List<QMedia> selectedMedia = new ArrayList<>();

    SnappyLinearLayoutManager layoutManager;

    MessagePickPhotoFragment.PickListener selectCallback;

    int topBarHeight;
    int bottomBarHeight;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement PickListener, the cast throws and the error is only
        // printed. selectCallback then stays null, so the next button does nothing.
        try {
            selectCallback = (MessagePickPhotoFragment.PickListener) getActivity();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullscreen_pick_photo, container, false);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        ButterKnife.bind(this, view);

        layoutManager = new SnappyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FullscreenPhotoAdapter(this, getActivity());
        adapter.setItems(mediaList);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().
                getDimensionPixelSize(R.dimen.photo_preview_divider_width)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Both callbacks refresh the select icon, so it follows the photo that is more than half
        // in view, both while dragging and after settling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                QMedia currentMedia = getCurrentMedia();
                updateSelectState(currentMedia);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                QMedia currentMedia = getCurrentMedia();
                updateSelectState(currentMedia);
            }
        });

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    selectCallback.onPicked(selectedMedia);
                }
            }
        });

        // Bar heights are only known after layout, so each listener reads its height once and
        // removes itself. Until then both heights are 0, and a tap would slide the bars by 0.
        mTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBarHeight = mTopBar.getHeight();
                mTopBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomBarHeight = mBottomBar.getHeight();
                mBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // scroll to the initially chosen photo once the list has laid out its children
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame while the list is still empty, so the first
                // frame drawn already shows the initial photo.
                if (mRecyclerView.getChildCount() > 0) {
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutManager.scrollToPosition(adapter.items.indexOf(initialMedia));
                    return true;
                }
                return false;
            }
        });

        // Sets the next button's starting state, which is disabled while nothing is selected.
        updateRightButton();
        return view;
    }

    @OnClick({R.id.top_bar, R.id.bottom_bar})
    void onHideBars() {
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
        // A top bar Y of 0 means the bars are showing: the top bar slides up by its own height and
        // the bottom bar down by its own. Otherwise both return to 0.
        if (mTopBar.getY() == 0) {
            mTopBar.animate().translationY(-topBarHeight).start();
            mBottomBar.animate().translationY(bottomBarHeight).start();
        } else {
            mTopBar.animate().translationY(0).start();
            mBottomBar.animate().translationY(0).start();
        }
    }

    /**
     * Picks the photo that covers most of the screen. It takes the first visible child and, if
     * more than half its width has scrolled off the left, uses the next position. Example: with
     * width 1080 and left -600, 600 > 540, so position + 1; with left -400 the child's own
     * position is kept.
     */
    final QMedia getCurrentMedia() {
        View view = mRecyclerView.getChildAt(0);
        int position = mRecyclerView.getChildAdapterPosition(view);

        QMedia currentMedia;

        if (Math.abs(view.getLeft()) > view.getMeasuredWidth() / 2) {
            position++;
            currentMedia = (QMedia) adapter.getItem(position);
        } else {
            currentMedia = (QMedia) adapter.getItem(position);
        }
        return currentMedia;
    }

    @Override
    public final String getPageName() {
        return "PHOTO_DETAIL";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    private void updateSelectState(QMedia media) {
        boolean isSelected = selectedMedia.contains(media);
        // The icon stays enabled for an already selected photo so it can always be deselected;
        // otherwise it is enabled only while selected plus pending is under 9. Example: 6 pending
        // and 3 selected make 9, so an unselected photo shows a disabled icon at 0.4 alpha.
        boolean enabled = isSelected | selectedMedia.size() + getPreSelectedCount() < 9;
        mIcon.setEnabled(enabled);
        mSelectedWrapper.setAlpha(enabled ? 1 : 0.4f);
        mIcon.setSelected(isSelected);
    }

    @OnClick(R.id.select_wrapper)
    void onSelectMedia() {
        QMedia currentMedia = getCurrentMedia();

        // A selected photo is removed. An unselected one is added only under the same limit of
        // nine; otherwise a toast shows the limit.
        if (selectedMedia.contains(currentMedia)) {
            selectedMedia.remove(currentMedia);
        } else {
            if (selectedMedia.size() + getPreSelectedCount() < 9) {
                selectedMedia.add(currentMedia);
            } else
                ToastUtils.show(R.string.select_too_many, 9);
        }

        // Both the icon and the next button are refreshed after each toggle, so the count shown
        // stays in step.
        updateSelectState(currentMedia);
        updateRightButton();
    }

    /**
     * Photos already chosen in a MessagePickPhotoActivity host count toward the limit; any other
     * host counts zero.
     */
    private int getPreSelectedCount() {
        int preSelectedCount = 0;
        Activity activity = getActivity();
        if (activity instanceof MessagePickPhotoActivity) {
            preSelectedCount = ((MessagePickPhotoActivity) activity).pendingCount;
        }
        return preSelectedCount;
    }

    private void updateRightButton() {
        // The button is enabled only by photos picked on this screen, even when pending is above
        // zero.
        if (selectedMedia.size() > 0) {
            mRightBtn.setEnabled(true);
            // Locale.US keeps the digits ASCII. The count is the total including pending, so 2
            // selected plus 3 pending shows "(5)" after the next_step text.
            String text = String.format(Locale.US, "%s(%d)", getResources()
                    .getString(R.string.next_step), selectedMedia.size() + getPreSelectedCount());
            mRightBtn.setText(text);
        } else {
            mRightBtn.setEnabled(false);
            mRightBtn.setText(R.string.next_step);
        }
    }
}
