/*
 * Horizontal tab strip that follows a ViewPager. setViewPager requires the pager to have an
 * adapter; it installs PageListener and builds one tab per page, taken from a TabProvider adapter
 * or made as a TextView showing the page title. PageListener copies the pager's position and
 * offset into currentPagePosition and pageOffset, scrolls the strip with scrollToChild and
 * triggers onDraw. onDraw paints the indicator blended between two tabs, an underline and
 * dividers. With expandTabs on, onMeasure gives tabs weighted layout params when their total width
 * fits the strip.
 */
package com.obvovan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovan.R;

import java.util.Locale;

public final class SlidingTabStrip extends HorizontalScrollView {

	/**
	 * The constructor reads these attributes by index, so positions 0, 1 and 2 must keep this
	 * order.
	 */
	private static final int[] ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity};

	/**
	 * setViewPager installs pageListener as the pager's page-change listener, so other code keeps
	 * receiving pager events through this field; each event is forwarded after the strip has
	 * handled it.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	LinearLayout tabsContainer;
	ViewPager viewPager;
	private int tabCount;
	/**
	 * Page whose left edge is showing, taken from onPageScrolled; it drives the indicator, while
	 * currentTab drives the selected state, with -1 meaning no tab is selected.
	 */
	int currentPagePosition;
	/**
	 * Fraction from 0 to 1 of the way toward page currentPagePosition + 1.
	 */
	float pageOffset;
	int currentTab;
	private LinearLayout.LayoutParams defaultTabParams;
	private LinearLayout.LayoutParams tabParams;
	private Paint rectPaint;
	private Paint dividerPaint;
	private int indicatorColor;
	private int indicatorHeight;
	/**
	 * Last scroll target; an equal new target skips scrollTo.
	 */
	private int lastScrollX;
	/**
	 * Measured only in onMeasure's expand path and 0 otherwise; scrollToChild leaves this much
	 * space to the left of any tab except an unscrolled first one.
	 */
	private int firstTabWidth;
	private int indicatorPadding;
	/**
	 * When true, scrolling forward happens only once the target tab would pass scrollRightEdge,
	 * the right edge of the window last scrolled to.
	 */
	private boolean tracksScrollEdge;
	private int scrollRightEdge;
	private int underlineHeight;
	private int underlineColor;
	private int dividerPadding;
	private int dividerColor;
	private boolean textAllCaps;
	private int tabBackgroundRes;
	private int tabPaddingHorizontal;
	private int tabTextSize;
	private ColorStateList tabTextColors;
	private Typeface tabTypeface;
	private int tabTypefaceStyle;
	private int tabGravity;
	private Locale locale;
	private boolean expandTabs;
	/**
	 * Reset whenever tabs are rebuilt or restyled, so the next onMeasure works out the expansion
	 * again.
	 */
	private boolean tabsMeasured;
	private PageListener pageListener;

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the tab row to the strip's width when the tabs are narrower;
		// setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// ATTRS is textSize, textColor, gravity; tabs default to 14sp text, centred.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		tabTextSize = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		tabTextColors = a.getColorStateList(1);
		// setTabGravity also sets tabsContainer's gravity, which is why the container is created
		// first.
		setTabGravity(a.getInt(2, Gravity.CENTER));
		a.recycle();
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		defaultTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Zero width with weight 1 shares the spare width equally among expanded tabs.
		tabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
		pageListener = new PageListener();
		locale = getResources().getConfiguration().locale;
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The tabs are built once from the adapter's current count; setViewPager has to be called
		// again to rebuild them.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		} else {
			viewPager.setOnPageChangeListener(this.pageListener);
			this.populateTabs();
		}
	}

	public final void setTabGravity(int gravity) {
		this.tabGravity = gravity;
		this.tabsContainer.setGravity(gravity);
	}

	public final void setTabLayoutParams(LinearLayout.LayoutParams layoutParams) {
		this.tabParams = layoutParams;
	}


	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * currentTab is set to -1 before the selection call so the unchanged-position check cannot
	 * skip it. For example, rebuilding while the pager stays on page 0 with currentTab already 0
	 * would otherwise leave the fresh tab 0 unselected.
	 */
	private void populateTabs() {
		this.tabsContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; ++i) {
			TabView tab;
			if (viewPager.getAdapter() instanceof TabView.TabProvider) {
				tab = ((TabView.TabProvider) viewPager.getAdapter()).getTab(i);
			} else {
				// The label is the page index as a string; the shown text is the adapter's page
				// title.
				tab = new TabView(Integer.toString(i), viewPager.getAdapter().getPageTitle(i));
			}
			this.addTab(i, tab);
		}

		this.updateTabStyles();
		this.tabsMeasured = false;
		this.currentTab = -1;
		setSelectedTab(viewPager.getCurrentItem());
	}

	public final LinearLayout getTabsContainer() {
		return this.tabsContainer;
	}

	protected final void onConfigurationChanged(Configuration newConfig) {
		this.updateTabStyles();
		this.tabsMeasured = false;
		// The scroll is posted so it runs after the restyled tabs have been laid out and have new
		// positions.
		this.post(new Runnable() {
			public final void run() {
				SlidingTabStrip.this.scrollToChild(currentTab, 0);
			}
		});
	}

	private void addTab(int position, TabView tab) {
		View tabView = tab.createTabView(this.getContext(), position, viewPager);
		tabsContainer.addView(tabView, position);
	}

	private void updateTabStyles() {
		viewPager.getCurrentItem();
		for (int i = 0; i < tabCount; ++i) {
			View v = tabsContainer.getChildAt(i);
			// Every tab goes back to wrap-content params; onMeasure may later switch them to
			// tabParams.
			v.setLayoutParams(defaultTabParams);
			v.setBackgroundResource(tabBackgroundRes);
			v.setPadding(tabPaddingHorizontal, 0, tabPaddingHorizontal, 0);
			TextView textView = null;
			if (v instanceof TextView) {
				textView = (TextView) v;
			} else {
				try {
					// A custom tab view is styled only if it contains R.id.tab_text.
					textView = (TextView) v.findViewById(R.id.tab_text);
				} catch (Exception e) {
					textView = null;
				}
			}
			if (textView != null) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
				textView.setTypeface(this.tabTypeface, this.tabTypefaceStyle);
				if (this.tabTextColors != null) {
					textView.setTextColor(tabTextColors);
				}
				if (this.textAllCaps) {
					// setAllCaps exists from API 14; on older releases the text itself is
					// rewritten in upper case using the locale read at construction.
					if (Build.VERSION.SDK_INT >= 14) {
						textView.setAllCaps(true);
					} else {
						textView.setText(textView.getText().toString().toUpperCase(locale));
					}
				}
			}
		}
	}

	/**
	 * Example: tab 2 with left 300 and width 150, offset 60 (0.4 of the tab), and firstTabWidth
	 * 100 gives newScrollX 260. In edge-tracking mode a smaller target scrolls at once. A larger
	 * one computes right = tab right − strip width + offset (+ firstTabWidth): with tab right 450
	 * and strip width 400 that is 210. It scrolls only if 210 + 400 goes past scrollRightEdge.
	 */
	final void scrollToChild(int position, int offset) {
		if (this.tabCount != 0) {
			int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;
			if (position > 0 || offset > 0) {
				newScrollX -= this.firstTabWidth;
			}

			if (newScrollX != this.lastScrollX) {
				if (!this.tracksScrollEdge) {
					this.lastScrollX = newScrollX;
					this.scrollTo(newScrollX, 0);
				} else if (newScrollX < this.lastScrollX) {
					this.lastScrollX = newScrollX;
					this.scrollRightEdge = this.lastScrollX + this.getWidth();
					this.scrollTo(newScrollX, 0);
				} else {
					int right = this.tabsContainer.getChildAt(position).getRight() - this.getWidth() + offset;
					if (position > 0 || offset > 0) {
						right += this.firstTabWidth;
					}

					if (this.getWidth() + right > this.scrollRightEdge) {
						this.scrollRightEdge = this.getWidth() + right;
						this.lastScrollX = right;
						this.scrollTo(right, 0);
					}
				}
			}

		}
	}

	final void setSelectedTab(final int position) {
		// Out-of-range and repeated positions are ignored. On the first call currentTab is -1,
		// getChildAt returns null for it, and only the new tab is selected.
		if (this.currentTab != position && position < this.tabCount && position >= 0) {
			View v = this.tabsContainer.getChildAt(this.currentTab);
			if (v != null) {
				v.setSelected(false);
			}
			currentTab = position;
			v = this.tabsContainer.getChildAt(this.currentTab);
			if (v != null) {
				v.setSelected(true);
			}
		}
	}

	/**
	 * Runs once per reset, and only with expandTabs set and a constrained width. A first measure
	 * gives the tabs' natural widths. If their sum fits, for example 200 + 300 + 250 = 750 within
	 * 1080, the tabs switch to tabParams, and the final measure applies the new params. Tabs too
	 * wide to fit keep wrap-content and scroll instead. A pass that sees zero widths leaves
	 * tabsMeasured false and tries again next time.
	 */
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.expandTabs && !this.tabsMeasured && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			if (!tabsMeasured) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}

			int myWidth = this.getMeasuredWidth();
			int childrenWidthSum = 0;
			for (int i = 0; i < tabCount; ++i) {
				childrenWidthSum += tabsContainer.getChildAt(i).getMeasuredWidth();
			}

			if (childrenWidthSum > 0 && myWidth > 0) {
				this.firstTabWidth = this.tabsContainer.getChildAt(0).getMeasuredWidth();
				// Tabs fit into the strip: switch them to the configured tab layout params
				if (childrenWidthSum <= myWidth) {
					for (int i = 0; i < tabCount; ++i) {

						View child = this.tabsContainer.getChildAt(i);
						if (i == 0) {
							// The first tab gets its own copy so that its zero left margin does
							// not change the tabParams instance shared by the other tabs.
							LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(tabParams.width, tabParams.height);
							weightParams.gravity = tabParams.gravity;
							weightParams.weight = tabParams.weight;
							weightParams.rightMargin = tabParams.rightMargin;
							weightParams.bottomMargin = tabParams.bottomMargin;
							weightParams.topMargin = tabParams.topMargin;
							weightParams.leftMargin = 0;
							child.setLayoutParams(weightParams);
						} else {
							child.setLayoutParams(tabParams);
						}
						child.setPadding(tabPaddingHorizontal, 0, tabPaddingHorizontal, 0);
					}
				}
				this.tabsMeasured = true;
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.isInEditMode() && tabCount != 0) {
			View child = this.tabsContainer.getChildAt(currentPagePosition);
			float lineLeft = (float) child.getLeft();
			float lineRight = (float) child.getRight();
			if (this.pageOffset > 0.0F && currentPagePosition < this.tabCount - 1) {
				View nextChild = this.tabsContainer.getChildAt(currentPagePosition + 1);
				float nextTabLeft = (float) nextChild.getLeft();
				float nextTabRight = (float) nextChild.getRight();
				// Linear blend toward the next tab. Example: tab 0 spans 0–200, tab 1 spans
				// 200–450, and pageOffset is 0.25, giving 50 to 262.5.
				lineLeft = this.pageOffset * nextTabLeft + (1.0F - this.pageOffset) * lineLeft;
				lineRight = this.pageOffset * nextTabRight + (1.0F - this.pageOffset) * lineRight;
			}
			int height = this.getHeight();
			float indHeight;
			// At rest the indicator is inset by indicatorPadding on each side; the inset shrinks
			// to 0 at mid-swipe and grows back after. With padding 20 and offset 0.25, indHeight
			// is 10, leaving a 10 px inset.
			if (this.pageOffset < 0.5D) {
				indHeight = (float) this.indicatorPadding * this.pageOffset / 0.5F;
			} else {
				indHeight = (float) this.indicatorPadding * (1.0F - this.pageOffset) / 0.5F;
			}

			this.rectPaint.setColor(this.indicatorColor);
			canvas.drawRect(lineLeft + (float) this.indicatorPadding - indHeight, (float) (height - this.indicatorHeight), lineRight - (float) this.indicatorPadding + indHeight, (float) height, this.rectPaint);
			this.rectPaint.setColor(this.underlineColor);
			// The underline spans the whole tab row, not only the visible part.
			canvas.drawRect(0.0F, (float) (height - this.underlineHeight), (float) this.tabsContainer.getWidth(), (float) height, this.rectPaint);
			this.dividerPaint.setColor(this.dividerColor);

			// A divider sits at the right edge of every tab except the last.
			for (int i = 0; i < this.tabCount - 1; ++i) {
				View v = this.tabsContainer.getChildAt(i);
				canvas.drawLine((float) v.getRight(), (float) this.dividerPadding, (float) v.getRight(), (float) (height - this.dividerPadding), this.dividerPaint);
			}

		}
	}

	public final void onRestoreInstanceState(Parcelable state) {
		SSSavedState savedState = (SSSavedState) state;
		// The state must be the SSSavedState written by onSaveInstanceState; only the indicator's
		// page comes back, not currentTab or the scroll position.
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPagePosition = savedState.position;
		this.requestLayout();
	}

	public final Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SSSavedState savedState = new SSSavedState(superState);
		savedState.position = this.currentPagePosition;
		return savedState;
	}

	public static final class TabView {

		private String label;
		private int position;
		private View tabView;
		public CharSequence title;
		View.OnClickListener clickListener;
		private View customView;


		private TabView(String label) {
			this.label = label;
		}

		public TabView(String label, CharSequence title) {
			this(label);
			this.title = title;
		}

		/**
		 * Each call records the position and replaces tabView. A custom view, if one is set, is
		 * used as it is; otherwise a centred single-line TextView is made from title.
		 */
		public final View createTabView(Context context, final int position, final ViewPager pager) {
			this.position = position;
			if (customView != null) {
				tabView = customView;
			} else {
				tabView = new TextView(context);
				TextView textView = (TextView) tabView;
				textView.setText(title);
				textView.setFocusable(true);
				textView.setGravity(Gravity.CENTER);
				textView.setSingleLine();
			}
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(v);
					}
					// The page switch runs after any extra click listener; selection then follows
					// through onPageSelected.
					pager.setCurrentItem(position);
				}
			});

			return tabView;
		}

		/**
		 * An adapter implementing this supplies each page's TabView in place of the default title
		 * tab.
		 */
		public interface TabProvider {
			TabView getTab(int position);
		}
	}

	final class PageListener implements ViewPager.OnPageChangeListener {
		SlidingTabStrip tabStrip = SlidingTabStrip.this;

		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Positions without a built tab are ignored.
			if (position < tabStrip.tabsContainer.getChildCount()) {
				tabStrip.currentPagePosition = position;
				tabStrip.pageOffset = positionOffset;
				// The pixel offset is measured against the tab's width, not the page's: an offset
				// of 0.5 on a 200 px tab gives 100.
				tabStrip.scrollToChild(position, (int) (positionOffset * (float) tabStrip.tabsContainer.getChildAt(position).getWidth()));
				tabStrip.invalidate();
				if (tabStrip.pageChangeListener != null) {
					tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

			}

		}

		public final void onPageSelected(int position) {
			tabStrip.setSelectedTab(position);
			if (tabStrip.pageChangeListener != null) {
				tabStrip.pageChangeListener.onPageSelected(position);
			}

		}

		public final void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling settles, the strip snaps to the settled page with zero offset.
				tabStrip.scrollToChild(tabStrip.viewPager.getCurrentItem(), 0);
			}
			if (tabStrip.pageChangeListener != null) {
				tabStrip.pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	/**
	 * Saved state for the strip: the superclass state followed by one int, read back in the same
	 * order by the Parcel constructor. CREATOR is the hook Parcelable uses to rebuild it.
	 */
	static final class SSSavedState extends BaseSavedState {

		public SSSavedState(Parcelable state) {
			super(state);
		}

		public static final Creator<SSSavedState> CREATOR = new Creator<SSSavedState>() {
			public SSSavedState createFromParcel(Parcel in) {
				return new SSSavedState(in);
			}

			public SSSavedState[] newArray(int size) {
				return new SSSavedState[size];
			}
		};
		int position;

		SSSavedState(Parcel in) {
			super(in);
			this.position = in.readInt();
		}

		public final void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.position);
		}
	}
}
