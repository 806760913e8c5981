/*
 * Generic provider type with an empty nested Listener type; neither declares methods.
 */
package com.velbeno.gifshow.log.provider;

public interface Provider<T> {
  public static interface Listener<T> {
  }
}
