/*
 * Fills one recycled tag row from a TextTag and turns taps into the screen's result. bind sets the
 * name, a subtitle and an icon, and shows a create button for tags that do not exist yet. That
 * button and the row itself both put the tag into the host Activity's result under "tag" and
 * finish it. A row tap also logs an analytics event.
 */
package com.obvovan.doutian.TextTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.StringUtils;
import com.velbeno.utility.DeviceUtils;

public class ItemViewTagHolder extends TextTagRecommendAdapter.BaseItemViewHolder {
    @BindView(R.id.name_tv)
    TextView mNameView;

    @BindView(R.id.sub_name_tv)
    TextView mSubName;

    @BindView(R.id.image)
    ImageView mIamge;

    @BindView(R.id.create)
    View mCreateView;

    @BindView(R.id.new_tag_bottom_fill)
    View mNewTagBottomFill;

    /**
     * When true, a row tap logs TAG_SEARCH_RESULT_CLICK instead of TAG_CLICK.
     */
    boolean searchResult;

    private Context context;

    public ItemViewTagHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(final int position, TextTagModel item, final Context context) {
        // Other models are skipped, so the row's views keep whatever an earlier bind left in them.
        if (!(item instanceof TextTag)){
            return;
        }
        final TextTag tag = (TextTag) item;
        // Type 2 tags use the address of mLocation as the subtitle and a fixed icon, and never
        // offer the create button.
        if (tag.getTextTagType()==2){
            mNameView.setText(tag.getTextTagName());
            if (tag.mExist) {
                String address=tag.mLocation.mAddress;
                mSubName.setText(address);
            } else {
                mSubName.setText(R.string.new_tag_create);
            }

            // Hides the subtitle when it ends up empty, for example for an existing tag with an
            // empty address, so it takes no space.
            if (DeviceUtils.isEmpty(mSubName.getText())){
                mSubName.setVisibility(View.GONE);
            } else {
                mSubName.setVisibility(View.VISIBLE);
            }
            this.context=context;
            // Rows are reused, so both create views are reset to hidden here; otherwise a row that
            // last showed a new tag would keep its button.
            mNewTagBottomFill.setVisibility(View.GONE);
            mCreateView.setVisibility(View.GONE);
            mIamge.setImageResource(R.drawable.sectch_btn_location_list_normal);
        }else {
            mNameView.setText(tag.getTextTagName());
            if (tag.mExist) {
                String subtitle = StringUtils.format(R.string.tag_user_num, tag.getUserCount());
                mSubName.setText(subtitle);
            } else {
                mSubName.setText(R.string.new_tag_create);
            }
            this.context=context;
            mNewTagBottomFill.setVisibility(View.GONE);
            mCreateView.setVisibility(View.GONE);
            // The icon is the same either way; only tags that do not exist yet also get the bottom
            // fill and a create button.
            if (tag.mExist) {
                mIamge.setImageResource(R.drawable.sectch_btn_label_black_small_normal);
            } else {
                mIamge.setImageResource(R.drawable.sectch_btn_label_black_small_normal);
                mNewTagBottomFill.setVisibility(View.VISIBLE);
                mCreateView.setVisibility(View.VISIBLE);
                mCreateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context passed to bind must be an Activity, or this cast fails on
                        // click.
                        Activity activity = (Activity)context;
                        if (tag != null) {
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("tag", tag));
                        }
                        activity.finish();
                    }
                });
            }
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                if (tag != null) {
                    activity.setResult(Activity.RESULT_OK,
                            new Intent().putExtra("tag", tag));
                }
                // finish does not stop this handler, so the event is still sent; e.g. a type 0 tag
                // at row 3 logs tag_type "0" and index "3".
                activity.finish();
                Bundle bundle = new Bundle();
                bundle.putString("tag_type", tag.getTextTagType() + "");
                bundle.putString("index", position + "");
                bundle.putString("tag_id", tag.getTextTagId());
                if (searchResult) {
                    KanasLogger.sendEventWithParams("TAG_SEARCH_RESULT_CLICK", bundle);
                } else {
                    KanasLogger.sendEventWithParams("TAG_CLICK", bundle);
                }
            }
        });
    }

}
