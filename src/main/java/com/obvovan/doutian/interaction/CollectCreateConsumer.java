/*
 * Handles a successful create-folder response. It reads the new folder id from the response and
 * passes it to the optional ResultCallback. It then logs a CONFIRM_NEW_A_COLLECTION event with
 * that id and the folder title from the CollectInfo. A CollectEvent is posted on the default
 * EventBus only when the consumer was built with postEvent true.
 */
package com.obvovan.doutian.interaction;

import android.os.Bundle;

import com.obvovan.doutian.eventBus.CollectEvent;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.response.CreateCollectFolderResponse;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建收藏夹成功处理
 */
final class CollectCreateConsumer implements Consumer<Object> {
    private final NoteUserActions.ResultCallback callback;
    private final CollectInfo collectInfo;
    /**
     * When false, which is what createCollect2 passes, no CollectEvent is posted after the folder
     * is created.
     */
    private final boolean postEvent;

    CollectCreateConsumer(NoteUserActions.ResultCallback callback, CollectInfo collectInfo, boolean
        postEvent) {
        this.callback = callback;
        this.collectInfo = collectInfo;
        this.postEvent = postEvent;
    }
    
    @Override
    public final void accept(final Object o){
        // Assumes the response is a CreateCollectFolderResponse; any other type fails this cast
        // with ClassCastException before the callback runs.
        CreateCollectFolderResponse response = (CreateCollectFolderResponse) o;
        if (callback != null) {
            callback.onSuccess(response.getCollectFolderId());
        }

        // collection_id: 收藏夹 id
        // collection_name: 收藏夹名称
        String collectId = response.getCollectFolderId();
        String collectName = collectInfo.mTitle;
        Bundle params = new Bundle();
        params.putString("collection_id", collectId);
        params.putString("collection_name", collectName);
        KanasLogger.sendEventWithParams("CONFIRM_NEW_A_COLLECTION", params);

        CollectInfo collect = collectInfo;
        if (postEvent) {
            EventBus.getDefault().post(new CollectEvent(collect, true));
        }
    }
}
