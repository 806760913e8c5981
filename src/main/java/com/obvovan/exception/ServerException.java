/*
 * Checked exception holding an error code, sub-code and message. The message is not passed to
 * Exception, so getMessage() returns null.
 */
package com.obvovan.exception;

public class ServerException extends Exception {
    public final int errorCode;
    public final String errorMessage;
    public final int subCode;

    public ServerException(int errorCode, int subCode, String errorMessage) {
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.errorMessage = errorMessage;
    }
}
