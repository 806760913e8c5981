/*
 * Hosts a PublishFragment in the content area, hands it the launch extras when first created and
 * new intents later, and routes back presses and page parameters through it.
 */
package com.obvovan.doutian.publish;

import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class PublishActivity extends BaseActivity {

    PublishFragment publishFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_activity);
        // After a restore the fragment manager has already re-added the fragment, so it is looked
        // up here to avoid adding a second one.
        if (savedInstanceState != null) {
            publishFragment = (PublishFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (publishFragment == null) {
            publishFragment = PublishFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, publishFragment).commit();
        }
    }// end of onCreate()

    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation for every finish of this activity.
        super.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }// end of finish()

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the new intent; the fragment then reloads from it.
        setIntent(intent);
        if (publishFragment != null) {
            if (intent != null) {
                publishFragment.loadFromIntent(intent);
                publishFragment.setupImageGallery();
            }
        }
    }// end of onNewIntent()

    @Override
    public String getPageName() {
        return "PUBLISH";
    }// end of getPageName()

    @Override
    public void onBackPressed() {
        // The back press is not passed to super, so closing is left to the fragment's exit dialog;
        // publishFragment is set by onCreate before any back press.
        publishFragment.showExitDialog(false);
    }// end of onBackPressed()

    @Override
    public Bundle getPageParams() {
        // Stays null when there is no fragment to supply parameters.
        Bundle params = null;
        if (publishFragment != null) {
            params = publishFragment.getPageParams();
        }
        return params;
    }// end of getPageParams()

}
