/*
 * Base adapter that keeps its entities in a public list. The count and items come straight from
 * that list, out-of-range positions give null, and clearItems empties the list without notifying
 * views.
 */
package com.obvovan.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据实体展示适配将的基类
 *
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends AdapterBase {

  public List<T> items = new ArrayList<>();

  public BaseListAdapter() {
  }

  public BaseListAdapter(List<T> items) {
    // The given list becomes the backing list itself; it is not copied.
    if (items != null) {
      this.items = items;
    } else {
      throw new IllegalArgumentException("don't pass null in");
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  /**
   * 清空当前列表内容
   */
  public final BaseListAdapter<T> clearItems() {
    items.clear();
    return this;
  }

}
