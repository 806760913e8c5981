/*
 * Empty final class; it declares no fields or methods.
 */
package com.obvovan.event;

public final class TokenStore {
}
