/*
 * Crop screen that offers three aspect ratios (4:3, 1:1 and 3:4) through three toggle buttons, on
 * top of the inherited crop behaviour. The starting ratio comes from the "aspectType" intent
 * extra, and later taps switch it. Both paths go through selectAspect, which keeps
 * mAspectX/mAspectY and the button selection in step.
 */
package com.obvovan.doutian.photo;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.util.DisplayUtils;

public class EditImageCropActivity extends ImageCropActivity {

    @BindView(R.id.edit_btn_3_4)
    View mEditBtn3_4;

    @BindView(R.id.edit_btn_1_1)
    View mEditBtn1_1;

    @BindView(R.id.edit_btn_4_3)
    View mEditBtn4_3;

    int screenWidth;

    @Override
    public final int getLayoutId() {
        return R.layout.edit_image_crop;
    }

    @Override
    public final void onSetupViews() {
    }

    @Override
    public final void initAspectType() {
        // A missing extra defaults to 3, which falls into the 1:1 branch. Because apply is false,
        // only the fields and buttons change here; mCropView is not touched and onCropRatioChanged
        // is not called.
        selectAspect(getIntent().getIntExtra("aspectType", 3), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DisplayUtils.getScreenWidth();
    }

    @OnClick(R.id.edit_btn_4_3)
    void click4_3() {
        selectAspect(1, true);
    }

    @OnClick(R.id.edit_btn_1_1)
    void click1_1() {
        selectAspect(3, true);
    }

    @OnClick(R.id.edit_btn_3_4)
    void click3_4() {
        selectAspect(2, true);
    }

    // type 1 is 4:3, type 2 is 3:4, anything else is 1:1
    private void selectAspect(int type, boolean apply) {
        // All three are cleared first so that exactly one button ends up selected after the
        // switch.
        mEditBtn3_4.setSelected(false);
        mEditBtn1_1.setSelected(false);
        mEditBtn4_3.setSelected(false);

        switch (type) {
            case 1:
                mAspectX = 4;
                mAspectY = 3;
                mEditBtn4_3.setSelected(true);
                break;
            case 2:
                mAspectX = 3;
                mAspectY = 4;
                mEditBtn3_4.setSelected(true);
                break;
            default:
                mAspectX = 1;
                mAspectY = 1;
                mEditBtn1_1.setSelected(true);
        }
        // The rect ratio is height over width, so 4:3 gives 3/4 = 0.75 and 3:4 gives 4/3 ≈ 1.33.
        // The 1f forces float division, since 3 / 4 in ints would be 0.
        if (apply) {
            mCropView.setRectRatio(1f * mAspectY / mAspectX);
            // The ratio is set before refreshRect so the rectangle is rebuilt with the new value,
            // and only then is onCropRatioChanged notified.
            mCropView.refreshRect();
            onCropRatioChanged();
        }
    }

}
