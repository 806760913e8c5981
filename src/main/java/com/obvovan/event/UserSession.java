/*
 * Holds one public LoginProvider field, null until something assigns it.
 */
package com.obvovan.event;

import com.obvovan.account.login.LoginProvider;

public final class UserSession {
    public LoginProvider loginInfo;
}
