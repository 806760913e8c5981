/*
 * A share-target cell with public icon and name views plus a public shareItem field for callers to
 * fill. The public constructor chains through a private byte overload to the AttributeSet one.
 * That constructor passes null attributes to the superclass, inflates and binds the layout, and
 * centers children horizontally.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.share.ShareTarget;
import com.obvovan.util.DisplayUtils;

public class ShareItemView extends RelativeLayout {
  public @BindView(R.id.icon_view) View iconView;
  public @BindView(R.id.name_view) CustomTextView nameView;
  public ShareTarget shareItem;

  public ShareItemView(Context context) {
    this(context, (byte) 0);
  }

  private ShareItemView(Context context, byte unused) {
    this(context, null);
  }

  private ShareItemView(Context context, AttributeSet attrs) {
    // The attrs argument is ignored; the superclass always receives null and style 0.
    super(context, null, 0);
    DisplayUtils.inflate(this, R.layout.share_item);
    ButterKnife.bind(this);
    setGravity(Gravity.CENTER_HORIZONTAL);
  }
}
