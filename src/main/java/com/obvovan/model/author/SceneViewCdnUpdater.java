/*
 * Calls updateCdn on each scene view with the owning feed's CDN domain list. The list is read from
 * the feed when accept runs, not when the updater is constructed.
 */
package com.obvovan.model.author;

import com.annimon.stream.function.Consumer;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.SeriesFeed;

final class SceneViewCdnUpdater implements Consumer<BaseSceneView> {
    private final SeriesFeed feed;

    SceneViewCdnUpdater(SeriesFeed feed) {
        this.feed = feed;
    }

    @Override
    public void accept(BaseSceneView sceneView) {
        sceneView.updateCdn(feed.mCdnDomains);
    }
}
