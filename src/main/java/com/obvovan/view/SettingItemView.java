/*
 * Builds a settings row from XML attributes: optional icon, name, note or arrow, text colors and a
 * divider. The constructor reads the styled attributes by index and recycles them, then inflates
 * and binds the layout and applies the values. setNote chooses between note and arrow using
 * showArrow, which the constructor reads before calling it.
 */
package com.obvovan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

public class SettingItemView extends RelativeLayout {

  private boolean showArrow = true;

  public SettingItemView(Context context) {
    this(context, null);
  }

  public SettingItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyleAttr, 0);
    // A missing icon yields -1, which selects the no-icon layout branch below.
    int icon = attributes.getResourceId(0, -1);
    // Without that attribute, the row falls back to the app name string.
    String name = getResources().getString(attributes.getResourceId(1, R.string.app_name));
    String note = null;
    if (attributes.hasValue(3)) {
      note = attributes.getString(3);
    }
    // A missing color yields -1, which as ARGB is opaque white (0xFFFFFFFF).
    int noteTextColorId = attributes.getColor(4, -1);
    int nameTextColorId = attributes.getColor(2, -1);
    boolean showSpitLine = attributes.getBoolean(6, true);
    // This must be read before setNote runs below, because setNote decides arrow visibility from
    // it.
    showArrow = attributes.getBoolean(5, true);
    attributes.recycle();

    ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_view, this, true);
    ButterKnife.bind(this);

    spitLine.setVisibility(showSpitLine ? VISIBLE : GONE);
    nameView.setText(name);
    setNote(note);
    nameView.setTextColor(nameTextColorId);
    noteView.setTextColor(noteTextColorId);

    LayoutParams layoutParams = (LayoutParams) nameView.getLayoutParams();
    // With no icon, the icon is hidden and the name is indented 24 dp; with an icon, it sits 16.75
    // dp from it.
    if (icon == -1) {
      iconView.setVisibility(GONE);
      layoutParams.leftMargin = DisplayUtils.dpToPx(24f);
    } else {
      layoutParams.leftMargin = DisplayUtils.dpToPx(16.75f);
      iconView.setVisibility(VISIBLE);
      iconView.setBackgroundResource(icon);
    }
    nameView.setLayoutParams(layoutParams);
  }

  /**
   * A non-empty note replaces the arrow. A null or empty note hides the note and shows the arrow
   * only when showArrow is true.
   */
  public void setNote(String note) {
    if (TextUtils.isEmpty(note)) {
      if (showArrow) {
        arrowIcon.setVisibility(VISIBLE);
      } else {
        arrowIcon.setVisibility(GONE);
      }
      noteView.setVisibility(GONE);
    } else {
      arrowIcon.setVisibility(GONE);
      noteView.setVisibility(VISIBLE);
      noteView.setText(note);
    }
  }

  @BindView(R.id.icon_view) View iconView;
  @BindView(R.id.name) CustomTextView nameView;
  @BindView(R.id.arrow_icon) View arrowIcon;
  @BindView(R.id.note) CustomTextView noteView;
  @BindView(R.id.spit_line) View spitLine;
}
