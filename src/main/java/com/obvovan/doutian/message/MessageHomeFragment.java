package com.obvovan.doutian.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.DetailActivity;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.message.adapter.MessageAdapter;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.model.response.MessageCountResponse;
import com.obvovan.doutian.presenter.MessageActionListener;
import com.obvovan.doutian.presenter.MessagePresenter;
import com.obvovan.doutian.ui.view.MessageView;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.util.ToastUtils;
import com.obvovan.widget.refresh.CustomRefreshLayout;
import com.obvovan.widget.refresh.RefreshLayout;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages tab: the unread count in the title and the message list, 20 a page, with
 * pull-to-refresh, paging at the end of the list and delete on long press. Logged out it asks for
 * login instead.
 */
public class MessageHomeFragment extends BaseLogFragment implements MessageView {
    private MessagePresenter presenter;
    private MessageAdapter adapter;
    private View rootView;
    private TextView mUnreadView;
    private CustomRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mStatusView;
    /**
     * Set while a page is requested, so the end of the list asks for one page at a time.
     */
    private boolean loading;
    /**
     * The presenter makes its list on the first load; later loads refresh it.
     */
    private boolean started;

    /**
     * The fields every message event is logged with.
     */
    public static Bundle buildLogParams(MessageModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("message_id", model.getMsgId() + "");
        bundle.putString("message_type", model.getNotifyType() + "");
        bundle.putString("status", model.getRead() + "");
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_home_fragment, container, false);
        mUnreadView = (TextView) rootView.findViewById(R.id.message_unread);
        mRefreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mStatusView = (TextView) rootView.findViewById(R.id.message_status);

        adapter = new MessageAdapter(getContext(), this);
        adapter.itemActionListener = new MessageAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(MessageModel model) {
                if (model == null) {
                    return;
                }
                // A follow opens the follower; every other message is about a note.
                if (model.getNotifyType() == 1 || TextUtils.isEmpty(model.getNoteId())) {
                    Navigator.openUserProfile(getContext(), model.getFromUserId());
                } else {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra(DetailFragment.USER_ID_EXTRA, model.getUserId());
                    intent.putExtra(DetailFragment.NOTE_ID_EXTRA, model.getNoteId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(MessageModel model) {
                if (model == null || presenter == null) {
                    return;
                }
                ListAlertDialog dialog = new ListAlertDialog(getContext());
                dialog.addItem(new ListAlertDialog.DialogItem(R.string.remove, -1, R.color.list_item_red));
                dialog.itemClickListener = new MessageActionListener(presenter, model);
                dialog.show();
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page is asked for once the last three rows are in view.
                if (dy > 0 && !loading && started
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    loading = true;
                    presenter.fetchMessages();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoutianApp.currentUser.isLogined()) {
                    reload();
                } else {
                    Navigator.openLogin(getContext());
                }
            }
        });

        presenter = new MessagePresenter();
        presenter.attachView(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (DoutianApp.currentUser.isLogined()) {
            reload();
        } else {
            showLoginPrompt();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Asks for the unread count first, since reading the list marks the messages read.
     */
    private void reload() {
        if (!DoutianApp.currentUser.isLogined()) {
            mRefreshLayout.setRefreshing(false);
            showLoginPrompt();
            return;
        }
        loading = true;
        // The list is asked for once the count has come back.
        DoutianApp.getApiService().getMessageCount(0).map(new ResponseMapper<>())
                .doFinally(this::loadList)
                .subscribe((MessageCountResponse response) -> showUnreadCount(response.mCount), new ErrorToastConsumer());
    }

    private void loadList() {
        if (started) {
            presenter.refresh();
        } else {
            started = true;
            presenter.loadInitial();
        }
    }

    private void showUnreadCount(int count) {
        if (mUnreadView == null) {
            return;
        }
        if (count > 0) {
            mUnreadView.setText(getString(R.string.message_unread_count, count));
            mUnreadView.setVisibility(View.VISIBLE);
        } else {
            mUnreadView.setVisibility(View.GONE);
        }
    }

    private void showLoginPrompt() {
        adapter.messages.clear();
        adapter.notifyDataSetChanged();
        showUnreadCount(0);
        showStatus(R.string.message_login_prompt);
    }

    private void showStatus(int textRes) {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.setText(textRes);
        mStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessages(List<MessageModel> messages) {
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
        mStatusView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        adapter.notifyDataSetChanged();
        showStatus(R.string.message_empty);
    }

    @Override
    public void showError() {
        showStatus(R.string.message_load_failed);
    }

    @Override
    public void showErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(message);
        }
    }

    @Override
    public void onMessageRemoved() {
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showStatus(R.string.message_empty);
        }
    }

    @Override
    public void showLoading() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        loading = false;
        mRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(RouteCache event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(ViewCache event) {
        showLoginPrompt();
    }

    @Override
    public String getPageName() {
        return "MESSAGE";
    }
}
