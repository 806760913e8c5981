/*
 * Final class with an empty body and no state.
 */
package com.obvovan.event;

public final class SessionBridge {
}
