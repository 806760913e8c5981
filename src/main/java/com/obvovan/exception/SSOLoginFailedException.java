/*
 * Unchecked login-failure exception. Its four constructors pass message and cause unchanged to
 * RuntimeException, so getMessage and getCause behave as usual.
 */
package com.obvovan.exception;

public class SSOLoginFailedException extends RuntimeException {
    public SSOLoginFailedException() {
    }

    public SSOLoginFailedException(String message) {
        super(message);
    }

    public SSOLoginFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SSOLoginFailedException(Throwable cause) {
        super(cause);
    }
}
