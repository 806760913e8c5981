/*
 * Stateless stream predicate that casts its input to BaseSceneView and accepts it only when
 * mCosmicVideoPhoto exists and has a non-null mVideoOriginAuthor. Input of another type throws
 * ClassCastException, and null input throws NullPointerException.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.model.BaseSceneView;
import com.annimon.stream.function.Predicate;

public final class VideoOriginAuthorPredicate implements Predicate {
    public static final Predicate INSTANCE = new VideoOriginAuthorPredicate();
    private VideoOriginAuthorPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        BaseSceneView sceneView = (BaseSceneView)input;
        return (sceneView.mCosmicVideoPhoto != null) && (sceneView.mCosmicVideoPhoto.mVideoOriginAuthor != null);
    }
}
