/*
 * Dialog fragment that lists the share targets available on the device for a SeriesFeed passed in
 * its arguments. onCreateView binds views, attaches a SharePresenter, builds the target list in a
 * fixed order from install and login checks, and hands it to showShareTargets. That method lays
 * out one ShareItemView per target in up to two rows and sizes the grid to fit. Taps go to
 * SharePlatformClickListener; getShareDialog and onShareDismissed open and close a loading dialog
 * for the presenter, and each resume schedules a ShareTimeoutRunnable.
 */
package com.obvovan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.account.login.QqLoginProvider;
import com.obvovan.model.SeriesFeed;
import com.obvovan.mvp.presenter.SharePresenter;
import com.obvovan.mvp.presenter.ShareTimeoutRunnable;
import com.obvovan.mvp.presenter.VideoOriginAuthorPredicate;
import com.obvovan.mvp.view.ShareView;
import com.obvovan.share.LinkShare;
import com.obvovan.share.QqShare;
import com.obvovan.share.QzoneShare;
import com.obvovan.share.ShareTarget;
import com.obvovan.share.VideoInfoShare;
import com.obvovan.share.WechatFriendShare;
import com.obvovan.share.WechatMomentsShare;
import com.obvovan.share.WechatShareBase;
import com.obvovan.share.WeiboShare;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ThreadUtil;
import com.obvovan.util.ViewUtils;
import com.obvovan.view.LoadingDialog;
import com.obvovan.view.ShareItemView;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformsFragment extends BaseDialogFragment implements ShareView {

    SharePresenter presenter;

    @BindView(R.id.top_share_layout)
    LinearLayout mTopShareLayout;

    @BindView(R.id.bottom_share_layout)
    LinearLayout mBottomShareLayout;

    @BindView(R.id.share_item_grid_view)
    LinearLayout mShareItemGridView;

    private LoadingDialog progressDialog;
    private Unbinder unbinder;

    private ShareTarget.ShareListener shareContent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View	view	=inflater.inflate(R.layout.share_frgment, container, false);
        unbinder	=ButterKnife.bind(	this, view);

        if (presenter==null){
            presenter=new SharePresenter()	;
        }
        // attachView must precede the getContext calls below, which go through presenter.view.
        presenter.attachView(this	);

        // getArguments must be non-null; a missing seriesFeed only rules out the video info item.
        SeriesFeed seriesFeed = (SeriesFeed) getArguments().getSerializable("seriesFeed");
        boolean canShowVideoInfoItem = getArguments().getBoolean("canShowVideoInfoItem", false);
        presenter.seriesFeed = seriesFeed;
        // List order is screen order: WechatFriendShare, WechatMomentsShare, WeiboShare, QqShare,
        // QzoneShare, LinkShare, then VideoInfoShare, each skipped when its check fails, so at
        // most seven are added.
        presenter.shareTargets = new ArrayList<>();
        if (WechatShareBase.isInstalled(presenter.view.getContext())) {
            WechatFriendShare friendShare = new WechatFriendShare(presenter.view.getContext());
            if (WechatFriendShare.isAvailable()) {
                presenter.shareTargets.add(friendShare);
            }
            WechatMomentsShare momentsShare = new WechatMomentsShare(presenter.view.getContext());
            if (WechatMomentsShare.isAvailable()) {
                presenter.shareTargets.add(momentsShare);
            }
        }
        WeiboShare weiboShare = new WeiboShare(presenter.view.getContext());
        if (weiboShare.authProvider.isAvailable()) {
            presenter.shareTargets.add(weiboShare);
        }
        // QqShare and QzoneShare both need QqLoginProvider's install check, then each needs its
        // own login state.
        if (QqLoginProvider.isQqInstalled(presenter.view.getContext())) {
            QqShare qqShare = new QqShare(presenter.view.getContext());
            if (qqShare.isLoggedIn()) {
                presenter.shareTargets.add(qqShare);
            }
            QzoneShare qzoneShare = new QzoneShare(presenter.view.getContext());
            if (qzoneShare.isLoggedIn()) {
                presenter.shareTargets.add(qzoneShare);
            }
        }
        // LinkShare is added unconditionally, so the list is never empty and the top row always
        // gets an item.
        presenter.shareTargets.add(new LinkShare(presenter.view.getContext()));
        // the video info item needs a scene view that matches the predicate
        if (canShowVideoInfoItem && presenter.seriesFeed != null && presenter.seriesFeed.mSceneViews != null
                && com.annimon.stream.Stream.of(presenter.seriesFeed.mSceneViews).anyMatch(VideoOriginAuthorPredicate.INSTANCE)) {
            presenter.shareTargets.add(new VideoInfoShare(presenter.view.getContext()));
        }
        ((ShareView) presenter.view).showShareTargets(presenter.shareTargets);
        presenter.shareListener	=shareContent	;

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window	window	=null	;
        if (this.getDialog()!=null	){
            window	=this.getDialog().getWindow(	);
        }
        if (window!=null	){
            // The dialog or its window can be absent, so the slide-out animation is applied only
            // when a window exists.
            window.setWindowAnimations(R.style.Theme_SlideOut);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setupContent(view, mShareItemGridView);
    }

    @Override
    public void showShareTargets(List<ShareTarget> shareTargets) {

        // The offset is one eighth of the width left after four paddings and four items, capped
        // above by the max margin; a 1080 px screen, 16 px padding and 200 px items give (1080 -
        // 64 - 800) / 8 = 27. With no lower bound, a narrower screen gives a negative offset.
        int	maxShareItemOffset	=getResources().getDimensionPixelSize(R.dimen.share_fragment_item_max_margin);
        int	padding	       	=getResources().getDimensionPixelSize(R.dimen.share_fragment_layout_margin	);
        int	shareItemWidth	=getResources().getDimensionPixelSize(R.dimen.share_item_width	);
        int	shareItemOffset	=(DisplayUtils.getScreenWidth()-padding*4-shareItemWidth*4	)/8;
        if (shareItemOffset	>maxShareItemOffset){
            shareItemOffset	=maxShareItemOffset;
        }

        // the first four items go to the top row, the rest to the bottom row
        for (int i=0;i<shareTargets.size(	);i++ ){
            final ShareTarget shareTarget=shareTargets.get(i);
            ShareItemView	shareItemView	=new ShareItemView(getContext());
            shareItemView.shareItem = shareTarget;
            shareItemView.nameView.setVisibility(View.VISIBLE);
            shareItemView.nameView.setText(shareTarget.getTitle(shareItemView.getResources()));
            shareItemView.iconView.setBackgroundResource(shareTarget.getIconRes());

            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each item is 50 dp plus the offset on both sides, so a 27 px offset adds 54 px.
            params.width = DisplayUtils.dpToPx(50.0F)+shareItemOffset*2;

            if (i>3){
                mBottomShareLayout.addView(shareItemView, params);
            }else{
                mTopShareLayout.addView(shareItemView, params);
            }

            shareItemView.setOnClickListener(new SharePlatformClickListener(this,shareTarget));
        }

        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mShareItemGridView.getLayoutParams();
        // With up to four targets only the top row shows, and the grid height is that row plus one
        // top and one bottom margin; with five or more both rows count and the bottom margin is
        // added twice.
        if (shareTargets.size()	<5){
            mBottomShareLayout.setVisibility(	View.GONE);
            mTopShareLayout.measure(getResources().getDimensionPixelSize(R.dimen.share_item_width), 0);

            layoutParams.height	=mTopShareLayout.getMeasuredHeight(	)+getResources().getDimensionPixelSize(R.dimen.share_fragment_item_mt	)+getResources().getDimensionPixelSize(R.dimen.share_fragment_item_mb	);
        }else{
            mTopShareLayout.measure(getResources().getDimensionPixelSize(R.dimen.share_item_width), 0);
            mBottomShareLayout.measure(getResources().getDimensionPixelSize(R.dimen.share_item_width), 0);

            layoutParams.height	=mTopShareLayout.getMeasuredHeight(	)+mBottomShareLayout.getMeasuredHeight(	)+getResources().getDimensionPixelSize(R.dimen.share_fragment_item_mt	)+getResources().getDimensionPixelSize(R.dimen.share_fragment_item_mb	)*2;
        }
        mShareItemGridView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter!=null){
            // Null checks are needed because presenter and unbinder are set only in onCreateView.
            presenter.detachView();
        }

        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public LoadingDialog getShareDialog() {
        // Any showing loading dialog is closed first, so only the new one is tracked in
        // progressDialog.
        onShareDismissed ();
        progressDialog =LoadingDialog.showLoading(this.getActivity(), null, true);
        return progressDialog;
    }

    @Override
    public void onShareDismissed() {
        if (this.progressDialog!=null&&this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter!=null){
            SharePresenter presenter = this.presenter;
            // Runs on every resume, posting the timeout check 50 ms later with the presenter held
            // at this point.
            ThreadUtil.runDelayed(new ShareTimeoutRunnable(presenter), 50L);
        }
    }

}
