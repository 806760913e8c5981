/*
 * Empty final class: its type is all it provides.
 */
package com.obvovan.event;

public final class RouteCache {
}
