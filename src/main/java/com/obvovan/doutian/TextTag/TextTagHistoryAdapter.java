/*
 * Shows a caller's list of tags in a RecyclerView, one inflated row per tag with its name. The
 * context must be an Activity, because a row tap casts it to one to hand the result back and close
 * the screen.
 */
package com.obvovan.doutian.TextTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagModel;

import java.util.List;

/**
 * Shows tag names. Tapping one returns that tag as the "tag" extra with result code RESULT_OK
 * and finishes the activity.
 */
public final class TextTagHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  Context context;
  /**
   * The caller's list is used as is, not copied. getItemCount() dereferences it, so it must not be
   * null even though the click handler checks for null.
   */
  List<TextTagModel> tags;

  public TextTagHistoryAdapter(Context context, List<TextTagModel> tags) {
    this.context = context;
    this.tags = tags;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View localView = LayoutInflater.from(this.context).inflate(R.layout.list_item_texttag_history_item, viewGroup, false);
    return new HistoryViewHolder(localView);
  }

  /**
   * The click handler keeps the position from bind time. If the list has shrunk since then, the
   * size check drops the tap instead of indexing past the end.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramu, int position) {
    final HistoryViewHolder journalHolder = (HistoryViewHolder)paramu;
    journalHolder.textView.setText(this.tags.get(position).getName());
    journalHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View paramAnonymousView) {
        Activity localActivity = (Activity)context;
        if (TextTagHistoryAdapter.this.tags != null) {
          if (position >= TextTagHistoryAdapter.this.tags.size()) {
            return;
          }
          TextTagModel tag = TextTagHistoryAdapter.this.tags.get(position);
          // A null entry still finishes the activity but sets no result, so the caller gets the
          // activity's default result.
          if (tag != null) {
            localActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("tag", tag));
          }
          localActivity.finish();
        }
      }
    });
  }

  @Override
  public final int getItemCount() {
    return this.tags.size();
  }

  /**
   * Every row uses the same layout, so one view type is enough.
   */
  @Override
  public final int getItemViewType(int paramInt) {
    return 0;
  }

  static class HistoryViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public HistoryViewHolder(View paramView) {
      super(paramView);
      this.textView = ((TextView) paramView.findViewById(R.id.text));
    }
  }
}
