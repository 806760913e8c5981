/*
 * Empty final class with no state or behaviour beyond its type.
 */
package com.obvovan.event;

public final class EventRelay {
}
