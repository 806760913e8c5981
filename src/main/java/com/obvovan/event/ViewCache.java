/*
 * Final class with no members; instances carry no data.
 */
package com.obvovan.event;

public final class ViewCache {
}
