/*
 * Final class with no members, so instances hold nothing.
 */
package com.obvovan.event;

public final class PrefsCache {
}
