/*
 * Builds a tab bar and a fragment area inside a RelativeLayout, and switches the visible fragment
 * when a tab is clicked. The constructor applies default sizes and colors and lets XML attributes
 * override them. It then places the bar on the side given by gravity and lays the content area out
 * against it. Callers then assign buildTabs and fragmentManager, optionally set a default
 * position, and call buildTabs(), which adds the starting fragment and creates one clickable view
 * per TabItem. A click hides the fragment at currentIndex, adds or shows the chosen one, notifies
 * the listener and logs the item's event, except at position 2, which opens the publish screen
 * instead.
 */
package com.obvovan.doutian.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;

import java.util.List;

public class TabView extends RelativeLayout {

    /**
     * Kept for the LayoutInflater used in buildTabs().
     */
    private Context context;

    /**
     * 容纳标签的LinearLayout
     */
    public LinearLayout tabContainer;

    /**
     * 容纳加载Fragment的FrameLayout
     */
    private FrameLayout fragmentContainer;

    //默认选中的tab
    public int defaultPosition = 0;

    /**
     * 选中的tab下标与当前显示的tab下标
     */
    public int selectedIndex = 0, currentIndex;

    /**
     * TabView标签点击监听器
     */
    private OnTabChildClickListener childClickListener = null;

    /**
     * 底部tabs
     */
    public List<TabItem> buildTabs;

    /**
     * Must be set before buildTabs(); every fragment transaction in this class goes through it.
     */
    public FragmentManager fragmentManager;

    /**
     * 各tab对应的Fragment
     */
    private BaseLogFragment[] fragments;

    //=================================================================
    //默认值设置
    //=================================================================

    /**
     * 导航栏的对齐方式
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * 底部导航栏选中的字体颜色
     */
    private int selectedColor;

    /**
     * 底部导航栏未选中的字体颜色
     */
    private int unselectedColor;

    /**
     * 底部导航栏的背景色
     */
    private int backgroundColor;

    /**
     * 底部导航栏的高度
     */
    private int tabHeight;

    /**
     * 标签图片与文字之间的距离
     */
    private int imageTextMargin;

    /**
     * 标签的字体大小
     */
    private int textSize;

    /**
     * 标签的图片宽度
     */
    private int imageWidth;

    /**
     * 标签的图片的高度
     */
    private int imageHeight;

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are assigned first so readAttributes() only overwrites what the XML sets. The bar's
     * placement and size are decided here from gravity and tabHeight, so later calls to their
     * setters do not move or resize the container.
     */
    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //默认值设置
        selectedColor = context.getResources().getColor(R.color.text_color1_normal);
        unselectedColor = context.getResources().getColor(R.color.text_color29_normal);
        backgroundColor = Color.rgb(255, 255, 255);
        tabHeight = DisplayUtils.dpToPx(50.0f);
        imageTextMargin = DisplayUtils.dpToPx(2.0f);
        textSize = DisplayUtils.spToPx(14.0f);
        imageWidth = DisplayUtils.dpToPx(30.0f);
        imageHeight = DisplayUtils.dpToPx(30.0f);

        // Must run after the defaults and before the layout params below, because it can change
        // gravity and tabHeight.
        readAttributes(context, attrs);

        tabContainer = new LinearLayout(context);
        // The id lets the RelativeLayout rules on the content area (ABOVE, BELOW, LEFT_OF,
        // RIGHT_OF) refer to the bar.
        tabContainer.setId(R.id.tabview_id);
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(R.id.tabview_fragment_container);

        LayoutParams params = null;
        LayoutParams contentParms = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // tabHeight is the bar's thickness: its height when it runs along the top or bottom, its
        // width when it runs down the left or right, and the content area fills the rest beside
        // it.
        if (gravity == Gravity.BOTTOM) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentParms.addRule(RelativeLayout.ABOVE, R.id.tabview_id);
        } else if (gravity == Gravity.LEFT) {
            params = new LayoutParams(tabHeight, LayoutParams.MATCH_PARENT);
            tabContainer.setOrientation(LinearLayout.VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentParms.addRule(RelativeLayout.RIGHT_OF, R.id.tabview_id);
        } else if (gravity == Gravity.TOP) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            contentParms.addRule(RelativeLayout.BELOW, R.id.tabview_id);
        } else if (gravity == Gravity.RIGHT) {
            params = new LayoutParams(tabHeight, LayoutParams.MATCH_PARENT);
            tabContainer.setOrientation(LinearLayout.VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentParms.addRule(RelativeLayout.LEFT_OF, R.id.tabview_id);
        }

		tabContainer.setLayoutParams(params);
        tabContainer.setBackgroundColor(backgroundColor);
        fragmentContainer.setLayoutParams(contentParms);

        addView(tabContainer);
        addView(fragmentContainer);
    }

    /**
     * 读取xml包中的参数
     * @param attrs 底部 Fragment 导航 自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TabView);
        // getIndexCount() counts only attributes actually present in the XML or style, so unset
        // ones keep the defaults assigned in the constructor.
        int NoI = ta.getIndexCount();
        for (int i = 0; i < NoI; i++) {
            int attr = ta.getIndex(i);
            // Each literal is compared with the attribute's index in the TabView styleable array,
            // as returned by getIndex().
            if (attr == 7) {//Fragment栏选中高亮色
                selectedColor = ta.getColor(attr, selectedColor);
            } else if (attr == 9) {//Fragment栏选中普通色
                unselectedColor = ta.getColor(attr, unselectedColor);
            } else if (attr == 3) {//Fragment栏背景色
                backgroundColor = ta.getColor(attr, backgroundColor);
            } else if (attr == 6) {//Fragment栏高度
                tabHeight = ta.getDimensionPixelSize(attr, tabHeight);
            } else if (attr == 0) {//Fragment栏图文间距
                imageTextMargin = ta.getDimensionPixelSize(attr, imageTextMargin);
            } else if (attr == 8) {//Fragment栏文字大小
                textSize = ta.getDimensionPixelSize(attr, textSize);
            } else if (attr == 2) {//Fragment栏图片宽度
                imageWidth = ta.getDimensionPixelSize(attr, imageWidth);
            } else if (attr == 1) {//Fragment栏图片高度
                imageHeight = ta.getDimensionPixelSize(attr, imageHeight);
            } else if (attr == 5) {//Fragment栏对位
                gravity = ta.getInt(attr, gravity);
            } else if (attr == 4) {//Fragment栏默认选中
                // Both indices follow the default position so the first click hides the fragment
                // that buildTabs() shows.
                defaultPosition = ta.getInteger(attr, defaultPosition);
                selectedIndex = defaultPosition;
                currentIndex = defaultPosition;
            }
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        ta.recycle();
    }

    /**
     * 构建tabs
     */
    public final void buildTabs() {
        tabContainer.removeAllViews();

        // fragments is indexed by tab position, so fragments[i] belongs to buildTabs.get(i).
        fragments = new BaseLogFragment[buildTabs.size()];

        for (int i = 0; i < fragments.length; i++) {
            TabItem items = buildTabs.get(i);
            fragments[i] = items.fragment;
        }

        //默认选中外部选中
        if (defaultPosition >= buildTabs.size()) {
            // An out-of-range default falls back to tab 0. With 5 tabs and defaultPosition 7,
            // fragment 0 is added and both indices reset to 0, while defaultPosition stays 7, so
            // the label loop below also highlights tab 0.
            fragmentManager.beginTransaction().add(R.id.tabview_fragment_container, fragments[0]).show(fragments[0]).commit();
            selectedIndex = 0;
            currentIndex = 0;
        } else {
            // Only the starting fragment is added here; the others are added on their first click.
            fragmentManager.beginTransaction().add(R.id.tabview_fragment_container, fragments[defaultPosition]).show(fragments[defaultPosition]).commit();
        }

        //构建底部导航栏(TabView菜单)
        for (int i = 0; i < buildTabs.size(); i++) {
            // TabView Item 元素
            final TabItem item = buildTabs.get(i);
            //加载layout布局
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflating with a null root drops the item's XML layout params, which is why they are
            // set explicitly below.
            final LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.tab_view_item, null, false);
            //设置在某个容器中的位置
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            //设置子视图的方向(纵向)
            view.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = null;
            // A weight of zero or less falls back to 1.0. With weights 2, 1 and 1, the first tab
            // gets half the bar's length.
            float weight = 1.0f;
            if (item.weight > 0) {
                weight = item.weight;
            }
            //4种对齐方式
            if (gravity == Gravity.BOTTOM) {
                // A size of 0 along the bar's axis lets the weights divide its length.
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (gravity == Gravity.LEFT) {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weight);
                params.gravity = Gravity.CENTER_VERTICAL;
            } else if (gravity == Gravity.TOP) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (gravity == Gravity.RIGHT) {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weight);
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            //设置标签的布局参数
            view.setLayoutParams(params);
            final TextView textView = (TextView) view.findViewById(R.id.tab_text);
            //设置label首次加载时候的样式
            textView.setTextColor(unselectedColor);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            // textSize already holds pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            //加载TabView Item 图案
            if (item.imageType != 0) {//图片资源
                // Image tabs start with no text and show their icon as the TextView background.
                textView.setText("");
                textView.setBackgroundResource(item.imageResId);
            } else {//String
                textView.setText(item.title);
            }
            final RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParms.topMargin = imageTextMargin;
            //在父布局中程居中显示样式
            layoutParms.addRule(RelativeLayout.CENTER_IN_PARENT);

            textView.setLayoutParams(layoutParms);

            tabContainer.addView(view);


            // Position 2 is the publish button: it is never highlighted as selected and never
            // switches fragments, while every other position switches tabs.
            if (i != 2) {//切换TabView Item
                if (defaultPosition >= buildTabs.size()) {
                    if (i == 0) {
                        textView.setText(item.title);
                        textView.setTextColor(selectedColor);
                    }
                } else {
                    // The starting tab shows its title in the selected color; for an image tab
                    // this puts the title over the icon.
                    if (defaultPosition == i) {
                        textView.setText(item.title);
                        textView.setTextColor(selectedColor);
                    }
                }
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Every tab's label is reset to unselectedColor before the clicked one is
                        // highlighted.
                        for (int j = 0; j < tabContainer.getChildCount(); j++) {
                            LinearLayout linearLayout = (LinearLayout) tabContainer.getChildAt(j);
                            //更新TabView状态栏（底部）label字体的颜色
                            for (int k = 0; k < linearLayout.getChildCount(); k++) {
                                TextView textView = (TextView) linearLayout.findViewById(R.id.tab_text);
                                textView.setTextColor(unselectedColor);
                            }
                        }
                        // Clicking writes the title into this tab's text; the other tabs only get
                        // their color reset.
                        textView.setText(item.title);
                        textView.setTextColor(selectedColor);
                        selectedIndex = position;

                        // Clicking the tab already shown skips the transaction but still notifies
                        // the listener and logs the event.
                        if (currentIndex != selectedIndex) {/*跳转事物，切换fragments状态栏 ,切换到选中栏的fragment*/
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // currentIndex still holds the previously shown tab here; it is
                            // updated only after the transaction.
                            fragmentTransaction.hide(fragments[currentIndex]);//隐藏当前fragment
                            if (!fragments[selectedIndex].isAdded()) {
                                fragmentTransaction.add(R.id.tabview_fragment_container, fragments[selectedIndex]);//不存在动态加入容器
                            }
                            fragmentTransaction.show(fragments[selectedIndex]);
                            // commitAllowingStateLoss avoids an exception when the click arrives
                            // after the activity has saved its state; the change is then not part
                            // of the saved state.
                            fragmentTransaction.commitAllowingStateLoss();//提交事物
                        }

                        currentIndex = selectedIndex;

                        if (childClickListener != null) {
                            childClickListener.onChildClick(position);//回调
                        }
                        KanasLogger.sendEvent(item.eventName);//埋点事件
                    }
                });
            } else {//发布按钮
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The publish tab logs, notifies the listener with its position and opens
                        // the publish screen, leaving selectedIndex, currentIndex and the shown
                        // fragment as they were.
                        KanasLogger.sendEvent("CLICK_PUBLISH_BUTTON");
                        if (childClickListener != null) {
                            childClickListener.onChildClick(position);
                        }
                        // Logged-in users get the four-argument openPublish overload; other users
                        // get the context-only one.
                        if (DoutianApp.currentUser.isLogined()) {
                            Navigator.openPublish(getContext(), null, null, 0);
                        } else {
                            Navigator.openPublish(getContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * 点击TabView item
     */
    public final void clickTab(int position) {
        // performClick runs the same listener as a tap, so the fragment switch, callback and
        // logging all happen; an index with no tab view does nothing.
        View view = tabContainer.getChildAt(position);
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * 外部声明默认 Tab
     */
    public void setTabViewDefaultPosition(int default_position) {
        // Takes effect only if called before buildTabs(). All three values are set together so the
        // first click hides the fragment that was shown.
        defaultPosition = default_position;
        selectedIndex = default_position;
        currentIndex = default_position;
    }

    /**
     * TabView标签事件监听
     */
    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * TabView选择Color
     */
    public void setTextViewSelectedColor(int color) {
        // Read by buildTabs() and at click time, so after the bar is built a new value reaches the
        // labels only on the next click.
        this.selectedColor = color;
    }

    /**
     * TabView默认Color
     */
    public void setTextViewUnSelectedColor(int color) {
        this.unselectedColor = color;
    }

    /**
     * TabView的背景颜色
     */
    public void setTabViewBackgroundColor(int color) {
        this.backgroundColor = color;
        // Unlike the other setters, this one also updates the existing bar at once.
        tabContainer.setBackgroundColor(color);
    }

    /**
     * TabView的高度
     */
    public void setTabViewHeight(int height) {
        // Only stored here: the bar's size was fixed in the constructor from the earlier value.
        this.tabHeight = height;
    }

    /**
     * 调整 TabView item 图片距离文字的间距
     */
    public void setImageViewTextViewMargin(int margin) {
        this.imageTextMargin = margin;
    }

    /**
     * 设置 TabView TextView大小
     */
    public void setTextViewSize(int size) {
        // Takes sp and converts it to pixels, while the other size setters take pixels directly.
        this.textSize = DisplayUtils.spToPx(size);
    }

    /**
     * 设置 TabView ImageView 宽
     */
    public void setImageViewWidth(int width) {
        this.imageWidth = width;
    }

    /**
     * 设置 TabView ImageView 高
     */
    public void setImageViewHeight(int height) {
        this.imageHeight = height;
    }

    /**
     * 设置指定TabView 对位方式
     */
    public void setTabViewGravity(int gravity) {
        // Read by buildTabs() to choose item layout params; the bar's side and orientation were
        // already fixed in the constructor.
        this.gravity = gravity;
    }

    /**
     * TabView接口
     */
    public interface OnTabChildClickListener {

        /**
         * Called with the tab's position for normal tabs and for the publish button alike.
         */
        void onChildClick(int position);
    }

    public int getCurrentTabIndex() {
        // Changes only when a normal tab is clicked, the default is set, or buildTabs() falls back
        // to 0.
        return currentIndex;
    }

    public BaseLogFragment getCurrentFragment() {
        // Returns null until buildTabs() has filled fragments, or when currentIndex is past the
        // end of the array.
        return (fragments != null && currentIndex < fragments.length) ? fragments[currentIndex] : null;
    }
}
