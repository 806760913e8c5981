/*
 * Robolectric tests of the topic tag picker opened from PublishActivity. They cover the
 * recommended list with hot tags and a nearby place, search, the history of used tags, and
 * creating a new tag from typed text. Static helpers imported from PublishTest drive the publish
 * and picker screens. publishedWithTag first publishes a note carrying the tag, so the tag exists
 * on the server to be recommended or found.
 */
package com.obvovan.doutian.TextTag;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.helper.LocationTracker;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.doutian.upload.NoteUploader;
import com.tencent.map.geolocation.TencentLocationManager;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.obvovan.doutian.publish.PublishTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TextTagTest {

    /** Another note, already published, that carries this #tag. */
    static void publishedWithTag(String tag) throws Exception {
        Note note = pickedNote();
        note.setTitle("有话题的笔记");
        note.setContent("正文");
        note.setNoteTextTags(Collections.singletonList(new TextTag(tag, null, TextTag.TEXT_TAG)));
        // The upload is taken through TestSupport.first, so the note is published before the
        // picker opens.
        TestSupport.first(new NoteUploader(DoutianApp.getUploadService(), note).upload(null).map(new ResponseMapper<>()));
    }

    static void search(TextTagSelectActivity picker, String text) {
        EditText editor = picker.findViewById(R.id.editor);
        // The editor is focused and filled before the search action is fired, so the search runs
        // on this text.
        editor.requestFocus();
        editor.setText(text);
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void recommended() throws Exception {
        TestSupport.login("13900000031");
        publishedWithTag("美食");
        // A fixed position and an enabled, started tracker give the picker a location to recommend
        // places from.
        TencentLocationManager.setPosition(31.2400, 121.4900);
        LocationTracker tracker = LocationTracker.getInstance(DoutianApp.getAppContext());
        tracker.enabled = true;
        tracker.startLocating();
        Note note = pickedNote();
        note.mLocation = new LocationResponse.Location();
        note.mLocation.mName = "外滩";
        PublishActivity publish = open(note);

        TextTagSelectActivity picker = startFrom(publish, R.id.tag_button, TextTagSelectActivity.class);
        TestSupport.waitUntil(() -> texts(shownList(picker)).contains("美食"), 10000);
        String shown = texts(shownList(picker)).toString();
        // The hot topics header must come before the tag, and the note's place name must follow
        // right after the recommended-place entry in the shown texts.
        assertTrue(shown, shown.indexOf("热门话题") < shown.indexOf("美食"));
        assertTrue(shown, shown.contains("推荐地点, 外滩"));
        tapRow(shownList(picker), "美食");
        returnTo(publish, picker);
        // Choosing a tag writes it into the body as #tag followed by a space.
        assertEquals("#美食 ", ((EditText) publish.findViewById(R.id.edit_text)).getText().toString());

        // The history under the used-tag key fills in some time after the choice, so the test
        // waits for it before reopening the picker.
        TestSupport.waitUntil(() -> !TextTagHistoryStore.getInstance().getHistory(TextTagSelectActivity.getUsedTagKey()).isEmpty(), 10000);
        TextTagSelectActivity again = startFrom(publish, R.id.tag_button, TextTagSelectActivity.class);
        TestSupport.waitUntil(() -> texts(shownList(again)).contains("美食"), 10000);
        // The history list sits inside the first row of the shown list, and tapping an entry there
        // must close the picker.
        RecyclerView history = shownList(again).getChildAt(0).findViewById(R.id.history_list);
        tapRow(history, "美食");
        assertTrue(again.isFinishing());
    }

    @Test
    public void search() throws Exception {
        TestSupport.login("13900000032");
        publishedWithTag("咖啡拉花");
        PublishActivity publish = open(pickedNote());
        TextTagSelectActivity picker = startFrom(publish, R.id.tag_button, TextTagSelectActivity.class);
        search(picker, "咖啡拉花");
        TestSupport.waitUntil(() -> texts(shownList(picker)).contains("咖啡拉花"), 10000);
        // An exact match from the search means no create-new row is shown.
        assertFalse(texts(shownList(picker)).contains(picker.getString(R.string.new_tag_create)));
        tapRow(shownList(picker), "咖啡拉花");
        returnTo(publish, picker);
        assertEquals("#咖啡拉花 ", ((EditText) publish.findViewById(R.id.edit_text)).getText().toString());

        TextTagSelectActivity again = startFrom(publish, R.id.tag_button, TextTagSelectActivity.class);
        // Focusing the editor of a reopened picker must show a history container that lists the
        // tag just chosen.
        again.findViewById(R.id.editor).requestFocus();
        TestSupport.idleFor(100);
        assertTrue(texts(again.findViewById(R.id.history_container)).contains("咖啡拉花"));
    }

    @Test
    public void typedTextBecomesANewTagWhenNothingMatches() throws Exception {
        TestSupport.login("13900000033");
        PublishActivity publish = open(pickedNote());
        write(publish, "新话题", "去了 ");
        EditText body = publish.findViewById(R.id.edit_text);
        // With the cursor at the end, appending # opens the picker on its own, without the tag
        // button.
        body.setSelection(body.length());
        body.getText().append("#");
        TextTagSelectActivity picker = started(publish, TextTagSelectActivity.class);
        search(picker, "没有这个话题");
        TestSupport.waitUntil(() -> texts(shownList(picker)).contains("没有这个话题"), 10000);
        // With no match, the list must show a single row, whose create button turns the typed text
        // into a tag.
        assertEquals(1, shownList(picker).getChildCount());
        shownList(picker).getChildAt(0).findViewById(R.id.create).performClick();
        returnTo(publish, picker);
        // The typed # becomes part of the tag, so the body reads the earlier text, then #tag and a
        // space, with only one #.
        assertEquals("去了 #没有这个话题 ", body.getText().toString());

        // Pressing right_btn publishes the note, after which a server search for the new tag must
        // find it.
        publish.findViewById(R.id.right_btn).performClick();
        TestSupport.waitUntil(() -> !TestSupport.first(DoutianApp.getApiService().searchTextTag("没有这个话题")
                .map(new ResponseMapper<>())).mTextTags.isEmpty(), 10000);
    }
}
