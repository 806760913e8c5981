/*
 * Robolectric tests of app start-up, all driven through HomeActivity. The first checks that home
 * builds a four-tab bar and a fragment container, and that it stores a share URL and image CDN
 * domains pointing at the local test server. The second checks that the splash opens
 * GenderActivity on the first start only. The third checks that the last tab survives a relaunch.
 * runSplash follows the intents that home and then the splash start, so AppPrefs state set by one
 * call carries into the next call in the same test.
 */
package com.obvovan.activity;

import android.content.Intent;
import android.view.View;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.GenderActivity;
import com.obvovan.doutian.SplashActivity;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.library.TabView;
import com.obvovan.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeTabsAndStoresTheStartupAnswer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabView tabs = home.findViewById(R.id.tab_view);
        // The bar holds exactly four tab views; the last-tab test below addresses indices 3 and 2
        // of them.
        assertEquals(4, tabs.tabContainer.getChildCount());
        assertNotNull(home.findViewById(R.id.tabview_fragment_container));
        String shareUrl = TestSupport.server().getBaseUrl() + "/share/";
        // The share URL is not in place right after setup, so it is polled up to 10000 rather than
        // asserted at once; it must equal the server base URL plus /share/.
        TestSupport.waitUntil(() -> shareUrl.equals(AppPreferences.getShareUrl()), 10000);
        // The first CDN domain must name the loopback host with some port, which is where the test
        // server listens.
        assertTrue(AppPreferences.getImageCdnDomains().get(0).startsWith("127.0.0.1:"));
    }

    @Test
    public void splashOpensTheGuideOnlyOnTheFirstStart() throws Exception {
        // The first run must open the guide, and that run is what marks the interest as chosen.
        assertNotNull(runSplash());
        assertTrue(AppPrefs.isInterestChosen());
        // A second run in the same test finds the interest marked, so the splash finishes without
        // starting anything and runSplash returns null.
        assertNull(runSplash());
    }

    @Test
    public void lastTabIsRememberedButNotThePublishButton() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabView tabs = home.findViewById(R.id.tab_view);
        try {
            // Tab 3 is picked and then index 2 is clicked; the stored index must stay 3, so a
            // click on index 2 never becomes the remembered tab.
            tabs.clickTab(3);
            tabs.clickTab(2);
            assertEquals(3, AppPrefs.getHomeLastIndex());
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(3, ((TabView) again.findViewById(R.id.tab_view)).getCurrentTabIndex());
        } finally {
            // AppPrefs keeps its preferences in a static field, which outlives this test's app.
            AppPrefs.setHomeLastIndex(0);
        }
    }

    /** Starts the app and runs its splash out; returns the guide screen it opened, if any. */
    private static Intent runSplash() throws Exception {
        // HomeActivity launches the splash itself, so the splash intent is taken from what home
        // started rather than built by hand.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent splashIntent = TestSupport.nextScreen(home.get());
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The splash must still be running after setup; it finishes later, which the wait below
        // observes.
        assertFalse(splash.isFinishing());
        TestSupport.waitUntil(splash::isFinishing, 10000);
        Intent next = TestSupport.nextScreen(splash);
        // A null intent means the splash finished without opening anything; any other intent must
        // be the gender screen.
        if (next != null) {
            assertEquals(GenderActivity.class.getName(), next.getComponent().getClassName());
        }
        return next;
    }
}
