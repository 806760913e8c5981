/*
 * Empty final class; it declares no fields or methods at all.
 */
package com.obvovan.event;

public final class LaunchState {
}
