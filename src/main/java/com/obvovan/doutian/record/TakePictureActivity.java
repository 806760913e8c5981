package com.obvovan.doutian.record;

import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

/**
 * Hosts TakePictureFragment. A photo confirmed on the preview screen is returned as this screen's
 * result, with the file path as the data.
 */
public class TakePictureActivity extends BaseActivity {

    /**
     * What the photo is for; passed in the "TakePictureType" extra, SHOOT_IMAGE when absent.
     */
    public enum TakePictureType {
        SHOOT_IMAGE, SEND_IMAGE, SHARE, LIVE_AUTHENTICATE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        if (savedInstanceState == null) {
            TakePictureType type = (TakePictureType) getIntent().getSerializableExtra("TakePictureType");
            Bundle args = new Bundle();
            args.putSerializable("TakePictureType", type == null ? TakePictureType.SHOOT_IMAGE : type);
            TakePictureFragment fragment = new TakePictureFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPreviewActivity.REQUEST_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "TAKE_PHOTO";
    }
}
