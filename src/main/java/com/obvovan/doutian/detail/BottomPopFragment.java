/*
 * Bottom dialog that offers actions on a note or a user: a note's owner gets edit and delete
 * entries, and anyone else gets a single report entry. The factory methods store the target and
 * the ownership flag in the arguments bundle, and onCreateView reads them back and builds the
 * horizontal action list. BottomOperateAdapter receives this fragment as its listener, which lets
 * it call the three action methods. Each action logs its event or sends its request, and then
 * dismisses the dialog.
 */
package com.obvovan.doutian.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.comment.BottomOperateAdapter;
import com.obvovan.doutian.detail.comment.presenter.CommentPresenterUtils;
import com.obvovan.doutian.detail.comment.presenter.DeleteNoteErrorConsumer;
import com.obvovan.doutian.detail.comment.presenter.PostEventConsumer;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.OperateModel;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseDialogFragment;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

public class BottomPopFragment extends BaseDialogFragment implements BottomOperateAdapter.OnOperateListener {

    private Unbinder unbinder;
    @BindView(R.id.operate_recyclerview)
    RecyclerView mOperateRecyclerView;

    /**
     * Read from the "noteType" argument. It is true only for newForNote with ownNote set, and it
     * decides which action entries are built.
     */
    private boolean ownNote;
    private Note note;
    private BottomOperateAdapter adapter;
    private CommentPresenterUtils presenter;
    /**
     * Set only for instances built by newForUser. When it is non-blank, the report targets the
     * user instead of the note.
     */
    private String userId;
    private List<OperateModel> operateModels;
    /**
     * Package-visible. onThirdAction calls it only when it is non-null.
     */
    OnDeleteListener deleteListener;

    /**
     * Builds a dialog for a user with ownership forced to false, so only the report entry is
     * built. For example, newForUser("42") later opens the report page with the query userId=42.
     */
    public static BottomPopFragment newForUser(String userId) {
        Bundle data = new Bundle();
        data.putBoolean("noteType", false);
        data.putString("userId", userId);
        BottomPopFragment instance = new BottomPopFragment();
        instance.setArguments(data);
        return instance;
    }

    /**
     * Builds a dialog for a note. The note goes into the bundle as a Serializable, and ownNote
     * chooses between the edit/delete entries and the report entry.
     */
    public static BottomPopFragment newForNote(Note note, boolean ownNote) {
        Bundle data = new Bundle();
        data.putBoolean("noteType", ownNote);
        data.putSerializable("noteData", note);
        BottomPopFragment instance = new BottomPopFragment();
        instance.setArguments(data);
        return instance;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_share_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        ownNote = bundle.getBoolean("noteType");
        // A note argument wins over a user id, so an instance never holds both. onFirstAction then
        // picks its target from whichever one was stored.
        if (bundle.containsKey("noteData"))
            note = (Note) bundle.getSerializable("noteData");
        else if (bundle.containsKey("userId"))
            userId = bundle.getString("userId");
        // Adapter, presenter and list setup run only while adapter is still null, so they happen
        // once per fragment instance.
        if (adapter == null) {
            presenter = new CommentPresenterUtils();
            // own notes can be edited or deleted, other notes can only be reported
            if (ownNote) {
                operateModels = new ArrayList<>();
                OperateModel shareEdit = new OperateModel(4, R.drawable.details_share_btn_edit_normal, "编辑");
                OperateModel delEdit = new OperateModel(5, R.drawable.details_share_btn_delete_normal, "删除");


                operateModels.add(shareEdit);
                operateModels.add(delEdit);
            } else {
                operateModels = new ArrayList<>();
                OperateModel shareReport = new OperateModel(3, R.drawable.details_share_btn_report_normal, "举报");
                operateModels.add(shareReport);

            }
            adapter = new BottomOperateAdapter(getContext(), operateModels);
            LinearLayoutManager pictureManager = new LinearLayoutManager(getContext());
            pictureManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mOperateRecyclerView.setLayoutManager(pictureManager);
            mOperateRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mOperateRecyclerView.setAdapter(adapter);
            // Registering this fragment as the adapter's listener lets the adapter call the
            // OnOperateListener methods below.
            adapter.listener = this;
            // spacing to the right of every operation item
            mOperateRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item, including the last, gets a 25 dp gap on its right side,
                    // converted to pixels.
                    outRect.right = DisplayUtils.dpToPx(25.0F);
                }
            });
        }
        // Stops the dialog from resizing or panning when the keyboard opens. onActivityCreated
        // sets this mode again, together with a hidden initial keyboard state.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return rootView;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final int getThemeRes() {
        return isTranslucent() ? R.style.Theme_Dialog_Translucent2 : R.style.Theme_Dialog_Popup_Transparent;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() can return null, in which case the window settings are skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Theme_SlideOut);
            // Clearing both flags lets the window take focus and work with the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @Override
    public final void onFirstAction() {
        // a report targets the user when one is set, otherwise the note
        String url = "https://m.app.example/report/index.html?";
        // userId is checked first. For a note target, the report is also logged as a REPORT event
        // with the note and author ids. With neither set, the page opens with an empty query.
        if (StringUtils.isNotBlank(userId))
            url += "userId=" + userId;
        else if (note != null) {
            url += "noteId=" + note.getNoteId();
            String noteId = note.getNoteId();
            String author_id = note.getUserId();
            Bundle extraData = new Bundle();
            extraData.putString("note_id", noteId);
            extraData.putString("author_id", author_id);
            KanasLogger.sendEventWithParams("REPORT", extraData);
        }
        Navigator.openWebPage(getContext(), url);
        dismiss();
    }

    @Override
    public final void onSecondAction() {
        // Only when a note is present does this log an EDIT event and open the editor. The dialog
        // closes either way.
        if (note != null) {
            String noteId = note.getNoteId();
            String author_id = note.getUserId();
            Bundle extraData = new Bundle();
            extraData.putString("note_id", noteId);
            extraData.putString("author_id", author_id);
            KanasLogger.sendEventWithParams("EDIT", extraData);
            Navigator.openNoteEditor(getContext(), note);
        }
        dismiss();
    }

    @Override
    public final void onThirdAction() {
        if (note != null) {
            String noteId = note.getNoteId();
            // The delete request runs asynchronously. Success goes to PostEventConsumer and
            // failure to the DeleteNoteErrorConsumer error consumer.
            DoutianApp.getApiService().deleteNote(noteId).map(new ResponseMapper<>())
                    .subscribe(new PostEventConsumer(noteId), new DeleteNoteErrorConsumer(presenter));
            // The listener is told of the deletion right after the request is subscribed, without
            // waiting for the server's result.
            if (deleteListener != null)
                deleteListener.onDeleted();
        }
        dismiss();
    }

    /**
     * Lets the host learn that a delete was requested from this dialog.
     */
    public interface OnDeleteListener {
        void onDeleted();
    }
}
