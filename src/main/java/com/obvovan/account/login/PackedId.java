/*
 * Combines a timestamp and a userId into one long, with the timestamp in the upper 32 bits; for
 * example userId 5 and timestamp 2 give 8589934597, which toString prints.
 */
package com.obvovan.account.login;

/**
 * 两个32位整数打包成的64位整型:
 * <ul>
 *  <li>高32位为timestamp</li>
 *  <li>低32位为userId</li>
 * </ul>
 */
public final class PackedId {

  long value;
  private int high;
  private int low;

  public PackedId(int userId, int timestamp) {
    high = timestamp;
    low = userId;
    value = (((long) high << 32) | low);
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
