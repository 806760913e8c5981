/*
 * Shows the app's upload tasks as a vertical list inside a LinearLayout whose height can be capped
 * at maxHeight. While attached, it is registered with the shared UploadManager. onAttachedToWindow
 * loads the UPLOADING, FAILED and COMPLETE tasks into the adapter. Each status or progress
 * callback is posted through ThreadUtil and matched against the list by noteId, which updates a
 * row, removes it on CANCELED or inserts the task at the top. Rows offer an abort button, which
 * opens a confirmation dialog tracked by cancelDialog and pendingCancelId, and a retry button for
 * failed tasks. Completed rows cancel themselves five seconds after binding.
 */
package com.obvovan.doutian.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.upload.NoteUploader;
import com.obvovan.doutian.upload.UploadManager;
import com.obvovan.doutian.upload.UploadTask;
import com.obvovan.image.KwaiImageView;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.util.ThreadUtil;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VideoUploadingRecyclerView extends LinearLayout implements UploadManager.UploadListener {

    /**
     * Pixel cap read from the ListViewMaxHeight style attribute, 0 when the attribute is absent; a
     * value of 0 or less means no cap.
     */
    private int maxHeight;
    RecyclerView recyclerView;
    private Context context;
    private UploadAdapter adapter;

    public VideoUploadingRecyclerView(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public VideoUploadingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public VideoUploadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
        maxHeight = array.getDimensionPixelOffset(0, 0);
        array.recycle();
        // The list is created here, and the one- and two-argument constructors reach this through
        // their this(...) chain.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, progress updates rebind rows without a change animation.
        recyclerView.setItemAnimator(null);
        addView(recyclerView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoUploadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: maxHeight 600 with a 900 px AT_MOST spec becomes a 600 px AT_MOST spec, while a
        // 400 px spec passes through unchanged, as does any spec when maxHeight is 0.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < size) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is created only here, after inflation, and onAttachedToWindow uses it, so
        // the view is expected to come from a layout file.
        this.adapter = new UploadAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(this.adapter);
    }

    final class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<UploadTask> items = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_upload_file_status, viewGroup, false);
            return new UploadViewHolder(itemView) {
            };
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Skips binding when items is empty.
            if (!CollectionUtils.isEmpty(items) && position <= items.size()) {
                final UploadTask task = items.get(position);
                ((UploadViewHolder) holder).bindView(context, task);
                if (((UploadViewHolder) holder).retryIv != null && ((UploadViewHolder) holder).progressBar != null && ((UploadViewHolder) holder).statesTv != null) {
                    // progress is a fraction: 0.42 with a bar max of 100 shows 42 on the bar and
                    // "42%" in the text, and because the int casts truncate, 0.999 shows 99.
                    if (task.status == NoteUploader.Status.PENDING || task.status == NoteUploader.Status.UPLOADING) {
                        ((UploadViewHolder) holder).progressBar.setVisibility(VISIBLE);
                        ((UploadViewHolder) holder).progressBar.setProgress((int) (task.progress * ((UploadViewHolder) holder).progressBar.getMax()));
                        ((UploadViewHolder) holder).retryIv.setVisibility(GONE);
                        ((UploadViewHolder) holder).abortIv.setVisibility(VISIBLE);
                        ((UploadViewHolder) holder).abortIv.setImageResource(R.drawable.button_upload_abort);
                        ((UploadViewHolder) holder).statesTv.setText(DoutianApp.getInstance().getString(R.string.uploading) + " " + (int) (task.progress * 100f) + "%");
                        ((UploadViewHolder) holder).statesTv.setTextColor(getResources().getColor(R.color.text_black_color));
                    } else if (task.status == NoteUploader.Status.FAILED) {
                        ((UploadViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((UploadViewHolder) holder).abortIv.setVisibility(VISIBLE);
                        ((UploadViewHolder) holder).abortIv.setImageResource(R.drawable.button_upload_abort);
                        ((UploadViewHolder) holder).retryIv.setVisibility(VISIBLE);
                        ((UploadViewHolder) holder).statesTv.setText(R.string.upload_error);
                        ((UploadViewHolder) holder).statesTv.setTextColor(getResources().getColor(R.color.upload_failed_text_color));
                    } else if (task.status == NoteUploader.Status.COMPLETE) {
                        ((UploadViewHolder) holder).progressBar.setVisibility(View.INVISIBLE);
                        ((UploadViewHolder) holder).retryIv.setVisibility(INVISIBLE);
                        ((UploadViewHolder) holder).abortIv.setVisibility(INVISIBLE);
                        ((UploadViewHolder) holder).statesTv.setText(R.string.uploading_complete);
                        ((UploadViewHolder) holder).statesTv.setTextColor(DoutianApp.getInstance().getResources().getColor(R.color.text_black_color));
                        // Five seconds later the completed task is marked CANCELED, which removes
                        // its row once that status reaches onStatusChanged. Each bind posts
                        // another runnable, but cancelCompletedUpload acts only while the task is
                        // still COMPLETE, so later runs do nothing.
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadViewHolder) holder).cancelCompletedUpload(task.noteId
                                );
                            }
                        }, 5000);
                    }
                }
                if(((UploadViewHolder) holder).coverIv != null) {
                    ((UploadViewHolder) holder).coverIv.setPlaceHolderImage(R.drawable.placeholder);
                    // The cover comes from the uploader's note; when there is no cover, only the
                    // placeholder stays.
                    String noteCover = task.uploader != null && task.uploader.note != null ? task.uploader.note.getCover() : null;
                    ((UploadViewHolder) holder).coverIv.setPlaceHolderImage(R.drawable.placeholder);
                    if (!TextUtils.isEmpty(noteCover)) {
                        ((UploadViewHolder) holder).coverIv.bindUrl(noteCover);
                    }
                }

            }

        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final long getItemId(int position) {
            // Ids follow the task's noteId, so a row keeps its id when rows above it are
            // inserted or removed.
            return items.get(position).noteId.hashCode();
        }
    }

    /**
     * Holds one row's views. bindView looks them up again on every bind and replaces both click
     * handlers, so the handlers always act on the task bound last.
     */
    public class UploadViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView abortIv;
        View retryIv;
        ProgressBar progressBar;
        TextView statesTv;
        KwaiImageView coverIv;

        public UploadViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

         void bindView(Context context, final UploadTask task) {
            abortIv = (ImageView) itemView.findViewById(R.id.abort_iv);
            retryIv = itemView.findViewById(R.id.retry_iv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            statesTv = (TextView) itemView.findViewById(R.id.states_tv);
            coverIv = (KwaiImageView) itemView.findViewById(R.id.cover_iv);
            abortIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any open dialog first, so at most one cancel dialog is tracked at a
                    // time.
                    dismissCancelDialog();
                    ListAlertDialog dialog = new ListAlertDialog(VideoUploadingRecyclerView.this.getContext())
                            .addItem(new ListAlertDialog.DialogItem(R.string.cancel_upload, -1, R.color.list_item_red));
                    dialog.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is compared with the string resource id of the dialog's single
                            // item.
                            if (which == R.string.cancel_upload) {
                                UploadManager uploadManager = DoutianApp.getUploader();
                                // Uses the manager's current task for this noteId; nothing changes
                                // if the manager no longer holds the task or the task has no
                                // uploader.
                                UploadTask current = uploadManager.tasks.get(task.noteId);
                                if (current != null && current.uploader != null) {
                                    // The calls are cancelled first: a request body that just
                                    // stops writing would leave its connection to the next call.
                                    current.disposable.dispose();
                                    // The uploader flag and the status are both set before
                                    // updateTask publishes the change.
                                    current.uploader.canceled = true;
                                    current.status = NoteUploader.Status.CANCELED;
                                    uploadManager.updateTask(current);
                                }
                                dismissCancelDialog();
                            }
                        }
                    };
                    cancelDialog = dialog.show();
                    // Recorded so that a CANCELED callback for this noteId closes the dialog, even
                    // when the cancel came from elsewhere.
                    pendingCancelId = task.noteId;
                }
            });
            retryIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryFailedUpload(task);
                }
            });

        }

        /**
         * Retries only a task that the manager still holds in the FAILED state; a task that is
         * gone or has already restarted is left alone.
         */
        void retryFailedUpload(UploadTask task) {
            UploadManager uploadManager = DoutianApp.getUploader();
            String noteId = task.noteId;
            UploadTask current = uploadManager.tasks.get(noteId);
            if (current != null && current != null && current.status == NoteUploader.Status.FAILED) {
                uploadManager.retry(current);
            }
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.name = "retry_upload_video";
            elementPackage.type = 4;
        }

        /**
         * Acts only while the task is still COMPLETE, so a task that was retried or cancelled in
         * the meantime is left untouched.
         */
        void cancelCompletedUpload(String taskId) {
            UploadManager uploadManager = DoutianApp.getUploader();
            UploadTask current = uploadManager.tasks.get(taskId);
            if (current != null && current.status == NoteUploader.Status.COMPLETE) {
                current.status = NoteUploader.Status.CANCELED;
                uploadManager.updateTask(current);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stays registered only while attached; onDetachedFromWindow removes it.
        DoutianApp.getUploader().listeners.add(this);
        UploadManager uploadManager = DoutianApp.getUploader();
        // PENDING and CANCELED tasks are left out of the initial list, and a pending task appears
        // later when a callback for it arrives. The loop throws if CANCELED is ever listed.
        NoteUploader.Status[] statuses = {NoteUploader.Status.UPLOADING, NoteUploader.Status.FAILED, NoteUploader.Status.COMPLETE};
        Set<NoteUploader.Status> wanted = new HashSet<>();
        for (NoteUploader.Status status : statuses) {
            if (status == NoteUploader.Status.CANCELED) {
                throw new IllegalArgumentException("Cannot get completed or canceled info");
            }
            wanted.add(status);
        }
        // Row order follows the iteration order of the manager's tasks map.
        List<UploadTask> tasks = new LinkedList<>();
        for (UploadTask task : uploadManager.tasks.values()) {
            if (wanted.contains(task.status)) {
                tasks.add(task);
            }
        }
        removeNulls(tasks);
        // Replaces whatever items already holds.
        adapter.items.clear();
        adapter.items.addAll(tasks);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DoutianApp.getUploader().listeners.remove(this);
        // Closes the dialog so that it does not stay open for a detached view.
        dismissCancelDialog();
    }

    /**
     * Open cancel dialog and the noteId it was opened for; the abort handler sets both, and
     * dismissCancelDialog clears both together.
     */
    Dialog cancelDialog;
    String pendingCancelId;

    @Override
    public final void onStatusChanged(final UploadTask task) {
        // adapter.items is read and changed only inside runnables posted through ThreadUtil, as in
        // onProgressChanged.
        ThreadUtil.post(new Runnable() {
            public final void run() {
                if (pendingCancelId != null && DeviceUtils.isEqual(task.noteId,pendingCancelId) && task.status == NoteUploader.Status.CANCELED) {
                    dismissCancelDialog();
                }
                Iterator<UploadTask> iterator = adapter.items.iterator();
                // Looks for the row whose noteId is the same String reference (==), leaving i at
                // that row's index or at -1 if there is none.
                int i = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    UploadTask item = iterator.next();
                    if (item.noteId == task.noteId) {
                        break;
                    }

                    i++;
                }

                if (i >= 0) {
                    // A found row is removed if the task is CANCELED; otherwise the stored task
                    // takes the new progress and status and the row is rebound.
                    if (task.status == NoteUploader.Status.CANCELED) {
                        adapter.items.remove(i);
                        adapter.notifyItemRangeRemoved(i,1);
                    } else {
                        final UploadTask task2 = adapter.items.get(i);
                        if (task2 != null) {
                            task2.noteId = task.noteId;
                            task2.progress = task.progress;
                            task2.status = task.status;
                        }

                        // Payload 0 marks this as a partial change, but onBindViewHolder ignores
                        // payloads and redraws the whole row.
                        adapter.notifyItemChanged(i,0);
                    }
                } else if (task.status != NoteUploader.Status.CANCELED) {
                    // A non-CANCELED task that is not yet listed goes to the top: items [A, B] and
                    // an event for C become [C, A, B].
                    List<UploadTask> objectIndex = adapter.items;
                    objectIndex.add(0, task);
                    adapter.notifyItemInserted(0);
                }

            }
        });
    }

    @Override
    public final void onProgressChanged(final UploadTask task) {
        // Uses the same matching as onStatusChanged, so a progress event can also remove, update
        // or insert a row.
        ThreadUtil.post(new Runnable() {
            public final void run() {
                if (pendingCancelId != null && DeviceUtils.isEqual(task.noteId,pendingCancelId) && task.status == NoteUploader.Status.CANCELED) {
                    dismissCancelDialog();
                }

                Iterator<UploadTask> iterator = adapter.items.iterator();
                int i = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    UploadTask taskTemp = iterator.next();
                    if (taskTemp.noteId == task.noteId) {
                        break;
                    }

                    i++;
                }

                if (i >= 0) {
                    if (task.status == NoteUploader.Status.CANCELED) {
                        adapter.items.remove(i);
                        adapter.notifyItemRangeRemoved(i, 1);
                    } else {
                        final UploadTask task2 = adapter.items.get(i);
                        if (task2 != null) {
                            task2.noteId = task.noteId;
                            task2.progress = task.progress;
                            task2.status = task.status;
                        }

                        adapter.notifyItemChanged(i, 0);
                    }
                } else if (task.status != NoteUploader.Status.CANCELED) {
                    List<UploadTask> objectIndex = adapter.items;
                    objectIndex.add(0, task);
                    adapter.notifyItemInserted(0);
                }

            }
        });
    }

    /**
     * Drops null entries in place; an empty list is left as it is.
     */
    private static void removeNulls(List<UploadTask> objectIndex) {
        if (!CollectionUtils.isEmpty(objectIndex)) {
            Iterator<UploadTask> iter = objectIndex.iterator();
            while (iter.hasNext()) {
                if (iter.next() == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Does nothing when no dialog is open; otherwise it dismisses the dialog and clears both
     * fields together.
     */
    final void dismissCancelDialog() {
        if (this.cancelDialog != null) {
            this.cancelDialog.dismiss();
            this.cancelDialog = null;
            this.pendingCancelId = null;
        }

    }
}
