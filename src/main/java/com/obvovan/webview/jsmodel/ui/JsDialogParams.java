/*
 * Gson-bound description of a dialog requested from JavaScript: a title and content plus up to
 * three optional buttons, negative, positive and neutral. Each button carries a label, content, a
 * color type and a list of Action objects. ColorType links each JSON color name to a
 * CosmicAlertDialog button style constant held in mBackground.
 */
package com.obvovan.webview.jsmodel.ui;

import com.obvovan.model.Action;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class JsDialogParams implements Serializable {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("content")
    public String mContent;

    @SerializedName("negativeButton")
    public DialogButton mNegativeButton;

    @SerializedName("positiveButton")
    public DialogButton mPositiveButton;

    @SerializedName("neutralButton")
    public DialogButton mNeutralButton;

    public static final class DialogButton implements Serializable {
        @SerializedName("text")
        public String mText;

        @SerializedName("content")
        public String mContent;

        /**
         * Gson leaves this null when the JSON omits colorType or gives a name other than positive,
         * negative or neutral.
         */
        @SerializedName("colorType")
        public JsDialogParams.ColorType mColorType;

        @SerializedName("actions")
        public List<Action> mActions;
    }

    /**
     * The names positive, negative and neutral map in that order to the primary, secondary and
     * default button styles.
     */
    public enum ColorType {
        @SerializedName("positive")
        POSITIVE(CosmicAlertDialog.BUTTON_STYLE_PRIMARY),
        @SerializedName("negative")
        NEGATIVE(CosmicAlertDialog.BUTTON_STYLE_SECONDARY),
        @SerializedName("neutral")
        NEUTRAL(CosmicAlertDialog.BUTTON_STYLE_DEFAULT);

        /**
         * The CosmicAlertDialog button style (its background) for this color type.
         */
        public int mBackground;

        private ColorType(int background) {
            this.mBackground = background;
        }
    }
}
