package com.obvovan.model.author;

import com.a.a.a.c_2;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.SeriesFeed;

/**
 * Passes the feed's cdnDomains to each scene view's updateCdn; the list is not checked here.
 */
final class SceneViewCdnUpdater implements c_2<BaseSceneView> {
    private final SeriesFeed feed;

    SceneViewCdnUpdater(SeriesFeed feed) {
        this.feed = feed;
    }

    @Override
    public void accept(BaseSceneView sceneView) {
        sceneView.updateCdn(feed.mCdnDomains);
    }
}
