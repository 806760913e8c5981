/*
 * Shows a strip of channel titles above a pager of note-list fragments, filled in only once the
 * user's interests are known. onCreateView binds the views and mirrors pager movement onto the
 * MagicIndicator. It then registers on the EventBus and calls loadChannels at once if interests
 * were chosen earlier; otherwise an InterestEvent triggers it later. loadChannels attaches a
 * CategoryPresenter, and showItems, the DoutianView callback, turns a channel list into title
 * views and the pager's fragment adapter. Channels whose titles get built are batched into
 * channelTracker and flushed at the first pause, and onDestroyView releases the presenter,
 * bindings and bus registration.
 */
package com.obvovan.doutian;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.R;
import com.obvovan.adapter.TabFragmentAdapter;
import com.obvovan.doutian.eventBus.InterestEvent;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.doutian.stat.batch.ChannelBatcher;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.mvp.view.DoutianView;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.TabTitleView;
import com.velbeno.widget.viewpager.DisableScrollViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseLogFragment implements DoutianView {

    @BindView(R.id.tool_bar_layout)
    RelativeLayout toolBarLayout;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager)
    DisableScrollViewPager mViewpager;

    private Unbinder unbinder;

    /**
     * Created lazily in loadChannels, so it stays null until interests are chosen; onPageScrolled
     * reads its items list by pager position.
     */
    CategoryPresenter presenter;

    /**
     * Non-null only between a view's first showItems and onDestroyView; whether it is set decides
     * if showItems builds a new adapter or reuses this one.
     */
    TabFragmentAdapter pagerAdapter;

    static final boolean isEnabled() {
        return true;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diecovery_fragment, container, false);
        view.setOnTouchListener(DiscoveryTouchListener.INSTANCE);
        unbinder = ButterKnife.bind(this, view);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // load a channel's notes only the first time its page comes into view
                NoteListFragment fragment = (NoteListFragment) presenter.items.get(position).fragment;
                if (!fragment.dataLoaded) {
                    fragment.refreshData();
                    fragment.dataLoaded = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                // Logs page entry on the fragment recorded at the previous selection, then records
                // the adapter's primary fragment for onLogPageEnter and the next selection; on the
                // first selection nothing is recorded yet, so nothing is logged.
                if (currentFragment != null) {
                    currentFragment.onLogPageEnter();
                }
                currentFragment = pagerAdapter.primaryFragment;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
        // A fresh batcher for each created view, filled as showItems builds title views.
        channelTracker = new ChannelBatcher("SHOW_CHANNELS");
        // Registered for every view, whatever the interest state; unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        // Without chosen interests the strip stays empty until onSelectInterest receives an
        // InterestEvent.
        if (AppPrefs.isInterestChosen()) {
            loadChannels();
        }
        return view;
    }

    /**
     * The child fragment that receives page-enter logging; it is set only in onPageSelected.
     */
    BaseLogFragment currentFragment;

    /**
     * May run more than once, from onCreateView and again on each InterestEvent; the presenter is
     * created once per fragment and attached only when not already attached, while init runs on
     * every call.
     */
    private void loadChannels() {
        if (presenter == null) {
            presenter = new CategoryPresenter();
        }

        if(!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        presenter.init(toolBarLayout);
        mViewpager.disableScroll();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // No presenter before the first run has chosen the interests.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The adapter belongs to the destroyed pager; clearing it makes the next view's showItems
        // build a fresh adapter instead of notifying this one.
        pagerAdapter = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushes the channel batch on the first pause only; channelsShown then stays true for the
        // fragment's lifetime, across new views too, so later pauses skip the flush.
        if (!channelsShown  && channelTracker != null) {
            channelTracker.flush(false);
            channelsShown = true;
        }
    }

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public final void showItems(List<CategoryPresenter.CategoryItem> items) {
        mMagicIndicator.setBackgroundColor(0);
        // A new navigator is built on every call, so the titles, and the channelTracker entries
        // added while building them, are recreated for each list.
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setHorizontalFadingEdgeEnabled(true);
        commonNavigator.setAdapter(new DiscoveryPagerAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so the strip holds only the title views.
                return null;
            }
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabTitleView simplePagerTitleView = new TabTitleView(context);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
                        .getResources().getDimensionPixelSize(R.dimen.text_size_15));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color21_normal));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color22_normal));
                simplePagerTitleView.setText(items.get(index).info.mName);
                simplePagerTitleView.setPadding(DisplayUtils.dpToPx(15.0f), 0, DisplayUtils.dpToPx(13.5f), 0);
                // The listener receives this adapter, whose fragment field leads back here,
                // together with the title's index and the list it was built from.
                simplePagerTitleView.setOnClickListener(new ChannelClickListener(this, index, items));
                // Adds the channel each time its title view is built, so a rebuilt strip adds the
                // same channels again.
                channelTracker.add(items.get(index).info, index);
                return simplePagerTitleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        // The first call for each view creates the adapter. Later calls swap the fragment list in place and
        // notify, keeping the same adapter on the pager.
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(),
                    Stream.of(items).map(item -> item.fragment).collect(Collectors.toList()));
            // Keeps up to five pages on each side of the current one alive, so channel fragments
            // that already loaded their data are not torn down when another page is shown.
            mViewpager.setOffscreenPageLimit(5);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.fragments = Stream.of(items).map(item -> item.fragment).collect(Collectors.toList());
            pagerAdapter.notifyDataSetChanged();
        }
        // The strip is told directly because ViewPager reports a selection only when the current
        // item changes, so a pager already at 0 would send nothing.
        mViewpager.setCurrentItem(0);
        mMagicIndicator.onPageSelected(0);
    }

    /**
     * Delivered on the main thread because loadChannels touches views. The event's payload is
     * ignored, so even an event with null ids reloads the channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectInterest(InterestEvent event) {
        loadChannels();
    }

    ChannelBatcher channelTracker;
    /**
     * Set after the single flush in onPause and never cleared.
     */
    private boolean channelsShown;

    /**
     * The channel strip's adapter; its title views switch the pager through fragment.
     */
    abstract class DiscoveryPagerAdapter extends CommonNavigatorAdapter {
        /**
         * Captured so that ChannelClickListener, which is handed this adapter, can reach the
         * owning fragment.
         */
        final DiscoveryFragment fragment = DiscoveryFragment.this;
    }

    @Override
    public final String getPageName() {
        return "EXPLORE";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final void onLogPageEnter() {
        if (currentFragment != null) {
            currentFragment.onLogPageEnter();
        }
    }
}
