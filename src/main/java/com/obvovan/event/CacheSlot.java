/*
 * Empty final class: no fields, no methods, only its type.
 */
package com.obvovan.event;

public final class CacheSlot {
}
