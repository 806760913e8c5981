/*
 * Holds one dialog's content, list and button state, and dispatches button taps. setButton stores
 * each button's text, listener, background and message in its own group of fields. buttonHandler
 * finds which button was tapped by comparing the tapped view with the three button fields, lets
 * click run that button's listener or send a copy of its message, and then dismisses the dialog.
 * canTextInput and CheckedItemAdapter are helpers for the dialog's content and list rows.
 * AlertParams collects the values the builder sets.
 */
package com.obvovan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

/**
 * State and views of one CosmicAlertDialog: what the Builder set (through AlertParams) and the
 * views CosmicAlertDialog.onCreate finds in alertDialogLayout. A button click calls the button's
 * listener (or sends its message) and then dismisses the dialog.
 */
public class AlertController {

    final Context context;
    final Dialog dialog;
    final Window window;

    /**
     * These layouts are fixed for every controller and are not read from the theme.
     */
    final int alertDialogLayout = R.layout.cosmic_alert_dialog;
    final int listLayout = R.layout.abc_select_dialog_material;
    final int multiChoiceItemLayout = R.layout.select_dialog_multichoice_material;
    final int singleChoiceItemLayout = R.layout.select_dialog_singlechoice_material;
    final int listItemLayout = R.layout.select_dialog_item_material;

    CharSequence title;
    CharSequence message;
    View customTitleView;
    TextView titleView;
    TextView messageView;
    KwaiImageView iconView;
    Drawable iconDrawable;
    int iconId;
    Uri iconUri;
    ScrollView scrollView;

    ListView listView;
    ListAdapter adapter;
    /**
     * -1 means no row is checked, the same default as AlertParams.checkedItem.
     */
    int checkedItem = -1;

    View customView;
    int customLayoutId;
    boolean viewSpacingSpecified;
    int viewSpacingLeft;
    int viewSpacingTop;
    int viewSpacingRight;
    int viewSpacingBottom;
    int stackButtons;

    Button positiveButton;
    CharSequence positiveButtonText;
    int positiveButtonBackground;
    /**
     * Each button keeps both a listener and a message. click uses the listener when one is set and
     * sends the message only when there is none.
     */
    private DialogInterface.OnClickListener positiveButtonListener;
    private Message positiveButtonMessage;
    Button negativeButton;
    CharSequence negativeButtonText;
    int negativeButtonBackground;
    private DialogInterface.OnClickListener negativeButtonListener;
    private Message negativeButtonMessage;
    Button neutralButton;
    CharSequence neutralButtonText;
    int neutralButtonBackground;
    private DialogInterface.OnClickListener neutralButtonListener;
    private Message neutralButtonMessage;

    /**
     * Views are compared by identity. A view that matches none of the three buttons still
     * dismisses the dialog.
     */
    final View.OnClickListener buttonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == positiveButton) {
                click(DialogInterface.BUTTON_POSITIVE, positiveButtonListener, positiveButtonMessage);
            } else if (v == negativeButton) {
                click(DialogInterface.BUTTON_NEGATIVE, negativeButtonListener, negativeButtonMessage);
            } else if (v == neutralButton) {
                click(DialogInterface.BUTTON_NEUTRAL, neutralButtonListener, neutralButtonMessage);
            }
            // Runs after the listener on every tap, so a listener cannot keep the dialog open by
            // returning.
            dialog.dismiss();
        }
    };

    /**
     * Only stores the three references. Nothing is inflated or shown here.
     */
    AlertController(Context context, Dialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    private void click(int which, DialogInterface.OnClickListener listener, Message message) {
        if (listener != null) {
            listener.onClick(dialog, which);
        } else if (message != null) {
            // Message.obtain makes a copy, so the stored message is kept and can be sent again on
            // a later tap.
            Message.obtain(message).sendToTarget();
        }
    }

    /**
     * Sets a button's text, click listener (or a message sent on click) and background style; a
     * null text leaves the button hidden.
     */
    void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener, int background,
            Message message) {
        // Each case overwrites all four values, so a second call for the same button replaces the
        // earlier listener and message instead of adding to them.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonListener = listener;
                positiveButtonBackground = background;
                positiveButtonMessage = message;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonListener = listener;
                negativeButtonBackground = background;
                negativeButtonMessage = message;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonListener = listener;
                neutralButtonBackground = background;
                neutralButtonMessage = message;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /** Shows the drawable resource as the icon; 0 hides the icon. */
    void setIcon(int resId) {
        // Clears the drawable and URI sources so that the resource id is the only icon source
        // left.
        iconDrawable = null;
        iconId = resId;
        iconUri = null;
        // Before iconView exists, only the fields change.
        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /** Whether the view or any view inside it takes text input. */
    static boolean canTextInput(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        // Checks the children from last to first and recurses into nested groups, returning true
        // at the first editor it finds. A leaf view that is not an editor, or an empty group,
        // returns false.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (canTextInput(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A list row adapter whose ids are its positions. */
    static class CheckedItemAdapter extends ArrayAdapter<CharSequence> {

        /**
         * Binds each item's text to the android.R.id.text1 view in the row layout.
         */
        CheckedItemAdapter(Context context, int resource, CharSequence[] objects) {
            super(context, resource, android.R.id.text1, objects);
        }

        /**
         * Stable ids let a choice-mode ListView track checked rows by id. Because ids equal
         * positions, row 2 has id 2.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * What a CosmicAlertDialog.Builder collects before create() hands it to a new dialog's
     * controller.
     */
    public static class AlertParams {
        /**
         * 0 is not a resource id, so it cannot match either drawable style.
         */
        public static final int BUTTON_STYLE_DEFAULT = 0;
        /** Button background resources; BUTTON_STYLE_DEFAULT keeps the layout's background. */
        public static final int BUTTON_STYLE_PRIMARY = R.drawable.cosmic_alert_button_primary;
        public static final int BUTTON_STYLE_SECONDARY = R.drawable.cosmic_alert_button_secondary;

        public final Context context;
        public final LayoutInflater inflater;

        public CharSequence title;
        public View customTitleView;
        public Drawable iconDrawable;
        public int iconId;
        public int iconAttr;
        public Uri iconUri;
        public CharSequence message;

        public CharSequence positiveButtonText;
        public int positiveButtonBackground;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public int negativeButtonBackground;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public int neutralButtonBackground;
        public DialogInterface.OnClickListener neutralButtonListener;

        /**
         * Starts true. The builder must switch it off to stop back presses and outside taps from
         * cancelling the dialog.
         */
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;

        public CharSequence[] items;
        public ListAdapter adapter;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public boolean isMultiChoice;
        /**
         * On a single-choice list, a tap handled by ItemClickListener leaves the dialog open. On
         * other lists, the tap dismisses it.
         */
        public boolean isSingleChoice;
        /**
         * May stay null. CheckedClickListener then reports the tap without recording it.
         */
        public boolean[] checkedItems;
        /**
         * -1 means no row is preselected.
         */
        public int checkedItem = -1;
        public DialogInterface.OnClickListener itemsListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public View customView;
        public int customLayoutId;
        public boolean viewSpacingSpecified;
        public int spacingLeft;
        public int spacingTop;
        public int spacingRight;
        public int spacingBottom;
        public int stackButtons;
        /** -1 keeps the theme's window animations. */
        public int windowAnimations = -1;

        /**
         * The inflater comes from the same context, so the views it inflates use that context's
         * theme.
         */
        public AlertParams(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
    }
}
