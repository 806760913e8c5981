/*
 * getActivity gives the presenter a host Activity, and showAvatar displays an avatar held in a
 * local file.
 */
package com.obvovan.doutian.mvp.view;

import android.app.Activity;

import com.obvovan.mvp.view.BaseView;

import java.io.File;

/**
 * 查看、更换头像的页面
 */
public interface AvatarView extends BaseView {
    Activity getActivity();

    void showAvatar(File file);
}
