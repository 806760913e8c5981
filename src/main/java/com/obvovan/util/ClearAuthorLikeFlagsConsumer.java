package com.obvovan.util;

import com.annimon.stream.function.Consumer;
import com.obvovan.model.realm.RealmAuthor;

/**
 * 清除本地喜欢的标记
 */
final class ClearAuthorLikeFlagsConsumer implements Consumer {

    static final Consumer INSTANCE = new ClearAuthorLikeFlagsConsumer();

    /**
     * Applied to each flagged RealmAuthor. Any other argument type makes the cast throw.
     * Integer.MAX_VALUE is written as the reset show position.
     */
    @Override
    public void accept(Object o) {
        RealmAuthor realmAuthor = (RealmAuthor) o;
        realmAuthor.setLocalLike(false);
        realmAuthor.setLikedShowPosition(Integer.MAX_VALUE);
    }

    private ClearAuthorLikeFlagsConsumer() {
    }

}
