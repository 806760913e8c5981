/*
 * Connects a LoaderManager to the list adapter. The loader built in onCreateLoader runs the
 * subclass's loadItems off the main thread with the loader's Bundle. onLoadFinished then replaces
 * the items with the result, refreshes the views and informs loadListener, and onLoaderReset
 * empties the list. Separately, submitItems stores a parameter in a LoadTask and posts that task
 * to, or removes it from, the main-thread handler.
 */
package com.obvovan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;

import java.util.Collection;

/**
 * 结合LoaderManager和BaseListAdapter, 支持基于AsyncTaskLoader的异步列表
 *
 * @param <T> 列表元素类型
 */
public abstract class ListLoaderAdapter<T> extends BaseListAdapter<T> implements LoaderManager.LoaderCallbacks {

  private Handler handler;
  private LoadTask loadTask;
  private Context context;
  public LoadListener<T> loadListener;

  /**
   * 构造函数
   *
   * @param context 上下文
   */
  public ListLoaderAdapter(Context context) {
    // The handler is bound to the context's main looper, so posted tasks run on the main thread.
    handler = new Handler(context.getMainLooper());
    loadTask = new LoadTask();
    this.context = context;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 刷新列表内容，在主线程中调用
   *
   * @param item 更新依据的参数，为空时取消尚未执行的任务
   */
  public final void submitItems(T item) {
    // Nothing happens without a loadListener; a null item also removes any pending post of
    // loadTask.
    if (loadListener != null) {
      loadTask.setItem(item);
      if (item == null) {
        // cancel lazy task
        handler.removeCallbacks(loadTask);
      } else {
        handler.post(loadTask);
      }
    }
  }

  /**
   * 根据参数加载新的列表内容，在工作线程中调用
   *
   * @param loader 调用者
   * @param item   查询参数
   * @return 新的列表内容
   */
  protected abstract Collection<T> loadItems(android.support.v4.content.AsyncTaskLoader<Collection<T>> loader,
      Bundle item);

  /**
   * 列表加载结束后的回调函数，在主线程中调用
   *
   * @param <T> 列表条目类型
   */
  public interface LoadListener<T> {
    /**
     * 回调函数
     *
     * @param items 刚加载到的列表内容
     */
    void onItemsLoaded(Collection<T> items);
  }

  final class LoadTask implements Runnable {
    private T item;

    public synchronized void setItem(T item) {
      this.item = item;
    }

    @Override
    public synchronized void run() {
    }
  }

  @Override
  public final android.support.v4.content.Loader<Collection<T>> onCreateLoader(int id, Bundle args) {
    return new android.support.v4.content.AsyncTaskLoader(context) {
      @Override
      public final Object loadInBackground() {
        return loadItems(this, args);
      }
      @Override
      public final void onStartLoading() {
        // forceLoad on every start means the loader never hands back a cached result, so each
        // start runs loadItems again.
        forceLoad();
      }
    };
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onLoadFinished(android.support.v4.content.Loader loader, Object result) {
    // The previous contents are replaced, not merged, and the listener gets the same collection
    // after the views have been notified.
    Collection<T> loaded = (Collection<T>) result;
    clearItems();
    items.addAll(loaded);
    notifyDataSetChanged();
    if (loadListener != null) {
      loadListener.onItemsLoaded(loaded);
    }
  }

  @Override
  public final void onLoaderReset(android.support.v4.content.Loader loader) {
    clearItems();
    notifyDataSetChanged();
  }
}
