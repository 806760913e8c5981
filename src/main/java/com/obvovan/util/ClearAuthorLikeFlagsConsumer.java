package com.obvovan.util;

import com.a.a.a.c_2;
import com.obvovan.model.realm.RealmAuthor;

/**
 * 清除本地喜欢的标记
 */
final class ClearAuthorLikeFlagsConsumer implements c_2 {

    static final c_2 INSTANCE = new ClearAuthorLikeFlagsConsumer();

    /**
     * Applied to each flagged RealmAuthor. Any other argument type makes the cast throw.
     * Integer.MAX_VALUE is written as the reset value.
     */
    @Override
    public void accept(Object o) {
        RealmAuthor realmAuthor = (RealmAuthor) o;
        realmAuthor.b(false);
        realmAuthor.d(Integer.MAX_VALUE);
    }

    private ClearAuthorLikeFlagsConsumer() {
    }

}
