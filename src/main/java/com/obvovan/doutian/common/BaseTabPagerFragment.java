/*
 * Base fragment for a screen with a collapsing app bar, a row of tab titles and a ViewPager of
 * child fragments. onCreateView inflates the subclass layout once. It binds the views, calls the
 * subclass hooks initViews, createHeader and initTabs, and then wires a MagicIndicator navigator
 * and a TabPagerAdapter whose pages come from this fragment's createFragment. Tab taps go through
 * TabClickListener to the pager, and pager scroll events are passed back to the indicator, so both
 * stay on the same index. The shared titles list sets the tab count, the tab labels and the page
 * titles.
 */
package com.obvovan.doutian.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.TabTitleView;
import com.obvovan.widget.KwaiActionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 顶部带标签栏、可左右切换频道的 ViewPager 基础 Fragment
 */
public abstract class BaseTabPagerFragment extends BaseLogFragment
        implements TabPagerAdapter.FragmentFactory{


    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.title_root)
    public KwaiActionBar mTitleRoot;
    /**
     * Taken from the action bar in onCreateView; the HeaderHolder offset listener shows or hides
     * it.
     */
    public TextView titleText;
    /**
     * Must be filled before the pager adapter is built, normally in initTabs. An empty list makes
     * the TabPagerAdapter constructor throw.
     */
    public List<String> titles = new ArrayList<>();
    protected int normalColor;
    protected int selectedColor;
    protected int textSize;
    protected int tabPadding;
    protected View rootView;
    /**
     * Optional; TabClickListener notifies it on every tab tap.
     */
    protected OnTabSwitchListener tabClickListener;
    protected net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator;
    protected TabPagerAdapter pagerAdapter;
    protected net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;
    protected Unbinder unbinder;
    public HeaderHolder header;
    /**
     * The page last reported as selected. onPageSelected calls onPageUnselected on it before
     * replacing it, and it is null until the first page change.
     */
    BaseLogFragment currentFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract HeaderHolder createHeader();


    /**
     * 初始化标签的颜色、字号和间距
     */
    protected void initDimens() {
        normalColor = getResources().getColor(R.color.text_color27_normal);
        selectedColor = getResources().getColor(R.color.text_color25_normal);
        textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        // 10dp converted to pixels, used as the left and right padding of each tab.
        tabPadding = DisplayUtils.dpToPx(10.0F);
    }

    /**
     * Redraws the tabs from the current titles list and does nothing before onCreateView has built
     * the adapter. The pager's page count is fixed when its adapter is built, so only the tabs
     * change.
     */
    public final void refreshTabs() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook for subclasses to fill titles. It runs after the navigator is attached and before the
     * pager adapter reads titles.size().
     */
    public void initTabs() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图只创建一次,之后复用
        if (rootView == null) {
            // initViews runs right after binding so the bound fields are usable. createHeader
            // comes after titleText is set because the HeaderHolder listener writes to titleText.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            titleText = mTitleRoot.getTitleText();
            header = createHeader();
            initDimens();

            navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
            navigator.setIndicatorOnTop(true);


            navigator.setHorizontalFadingEdgeEnabled(true);
            navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {

                    TabTitleView tab = new TabTitleView(context);
                    // An index past the end of the list yields a blank tab instead of an
                    // exception.
                    if (index < titles.size()) {
                        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        tab.setNormalColor(normalColor);
                        tab.setSelectedColor(selectedColor);
                        tab.setText(titles.get(index));
                        tab.setPadding(tabPadding, 0, tabPadding, 0);
                        // Each tab carries its own fixed index, so a tap switches the pager to
                        // that index.
                        tab.setOnClickListener(new TabClickListener(BaseTabPagerFragment.this, index));
                    }
                    return tab;
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator =
                            new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                    indicator.setMode(1);
                    //只有一个tab的时候指示器改成白色
                    if (getCount() > 1) {
                        indicator.setColors((context.getResources().getColor(R.color.app_main_color)));
                    } else {
                        indicator.setColors(Color.WHITE);
                    }
                    //设置指示器两端圆角大小
                    indicator.setRoundRadius(getResources().getDimension(R.dimen.indicator_radius));
                    //设置指示器宽度
                    indicator.setLineWidth(getResources().getDimension(R.dimen.indicator_width_20));
                    //设置指示器高度
                    indicator.setLineHeight(getResources().getDimension(R.dimen.indicator_height));
                    indicator.setMode(2);
                    return indicator;
                }
            };

            navigator.setAdapter(navigatorAdapter);
            mMagicIndicator.setNavigator(navigator);
            initTabs();
            // titles.size() is read once here as the page count. fragmentFactory is set before
            // setAdapter so the pager's first getItem call can reach createFragment.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles.size(), titles, getContext());
            pagerAdapter.fragmentFactory = this;
            viewpager.setAdapter(pagerAdapter);

            // Caps the number of pages kept alive on each side at three, for example 2 tabs give 2
            // and 5 tabs give 3.
            int offscreenPageLimit = 3;
            if (titles.size() <= offscreenPageLimit) {
                offscreenPageLimit = titles.size();
            }
            viewpager.setOffscreenPageLimit(offscreenPageLimit);

            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mMagicIndicator.onPageSelected(position);


                    // 通知上一个选中的 fragment 已被切走
                    if (currentFragment != null) {
                        currentFragment.onPageUnselected();
                    }
                    // The adapter's primary item becomes the new current fragment, so the next
                    // page change can notify it in turn.
                    currentFragment = (BaseLogFragment) pagerAdapter.currentFragment;

                    // The host activity is told about the switch only when it is a BaseActivity.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).onTabSelected();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mMagicIndicator.onPageScrollStateChanged(state);
                }

            });
            // A color of 0 is fully transparent, so the background behind the indicator shows
            // through.
            mMagicIndicator.setBackgroundColor(0);

        } else if (unbinder == null) {
            // 复用视图时重新绑定,onDestroyView 中已解绑
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }


    /**
     * Inner class, so it reads mAppbar, titleText and pagerAdapter of the enclosing fragment. It
     * must be created after binding and after titleText is set, as onCreateView does.
     */
    public class HeaderHolder<T> {

        View headerView;
        View anchorView;

        public HeaderHolder(View header, int anchorId) {
            this.headerView = header;
            header.setVisibility(View.VISIBLE);

            ButterKnife.bind(this, header);

            // anchorId must name a view inside header, because the offset listener reads this
            // view's screen position on every app bar move.
            anchorView = header.findViewById(anchorId);

            mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // 锚点滚到标题栏之下时显示标题
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    // For example, with a 120px title bar, an anchor whose top is at y=90 shows
                    // the title, and one at y=200 hides it.
                    if (location[1] < DoutianApp.getInstance().getResources().getDimensionPixelSize(R.dimen.title_bar_height)) {
                        titleText.setAlpha(1);
                        titleText.setVisibility(View.VISIBLE);
                        setTitleVisibility(View.VISIBLE);

                    } else {
                        titleText.setAlpha(0);
                        setTitleVisibility(View.GONE);
                    }

                    // Each app bar offset also goes to the current page, but only when that page
                    // is a NoteListFragment, through its updateRefreshEnabled.
                    if (pagerAdapter != null && pagerAdapter.currentFragment instanceof NoteListFragment) {
                        ((NoteListFragment) pagerAdapter.currentFragment).updateRefreshEnabled(verticalOffset);
                    }
                }
            });
        }

        /**
         * Empty hook for subclasses to fill the header from data.
         */
        public void bindHeader(T data, Context context) {

        }

        /**
         * Empty hook for subclasses to clear the header.
         */
        public void reset() {

        }
    }

    /**
     * 标题显隐变化时回调,默认不做处理
     *
     * @param visibility
     */
    protected void setTitleVisibility(int visibility) {
    }


    /**
     * Unbinds the views but keeps rootView, so the next onCreateView reuses it and binds again.
     * Setting unbinder to null stops a second unbind, which the binding rejects with an exception.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Receives the previous and the new tab index from TabClickListener.
     */
    public interface OnTabSwitchListener {
        void onTabSwitched(int oldIndex, int newIndex);
    }

    /**
     * Back navigation from this fragment closes the whole host activity instead of popping a
     * fragment.
     */
    @Override
    public final void popBackStack() {
        getActivity().finish();
    }
}
