package com.obvovan.doutian;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.retrofit.service.UploadService;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class H614ExploreTest {

    static void publish(String title, int attitude, String tag) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        parts.put("attitude", RequestBody.create(MediaType.parse("text/plain"), "" + attitude));
        parts.put("imageInfoList", RequestBody.create(MediaType.parse("text/plain"),
                "[{\"imageUrl\":\"" + TestSupport.server().getBaseUrl() + "/image/x\",\"width\":30,\"height\":40}]"));
        if (tag != null) {
            parts.put("hashTagList", RequestBody.create(MediaType.parse("text/plain"), "[{\"name\":\"" + tag + "\",\"type\":1}]"));
        }
        TestSupport.first(DoutianApp.getUploadService().notePublish(parts).map(new ResponseMapper<>()));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static Object st(Fragment f) { try { java.lang.reflect.Field x = Fragment.class.getDeclaredField("mState"); x.setAccessible(true); return x.get(f); } catch (Exception e) { return e; } }

    @Test
    public void explore() throws Exception {
        TestSupport.login("13800000011");
        for (int i = 0; i < 7; i++) publish("笔记" + i + " 美食", 1, "话题");
        DoutianApp.currentUser.logout();
        AppPrefs.markInterestChosen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idleFor(4000);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("TEXTS " + texts(home.getWindow().getDecorView()));
        DiscoveryFragment disc = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) if (f instanceof DiscoveryFragment) disc = (DiscoveryFragment) f;
        System.out.println("PAGER cur=" + disc.mViewpager.getCurrentItem() + " count=" + disc.mViewpager.getAdapter().getCount() + " h=" + disc.mViewpager.getHeight() + " children=" + disc.mViewpager.getChildCount());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("  C " + c);
                for (Fragment d : c.getChildFragmentManager().getFragments()) {
                    System.out.println("    D " + d + " state=" + st(d) + " hidden=" + d.isHidden() + " added=" + d.isAdded() + " " + (d.getView() != null ? texts(d.getView()) : null));
                    if (d instanceof com.obvovan.doutian.profile.NoteListFragment) {
                        com.obvovan.doutian.profile.NoteListFragment n = (com.obvovan.doutian.profile.NoteListFragment) d;
                        System.out.println("      loaded=" + n.dataLoaded + " rv=" + (n.seriesRecyclerView == null ? null : n.seriesRecyclerView.getAdapter() + " count=" + (n.seriesRecyclerView.getAdapter() == null ? -1 : n.seriesRecyclerView.getAdapter().getItemCount()) + " children=" + n.seriesRecyclerView.getChildCount() + " vis=" + n.seriesRecyclerView.getVisibility() + " h=" + n.seriesRecyclerView.getHeight()));
                    }
                }
            }
        }
    }
}
