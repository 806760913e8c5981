/*
 * Home screen that shows a tab strip above a ViewPager of category fragments and passes tab
 * changes on to logging. onCreateView binds the views, wires the menu button and the page
 * listener, then makes sure the ItemListPresenter exists, is attached and holds the two local
 * tabs, and hands the presenter's categories to showItems. showItems builds the strip's navigator
 * from that list and feeds the same list's fragments to the pager, reusing the adapter when one
 * remains. The page listener keeps the strip in step with the pager and records the current tab,
 * to which getPageName and onLogPageEnter delegate.
 */
package com.obvovan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.kuaishou.protobuf.log.cosmicvideo.element.nano.ClientElement;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.adapter.TabFragmentAdapter;
import com.obvovan.doutian.CategoryPresenter;
import com.obvovan.doutian.DiscoveryFragment;
import com.obvovan.doutian.follow.FollowNoteFragment;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.mvp.presenter.ItemListPresenter;
import com.obvovan.mvp.view.DoutianView;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.TabTitleView;
import com.obvovan.widget.DebouncedClickListener;
import com.velbeno.gifshow.log.json.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment extends BaseLogFragment implements DoutianView {
    private Unbinder unbinder;
    /**
     * Created once per fragment instance and not cleared in onDestroyView, so its category lists
     * survive a recreated view.
     */
    ItemListPresenter presenter;
    @BindView(R.id.menu_button)
    View menuButton;
    @BindView(R.id.progress_view)
    View progressView;
    @BindView(R.id.tool_bar_layout)
    RelativeLayout toolBarLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Dropped in onDestroyView so the next showItems builds a fresh adapter for the new ViewPager.
     */
    TabFragmentAdapter pagerAdapter;
    /**
     * Last list given to showItems; getFragmentAt indexes into it, so its order must match the
     * pager's pages.
     */
    List<CategoryPresenter.CategoryItem> categories = new ArrayList<>();
    /**
     * Set only in onPageSelected; null until that has run.
     */
    BaseLogFragment currentFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fagment, container, false);
        view.setOnTouchListener(HomeTouchListener.instance);
        this.unbinder = ButterKnife.bind(this, view);
        this.menuButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                ItemListPresenter itemListPresenter = presenter;
                // The tap is logged as an element event whose action field is the JSON form of an
                // ElementAction with action 4.
                ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
                ClientElement.ElementAction action = new ClientElement.ElementAction();
                action.action = 4;
                elementPackage.action = GsonFactory.gson.toJson(action);
                DoutianApp.getLogManager().reportElementEvent(elementPackage, null, 1);
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Each pager callback is forwarded to the strip so its indicator follows the
                // swipe.
                HomeFragment.this.mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                HomeFragment.this.mMagicIndicator.onPageSelected(position);
                // Track the newly visible tab and start its log page, then notify the host
                // activity; the cast requires the host to be a BaseActivity.
                HomeFragment.this.currentFragment = HomeFragment.this.getFragmentAt(position);
                if (HomeFragment.this.currentFragment != null) {
                    HomeFragment.this.currentFragment.onLogPageEnter();
                }
                ((BaseActivity) HomeFragment.this.getHostActivity()).onTabSelected();
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                HomeFragment.this.mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
        if (this.presenter == null) {
            this.presenter = new ItemListPresenter();
        }
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView(this);
        }
        // 添加本地的发现与关注两个 tab
        if (this.presenter.localCategories.isEmpty()) {
        // The isEmpty check above makes this run once per presenter, so a recreated view does not
        // add these two tabs again; their order here sets their positions within the local list.
        this.presenter.localCategories.add(new CategoryPresenter.CategoryItem(CategoryInfo.createLocalHomeCategoryMetadata(
                this.presenter.view.getContext().getString(R.string.discovery)), DiscoveryFragment.newInstance(), "EXPLORE_TAB_CLICK"));
        this.presenter.localCategories.add(new CategoryPresenter.CategoryItem(CategoryInfo.createLocalHomeCategoryMetadata(
                this.presenter.view.getContext().getString(R.string.follow)), FollowNoteFragment.newInstance(), "FOLLOW_TAB_CLICK"));
        // The local tabs are appended after anything already in categories.
        this.presenter.categories.addAll(this.presenter.localCategories);
        }
        // Render through the presenter's view, skipped when none is set.
        if (this.presenter.view != null) {
            ((DoutianView) this.presenter.view).showItems(this.presenter.categories);
        }
        DoutianApp.getLaunchTracker().start();
        return view;
    }

    final static boolean isEnabled() {
        return true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detach the presenter but keep it, with its categories, for the next view.
        this.presenter.detachView();
        // Forget the adapter bound to the old ViewPager so showItems creates one for the new
        // pager.
        this.pagerAdapter = null;
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public final void showItems(List<CategoryPresenter.CategoryItem> items) {
        this.mMagicIndicator.setBackgroundColor(Color.TRANSPARENT);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setHorizontalFadingEdgeEnabled(true);
        // Stored so getFragmentAt and getPageName resolve positions against the same list that the
        // strip and the pager use.
        this.categories = items;
        commonNavigator.setAdapter(new TabNavigator() {
            @Override
            public int getCount() {
                // One title per item; the index given to getTitleView is the position in items.
                return items.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(final Context context, final int index) {
                TabTitleView simplePagerTitleView = new TabTitleView(context);
                // Size and colors come from resources; the title text is the category name from
                // the item's info.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18));
                simplePagerTitleView.setNormalColor(HomeFragment.this.getResources().getColor(R.color.text_color21_normal));
                simplePagerTitleView.setSelectedColor(HomeFragment.this.getResources().getColor(R.color.text_color1_normal));
                simplePagerTitleView.setText(items.get(index).info.mName);
                simplePagerTitleView.setPadding(DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F), 0);
                // The listener receives this navigator, its index and the list; the navigator's
                // fragment field leads back to this HomeFragment.
                simplePagerTitleView.setOnClickListener(new HomeTabClickListener(this, index, items));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(final Context context) {
                // One line indicator for the whole strip, sized and rounded from dimension
                // resources; the later setMode(2) is the mode that stays.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(HomeFragment.this.getResources().getDimension(R.dimen.indicator_width));
                indicator.setLineHeight(HomeFragment.this.getResources().getDimension(R.dimen.indicator_height));
                indicator.setRoundRadius(HomeFragment.this.getResources().getDimension(R.dimen.indicator_radius));
                indicator.setMode(2);
                indicator.setColors(context.getResources().getColor(R.color.text_black_color));
                return indicator;
            }
        });
        this.mMagicIndicator.setNavigator(commonNavigator);
        if (this.pagerAdapter == null) {
            // First call for this view: wrap each item's fragment in a new adapter, keep up to 5
            // pages alive on each side of the current one, and attach the adapter.
            this.pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), com.annimon.stream.Stream.of(items)
                    .map((com.annimon.stream.function.Function<CategoryPresenter.CategoryItem, BaseLogFragment>) item -> item.fragment).collect(Collectors.toList()));
            this.mViewpager.setOffscreenPageLimit(5);
            this.mViewpager.setAdapter(this.pagerAdapter);
        } else {
            // The adapter is already attached: swap in the new fragment list and notify the pager.
            this.pagerAdapter.fragments = com.annimon.stream.Stream.of(items)
                    .map((com.annimon.stream.function.Function<CategoryPresenter.CategoryItem, BaseLogFragment>) item -> item.fragment).collect(Collectors.toList());
            this.pagerAdapter.notifyDataSetChanged();
        }
        // Always return to the first tab; the strip is told directly so it highlights tab 0 even
        // when the pager reports no page change.
        this.mViewpager.setCurrentItem(0);
        this.mMagicIndicator.onPageSelected(0);
    }

    /**
     * The tab strip's adapter; its title views switch the pager through fragment.
     */
    abstract class TabNavigator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
        /**
         * Lets code that holds only the navigator reach the enclosing HomeFragment.
         */
        final HomeFragment fragment = HomeFragment.this;
    }

    public final void selectTab(int index) {
        // Ignored while the view is unbound, because unbind sets mViewpager to null.
        if (this.mViewpager != null) {
            this.mViewpager.setCurrentItem(index);
        }
    }

    private int getCurrentPosition() {
        // Falls back to 0 once the view is unbound.
        return this.mViewpager != null ? this.mViewpager.getCurrentItem() : 0;
    }

    private BaseLogFragment getFragmentAt(int position) {
        // Null when there are no categories or the position is past the end; for example, with
        // only the two local tabs, position 2 gives null.
        return this.categories != null && position < this.categories.size() ? this.categories.get(position).fragment : null;
    }

    @Override
    public final String getPageName() {
        // Three outcomes: "UNDEFINE" while not attached, the current tab fragment's own page name,
        // or "HOME" when no fragment sits at the current position.
        return !isAttached() ? "UNDEFINE" : (getFragmentAt(getCurrentPosition()) != null ? getFragmentAt(getCurrentPosition()).getPageName() : "HOME");
    }

    @Override
    public final void onLogPageEnter() {
        // Logging enters the current tab's page instead of this fragment's own; nothing happens
        // before the first onPageSelected.
        if (this.currentFragment != null) {
            this.currentFragment.onLogPageEnter();
        }
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }
}
