/*
 * Builds and shows a themed alert dialog in two stages. Builder collects the title, message,
 * buttons, icon, list and custom-view settings into an AlertParams bound to a theme-wrapped
 * context. create() copies those settings into the AlertController that each dialog builds in its
 * constructor. onCreate later sets the controller's layout as the content view and binds that
 * copied state to views: it hides empty sections, lays out or stacks the buttons, puts a list in
 * place of an absent message and attaches any custom view. Key presses reach the controller's
 * scroll view before the normal dialog handling.
 */
package com.obvovan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public final class CosmicAlertDialog extends Dialog implements DialogInterface {
    /**
     * The button style constants come from AlertParams so callers can pass them to
     * setPositiveButtonImpl without reaching into the controller; onCreate treats any style other
     * than BUTTON_STYLE_DEFAULT as a background resource id.
     */
    public static final int BUTTON_STYLE_DEFAULT = AlertController.AlertParams.BUTTON_STYLE_DEFAULT;
    public static final int BUTTON_STYLE_PRIMARY = AlertController.AlertParams.BUTTON_STYLE_PRIMARY;
    public static final int BUTTON_STYLE_SECONDARY = AlertController.AlertParams.BUTTON_STYLE_SECONDARY;
    /**
     * Created in the constructor and filled by Builder.create(); onCreate reads every value it
     * binds from here, so the settings must be copied in before the dialog is first shown.
     */
    AlertController controller;

    public static class Builder {
        /**
         * Public so callers can set fields that have no setter here; create() copies whatever is
         * set at that moment, so changes made afterwards do not reach dialogs already created.
         */
        public final AlertController.AlertParams params;
        /**
         * Always non-zero, because both constructors pass it through resolveTheme first; create()
         * hands it to the dialog so the window theme matches the theme of params.context.
         */
        private int themeResId;

        public Builder(Context context) {
            this(context, CosmicAlertDialog.resolveTheme(0));
        }

        private Builder(Context context, int themeResId) {
            // Wrapping the caller's context in the dialog theme makes later getText calls and the
            // attribute lookups in create() resolve against that theme rather than the caller's.
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, CosmicAlertDialog.resolveTheme(themeResId)));
            this.themeResId = themeResId;
        }

        public final Builder setTitle(CharSequence charSequence) {
            this.params.title = charSequence;
            return this;
        }

        public final Builder setMessage(CharSequence charSequence) {
            this.params.message = charSequence;
            return this;
        }

        public final Builder setPositiveButton(int i, OnClickListener onClickListener) {
            // The positive button gets the primary style, so onCreate replaces its background and
            // text colour; the negative button keeps the default look.
            return setPositiveButtonImpl(i, CosmicAlertDialog.BUTTON_STYLE_PRIMARY, onClickListener);
        }

        public final Builder setNegativeButton(int i, OnClickListener onClickListener) {
            return setNegativeButtonImpl(i, CosmicAlertDialog.BUTTON_STYLE_DEFAULT, onClickListener);
        }

        public final Builder setPositiveButtonImpl(int i, int i2, OnClickListener onClickListener) {
            // The string resource is resolved at once through the theme-wrapped context, so an id
            // that does not exist fails here rather than when the dialog is shown.
            this.params.positiveButtonText = this.params.context.getText(i);
            // The style value is stored as the background; onCreate passes it to
            // setBackgroundResource unless it equals BUTTON_STYLE_DEFAULT.
            this.params.positiveButtonBackground = i2;
            this.params.positiveButtonListener = onClickListener;
            return this;
        }

        private Builder setNegativeButtonImpl(int i, int i2, OnClickListener onClickListener) {
            this.params.negativeButtonText = this.params.context.getText(i);
            this.params.negativeButtonBackground = i2;
            this.params.negativeButtonListener = onClickListener;
            return this;
        }

        public final Builder setCancelable(boolean z) {
            // When true, create() also makes touches outside the dialog cancel it; when false, the
            // touch-outside setting is left as the dialog had it.
            this.params.cancelable = z;
            return this;
        }

        public final Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.params.cancelListener = onCancelListener;
            return this;
        }

        /**
         * Convenience for create() followed by show(); the returned dialog can later be dismissed
         * or updated.
         */
        public CosmicAlertDialog show() {
            CosmicAlertDialog create = create();
            create.show();
            return create;
        }

        /**
         * Each call makes a new dialog from the current params, so one Builder can produce several
         * independent dialogs.
         */
        public final CosmicAlertDialog create() {
            CosmicAlertDialog cosmicAlertDialog = new CosmicAlertDialog(this.params.context, this.themeResId);
            AlertController.AlertParams alertParams = this.params;
            AlertController alertController = cosmicAlertDialog.controller;
            // A custom title view replaces the whole title section, so the title text and every
            // icon source below are ignored when it is set.
            if (alertParams.customTitleView != null) {
                alertController.customTitleView = alertParams.customTitleView;
            } else {
                if (alertParams.title != null) {
                    CharSequence title = alertController.title = alertParams.title;
                    // The view only exists once onCreate has run, so for a new dialog only the
                    // stored title matters and onCreate applies it.
                    if (alertController.titleView != null) {
                        alertController.titleView.setText(title);
                    }
                }
                // The icon sources are copied in order drawable, id, attribute, uri; setting a uri
                // clears the stored drawable and id, so when a drawable and a uri are both set,
                // the uri is the one kept.
                if (alertParams.iconDrawable != null) {
                    Drawable drawable = alertParams.iconDrawable;
                    alertController.iconDrawable = drawable;
                    alertController.iconId = 0;
                    alertController.iconUri = null;
                    if (alertController.iconView != null) {
                        if (drawable != null) {
                            alertController.iconView.setImageDrawable(drawable);
                        } else {
                            alertController.iconView.setVisibility(View.GONE);
                        }
                    }
                }
                if (alertParams.iconId != 0) {
                    alertController.setIcon(alertParams.iconId);
                }
                if (alertParams.iconAttr != 0) {
                    // Resolve the icon attribute against the dialog theme
                    TypedValue typedValue = new TypedValue();
                    alertController.context.getTheme().resolveAttribute(alertParams.iconAttr, typedValue, true);
                    // The attribute must name a resource reference in the theme; its resolved
                    // resource id is used just like iconId.
                    alertController.setIcon(typedValue.resourceId);
                }
                if (alertParams.iconUri != null) {
                    Uri uri = alertParams.iconUri;
                    alertController.iconDrawable = null;
                    alertController.iconId = 0;
                    alertController.iconUri = uri;
                    if (alertController.iconView != null) {
                        if (uri != null) {
                            alertController.iconView.bindUri(uri, 0, 0);
                        } else {
                            alertController.iconView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (alertParams.message != null) {
                CharSequence message = alertController.message = alertParams.message;
                if (alertController.messageView != null) {
                    alertController.messageView.setText(message);
                }
            }
            // A button is set up only when its text is non-null; onCreate also hides any button
            // whose text is empty.
            if (alertParams.positiveButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_POSITIVE, alertParams.positiveButtonText, alertParams.positiveButtonListener, alertParams.positiveButtonBackground, null);
            }
            if (alertParams.negativeButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_NEGATIVE, alertParams.negativeButtonText, alertParams.negativeButtonListener, alertParams.negativeButtonBackground, null);
            }
            if (alertParams.neutralButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_NEUTRAL, alertParams.neutralButtonText, alertParams.neutralButtonListener, alertParams.neutralButtonBackground, null);
            }
            // A list is built when any one of items, cursor or adapter is present; otherwise the
            // controller keeps no list view and onCreate leaves the message layout as it is.
            if (!(alertParams.items == null && alertParams.cursor == null && alertParams.adapter == null)) {
                ListView listView = (ListView) alertParams.inflater.inflate(alertController.listLayout, null);
                ListAdapter multiChoiceCursorAdapter;
                // Multi-choice lists use the controller's multi-choice row layout over either the
                // cursor or the item array; a caller-supplied adapter is not used in this branch.
                if (alertParams.isMultiChoice) {
                    if (alertParams.cursor == null) {
                        multiChoiceCursorAdapter = new MultiChoiceArrayAdapter(alertParams, alertParams.context, alertController.multiChoiceItemLayout, alertParams.items, listView);
                    } else {
                        multiChoiceCursorAdapter = new MultiChoiceCursorAdapter(alertParams, alertParams.context, alertParams.cursor, listView, alertController);
                    }
                } else {
                    // Single-choice and plain lists differ only in row layout; a cursor wins over
                    // an adapter, and the adapter wins over the item array.
                    int i = alertParams.isSingleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout;
                    if (alertParams.cursor == null) {
                        if (alertParams.adapter != null) {
                            multiChoiceCursorAdapter = alertParams.adapter;
                        } else {
                            multiChoiceCursorAdapter = new AlertController.CheckedItemAdapter(alertParams.context, i, alertParams.items);
                        }
                    } else {
                        // The cursor column named by labelColumn is shown in one text view of each
                        // row.
                        multiChoiceCursorAdapter = new SimpleCursorAdapter(alertParams.context, i, alertParams.cursor, new String[]{alertParams.labelColumn}, new int[]{16908308});
                    }
                }
                alertController.adapter = multiChoiceCursorAdapter;
                alertController.checkedItem = alertParams.checkedItem;
                // A plain item listener takes precedence; the checked-item listener is attached
                // only when there is no item listener and a multi-choice listener is set.
                if (alertParams.itemsListener != null) {
                    listView.setOnItemClickListener(new ItemClickListener(alertParams, alertController));
                } else if (alertParams.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new CheckedClickListener(alertParams, listView, alertController));
                }
                if (alertParams.onItemSelectedListener != null) {
                    listView.setOnItemSelectedListener(alertParams.onItemSelectedListener);
                }
                // The list's choice mode is set from the single-choice flag first, then the
                // multi-choice flag, so single choice wins if both are set; with neither, the
                // default mode is kept.
                if (alertParams.isSingleChoice) {
                    listView.setChoiceMode(1);
                } else if (alertParams.isMultiChoice) {
                    listView.setChoiceMode(2);
                }
                alertController.listView = listView;
            }
            // A custom view object takes precedence over a layout id; both paths reset the other
            // field so onCreate sees one source only.
            if (alertParams.customView != null) {
                if (alertParams.viewSpacingSpecified) {
                    View view = alertParams.customView;
                    int left = alertParams.spacingLeft;
                    int top = alertParams.spacingTop;
                    int right = alertParams.spacingRight;
                    int bottom = alertParams.spacingBottom;
                    alertController.customView = view;
                    alertController.customLayoutId = 0;
                    alertController.viewSpacingSpecified = true;
                    alertController.viewSpacingLeft = left;
                    alertController.viewSpacingTop = top;
                    alertController.viewSpacingRight = right;
                    alertController.viewSpacingBottom = bottom;
                } else {
                    alertController.customView = alertParams.customView;
                    alertController.customLayoutId = 0;
                    alertController.viewSpacingSpecified = false;
                }
            } else if (alertParams.customLayoutId != 0) {
                alertController.customView = null;
                alertController.customLayoutId = alertParams.customLayoutId;
                alertController.viewSpacingSpecified = false;
            }
            // Only the value 1 forces stacked buttons; any other value is normalised to 0, leaving
            // onCreate to stack only when all three buttons are visible.
            if (alertParams.stackButtons == 1) {
                alertController.stackButtons = 1;
            } else {
                alertController.stackButtons = 0;
            }
            // -1 means keep the theme's window animations.
            if (alertParams.windowAnimations != -1) {
                cosmicAlertDialog.controller.window.setWindowAnimations(alertParams.windowAnimations);
            }
            cosmicAlertDialog.setCancelable(this.params.cancelable);
            if (this.params.cancelable) {
                cosmicAlertDialog.setCanceledOnTouchOutside(true);
            }
            cosmicAlertDialog.setOnCancelListener(this.params.cancelListener);
            cosmicAlertDialog.setOnDismissListener(this.params.dismissListener);
            if (this.params.keyListener != null) {
                cosmicAlertDialog.setOnKeyListener(this.params.keyListener);
            }
            return cosmicAlertDialog;
        }
    }

    /**
     * A theme of 0 falls back to the default dialog theme, and the controller is built against
     * getContext(), which carries that theme.
     */
    protected CosmicAlertDialog(Context context, int i) {
        super(context, i == 0 ? resolveTheme(0) : i);
        this.controller = new AlertController(getContext(), this, getWindow());
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        int i;
        int i2;
        int i3 = 0;
        // From here on the controller's views are looked up in the window after the content layout
        // is set, so every findViewById below depends on the layout holding those ids.
        super.onCreate(bundle);
        AlertController alertController = this.controller;
        alertController.dialog.requestWindowFeature(1);
        alertController.dialog.setContentView(alertController.alertDialogLayout);
        ViewGroup viewGroup = (ViewGroup) alertController.window.findViewById(R.id.contentPanel);
        alertController.scrollView = (ScrollView) alertController.window.findViewById(R.id.scrollView);
        alertController.scrollView.setFocusable(false);
        alertController.messageView = (TextView) alertController.window.findViewById(16908299);
        // Without a message, the scrolling message area is removed; a list then takes its place,
        // and with no list the whole content panel is hidden so no empty gap remains.
        if (alertController.messageView != null) {
            if (alertController.message != null) {
                alertController.messageView.setText(alertController.message);
            } else {
                alertController.messageView.setVisibility(View.GONE);
                alertController.scrollView.removeView(alertController.messageView);
                if (alertController.listView != null) {
                    // Put the list where the scrolling message would have been
                    ViewGroup parent = (ViewGroup) alertController.scrollView.getParent();
                    int indexOfChild = parent.indexOfChild(alertController.scrollView);
                    // The list is inserted at the scroll view's old index with full size in both
                    // directions, so it sits where the scrolling message would have been.
                    parent.removeViewAt(indexOfChild);
                    parent.addView(alertController.listView, indexOfChild, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    viewGroup.setVisibility(View.GONE);
                }
            }
        }
        alertController.positiveButton = (Button) alertController.window.findViewById(16908313);
        alertController.positiveButton.setOnClickListener(alertController.buttonHandler);
        // Visible buttons are recorded as bits: positive 1, negative 2, neutral 4. For example,
        // positive and negative only gives 1 | 2 = 3, while all three give 7.
        if (TextUtils.isEmpty(alertController.positiveButtonText)) {
            alertController.positiveButton.setVisibility(View.GONE);
            i = 0;
        } else {
            alertController.positiveButton.setText(alertController.positiveButtonText);
            alertController.positiveButton.setVisibility(View.VISIBLE);
            // A non-default style replaces the button background with that resource and overrides
            // the text colour; a default button keeps the layout's appearance.
            if (alertController.positiveButtonBackground != AlertController.AlertParams.BUTTON_STYLE_DEFAULT) {
                alertController.positiveButton.setTextColor(-1);
                alertController.positiveButton.setBackgroundResource(alertController.positiveButtonBackground);
            }
            i = 1;
        }
        alertController.negativeButton = (Button) alertController.window.findViewById(16908314);
        alertController.negativeButton.setOnClickListener(alertController.buttonHandler);
        if (TextUtils.isEmpty(alertController.negativeButtonText)) {
            alertController.negativeButton.setVisibility(View.GONE);
        } else {
            alertController.negativeButton.setText(alertController.negativeButtonText);
            alertController.negativeButton.setVisibility(View.VISIBLE);
            if (alertController.negativeButtonBackground != AlertController.AlertParams.BUTTON_STYLE_DEFAULT) {
                alertController.negativeButton.setTextColor(-1);
                alertController.negativeButton.setBackgroundResource(alertController.negativeButtonBackground);
            }
            i |= 2;
        }
        alertController.neutralButton = (Button) alertController.window.findViewById(16908315);
        alertController.neutralButton.setOnClickListener(alertController.buttonHandler);
        if (TextUtils.isEmpty(alertController.neutralButtonText)) {
            alertController.neutralButton.setVisibility(View.GONE);
            i2 = i;
        } else {
            alertController.neutralButton.setText(alertController.neutralButtonText);
            alertController.neutralButton.setVisibility(View.VISIBLE);
            if (alertController.neutralButtonBackground != AlertController.AlertParams.BUTTON_STYLE_DEFAULT) {
                alertController.neutralButton.setTextColor(-1);
                alertController.neutralButton.setBackgroundResource(alertController.neutralButtonBackground);
            }
            i2 = i | 4;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) alertController.neutralButton.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) alertController.positiveButton.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) alertController.negativeButton.getLayoutParams();
        // Stack the buttons vertically when requested or when all three are shown
        if (alertController.stackButtons == 1 || i2 == 7) {
            // The panel becomes vertical; the positive button is put back first, at the top, and
            // the negative button is appended at the bottom, while the neutral button stays where
            // it was.
            LinearLayout linearLayout = (LinearLayout) alertController.window.findViewById(R.id.buttonPanel);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.removeView(alertController.negativeButton);
            linearLayout.removeView(alertController.positiveButton);
            // The former horizontal gap (right margin) turns into a vertical gap (bottom margin),
            // and the buttons are stretched to the panel width.
            marginLayoutParams3.bottomMargin = marginLayoutParams3.rightMargin;
            marginLayoutParams3.rightMargin = 0;
            marginLayoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.bottomMargin = marginLayoutParams.rightMargin;
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.addView(alertController.positiveButton, 0, marginLayoutParams3);
            linearLayout.addView(alertController.negativeButton, marginLayoutParams2);
        }
        // The bitmask collapses to a flag: 1 when any button is visible. For example 3 or 4 give
        // 1, and 0 gives 0, which hides the button panel further down.
        if (i2 != 0) {
            i = 1;
        } else {
            i = 0;
        }
        ViewGroup viewGroup2 = (ViewGroup) alertController.window.findViewById(R.id.topPanel);
        TintTypedArray obtainStyledAttributes = TintTypedArray.obtainStyledAttributes(alertController.context, null, R.styleable.CosmicVideoAlertDialog, R.attr.cosmicVideoAlertDialogStyle, 0);
        if (alertController.customTitleView != null) {
            alertController.titleView = (TextView) alertController.window.findViewById(R.id.alertTitle);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The custom title is inserted at the standard title's index and the standard title is
            // hidden, so the custom view takes its place in the top panel.
            i2 = viewGroup2.indexOfChild(alertController.titleView);
            viewGroup2.addView(alertController.customTitleView, i2, layoutParams);
            alertController.titleView.setVisibility(View.GONE);
        } else {
            // An icon counts as present when any of its three sources is set; the view uses the
            // first one found in the order id, drawable, uri.
            boolean hasIcon = alertController.iconId != 0 || alertController.iconDrawable != null || alertController.iconUri != null;
            boolean hasTitle = !TextUtils.isEmpty(alertController.title);
            alertController.titleView = (TextView) alertController.window.findViewById(R.id.alertTitle);
            if (hasTitle) {
                alertController.titleView.setText(alertController.title);
            } else {
                alertController.titleView.setVisibility(View.GONE);
            }
            alertController.iconView = (KwaiImageView) alertController.window.findViewById(16908294);
            if (hasIcon) {
                if (alertController.iconId != 0) {
                    alertController.iconView.setImageResource(alertController.iconId);
                } else if (alertController.iconDrawable != null) {
                    alertController.iconView.setImageDrawable(alertController.iconDrawable);
                } else if (alertController.iconUri != null) {
                    alertController.iconView.bindUri(alertController.iconUri, 0, 0);
                }
            } else {
                alertController.iconView.setVisibility(View.GONE);
            }
        }
        View findViewById = alertController.window.findViewById(R.id.buttonPanel);
        // With no buttons the button panel is hidden and the optional spacer, if the layout has
        // one, is shown to stand in for its spacing.
        if (i == 0) {
            findViewById.setVisibility(View.GONE);
            View spacer = alertController.window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }
        FrameLayout frameLayout = (FrameLayout) alertController.window.findViewById(R.id.customPanel);
        View customView;
        if (alertController.customView != null) {
            customView = alertController.customView;
        } else if (alertController.customLayoutId != 0) {
            // Inflating with the panel as parent gives the view proper layout params without
            // attaching it; it is attached to the inner custom container below.
            customView = LayoutInflater.from(alertController.context).inflate(alertController.customLayoutId, frameLayout, false);
        } else {
            customView = null;
        }
        if (customView != null) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        // Keep the soft keyboard hidden unless the custom view takes text input
        if (i2 == 0 || !AlertController.canTextInput(customView)) {
            alertController.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (i2 != 0) {
            FrameLayout frameLayout2 = (FrameLayout) alertController.window.findViewById(R.id.custom);
            frameLayout2.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (alertController.viewSpacingSpecified) {
                // Padding is applied to the container only when spacing was given explicitly;
                // otherwise the layout's own padding stays.
                frameLayout2.setPadding(alertController.viewSpacingLeft, alertController.viewSpacingTop, alertController.viewSpacingRight, alertController.viewSpacingBottom);
            }
            // When a list is also shown, the custom panel's weight is set to zero so it does not
            // share the extra vertical space.
            if (alertController.listView != null) {
                ((LinearLayout.LayoutParams) frameLayout.getLayoutParams()).weight = 0.0f;
            }
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        // The adapter is attached only now, after the list view is in the hierarchy; a checkedItem
        // of -1 or lower means nothing is pre-checked, otherwise that row is checked and scrolled
        // into view.
        if (!(alertController.listView == null || alertController.adapter == null)) {
            ListView listView = alertController.listView;
            listView.setAdapter(alertController.adapter);
            i3 = alertController.checkedItem;
            if (i3 > -1) {
                listView.setItemChecked(i3, true);
                listView.setSelection(i3);
            }
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The scroll view gets the key first, so arrow keys scroll a long message; if it does not
        // consume the key, or there is no scroll view, normal dialog handling such as
        // back-to-cancel applies.
        AlertController alertController = this.controller;
        return (alertController.scrollView == null || !alertController.scrollView.executeKeyEvent(keyEvent)) ? super.onKeyDown(i, keyEvent) : true;
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        AlertController alertController = this.controller;
        return (alertController.scrollView == null || !alertController.scrollView.executeKeyEvent(keyEvent)) ? super.onKeyUp(i, keyEvent) : true;
    }

    /**
     * 0 means use the default cosmic alert dialog style; any non-zero id is returned unchanged, so
     * calling this twice on a value gives the same result.
     */
    static int resolveTheme(int i) {
        if (i != 0) {
            return i;
        }
        return R.style.Theme_AlertDialog_CosmicVideo;
    }
}
