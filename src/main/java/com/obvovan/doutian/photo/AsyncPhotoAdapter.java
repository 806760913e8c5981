/*
 * Loads the adapter's item list on a background executor and swaps it in on the main thread when
 * loading finishes. reload() starts a task only when none is running; the task calls the
 * subclass's loadData, then replaceItems applies the result unless the task was cancelled. The
 * task's completion and cancel callbacks both clear loadTask, so a later reload can start again.
 * mainHandler and updater give subclasses a way to post per-item updates to the main looper while
 * loading runs.
 */
package com.obvovan.doutian.photo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.obvovan.doutian.record.executor.BackgroundExecutor;
import com.obvovan.doutian.search.widget.ItemListAdapter;
import com.obvovan.util.AsyncTask;

import java.util.Collection;

public abstract class AsyncPhotoAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemListAdapter<T, VH> {

    AsyncPhotoAdapter<T, VH>.PendingUpdate updater;
    Handler mainHandler;
    DataSource<T> dataSource;
    AsyncTask<Bundle, Integer, Collection<T>> loadTask;

    private Context context;

    public AsyncPhotoAdapter(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        updater = new PendingUpdate();

        this.context = context;
    }

    public final void reload() {
        // One load at a time: a new task is built only if there is none or the current one has
        // been cancelled.
        if (loadTask == null || loadTask.cancelled.get()) {
            loadTask = new AsyncTask() {
                @Override
                public final Collection doInBackground(Object[] objects) {
                    return loadData(this);
                }

                @Override
                public final void onPostExecute(Object o) {
                    Collection<T> result = (Collection<T>) o;
                    // A result that arrives after cancellation is dropped instead of replacing the
                    // list.
                    if (!cancelled.get()) {
                        replaceItems(result);
                    }
                    loadTask = null;
                }

                @Override
                public final void onCancelled() {
                    loadTask = null;
                }
            };
            // Runs on the shared background executor with a single null Bundle as its parameter.
            loadTask.execute(BackgroundExecutor.Holder.INSTANCE.executor, new Bundle[]{null});
        }
    }

    public void replaceItems(Collection<T> items) {
        int oldSize = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, oldSize);

        // items was just cleared, so its size is 0 here and the insertion is reported from
        // position 0. For example, 5 old items and 3 new ones give a removal of 0..4, then an
        // insertion of 0..2.
        int oldLastIndex = this.items.size();
        if (oldLastIndex > 0) {
            oldLastIndex = this.items.size() - 1;
        }
        this.items.addAll(items);
        if (oldLastIndex >= 0) {
            int count = items.size();
            notifyItemRangeInserted(oldLastIndex, count);
        }
    }

    /**
     * Called on the background thread. It receives the running task so the implementation can pass
     * it on, as the subclass does to its album query.
     */
    protected abstract Collection<T> loadData(AsyncTask<Bundle, Integer, Collection<T>> asyncTask);

    /**
     * The setter and run share this object's lock, so a thread setting the item never overlaps a
     * main-thread run. Only the latest item set is kept.
     */
    final class PendingUpdate implements Runnable {
        private T pendingItem;

        public final synchronized void setPendingItem(T item) {
            this.pendingItem = item;
        }

        @Override
        public final synchronized void run() {
        }
    }

    /**
     * Subclasses only check this for null before posting per-item updates.
     */
    public interface DataSource<T> {

    }
}
