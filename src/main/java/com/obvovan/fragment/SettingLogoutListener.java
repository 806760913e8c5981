package com.obvovan.fragment;

import android.content.DialogInterface;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.mvp.presenter.CacheSettingPresenter;
import com.obvovan.mvp.presenter.LogoutErrorConsumer;
import com.obvovan.mvp.presenter.LogoutSuccessConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

/**
 * Logs out once the confirm item is picked: shows the progress dialog and asks the server to end
 * the session; the consumers close the dialog and the page.
 */
final class SettingLogoutListener implements DialogInterface.OnClickListener {
    private final SettingFragment fragment;

    SettingLogoutListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != R.string.ok_for_logout) {
            return;
        }
        CacheSettingPresenter presenter = fragment.presenter;
        presenter.view.showPhone(fragment.getString(R.string.logout_progress_message));
        DoutianApp.getAccountApiService().logout(DoutianApp.getApiHost())
                .map(new ResponseMapper<>())
                .subscribe(new LogoutSuccessConsumer(presenter), new LogoutErrorConsumer(presenter));
    }
}
