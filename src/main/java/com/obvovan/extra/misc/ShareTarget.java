package com.obvovan.extra.misc;

/**
 * Final class with an empty body and no state.
 */
public final class ShareTarget {
}
