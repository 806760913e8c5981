/*
 * Makes a single background call to Main.a with the application context per process, guarded by a
 * static flag. Both initialize forms lead to that one start.
 */
package com.obvovan.security;

import android.content.Context;

import com.obvovan.DoutianApp;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.util.AppExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.shuzilm.core.Main;

/**
 * 登录前启动设备安全SDK(可信设备ID). 每个进程只启动一次, 在后台线程进行, 不阻塞输入.
 */
public final class SecurityInitializer {

    private static final AtomicBoolean initialized = new AtomicBoolean();

    private SecurityInitializer() {
    }

    public static void initialize() {
        // compareAndSet lets only the first caller set the flag and submit, even across threads.
        // Later calls return at once, and the flag is never reset.
        if (initialized.compareAndSet(false, true)) {
            final Context context = DoutianApp.getInstance();
            AppExecutors.background.submit(() -> Main.a(context));
        }
    }

    /**
     * 第三方登录前调用; 设备ID与登录平台无关, 各平台共用同一次启动.
     */
    public static void initialize(LoginProvider provider) {
        // The provider is not read. Third-party logins share the no-argument start.
        initialize();
    }
}
