/*
 * Implements every SearchContract callback as a no-op, so holders can call any of them without
 * effect.
 */
package com.obvovan.doutian.search;

public class EmptySearchContract implements SearchContract{
  @Override public void onSearchStart() {
  }

  @Override public void onCancel() {
  }

  @Override public void onSearch(String keyword) {
  }

  @Override public void onQueryChanged(String keyword) {
  }

  @Override public void onClear() {
  }
}
