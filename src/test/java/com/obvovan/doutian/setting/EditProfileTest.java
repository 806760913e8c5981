/*
 * Tests the profile editor end to end under Robolectric. open logs a user in with the nickname 旧名,
 * waits for the me page to show it, taps the header's setting_layout and builds
 * EditProfileActivity from the intent that tap started. The tests change fields through the real
 * views and dialogs, then read the stored profile with info(me), where me is the id text the
 * editor shows. The nickname is checked in the store right after rename's outside touch; birthday,
 * location and signature are checked after close_button finishes the editor. An empty nickname
 * must keep the editor open and leave the stored name unchanged.
 */
package com.obvovan.doutian.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.profile.ProfileTest;
import com.obvovan.doutian.profile.edit.UserInfoDetailEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obvovan.doutian.profile.ProfileTest.choose;
import static com.obvovan.doutian.profile.ProfileTest.info;
import static com.obvovan.doutian.profile.ProfileTest.next;
import static com.obvovan.doutian.profile.ProfileTest.text;
import static com.obvovan.doutian.profile.ProfileTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** Logs in as 旧名 and opens the profile editor from the me tab's header. */
    static EditProfileActivity open(String phone) throws Exception {
        // The profile JSON gives the starting nickname that the wait below looks for.
        user(phone, "{\"userName\":\"旧名\"}");
        HomeActivity home = ProfileTest.meTab();
        // Waiting for the loaded name keeps the header tap from running before the me page has
        // bound this user; the wait is limited to 5000 ms.
        TestSupport.waitUntil(() -> "旧名".equals(text(ProfileTest.page(home), R.id.name)), 5000);
        click(ProfileTest.page(home).findViewById(R.id.setting_layout));
        // next takes the intent the header tap started; setup() drives the new activity through
        // create, start and resume so its fragment and views exist before the tests touch them.
        return Robolectric.buildActivity(EditProfileActivity.class, next(home, EditProfileActivity.class)).setup().get();
    }

    /** Types the nickname, then touches outside the field. */
    static void rename(EditProfileActivity edit, String name) {
        EditText field = edit.findViewById(R.id.input_edit);
        field.requestFocus();
        shadowOf(edit).setCurrentFocus(field); // Robolectric answers getCurrentFocus from its shadow
        field.setText(name);
        // The down event goes through the activity's dispatchTouchEvent rather than to a view, so
        // the touch counts as outside the field; obtain's arguments are downTime 0, eventTime 0,
        // the action, x 1, y 1 and metaState 0.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Taps the view and lets the main looper run (the bindings take one tap per frame). */
    static void click(View view) throws Exception {
        view.performClick();
        TestSupport.idleFor(50);
    }

    /**
     * Collects, depth first in layout order, each view under view that is shown, is an instance of
     * type and, unless id is 0, has that id. A group that matches is both added and searched.
     * isShown drops views that are hidden or under a hidden parent, so the list indexes only what
     * is on screen.
     */
    static List<View> shown(View view, Class<?> type, int id, List<View> out) {
        if (view.isShown() && type.isInstance(view) && (id == 0 || view.getId() == id)) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), type, id, out);
        }
        return out;
    }

    @Test
    public void profileEditsAreSaved() throws Exception {
        EditProfileActivity edit = open("13800000201");
        // The id text shown by the profile fragment is the key info() uses to read the stored
        // profile.
        String me = edit.profileFragment.mIdText.getText().toString();
        rename(edit, "新名");
        // The renamed value may not be stored at once, so the test polls the stored record instead
        // of asserting directly.
        TestSupport.waitUntil(() -> "新名".equals(info(me).mUserName), 5000);

        click(edit.findViewById(R.id.gender_selector_layout));
        // choose picks the female entry in the shown list; the idle lets the choice reach
        // gender_text.
        choose(R.string.female);
        TestSupport.idleFor(50);
        assertEquals("女", text(edit, R.id.gender_text));

        click(edit.findViewById(R.id.input_birthday_layout));
        // The three shown wheels are taken in layout order as year, month and day, so setting
        // 1995, 6 and 15 gives the 1995-06-15 checked below.
        List<View> wheels = shown(edit.getWindow().getDecorView(), NumberPicker.class, 0, new ArrayList<>());
        ((NumberPicker) wheels.get(0)).setValue(1995);
        ((NumberPicker) wheels.get(1)).setValue(6);
        ((NumberPicker) wheels.get(2)).setValue(15);
        // The first shown view with id finish confirms the date picker.
        click(shown(edit.getWindow().getDecorView(), View.class, R.id.finish, new ArrayList<>()).get(0));
        assertEquals("1995-06-15", text(edit, R.id.input_birthday_edit));

        click(edit.findViewById(R.id.input_location_layout));
        // The location picker is confirmed without changes, so its default choice 北京 北京 is what
        // the row shows and the store later holds.
        click(shown(edit.getWindow().getDecorView(), View.class, R.id.finish, new ArrayList<>()).get(0));
        assertEquals("北京 北京", text(edit, R.id.location_edit));

        click(edit.findViewById(R.id.input_signature_layout));
        // Robolectric records the for-result start without running it, so the test builds the
        // signature activity from the recorded intent and later hands its result back with
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        UserInfoDetailEditActivity signature = Robolectric.buildActivity(UserInfoDetailEditActivity.class, request.intent).setup().get();
        ((EditText) signature.findViewById(R.id.input)).setText("爱吃面");
        click(signature.findViewById(R.id.right_btn));
        // The result code and data are read only after right_btn has finished the signature
        // activity.
        TestSupport.waitUntil(signature::isFinishing, 5000);
        shadowOf(edit).receiveResult(request.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        assertEquals("爱吃面", text(edit, R.id.input_signature_edit));

        // The remaining fields are checked in the store only after close_button finishes the
        // editor.
        click(edit.findViewById(R.id.close_button));
        TestSupport.waitUntil(edit::isFinishing, 5000);
        UserInfo saved = info(me);
        assertEquals("1995-06-15", saved.mBirthDay);
        assertEquals("北京 北京", saved.mPosition);
        assertEquals("爱吃面", saved.mSignature);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        EditProfileActivity edit = open("13800000202");
        String me = edit.profileFragment.mIdText.getText().toString();
        rename(edit, "");
        // An empty nickname shows input_error_view instead of changing the stored name.
        TestSupport.waitUntil(() -> edit.findViewById(R.id.input_error_view).isShown(), 5000);
        click(edit.findViewById(R.id.close_button));
        // Closing with the empty name shows the user_name_null_tips toast, the editor stays open
        // and the stored name is still 旧名.
        assertEquals(edit.getString(R.string.user_name_null_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("旧名", info(me).mUserName);
    }
}
