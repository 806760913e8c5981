/*
 * Builds a bottom-anchored dialog that lists DialogItem rows, with an optional title and a cancel
 * button. Callers chain setTitle, addItem and addItems, set the public listener fields, then call
 * show(), which builds a fresh Dialog from the current state each time. Item taps and the cancel
 * button both report through DialogInterface listeners. A tapped item reports its text resource
 * id, or its position when it has none. The cancel button reports cancellation, or R.string.cancel
 * when only the click listener is set. DialogItem resolves its text and colors from application
 * resources when it is constructed.
 */
package com.obvovan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListAlertDialog {

    /**
     * Receives the dialog plus a which value that is either a resource id or a list position, so
     * handlers must tell the two apart.
     */
    public DialogInterface.OnClickListener itemClickListener;
    /**
     * Used both for the cancel button and as the dialog's own cancel listener for back presses and
     * outside touches.
     */
    public DialogInterface.OnCancelListener cancelListener;

    private View.OnClickListener titleClickListener;
    List<DialogItem> items = new ArrayList<DialogItem>();
    private CharSequence title;
    private int titleTextColor;
    private float titleTextSize;
    private int[] titlePadding;
    private boolean showCancelButton = true;

    Context context;

    public ListAlertDialog(Context context) {
        this.context = context;
    }

    public ListAlertDialog setTitle(int resId) {
        this.title = this.context.getString(resId);
        return this;
    }

    /**
     * Appends in iteration order after any items already added.
     */
    public ListAlertDialog addItems(Collection<DialogItem> items) {
        this.items.addAll(items);
        return this;
    }

    public ListAlertDialog addItem(DialogItem item) {
        this.items.add(item);
        return this;
    }

    /**
     * Builds a new Dialog on each call from the fields as they are now, so changes made after
     * show() affect only later dialogs.
     */
    private Dialog createDialog() {

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.qlist_alert_dialog, null);
        final View btnCancel = rootView.findViewById(R.id.alert_dialog_cancle_tv);
        View rootBottom = rootView.findViewById(R.id.bottom);
        ListView listView;
        TextView tvTitle;
        final Dialog dialog = new Dialog(this.context, R.style.Theme_ListAlertDialog);
        dialog.setContentView(rootView);
        tvTitle = (TextView) rootView.findViewById(R.id.alert_dialog_title_tv);
        listView = (ListView) rootView.findViewById(R.id.alert_dialog_list);

        // With no title, the title view and its divider are hidden, and the list takes the
        // background meant for a list without a header.
        if (TextUtils.isEmpty(this.title)) {
            tvTitle.setVisibility(View.GONE);
            rootView.findViewById(R.id.alert_dialog_title_divider).setVisibility(View.GONE);
            listView.setBackgroundResource(R.drawable.qlist_alert_item_whole_bg);
        } else {
            tvTitle.setText(this.title);
            // Zero counts as not set for both size and color, so the layout's own styling stays; a
            // color value of 0 cannot be forced this way.
            if (titleTextSize != 0F) {
                tvTitle.setTextSize(titleTextSize);
            }
            if (titleTextColor != 0) {
                tvTitle.setTextColor(titleTextColor);
            }
            if (titlePadding != null) {
                // Expects at least four values, in left, top, right, bottom order.
                tvTitle.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
            }
        }

        tvTitle.setOnClickListener(titleClickListener);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so the listener is invoked here by
                // hand.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                } else if (itemClickListener != null) {
                    itemClickListener.onClick(dialog, R.string.cancel);
                }
                // 未设置取消监听时，以 R.string.cancel 作为 which 回调点击监听
            }
        });

        if (!showCancelButton) {
            btnCancel.setVisibility(View.GONE);
        }

        // With no items, no adapter or click listener is set, leaving only the title and the
        // cancel button.
        if (items != null && items.size() > 0) {
            listView.setAdapter(new BaseListAdapter<DialogItem>(this.items) {

                @Override
                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    DialogItem item = getItem(position);

                    // Reuses recycled rows; every shown field is set again below, so a reused row
                    // keeps nothing from its previous item.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(ListAlertDialog.this.context).inflate(R.layout.qlist_alert_dialog_item, parent, false);
                    }

                    if (item != null) {
                        TextView text = (TextView) convertView.findViewById(R.id.qlist_alert_dialog_item_text);
                        text.setText(item.text);
                        text.setTextColor(item.textColor);
                        // A drawableRes of 0, the default, shows no right-hand drawable.
                        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.drawableRes, 0);
                        Button btn = (Button) convertView.findViewById(R.id.qlist_alert_dialog_item_btn);
                        if (!TextUtils.isEmpty(item.buttonText)) {
                            btn.setText(item.buttonText);
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }
                    return convertView;
                }

                @Override
                public boolean isEnabled(int position) {
                    return super.isEnabled(position);
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickListener != null) {
                        int resId = items.get(position).resId;
                        // Items with a text resource report that id, others their position. For
                        // example, an item built with R.string.x reports R.string.x, while one
                        // built with itemTextResId 0 at index 2 reports 2.
                        itemClickListener.onClick(dialog, resId > 0 ? resId : position);
                    }
                    // Dismissed after the listener runs, so the listener is called while the
                    // dialog is still showing.
                    dialog.dismiss();
                }
            });
        }

        BottomViewUtils.adjust(rootView, rootBottom);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Theme_SlideOut);

            // Requests full width and bottom, horizontally centred gravity through the window
            // attributes.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);

        return dialog;
    }

    public Dialog show() {
        Dialog dialog = createDialog();
        dialog.show();
        return dialog;
    }

    public static final class DialogItem {

        /**
         * Resolved once, when DialogItem is first used, from the application's resources.
         */
        private static int defaultTextColor = DoutianApp.getInstance().getResources().getColor(R.color.default_link_color);
        CharSequence buttonText = null;
        /**
         * Stays -1 when no text resource was given; the click handler then reports the row
         * position.
         */
        public int resId = -1;
        CharSequence text = null;
        /**
         * Holds a resolved color value, not a resource id.
         */
        int textColor;
        int drawableRes;

        public DialogItem(int textResId) {
            // A button resource of -1 means no button; the color argument is a resource id that
            // the main constructor resolves.
            this(textResId, -1, R.color.default_link_color);
        }

        /**
         * 添加列表项
         */
        public DialogItem(int itemTextResId, int itemBtnTextResId, int textColor) {
            Context context = DoutianApp.getInstance();
            if (itemTextResId > 0) {
                this.text = context.getText(itemTextResId);
                this.resId = itemTextResId;
            }
            if (itemBtnTextResId > 0) {
                this.buttonText = context.getText(itemBtnTextResId);
            }
            // A positive value is treated as a color resource id and resolved; 0 or a negative
            // value falls back to the default link color.
            if (textColor > 0) {
                this.textColor = context.getResources().getColor(textColor);
            } else {
                this.textColor = defaultTextColor;
            }
        }

    }// end class DialogItem

}// end class ListAlertDialog
