package com.obvovan.extra.misc;

/**
 * Empty final class with no fields or methods.
 */
public final class ShareHelper {
}
