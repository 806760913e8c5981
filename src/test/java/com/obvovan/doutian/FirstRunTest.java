/*
 * Robolectric test of the first-run guide from the gender screen to the saved interests. Tapping
 * female starts SelectInterestActivity for a result. The test taps one category in its grid,
 * presses finish and hands RESULT_OK back to the gender screen, which must then finish. Last, it
 * reads the category list back from the API and checks that the chosen id is among the saved ones.
 */
package com.obvovan.doutian;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.model.response.CategoryListResponse;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void genderThenInterestsAreSavedOnTheServer() throws Exception {
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class).setup().get();
        gender.findViewById(R.id.female).performClick();
        // The interest screen is started for a result, so its intent comes from the for-result
        // record and is reused to build it and to deliver the result later.
        ShadowActivity.IntentForResult next = shadowOf(gender).getNextStartedActivityForResult();
        assertEquals(SelectInterestActivity.class.getName(), next.intent.getComponent().getClassName());

        SelectInterestActivity interests = Robolectric.buildActivity(SelectInterestActivity.class, next.intent).setup().get();
        TestSupport.waitUntil(() -> !interests.adapter.items.isEmpty(), 10000);
        RecyclerView list = interests.findViewById(R.id.recyclerView);
        // RecyclerView only creates and binds holders during a layout pass, so the list is
        // measured and laid out at 480 x 2000 before holders are looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The expected id comes from items.get(0) while the tap goes to the holder at adapter
        // position 1; the final assertion depends on this pairing, so changing either index
        // changes what is checked.
        CategoryInfo chosen = interests.adapter.items.get(0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_wrapper).performClick();
        assertTrue(interests.findViewById(R.id.finish).isEnabled());
        interests.findViewById(R.id.finish).performClick();
        TestSupport.waitUntil(interests::isFinishing, 10000);

        // Robolectric does not pass results between activities by itself, so RESULT_OK is handed
        // to the gender screen by hand; that result is what makes it finish.
        shadowOf(gender).receiveResult(next.intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(gender.isFinishing());
        List<String> saved = new ArrayList<>();
        // The saved interests are read back through the category list request for the unknown
        // channel, mapped by ResponseMapper.
        for (CategoryInfo info : TestSupport.first(DoutianApp.getApiService().getCategoryList(DoutianApp.unknownChannel)
                .map(new ResponseMapper<CategoryListResponse>())).mCategorys) {
            saved.add(info.mId);
        }
        // The saved ids are the assertion message, so a failure prints every id the server
        // returned.
        assertTrue(saved.toString(), saved.contains(chosen.mId));
    }
}
