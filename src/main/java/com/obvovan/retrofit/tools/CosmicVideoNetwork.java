/*
 * Holds one shared constant: a minimum error count, set to 2.
 */
package com.obvovan.retrofit.tools;

public class CosmicVideoNetwork {
    public static final int IDC_UNRELIABLE_MIN_ERROR_COUNT = 2;
}
