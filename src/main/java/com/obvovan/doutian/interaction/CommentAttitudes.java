/*
 * Maps a comment's mAttitude value to display text, text color and background color. Each method
 * checks the same two values, 1 and 2, and falls back to an empty string or Color.WHITE for any
 * other value.
 */
package com.obvovan.doutian.interaction;

import android.graphics.Color;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.entity.QComment;

/**
 * 用户评论态度辅助类
 */
public final class CommentAttitudes {
    /**
     * Reads strings through the application instance's resources, so DoutianApp must be
     * initialised before this is called.
     */
    public static String getAttitudeText(QComment comment) {
        String attitude = "";
        if (comment.mAttitude == 1) {
            attitude = DoutianApp.getInstance().getResources().getString(R.string.comment_like);
        } else if (comment.mAttitude == 2) {
            attitude = DoutianApp.getInstance().getResources().getString(R.string
                .comment_dislike);
        }
        return attitude;
    }

    public static int getAttitudeColor(QComment comment) {
        int color = Color.WHITE;
        if (comment.mAttitude == 1) {
            color = Color.parseColor("#ea604d");
        } else if (comment.mAttitude == 2) {
            color = Color.parseColor("#868686");
        }
        return color;
    }

    public static int getAttitudeBackground(QComment comment) {
        int background = Color.WHITE;
        if (comment.mAttitude == 1) {
            // Color.parseColor reads this eight-digit form as ARGB, so this is the attitude-1 text
            // color with a low alpha prefix.
            background = Color.parseColor("#1aea604d");
        } else if (comment.mAttitude == 2) {
            background = Color.parseColor("#eeeeee");
        }
        return background;
    }
}
