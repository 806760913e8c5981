/*
 * Home screen with four bottom tabs: home, messages, a publish button and me. onCreate builds the
 * tabs, restores the last chosen tab, and shows the splash screen on a fresh start. It also runs
 * each startup task's home hook with timing and posts a ShareTarget event after ten seconds. The
 * first resume posts a ShareHelper event. The page name and params used for logging come from the
 * current tab's fragment.
 */
package com.obvovan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.SplashActivity;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.library.TabItem;
import com.obvovan.doutian.library.TabView;
import com.obvovan.doutian.message.MessageHomeFragment;
import com.obvovan.doutian.profile.MyProfileFragment;
import com.obvovan.extra.misc.ShareHelper;
import com.obvovan.extra.misc.ShareTarget;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.fragment.HomeFragment;
import com.obvovan.startup.StartupTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部 TabView（首页、消息、发布按钮、我），启动时先盖上闪屏
 */
public class HomeActivity extends BaseActivity {
    /**
     * Position of the publish button, the only tab built without a fragment.
     */
    private static final int PUBLISH_INDEX = 2;

    public TabView mTabView;
    private boolean mDisplayed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mTabView = (TabView) findViewById(R.id.tab_view);
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(new TabItem(getString(R.string.home_tab_home), new HomeFragment(), "CLICK_HOME_TAB"));
        tabs.add(new TabItem(getString(R.string.home_tab_message), new MessageHomeFragment(), "CLICK_MESSAGE_TAB"));
        tabs.add(new TabItem(R.drawable.home_tab_publish, null));
        tabs.add(new TabItem(getString(R.string.home_tab_me), new MyProfileFragment(), "CLICK_ME_TAB"));
        int lastIndex = AppPrefs.getHomeLastIndex();
        // The publish slot and out-of-range values fall back to the first tab, so a stored 2 or 7
        // opens home.
        if (lastIndex == PUBLISH_INDEX || lastIndex >= tabs.size()) {
            lastIndex = 0;
        }
        mTabView.fragmentManager = getSupportFragmentManager();
        mTabView.buildTabs = tabs;
        mTabView.setTabViewDefaultPosition(lastIndex);
        mTabView.buildTabs();
        mTabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onChildClick(int position) {
                // Publish clicks are not stored, so a later launch never opens on the button.
                if (position != PUBLISH_INDEX) {
                    AppPrefs.setHomeLastIndex(position);
                }
            }
        });
        // The splash shows only on a fresh start; a recreated activity has saved state and does
        // not show it again.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        for (StartupTask task : DoutianApp.getInstance().startupTimer.tasks) {
            // elapsedRealtime taken around each hook gives its duration, which is recorded for
            // that task under "onHomeActivityCreated".
            long start = SystemClock.elapsedRealtime();
            task.onHomeActivityCreated(this);
            DoutianApp.getInstance().startupTimer.recordTiming(task, "onHomeActivityCreated", SystemClock.elapsedRealtime() - start);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ShareTarget());
            }
        }, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mDisplayed limits the ShareHelper post to the first resume instead of every return to
        // the page.
        if (!mDisplayed) {
            mDisplayed = true;
            EventBus.getDefault().post(new ShareHelper());
        }
    }

    @Override
    public String getPageName() {
        // mTabView is null until onCreate sets it; in that case, or with no current fragment, the
        // page is "HOME".
        BaseLogFragment fragment = mTabView == null ? null : mTabView.getCurrentFragment();
        return fragment != null ? fragment.getPageName() : "HOME";
    }

    @Override
    public Bundle getPageParams() {
        BaseLogFragment fragment = mTabView == null ? null : mTabView.getCurrentFragment();
        return fragment != null ? fragment.getPageParams() : null;
    }
}
