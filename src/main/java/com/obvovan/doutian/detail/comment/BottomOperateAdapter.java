/*
 * Shows a list of OperateModel entries as icon-and-title rows inflated from the share_item layout.
 * Each bound row gets its own OperateClickListener, which holds the adapter and the row's model
 * and routes the click to the public listener.
 */
package com.obvovan.doutian.detail.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.model.OperateModel;
import com.obvovan.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public final class BottomOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnOperateListener listener;
    private Context context;
    private List<OperateModel> items = new ArrayList<>();

    /**
     * The given list is kept by reference, replacing the empty default, so later changes to it
     * show after a notify call.
     */
    public BottomOperateAdapter(Context context, List<OperateModel> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OperateHolder(LayoutInflater.from(this.context).inflate(R.layout.share_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OperateModel operateModel = this.items.get(position);
        // The cast holds because onCreateViewHolder only ever creates OperateHolder.
        OperateHolder operateHolder = (OperateHolder) holder;
        operateHolder.mIconView.setImageResource(operateModel.mImgResId);
        operateHolder.mName.setText(operateModel.mTitle);
        // A new listener on each bind makes a recycled row carry the model of its current
        // position.
        operateHolder.itemView.setOnClickListener(new OperateClickListener(this, operateModel));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Which model type triggers which method is decided in OperateClickListener.
     */
    public interface OnOperateListener {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();
    }

    public class OperateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_view)
        ImageView mIconView;
        @BindView(R.id.name_view)
        CustomTextView mName;

        public OperateHolder(View view) {
            super(view);
            // Fills the two annotated fields through the generated binding class.
            ButterKnife.bind(this, view);
        }
    }
}
