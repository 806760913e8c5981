/*
 * Lets the user pick a gender or skip, stores the choice in AppPrefs and opens
 * SelectInterestActivity with it. Each of the three buttons logs its own event and then goes
 * through saveGender. This screen closes only when the interest screen returns RESULT_OK, so
 * leaving that screen any other way brings the user back here to choose again.
 */
package com.obvovan.doutian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.category.CategoryStartManager;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.model.GenderType;

public class GenderActivity extends BaseActivity {

    @BindView(R.id.female)
    View mFemale;
    @BindView(R.id.male)
    View mMale;

    Unbinder unbinder;

    long splashDelay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender);
        unbinder = ButterKnife.bind(this);
        splashDelay  = 3000;

    }

    @Override
    public void finish() {
        super.finish();
    }

    // back navigation is blocked on this screen
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.male)
    void onMaleClick(){
        // The two options exclude each other: selecting one clears the other's selected state
        // before the choice is saved.
        mMale.setSelected(true);
        mFemale.setSelected(false);

        KanasLogger.sendEvent("SELECT_MALE");

        saveGender(GenderType.MALE);
    }

    @OnClick(R.id.female)
    void onFemaleClick(){
        mFemale.setSelected(true);
        mMale.setSelected(false);

        KanasLogger.sendEvent("SELECT_FEMALE");

        saveGender(GenderType.FEMALE);
    }

    @OnClick(R.id.sikp)
    void onSkipClick(){
        KanasLogger.sendEvent("SKIP");

        // Skipping stores UNKNOWN rather than leaving the gender unset.
        saveGender(GenderType.UNKNOWN);
    }

    private void saveGender(final GenderType gender) {
        // Only the call's side effects matter here; the returned instance is discarded.
        CategoryStartManager.getInstance();
        AppPrefs.setGender(gender);

        Intent intent = new Intent(this, SelectInterestActivity.class);
        // The gender is passed as a Serializable extra under "gender", the key that
        // SelectInterestActivity reads.
        intent.putExtra("gender", gender);
        // Any result other than RESULT_OK, as when the interest screen's back button finishes it
        // without setting one, keeps this screen open.
        startActivityForCallback(intent, 550, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
            }
        });
    }

    @Override
    public final String getPageName() {
        return "SEX_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }
}
