/*
 * Binds and releases AboutUsFragment's eight view fields for ButterKnife. The constructor looks up
 * each view by id in the inflated layout and casts it to the field's type. findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type, naming the field in the message.
 * unbind clears the target reference first and then nulls every field, so the fragment keeps no
 * views after its view is destroyed.
 */
package com.obvovan.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.view.EmojiTextView;
import com.obvovan.view.SettingItemView;
import com.obvovan.widget.KwaiActionBar;

public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    public AboutUsFragment_ViewBinding(AboutUsFragment aboutUsFragment, View view) {
        this.target = aboutUsFragment;
        aboutUsFragment.mTitleRoot = (KwaiActionBar) Utils.findRequiredViewAsType(view, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
        aboutUsFragment.mAboutUsLogo = Utils.findRequiredViewAsType(view, R.id.about_us_logo, "field 'mAboutUsLogo'", KwaiImageView.class);
        aboutUsFragment.mVersionView = (EmojiTextView) Utils.findRequiredViewAsType(view, R.id.version_view, "field 'mVersionView'", EmojiTextView.class);
        aboutUsFragment.mCheckUpgradeView = (SettingItemView) Utils.findRequiredViewAsType(view, R.id.check_upgrade_view, "field 'mCheckUpgradeView'", SettingItemView.class);
        aboutUsFragment.mRatingMeView = (SettingItemView) Utils.findRequiredViewAsType(view, R.id.rating_me_view, "field 'mRatingMeView'", SettingItemView.class);
        aboutUsFragment.mReadOfficialWebsiteView = (SettingItemView) Utils.findRequiredViewAsType(view, R.id.aboutme_community_norms, "field 'mReadOfficialWebsiteView'", SettingItemView.class);
        aboutUsFragment.mUserServiceProtocolView = (SettingItemView) Utils.findRequiredViewAsType(view, R.id.aboutme_protocol, "field 'mUserServiceProtocolView'", SettingItemView.class);
        aboutUsFragment.mPrivacyPolicy = (SettingItemView) Utils.findRequiredViewAsType(view, R.id.aboutme_privacy_policy, "field 'mPrivacyPolicy'", SettingItemView.class);
    }

    @Override
    public void unbind() {
        AboutUsFragment aboutUsFragment = this.target;
        if (aboutUsFragment == null) {
            // A second unbind call fails here, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind hits the check above.
        this.target = null;
        aboutUsFragment.mTitleRoot = null;
        aboutUsFragment.mAboutUsLogo = null;
        aboutUsFragment.mVersionView = null;
        aboutUsFragment.mCheckUpgradeView = null;
        aboutUsFragment.mRatingMeView = null;
        aboutUsFragment.mReadOfficialWebsiteView = null;
        aboutUsFragment.mUserServiceProtocolView = null;
        aboutUsFragment.mPrivacyPolicy = null;
    }
}
