/*
 * Tests for comments on the note detail screen, checked both on the screen and on the server. add
 * and onServer write and read comments through the API service. rows lays the whole list out and
 * returns the rows after the header; row finds one by text; editor finds the comment dialog by its
 * tag; write fills that dialog and sends. Which user is logged in when add or write runs decides
 * the author of the comment, and the row menus shown depend on that.
 */
package com.obvovan.doutian.detail.comment;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.network.HostConfig;
import com.obvovan.util.DisplayUtils;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.detail.NoteDetailTest;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.model.Note;
import com.obvovan.webview.WebViewActivity;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on the note detail screen: comment/list, comment/sublist, comment/add and
 * comment/delete against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @After
    public void closeScreens() {
        // Destroys and clears the screens shared through NoteDetailTest.OPEN.
        new NoteDetailTest().closeScreens();
    }

    /**
     * Adds a comment as the logged-in user and returns its id. replyTo is null for a top-level
     * comment, or the id of the comment being replied to.
     */
    static String add(Note note, String text, String replyTo) {
        return TestSupport.first(DoutianApp.getApiService().addComment(note.getNoteId(), note.getUserId(), text,
                replyTo, null, 0).map(new ResponseMapper<>())).mId;
    }

    /** The comments of the note on the server, roots first and their replies after them. */
    static List<QComment> onServer(Note note) {
        // Fetches up to 10 top-level comments, then up to 10 replies of each, and puts every root
        // right before its replies. Anything past those sizes is not returned.
        List<QComment> all = new ArrayList<>();
        for (QComment root : TestSupport.first(DoutianApp.getApiService().commentList(note.getNoteId(), 10, "")
                .map(new ResponseMapper<>())).getItems()) {
            all.add(root);
            all.addAll(TestSupport.first(DoutianApp.getApiService().commentSubList(note.getNoteId(), root.mId, "", 10)
                    .map(new ResponseMapper<>())).mSubComments);
        }
        return all;
    }

    /** The list's rows under the header, laid out in full. */
    static List<View> rows(DetailFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Measuring exactly 480×20000 and laying out at that size puts every row on screen, so no
        // holder is null. Index 0 is skipped as the header.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Returns the first row whose comment text contains the given text, or null. Rows without a
     * comment view, such as the more row, are passed over.
     */
    static View row(DetailFragment fragment, String text) {
        for (View row : rows(fragment)) {
            TextView content = row.findViewById(R.id.comment);
            if (content != null && content.getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    static DialogFragment editor(DetailFragment fragment) {
        // The dialog is registered under the class name of CommentPresenter as its tag.
        return (DialogFragment) fragment.getActivity().getSupportFragmentManager()
                .findFragmentByTag(com.obvovan.doutian.detail.comment.CommentPresenter.class.getName());
    }

    /** Types into the open editor, picks "like" where the editor offers an attitude, and sends. */
    static void write(DetailFragment fragment, String text) {
        DialogFragment editor = editor(fragment);
        ((EditText) editor.getDialog().findViewById(R.id.editor)).setText(text);
        // Like is tapped only when the attitude choice is visible, so a reply sent through write
        // can carry attitude 0.
        if (editor.getDialog().findViewById(R.id.attitude_layout).getVisibility() == View.VISIBLE) {
            editor.getDialog().findViewById(R.id.like_layout).performClick();
        }
        editor.getDialog().findViewById(R.id.finish_button).performClick();
    }

    @Test
    public void repliesLoadByMoreAndFoldUp() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("有回复");
        NoteDetailTest.newUser("读者");
        // One root with four replies. The first layout shows three rows, then the more row at
        // index 3.
        String root = add(note, "第一条", null);
        for (int i = 1; i <= 4; i++) {
            add(note, "回复" + i, root);
        }
        DetailFragment fragment = NoteDetailTest.open(note);
        List<View> rows = rows(fragment);
        assertEquals(4, rows.size());
        TextView more = rows.get(3).findViewById(R.id.sub_comment_more);
        assertEquals("查看更多回复", more.getText().toString().trim());

        more.performClick();
        // After "more", all four replies show and the same control, now at index 5, reads 收起.
        TestSupport.waitUntil(() -> rows(fragment).size() == 6, 5000);
        more = rows(fragment).get(5).findViewById(R.id.sub_comment_more);
        assertEquals("收起", more.getText().toString().trim());
        assertFalse(hidden(row(fragment, "回复4")));

        more.performClick();
        TestSupport.idleFor(200);
        // Folding keeps all six rows but gives 回复4 zero height, while 回复2 stays visible. Expanding
        // again restores it.
        assertTrue(hidden(row(fragment, "回复4")));
        assertFalse(hidden(row(fragment, "回复2")));
        more = rows(fragment).get(5).findViewById(R.id.sub_comment_more);
        assertEquals("查看更多回复", more.getText().toString().trim());
        more.performClick();
        TestSupport.idleFor(200);
        assertFalse(hidden(row(fragment, "回复4")));
    }

    /** Folded replies stay in the list with no height. */
    static boolean hidden(View row) {
        return row.getLayoutParams().height == 0;
    }

    @Test
    public void commentWithAttitudeShowsAtOnce() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("来评论");
        NoteDetailTest.newUser("读者");
        DetailFragment fragment = NoteDetailTest.open(note);
        fragment.getView().findViewById(R.id.comment_layout).performClick();
        TestSupport.idleFor(200);
        write(fragment, "很赞");
        // The row appears right after sending, before the server's copy is checked.
        assertTrue(row(fragment, "很赞") != null);
        TestSupport.waitUntil(() -> onServer(note).size() == 1, 5000);
        // Tapping like in the editor stores attitude 1.
        assertEquals(1, onServer(note).get(0).mAttitude);
        TestSupport.waitUntil(() -> "评论 1".contentEquals(((TextView) fragment.getView().findViewById(R.id.bottom_comment)).getText()), 5000);
    }

    @Test
    public void emptyCommentCannotBeSent() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("空评论");
        NoteDetailTest.newUser("读者");
        DetailFragment fragment = NoteDetailTest.open(note);
        fragment.getView().findViewById(R.id.comment_layout).performClick();
        TestSupport.idleFor(200);
        // Whitespace alone leaves the send button disabled, and a click anyway must add nothing on
        // screen or on the server.
        View send = editor(fragment).getDialog().findViewById(R.id.finish_button);
        ((EditText) editor(fragment).getDialog().findViewById(R.id.editor)).setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();
        TestSupport.idleFor(500);
        assertTrue(rows(fragment).isEmpty());
        assertTrue(onServer(note).isEmpty());
    }

    @Test
    public void overLongPasteIsCutInTheEditorAndTheDraft() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("长评论");
        NoteDetailTest.newUser("读者");
        DetailFragment fragment = NoteDetailTest.open(note);
        fragment.getView().findViewById(R.id.comment_layout).performClick();
        TestSupport.idleFor(200);
        EditText editor = editor(fragment).getDialog().findViewById(R.id.editor);
        // A 2005-character paste must be cut to 2000 both in the field and in the dialog's saved
        // draft.
        editor.setText(new String(new char[2005]).replace('\0', '长'));
        assertEquals(2000, editor.getText().length());
        assertEquals(2000, fragment.getCommentDialog().draftText.length());
    }

    @Test
    public void failedCommentIsResent() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("断网");
        NoteDetailTest.newUser("读者");
        DetailFragment fragment = NoteDetailTest.open(note);
        String host = HostConfig.getApiHost();
        // Port 1 on the loopback address makes every request fail. resetServices is called after
        // each host change so the services use the new host.
        HostConfig.saveApiHost("http://127.0.0.1:1");
        DoutianApp.resetServices();
        fragment.getView().findViewById(R.id.comment_layout).performClick();
        TestSupport.idleFor(200);
        write(fragment, "发不出去");
        // Up to 10 s is allowed for the failed send to mark its row.
        TestSupport.waitUntil(() -> row(fragment, "发不出去").findViewById(R.id.send_fail_img).getVisibility() == View.VISIBLE, 10000);

        HostConfig.saveApiHost(host);
        DoutianApp.resetServices();
        // With the host restored, the row's 重新发送 action must store the comment once and clear the
        // failure mark.
        row(fragment, "发不出去").performClick();
        NoteDetailTest.chooseInDialog("重新发送");
        TestSupport.waitUntil(() -> onServer(note).size() == 1, 5000);
        TestSupport.waitUntil(() -> row(fragment, "发不出去").findViewById(R.id.send_fail_img).getVisibility() == View.GONE, 5000);
    }

    @Test
    public void rowMenuRepliesReportsAndDeletes() throws Exception {
        NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("菜单");
        // Two users comment, so the reader's menu differs between a stranger's comment and their
        // own.
        NoteDetailTest.newUser("路人");
        add(note, "路过", null);
        NoteDetailTest.newUser("读者");
        add(note, "我的话", null);
        DetailFragment fragment = NoteDetailTest.open(note);

        row(fragment, "路过").performClick();
        NoteDetailTest.chooseInDialog("回复");
        TestSupport.idleFor(300);
        // The reply editor's hint names the user being answered.
        assertTrue(((EditText) editor(fragment).getDialog().findViewById(R.id.editor)).getHint().toString().startsWith("回复 路人"));
        write(fragment, "同意");
        TestSupport.waitUntil(() -> onServer(note).size() == 3, 5000);
        // The reply comes third in onServer's order and carries attitude 0.
        assertEquals("同意", onServer(note).get(2).mComment);
        assertEquals(0, onServer(note).get(2).mAttitude);
        TestSupport.waitUntil(() -> row(fragment, "同意") != null, 5000);
        View replyName = row(fragment, "同意").findViewById(R.id.reply_name);
        // The reply row's name gets an 8 dp right margin.
        assertEquals(DisplayUtils.dpToPx(8.0F), ((ViewGroup.MarginLayoutParams) replyName.getLayoutParams()).rightMargin);

        row(fragment, "路过").performClick();
        NoteDetailTest.chooseInDialog("举报");
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        row(fragment, "我的话").performClick();
        // The reader deletes their own comment, and it must leave both the server and the screen.
        NoteDetailTest.chooseInDialog("删除");
        TestSupport.waitUntil(() -> onServer(note).size() == 2, 5000);
        TestSupport.waitUntil(() -> row(fragment, "我的话") == null, 5000);
    }

    @Test
    public void noteAuthorDeletesAnyComment() throws Exception {
        String author = NoteDetailTest.newUser("作者");
        Note note = NoteDetailTest.publish("作者删评");
        NoteDetailTest.newUser("路人");
        add(note, "不太好", null);
        // Logging back in as the note's author gives them 删除 on another user's comment, and it
        // must leave both the server and the list.
        TestSupport.login(author);
        DetailFragment fragment = NoteDetailTest.open(note);
        row(fragment, "不太好").performClick();
        NoteDetailTest.chooseInDialog("删除");
        TestSupport.waitUntil(() -> onServer(note).isEmpty(), 5000);
        TestSupport.waitUntil(() -> rows(fragment).isEmpty(), 5000);
    }
}
