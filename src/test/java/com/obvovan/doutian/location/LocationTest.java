/*
 * Checks the place picker reached from the publish screen: nearby places around a set device
 * position, keyword search, and the first row that clears the chosen place. Each test opens
 * PublishActivity on a picked note, starts LocationActivity from the location button with
 * PublishTest's helpers, taps a row, returns the result to the publish screen and reads the
 * button's text through place.
 */
package com.obvovan.doutian.location;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.helper.LocationTracker;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.publish.PublishActivity;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obvovan.doutian.publish.PublishTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    static String place(PublishActivity publish) {
        return ((TextView) publish.findViewById(R.id.location_button)).getText().toString();
    }

    @Test
    public void nearbyPlacesFollowTheDevicePosition() throws Exception {
        TestSupport.login("13900000041");
        // Fixes the position the location manager will report, then enables and starts the shared
        // tracker so nearby places are looked up around that point.
        TencentLocationManager.setPosition(30.2590, 120.1300);
        LocationTracker tracker = LocationTracker.getInstance(DoutianApp.getAppContext());
        tracker.enabled = true;
        tracker.startLocating();
        PublishActivity publish = open(pickedNote());
        LocationActivity screen = startFrom(publish, R.id.location_button, LocationActivity.class);
        // More than two rows means the hide row plus at least two places have loaded; row 0 is
        // always the hide option and row 1 the first place.
        TestSupport.waitUntil(() -> shownList(screen).getChildCount() > 2, 10000);
        assertEquals(screen.getString(R.string.share_location_hidden), texts(shownList(screen).getChildAt(0)).get(0));
        assertEquals("西湖", texts(shownList(screen).getChildAt(1)).get(0));
        tapRow(shownList(screen), "西湖");
        returnTo(publish, screen);
        assertEquals("西湖", place(publish));
    }

    @Test
    public void searchFindsPlacesByKeyword() throws Exception {
        TestSupport.login("13900000042");
        PublishActivity publish = open(pickedNote());
        LocationActivity screen = startFrom(publish, R.id.location_button, LocationActivity.class);
        EditText editor = screen.findViewById(R.id.editor);
        editor.requestFocus();
        // Lets the focus change settle before text is typed and the search action fired.
        TestSupport.idleFor(1000);
        editor.setText("广州");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> texts(shownList(screen)).contains("广州塔"), 10000);
        // The count is checked only after the match is present, so rows still loading cannot
        // satisfy it early.
        assertEquals(2, shownList(screen).getChildCount());
        tapRow(shownList(screen), "广州塔");
        returnTo(publish, screen);
        assertEquals("广州塔", place(publish));
    }

    @Test
    public void firstRowHidesTheLocation() throws Exception {
        TestSupport.login("13900000043");
        Note note = pickedNote();
        // A note that already carries a place shows it on the location button and as the first
        // place row in the picker.
        note.mLocation = new LocationResponse.Location();
        note.mLocation.mName = "鼓浪屿";
        PublishActivity publish = open(note);
        assertEquals("鼓浪屿", place(publish));
        LocationActivity screen = startFrom(publish, R.id.location_button, LocationActivity.class);
        TestSupport.waitUntil(() -> shownList(screen).getChildCount() > 2, 10000);
        assertEquals("鼓浪屿", texts(shownList(screen).getChildAt(1)).get(0));
        shownList(screen).getChildAt(0).performClick();
        returnTo(publish, screen);
        // Choosing the hide row clears the publish screen's place to an empty string rather than
        // keeping the earlier one.
        assertEquals("", place(publish));
    }
}
