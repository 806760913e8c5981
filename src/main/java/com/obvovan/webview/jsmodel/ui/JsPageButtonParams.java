/*
 * Gson-bound settings for a page button: text, a visibility flag, an optional icon and an onClick
 * string. The Icon enum maps the JSON names back, close and done to drawable resource ids.
 */
package com.obvovan.webview.jsmodel.ui;

import com.obvovan.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsPageButtonParams implements Serializable {
    @SerializedName("text")
    public String mText;

    /**
     * A boxed Boolean, so an omitted show key stays null rather than false.
     */
    @SerializedName("show")
    public Boolean mShow;

    @SerializedName("icon")
    public Icon mIcon;

    @SerializedName("onClick")
    public String mOnClick;

    /**
     * Each icon maps to a drawable resource.
     */
    public enum Icon {
        @SerializedName("back")
        BACK(R.drawable.nav_btn_back_black),
        @SerializedName("close")
        CLOSE(R.drawable.nav_btn_close_black),
        @SerializedName("done")
        DONE(R.drawable.nav_btn_done_black);

        public int mIconId;

        private Icon(int iconId) {
            this.mIconId = iconId;
        }
    }
}
