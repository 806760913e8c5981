/*
 * Loads one collection's detail for a given collection id and user id and hands it to an attached
 * ResultView. loadDetail sets the loading flag, and the success or error consumer clears it again;
 * the last CollectInfo received is kept in collectInfo. The view may be detached while the request
 * runs, so the result reaches it only if a view is still attached.
 */
package com.obvovan.doutian.collect;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.response.CollectDetailResponse;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.ResultView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

public final class CollectDetailPresenter extends BasePresenter<ResultView<CollectInfo>> {
    /**
     * Last detail received; it stays null until a non-null response arrives.
     */
    protected CollectInfo collectInfo;
    private String collectId;
    protected boolean loading;
    private String userId;

    public CollectDetailPresenter(String collectId, String userId) {
        this.collectId = collectId;
        this.userId = userId;
    }

    public final void attachView(ResultView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    public final void loadDetail() {
        this.loading = true;
        DoutianApp.getApiService().getCollectDetail(this.collectId, this.userId).map(new ResponseMapper<>()).subscribe((CollectDetailResponse response) -> {
            CollectDetailPresenter.this.loading = false;
            // A null response clears loading but leaves collectInfo and the view untouched.
            if (response != null) {
                CollectDetailPresenter.this.collectInfo = response.getCollectDetailData();
                CollectInfo result = response.getCollectDetailData();
                if (CollectDetailPresenter.this.view != null) {
                    ((ResultView) CollectDetailPresenter.this.view).onResult(result);
                }
            }
        }, new ErrorToastConsumer() {
            @Override
            public final void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                CollectDetailPresenter.this.loading = false;
            }
        });
    }
}
