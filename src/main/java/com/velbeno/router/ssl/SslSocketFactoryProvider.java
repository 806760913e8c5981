package com.velbeno.router.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * One shared TLS socket factory that checks certificates against the system's trusted CAs.
 */
public final class SslSocketFactoryProvider {
    private static SSLSocketFactory sSocketFactory;

    private SslSocketFactoryProvider() {
    }

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (sSocketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // null key and trust managers take the platform defaults
                context.init(null, null, null);
                sSocketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return sSocketFactory;
    }
}
