/*
 * Unchecked exception with no fields and only the default constructor.
 */
package com.obvovan.exception;

public class SSOCancelException extends RuntimeException {
}
