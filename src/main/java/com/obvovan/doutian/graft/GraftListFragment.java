/*
 * Shows the saved drafts in a vertical list. It reads the draft list from the DraftManager
 * singleton and registers a listener that swaps in each new list and refreshes the adapter; that
 * listener is removed again in onDestroyView. Tapping a row reads the draft off the main thread
 * and hands the result to NoteShowConsumer, which opens the editor. Long-pressing a row asks for
 * confirmation and then removes the draft by id. The back button and any PublishingEvent from
 * EventBus both finish the hosting activity.
 */
package com.obvovan.doutian.graft;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.eventBus.PublishingEvent;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.image.KwaiImageView;
import com.obvovan.util.DeleteConfirmBuilder;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.ThreadUtil;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.utility.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GraftListFragment extends BaseLogFragment {

    private View rootView;

    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;

    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;
    private Unbinder unbinder;
    private DraftManager.DraftListener draftListener;

    public static GraftListFragment newInstance(Bundle bundle) {
        GraftListFragment detailfragment = new GraftListFragment();
        detailfragment.setArguments(bundle);

        return detailfragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and is reused if the view is
        // created again.
        if (this.rootView == null)
            this.rootView = inflater.inflate(R.layout.draft_fragment, container, false);

        // Touches that no child handles end at the root, so they do not pass through to whatever
        // lies behind the fragment.
        this.rootView.setOnTouchListener(TouchBlocker.INSTANCE);

        // This must run before mTitleRoot or mDetailRecyclerView is used, because it fills them
        // through GraftListFragment_ViewBinding.
        this.unbinder = ButterKnife.bind(this, this.rootView);

        mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, -1, R.string.graft);

        mTitleRoot.setLeftClickListener(new CloseClickListener(this));

        // From here the field points at the manager's own list object, not at the empty ArrayList
        // it started with.
        graftList = DraftManager.SingletonHolder.getInstance().drafts;

        // The listener is kept in draftListener so that onDestroyView can remove this same object.
        DraftManager.SingletonHolder.getInstance().listeners.add(draftListener = new DraftManager.DraftListener() {

            @Override
            public void onDraftsChanged(List<GraftInfo> draftInfos) {
                // The new list is assigned and the adapter refreshed inside the posted Runnable,
                // so both happen together wherever ThreadUtil.post runs it.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        graftList = draftInfos;
                        refreshList();
                    }
                });

            }
        });
        refreshList();

        // Registered last. onDestroyView() unregisters it, and the isRegistered guard keeps a second call from
        // unregistering again.
        EventBus.getDefault().register(this);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        // Removing the listener stops later draft changes from refreshing this fragment's list.
        if (draftListener != null) {
            DraftManager.SingletonHolder.getInstance().listeners.remove(draftListener);
            draftListener = null;
        }
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public final void popBackStack() {
        getActivity().finish();
    }

    /**
     * TouchBlocker returns this as its touch result, so every touch counts as handled.
     */
    static final boolean alwaysTrue() {
        return true;
    }

    /**
     * The adapter reads this list for every count and bind, so a replaced list shows on the next
     * notifyDataSetChanged.
     */
    List<GraftInfo> graftList = new ArrayList<>();

    /**
     * The first call creates the adapter and sets up the recycler view. Each later call only tells
     * the existing adapter that the whole data set changed.
     */
    public final void refreshList() {

        if (adapter == null) {
            adapter = new MyAdapter();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mDetailRecyclerView.setLayoutManager(linearLayoutManager);

            mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            mDetailRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private MyAdapter adapter;

    @Override
    public final String getPageName() {
        return "GRAFT";
    }

    /**
     * Delivered on the main thread; a publish event closes the drafts screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishing(PublishingEvent event) {
        getActivity().finish();
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    /**
     * Adapter over graftList with one row type.
     */
    public final class MyAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int viewType;


        public MyAdapter() {

            // Every row reports view type 1, so all rows share one pool of holders.
            this.viewType = 1;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from list_item_graft, and the ItemViewHolder constructor binds
            // its views.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_graft, parent, false);

            return new ItemViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder u, int position) {

            ItemViewHolder holder = (ItemViewHolder) u;

            final GraftInfo info = graftList.get(position);

            // The light grey placeholder, rgb(238, 238, 238), shows while an image loads or when
            // no cover can be bound.
            holder.mKwaiImageView.setPlaceHolderImage(new ColorDrawable(Color.rgb(238, 238, 238)));

            // A cover that exists as a local file wins. Otherwise only a value starting with
            // "http" is loaded as a URL, and any other value binds nothing.
            if (!DeviceUtils.isEmpty(info.mCover)) {
                if (new File(info.mCover).exists())
                    holder.mKwaiImageView.bindFile(new File(info.mCover));
                else if (info.mCover.startsWith("http"))
                    holder.mKwaiImageView.bindUrl(info.mCover);
            }

            // A missing or blank title is shown as fixed placeholder text instead.
            if (StringUtils.isNotBlank(info.mTitle)) holder.mTitleView.setText(info.mTitle);
            else
                holder.mTitleView.setText("暂无标题");

            holder.mTimeView.setText(DeviceUtils.formatTime(info.mTime));

            ((ItemViewHolder) u).itemView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // readDraft runs on the io scheduler, and NoteShowConsumer receives
                            // its result on the Android main thread, so the draft read stays off
                            // the UI thread.
                            Observable.just(info)
                                    .map(GraftInfo -> DraftManager.SingletonHolder.getInstance().readDraft(GraftInfo))
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new NoteShowConsumer(GraftListFragment.this));
                        }
                    });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    // The draft is removed only when the user confirms the dialog.
                    new DeleteConfirmBuilder(activity, activity, R.string.graft_delete_tips, R.string.delete_ok, R.string.cancel, new DialogUtil.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            DraftManager.SingletonHolder.getInstance().removeDraft(info.mId);
                        }
                    }).show();

                    // The long press is consumed, so no click (opening the draft) follows on release.
                    return true;
                }
            });

        }


        @Override
        public final int getItemViewType(int position) {

            return viewType;
        }


        @Override
        public int getItemCount() {
            // The count follows whichever list graftList currently refers to.
            return graftList.size();
        }

        /**
         * Row holder whose three views are filled by ButterKnife through
         * GraftListFragment$MyAdapter$ItemViewHolder_ViewBinding.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the same view as the inherited itemView, which this field hides.
             */
            View itemView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                ButterKnife.bind(this, this.itemView);
            }

            @BindView(R.id.title)
            TextView mTitleView;

            @BindView(R.id.time)
            TextView mTimeView;

            @BindView(R.id.draft_icon)
            KwaiImageView mKwaiImageView;

        }

    }
}
