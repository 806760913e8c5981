/*
 * A row showing a login option's icon and, when given a LoginProvider, its label. The constructor
 * inflates a layout and then binds iconView and nameView, which both setters dereference. The two
 * setThirdItem overloads are independent: one stores the provider and sets label and icon, the
 * other stores a raw drawable resource and sets only the icon.
 */
package com.obvovan.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.util.DisplayUtils;

public class SeriesThirdLoginItemView extends RelativeLayout {
  private LoginProvider thirdPlatItem;
  private int thirdItemRes;
  @BindView(R.id.icon_view) View iconView;
  @BindView(R.id.name_view) TextView nameView;

  boolean useTestLayout = false;

  public SeriesThirdLoginItemView(Context context) {
    super(context);
    // The flag is set to true just before the check, so the constructor inflates the test layout.
    useTestLayout = true;
    if (useTestLayout) {
      DisplayUtils.inflate(this, R.layout.series_third_login_item_test);
    } else {
      DisplayUtils.inflate(this, R.layout.series_third_login_item);
    }
    // Binding must follow inflation, because the views are looked up in the inflated children.
    ButterKnife.bind(this);
  }

  public void setThirdItem(LoginProvider thirdPlatItem) {
    this.thirdPlatItem = thirdPlatItem;
    nameView.setText(thirdPlatItem.getLabel(getResources()));
    iconView.setBackgroundResource(thirdPlatItem.getIconRes());
  }

  public LoginProvider getThirdPlatItem() {
    return thirdPlatItem;
  }

  public void setThirdItem(int thirdItemRes) {
    this.thirdItemRes = thirdItemRes;
    iconView.setBackgroundResource(thirdItemRes);
  }

  public int getThirdItem() {
    return thirdItemRes;
  }
}
