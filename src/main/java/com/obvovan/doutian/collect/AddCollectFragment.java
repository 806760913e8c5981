/*
 * Dialog fragment that lists the current user's collections and lets the user start a new one.
 * onCreateView binds the layout, sets up the list for an empty RecyclerView, and adds paging on
 * scroll. It also attaches a CollectListPresenter keyed by the user id, which pushes results back
 * through showItems. The create buttons open a name dialog that posts a CollectEvent with the new
 * title over EventBus, and this fragment dismisses itself as that dialog opens. noteId is taken
 * from the arguments written by newInstance.
 */
package com.obvovan.doutian.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.eventBus.CollectEvent;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseDialogFragment;
import com.obvovan.mvp.view.ItemListView;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.velbeno.utility.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AddCollectFragment extends BaseDialogFragment implements ItemListView<CollectInfo> {
    /**
     * Kept across view recreation: created on the first onCreateView and reattached whenever it is
     * found detached.
     */
    CollectListPresenter presenter;
    public String noteId;
    private Unbinder unbinder;
    private CollectListAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.add_collect_fragment, container, false);
        // unbinder is released in onDestroyView, which nulls mRecyclerView and removes both click
        // listeners.
        unbinder = ButterKnife.bind(this, contentView);
        // Adapter, layout manager and spacing decoration are attached whenever this view's list
        // has no adapter yet.
        if (adapter == null || mRecyclerView.getAdapter() == null) {
            adapter = new CollectListAdapter(getContext(), this, mRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each item gets 25dp of space below it, converted to pixels for the screen
                    // density.
                    outRect.bottom = DisplayUtils.dpToPx(25.0f);
                }
            });
        }
        // Load the next page once the list is scrolled near its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Example: with 20 items, the check passes once the last laid-out child is at position
            // 17 or later; a fetch also needs the third-from-last child to end within the list's
            // bottom. This runs on every scroll step, so fetchCollectList(false) may be called on
            // many consecutive events.
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalCount = layoutManager.getItemCount();
                View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // An empty list has no child, so no paging is attempted.
                if (lastChild == null) {
                    return;
                }
                if (layoutManager.getPosition(lastChild) >= totalCount - 3) {
                    // With fewer than three children the index is negative; ViewGroup.getChildAt
                    // then returns null and the fetch is skipped.
                    View offsetView = recyclerView.getChildAt(recyclerView.getChildCount() - 3);
                    if (offsetView != null && offsetView.getBottom() <= recyclerView.getBottom()) {
                        presenter.fetchCollectList(false);
                    }
                }
            }
        });
        // The presenter survives view recreation; only the attach step, the collectId update and
        // init() run each time.
        if (presenter == null) {
            presenter = new CollectListPresenter("" + DoutianApp.currentUser.getUserId());
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        // collectId is written on every view creation, even for an existing presenter, so it
        // follows the user currently signed in.
        presenter.collectId = "" + DoutianApp.currentUser.getUserId();
        presenter.init();
        // onActivityCreated later replaces this soft-input mode with another value.
        getDialog().getWindow().setSoftInputMode(48);
        if (getArguments() != null) {
            // A missing note_id becomes an empty string; with no arguments at all, noteId keeps
            // its previous value.
            noteId = getArguments().getString("note_id", "");
        }
        return contentView;
    }

    @Override
    public final int getThemeRes() {
        return isTranslucent() ? R.style.Theme_Dialog_Translucent2 : R.style.Theme_Dialog_Popup_Transparent;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Theme_SlideOut);
            // Clears the same window flags that the create dialog clears below.
            window.clearFlags(131080);
            window.setSoftInputMode(50);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void showItems(List<CollectInfo> items) {
        // Results that arrive before the first onCreateView has built the adapter are dropped.
        if (adapter != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showEmpty() {
    }

    @Override
    public final void onLoadComplete() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The guard covers a view that was never created; each binding must be unbound once,
        // because the binding class throws on a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * note_id is read back into noteId in onCreateView(); canShowVideoInfoItem is not read in this class.
     */
    public static AddCollectFragment newInstance(String noteId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canShowVideoInfoItem", true);
        bundle.putString("note_id", noteId);
        AddCollectFragment fragment = new AddCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @OnClick(R.id.create_img)
    void createImgClick() {
        showCreateDialog();
    }

    @OnClick(R.id.create)
    void createClick() {
        showCreateDialog();
    }

    /**
     * Builds the name-entry dialog from create_collect_dialog and logs the opening event; confirm
     * and cancel both dismiss it, and dismissing it also hides the soft keyboard.
     */
    private void showCreateDialog() {
        KanasLogger.sendEvent("NEW_A_COLLECTION");
        Context context = getContext();
        CosmicAlertDialog.Builder builder = new CosmicAlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.create_collect_dialog, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.dialog_content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int stt, int before, int count) {
                // The toast fires on every change while the text is 12 or more characters long, so
                // typing the 12th character shows it; this watcher does not cut the input.
                if (charSequence.length() >= 12) {
                    ToastUtils.showText("文件夹名称最多12个字");
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        Button mPositive = (Button) contentView.findViewById(R.id.dialog_btn_sure);
        Button mNegative = (Button) contentView.findViewById(R.id.dialog_btn_cancel);
        final Dialog dialog = builder.create();
        dialog.show();
        // The inflated layout is set on the window after show(), so it replaces the content the
        // builder put there.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Whitespace-only names are rejected, but an accepted title keeps its outer
                // spaces, because the untrimmed text is stored: "  Trips " is posted as is.
                if (!DeviceUtils.isEmpty(editText.getText().toString().trim())) {
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.mTitle = editText.getText().toString();
                    // The new collection is only announced via EventBus; creating it is left to
                    // subscribers of CollectEvent.
                    EventBus.getDefault().post(new CollectEvent(collectInfo, true));
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("collection_name", collectInfo.mTitle);
                    KanasLogger.sendEventWithParams("CONFIRM_NEW_A_COLLECTION", bundle);
                } else {
                    ToastUtils.showRes(R.string.collect_name_alert, new Object[0]);
                }
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // Assumes the fragment's context is an Activity; the keyboard is hidden against
                // its decor view's window token, using the context captured when the dialog was
                // built.
                InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
                Activity activity = (Activity) context;
                if (!(imm == null || activity == null)) {
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        // Closes this fragment's own dialog, not the name dialog that was just shown.
        dismiss();
    }
}
