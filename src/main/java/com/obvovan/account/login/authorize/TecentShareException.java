/*
 * ShareException subtype that only passes its message on; the fixed serialVersionUID keeps its
 * serialized form stable.
 */
package com.obvovan.account.login.authorize;

import com.obvovan.account.login.ShareException;

/**
 * 腾讯平台(微信)返回的分享错误
 */
public class TecentShareException extends ShareException {
    private static final long serialVersionUID = -3315372215164338529L;

    public TecentShareException(String message) {
        super(message);
    }
}
