/*
 * Final class with an empty body; instances carry no data.
 */
package com.obvovan.event;

public final class FeedCursor {
}
