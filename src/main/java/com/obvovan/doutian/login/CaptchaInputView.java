/*
 * Shows six single-digit numeric boxes side by side and turns them into one verification code,
 * reporting when the last box is filled or a box is emptied. Only one box, currentEdit, is enabled
 * at a time. focusEditText moves its key listener and text watcher onto the chosen box and
 * disables the old one. Typing a digit moves focus to the next box. Delete in an empty box clears
 * the previous box and moves back to it. A transparent view over the boxes handles touches and
 * returns focus to currentEdit through refocusCurrentEdit or onTouchCurrent.
 */
package com.obvovan.doutian.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.CustomEditText;
import com.obvovan.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码
 */
public class CaptchaInputView extends RelativeLayout {

    /**
     * Boxes in digit order; their list index drives moving forward and back and the order
     * getCaptcha joins them in.
     */
    private final List<CustomEditText> editTexts = new ArrayList<>();

    private LinearLayout itemContainer;
    private CaptchaInputListener captchaListener;
    /**
     * The single enabled box, holding the active key listener and watcher; LoginCaptchaFragment
     * reads it to detach those listeners.
     */
    CustomEditText currentEdit;
    /**
     * Text of the focused box at the moment Delete went down, compared on key up to tell a
     * deleting press from a press in an already empty box.
     */
    private String previousText = "";
    /**
     * Each slot takes 30dp plus 7.5dp margins on both sides, 45dp in all.
     */
    int itemWidthDp = 30;
    float itemMarginDp = 7.5f;
    private View touchOverlay;

    public CaptchaInputView(Context context) {
        this(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        itemContainer = new LinearLayout(getContext());
        itemContainer.setGravity(Gravity.CENTER);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is 6 × 55dp wide and 45dp tall, wider than the six 45dp slots, so the
        // centred boxes leave space at both ends.
        addView(itemContainer, 6 * DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(45));
        initEditTexts();
        //覆盖在输入框上的透明View,拦截触摸事件
        touchOverlay = new View(getContext());
        // Added after the container with the same bounds, so it is drawn above the boxes and gets
        // touches first.
        addView(touchOverlay, 6 * DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(45));
        touchOverlay.setOnTouchListener(new CaptchaFocusTouchListener(this));
    }

    //重新聚焦当前输入框,不消费事件
    final boolean refocusCurrentEdit() {
        // Returning false lets the touch carry on to other handlers after focus is restored,
        // unlike onTouchCurrent.
        if (currentEdit != null) {
            focusEditText(currentEdit, false);
        }
        return false;
    }

    //初始化内部的6个EditText对象
    private void initEditTexts() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each box is numeric, single-line, and capped at one character by the length filter.
        for (int i = 0; i < 6; i++) {
            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(itemWidthDp), DisplayUtils.dpToPx(45));
            final CustomEditText editText = (CustomEditText) inflater.inflate(R.layout.captcha_input_item_edit_text, null);
            editText.setBackgroundResource(R.drawable.captcha_input_item_background_v2);
            editText.setTextColor(getResources().getColor(R.color.text_color2_normal));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.captcha_input_size));
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setOnTouchListener(new CaptchaKeyboardTouchListener(this));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            itemParams.leftMargin = DisplayUtils.dpToPx(itemMarginDp);
            itemParams.rightMargin = DisplayUtils.dpToPx(itemMarginDp);
            // The first box gets focus with the keyboard shown; the rest start disabled so only
            // the focused box takes input.
            if (i == 0) {
                focusEditText(editText, true);
            } else {
                editText.setEnabled(false);
            }
            itemContainer.addView(editText, itemParams);
            editTexts.add(editText);
        }
    }

    //重新聚焦当前输入框,并消费事件
    final boolean onTouchCurrent() {
        // Same refocus as refocusCurrentEdit, but returning true consumes the touch.
        if (currentEdit != null) {
            focusEditText(currentEdit, false);
        }
        return true;
    }

    //聚焦指定输入框,并将按键与文本监听切换到该输入框
    private void focusEditText(CustomEditText editText, boolean show) {
        if (editText.getText() != null) {
            final String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // With at most one character, this puts the cursor after the existing digit.
                Selection.setSelection(editText.getText(), text.length());
            }
        }
        editText.setEnabled(true);
        editText.requestFocus();
        // The watcher is removed even when the same box is focused again, so refocusing never
        // stacks a second watcher on it.
        if (currentEdit != null) {
            if (currentEdit != editText) {
                currentEdit.setEnabled(false);
                currentEdit.setOnKeyListener(null);
            }
            if (textWatcher != null) {
                currentEdit.removeTextChangedListener(textWatcher);
            }
        }
        currentEdit = editText;
        // Only the first focus from initEditTexts passes true here.
        DisplayUtils.showSoftInput(getContext(), editText, show);
        editText.setOnKeyListener(new CaptchaKeyListener(this, editText));
        // The new watcher is kept in textWatcher so the next focus change, or the fragment's
        // onDestroyView, can remove it.
        editText.addTextChangedListener(textWatcher = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                // Entering a digit in box 2 focuses box 3; entering one in box 5, the last,
                // reports all six joined digits as complete.
                if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    if (editTexts.indexOf(editText) != editTexts.size() - 1) {
                        final int indexOf = editTexts.indexOf(editText);
                        if (indexOf < editTexts.size() - 1) {
                            focusEditText(editTexts.get(indexOf + 1), false);
                        }
                    } else if (captchaListener != null) {
                        captchaListener.onInputComplete(getCaptcha());
                    }
                } else if (editTexts.indexOf(editText) >= 0 && captchaListener != null) {
                    captchaListener.onInputCleared();
                }
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Watcher attached to currentEdit; package-private so the fragment can detach it.
     */
    SimpleTextWatcher textWatcher;

    //监听删除键
    final boolean onEditKey(CustomEditText editText, int keyCode, KeyEvent keyEvent) {
        // Only Delete is handled; the down event is not consumed, so the normal deletion still
        // happens before the up event is checked.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (editText.getText() != null) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        previousText = "";
                    } else {
                        previousText = editText.getText().toString();
                    }
                } else {
                    previousText = "";
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // True only when the box was already empty before this press, so the first Delete
                // clears the box itself and a second one moves back.
                if (TextUtils.isEmpty(previousText) && (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) && editTexts.indexOf(editText) >= 0) {
                    int indexOf = editTexts.indexOf(editText);
                    if (indexOf > 0) {
                        editText = editTexts.get(indexOf - 1);
                        // The previous box is cleared while still disabled and without a watcher,
                        // so no callback fires; the cleared event is sent explicitly below.
                        editText.setText("");
                        focusEditText(editText, false);
                        if (captchaListener != null) {
                            captchaListener.onInputCleared();
                        }
                    }
                }
                // Delete's up event is consumed even at the first box, where there is nowhere to
                // move back to.
                return true;
            }
        }
        return false;
    }

    public String getCaptcha() {
        // Joins the boxes in order; empty boxes add nothing, so the result is shorter than six
        // digits until every box is filled.
        String captcha = "";
        for (CustomEditText editText : editTexts) {
            Editable text = editText.getText();
            captcha = text != null ? captcha + text.toString() : captcha;
        }
        return captcha;
    }

    /**
     * A single listener is kept; a later call replaces it and null stops the callbacks.
     */
    public void setOnCaptchaInputCompleteListener(CaptchaInputListener listener) {
        this.captchaListener = listener;
    }

    public interface CaptchaInputListener {

        /**
         * 完成输入
         */
        void onInputComplete(String captchaStr);

        /**
         * 清除输入的验证码
         */
        void onInputCleared();
    }
}
