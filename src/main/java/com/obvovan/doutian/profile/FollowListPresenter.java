/*
 * Loads a user's follow list from the API service page by page and passes the growing list to the
 * attached FollowListView. loadFirstPage builds a fresh list, shows it empty, then calls
 * loadData(true). Later loadData(false) calls continue from the cursor returned by the previous
 * reply. A loading flag blocks a second request while one is pending. loadFirstPage clears that
 * flag, so each request remembers which list it was started for, and replies belonging to an older
 * list are dropped.
 */
package com.obvovan.doutian.profile;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.model.response.UserListResponse;
import com.obvovan.doutian.mvp.view.FollowListView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.tools.ApiTools;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class FollowListPresenter extends BasePresenter<FollowListView> {
    protected boolean loading;
    protected List<UserInfo> users;
    protected int page = 1;
    protected String cursor = "";
    private String userId;
    private int pageSize = 1;
    private ClientContent.UserPackage userPackage;
    private ClientContent.ContentPackage contentPackage;

    public FollowListPresenter(String userId, int pageSize) {
        super();
        this.userId = userId;
        this.pageSize = pageSize;
    }

    public final void attachView(FollowListView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    /**
     * The list is replaced before loadData runs, so callbacks from any earlier request see a
     * different list and return early. The loading flag is cleared so that a request still pending
     * cannot block the fresh one.
     */
    public final void loadFirstPage() {
        this.contentPackage = new ClientContent.ContentPackage();
        this.userPackage = new ClientContent.UserPackage();
        this.contentPackage.userPackage = this.userPackage;
        this.users = new ArrayList<>();
        this.userPackage.author = true;
        ((FollowListView) this.view).onDataReceived(this.users);
        this.loading = false;
        loadData(true);
    }

    private io.reactivex.Observable<ResponseWrapper<UserListResponse>> requestFollowList() {
        return DoutianApp.getApiService().getFollowList(10, this.cursor, this.userId, this.pageSize);
    }

    /**
     * A call made while loading is ignored. A first load clears the cursor and always sends a
     * request. A later load sends one only if ApiTools.hasMore accepts the stored cursor;
     * otherwise it only drops the loading flag.
     */
    public final void loadData(final boolean first) {
        if (!this.loading) {
            this.loading = true;
            if (first) {
                this.cursor = "";
            }
            if (first || ApiTools.hasMore(this.cursor)) {
                if (first) {
                    this.page = 1;
                }
                // Captured so that both callbacks can tell whether loadFirstPage swapped the list
                // while this request was in flight.
                final List<UserInfo> requestUsers = this.users;
                FollowListPresenter.this.requestFollowList().map(new ResponseMapper<UserListResponse>()).subscribe(new Consumer<UserListResponse>() {
                    @Override
                    public final void accept(UserListResponse response) throws Exception {
                        if (requestUsers != FollowListPresenter.this.users) {
                            return;
                        }
                        FollowListPresenter.this.loading = false;
                        // When loadData(true) is called directly, without loadFirstPage, the old
                        // entries stay in place until this reply clears them.
                        if (first && FollowListPresenter.this.users != null) {
                            FollowListPresenter.this.users.clear();
                        }
                        // The cursor from the reply drives the next hasMore check.
                        FollowListPresenter.this.cursor = response.mCursor;
                        if (response.mUserList != null) {
                            FollowListPresenter.this.users.addAll(response.mUserList);
                        }
                        if (FollowListPresenter.this.view != null) {
                            ((FollowListView) FollowListPresenter.this.view).onDataReceived(FollowListPresenter.this.users);
                        }
                    }
                }, new ErrorToastConsumer() {
                    @Override
                    public final void accept(Throwable e) throws Exception {
                        // The toast consumer handles the error first. Then, unless the request is
                        // stale, the flag is cleared so a later call can retry, and the view is
                        // sent the unchanged list.
                        super.accept(e);
                        if (requestUsers != FollowListPresenter.this.users) {
                            return;
                        }
                        FollowListPresenter.this.loading = false;
                        if (FollowListPresenter.this.view != null) {
                            ((FollowListView) FollowListPresenter.this.view).onDataReceived(FollowListPresenter.this.users);
                        }
                    }
                });
            } else {
                this.loading = false;
            }
        }
    }
}
