/*
 * Share screen contract: shows share targets, is told when sharing is dismissed, and supplies a
 * LoadingDialog and Context.
 */
package com.obvovan.mvp.view;

import android.content.Context;

import com.obvovan.share.ShareTarget;
import com.obvovan.view.LoadingDialog;

import java.util.List;

public interface ShareView extends BaseView {

  void showShareTargets(List<ShareTarget> shareTargets);

  void onShareDismissed();

  LoadingDialog getShareDialog();

  Context getContext();
}
