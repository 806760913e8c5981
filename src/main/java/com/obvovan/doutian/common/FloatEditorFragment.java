/*
 * Shows a frameless dialog holding one comment editor that sits above the soft keyboard, measures
 * the keyboard's height from where the content layout comes to rest, and reports text changes,
 * sends and cancels to a FloatEditorListener. Callers fill an Arguments object and pass its
 * build() bundle as the fragment arguments; onCreateDialog reads it, and onCreateView relies on it
 * already being set. After the first pre-draw, every layout change of the editor restarts a short
 * timer whose runnable polls contentLayout's Y until two readings match, then derives
 * keyboardHeight and dispatches it. Sending and cancelling both end in listener.onComment with a
 * SendEvent, and a MainThreadEvent posted on the default EventBus cancels a registered editor. The
 * measured height is kept in a static field when the view is destroyed, so the next instance
 * starts from it.
 */
package com.obvovan.doutian.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.helper.SystemPropertyReader;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseDialogFragment;
import com.obvovan.reflect.Reflection;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.EmojiEditText;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is also the editor's TextWatcher, registered in onCreateView; its onTextChanged
 * enforces maxLength, publishes TextChangeEvents and keeps the finish button's enabled state in
 * step with the text.
 */
public final class FloatEditorFragment extends BaseDialogFragment implements TextWatcher {

    protected EmojiEditText editor;
    GridView emotionsGrid;
    public FloatEditorListener listener;
    FloatEditorCallback callback;
    View placeholder, contentLayout, likeLayout, dislikeLayout;
    View.OnClickListener leftButtonListener;
    public View.OnClickListener outsideClickListener;

    /**
     * Values last passed to onKeyboardHeight, so dispatchKeyboardHeight stays quiet until either
     * one changes; lastNotifiedMode holds a keyboardHeight value.
     */
    private int lastNotifiedHeight, lastNotifiedMode;
    private int lastLineCount;
    /**
     * Shared by all instances: onDestroyView writes it and the constructor reads it, so a new
     * editor starts with the last measured keyboard height instead of 0.
     */
    private static int lastKeyboardHeight;
    private int rightPadding, verticalPadding, spacingSmall, spacingLarge;
    /**
     * Set just before the fragment asks for the keyboard (onStart, editor click) and cleared by
     * the layout runnable once a keyboard taller than navHeight is seen; while set, a missing
     * keyboard is not treated as a reason to cancel.
     */
    boolean keyboardRequested;
    /**
     * When true, the next touch-up on the placeholder only resets this flag instead of cancelling
     * the edit.
     */
    boolean touchDismissPending;
    /**
     * While true, a hidden keyboard does not trigger cancelEdit even if mCancelWhenKeyboardHidden
     * is set; onResume clears it.
     */
    boolean ignoreHideCancel;
    /**
     * Soft input height in pixels from the latest settled measurement; it sizes the emotion grid
     * and travels as KeyboardEvent.inputMode.
     */
    int keyboardHeight;
    /**
     * Character cap applied by truncation in onTextChanged; values of 0 or below disable it.
     */
    private int maxLength = -1;

    private View rootView;
    private View finishButton;
    private View divider, operationLayout, attitudeLayout;

    /**
     * Filled in onCreateDialog, which falls back to a default Arguments, so the later callbacks
     * can dereference it without a null check.
     */
    Arguments arguments;
    /**
     * Main-looper handler used to debounce and repeat the layout runnable.
     */
    Handler handler;
    public Runnable pendingRunnable;

    private Drawable leftButtonIcon;

    /**
     * Index 1 receives contentLayout's Y at the first pre-draw.
     */
    final int[] screenLocation = new int[2];

    public FloatEditorFragment() {
        // Starts from the height measured by the previous instance, so listeners and the emotion
        // grid get a usable size before any new measurement.
        keyboardHeight = lastKeyboardHeight;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the dialog window becomes the parent.
        rootView = inflater.inflate(R.layout.float_editor, container, false);

        DoutianApp.getAppContext();
        // Converted once here; rightPadding and verticalPadding are reapplied to the editor
        // whenever its line count changes.
        rightPadding = DisplayUtils.dpToPx(6f);
        DoutianApp.getAppContext();
        verticalPadding = DisplayUtils.dpToPx(8f);
        DoutianApp.getAppContext();
        spacingSmall = DisplayUtils.dpToPx(10f);
        DoutianApp.getAppContext();
        spacingLarge = DisplayUtils.dpToPx(16f);

        contentLayout = rootView.findViewById(R.id.content_layout);
        finishButton = rootView.findViewById(R.id.finish_button);
        // The button itself logs a send event before sending, while the wrapper below sends
        // without logging.
        if (finishButton != null) finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KanasLogger.sendEvent("COMMENT_SEND");
                sendComment();
            }
        });
        likeLayout = rootView.findViewById(R.id.like_layout);
        dislikeLayout = rootView.findViewById(R.id.dislike_layout);
        attitudeLayout = rootView.findViewById(R.id.attitude_layout);
        // Like and dislike are kept mutually exclusive by hand; getAttitude turns the selection
        // into 0, 1 or 2.
        if (likeLayout != null && dislikeLayout != null) {
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislikeLayout.setSelected(false);
                    likeLayout.setSelected(true);
                }
            });
            dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislikeLayout.setSelected(true);
                    likeLayout.setSelected(false);
                }
            });
        }

        // Taps on the padded area around the finish button also send, which matters when the
        // padding is widened below.
        rootView.findViewById(R.id.finish_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // With empty text allowed the button starts enabled; otherwise it stays disabled until
        // onTextChanged sees non-blank text, and sendComment returns early while it is disabled.
        finishButton.setEnabled(arguments.mEnableEmpty);
        if (!TextUtils.isEmpty(arguments.mFinishButtonText)) {
            ((Button) finishButton).setText(arguments.mFinishButtonText);
        }
        editor = (EmojiEditText) rootView.findViewById(R.id.editor);
        editor.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dialog_min_comment_height));

        // The default of -1 leaves the layout's IME options alone; NO_EXTRACT_UI keeps a
        // fullscreen extract editor from covering the dialog in landscape.
        if (arguments.mImeOptions >= 0) {
            editor.setImeOptions(arguments.mImeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is compared with the whole mImeOptions value, so a send happens only
                // when that value is exactly an action code, e.g.
                // setImeOptions(EditorInfo.IME_ACTION_SEND) matches action 4; with the default -1
                // nothing matches and the key is left to the system.
                if (actionId == arguments.mImeOptions) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });
        // Runs once: it removes itself, records the starting Y, and only then installs the layout
        // listener, so measuring starts after the first real layout.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                screenLocation[1] = (int) contentLayout.getY();
                editor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    // Y seen by the previous poll; an unchanged value means the window resize from
                    // the keyboard has finished.
                    int lastY;

                    // Waits until the content position settles, then derives the keyboard height from it.
                    Runnable layoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The runnable is delayed, so the fragment may have been detached or
                            // its dialog torn down by the time it runs.
                            FragmentActivity activity = getActivity();
                            if (activity == null || getDialog() == null) return;
                            int y = (int) contentLayout.getY();
                            int[] screenSize = new int[2];
                            contentLayout.getLocationOnScreen(screenSize);
                            Window window = getDialog().getWindow();
                            int fullHeight = window.getDecorView().getHeight();
                            int navHeight = DisplayUtils.getNavigationBarHeight(activity);
                            // On API 21 and up the value from getNavigationBarHeight is replaced
                            // by decor height minus content height, which is the threshold
                            // softInputHeight must exceed to count as a keyboard.
                            if (Build.VERSION.SDK_INT >= 21) {
                                View content = window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
                                int statusAndNavHeight = fullHeight - content.getHeight();//获取状态栏高度+虚拟导航栏高度
                                navHeight = statusAndNavHeight;
                            }
                            // Equal readings 50 ms apart mean the layout has settled; otherwise
                            // the else branch stores Y and polls again.
                            if (y == lastY) {
                                if (callback != null) {
                                    int[] location = new int[2];
                                    contentLayout.getLocationOnScreen(location);
                                }

                                int statusHeight = DisplayUtils.getStatusBarHeight(getContext());
                                // Space under the content and its bottom panel; e.g. fullHeight
                                // 2000, y 1100 and a 150 px panel give 750.
                                int softInputHeight = fullHeight - y - getBottomPanelHeight();

                                if (statusHeight >= 0) {
                                    boolean isFlyMe;
                                    // The ROM name is cached in the static
                                    // SystemPropertyReader.romName; on first use it is found by
                                    // probing system properties in a fixed order, then
                                    // Build.DISPLAY, and finally the upper-cased manufacturer, and
                                    // romVersion keeps the value that matched.
                                    if (SystemPropertyReader.romName != null) {
                                        isFlyMe = SystemPropertyReader.romName.equals("FLYME");
                                    } else {
                                        if (!TextUtils.isEmpty(SystemPropertyReader.romVersion =
                                                SystemPropertyReader.getProperty("ro.miui.ui.version.name"))) {
                                            SystemPropertyReader.romName = "MIUI";
                                        } else if (!TextUtils.isEmpty(SystemPropertyReader.romVersion =
                                                SystemPropertyReader.getProperty("ro.build.version.emui"))) {
                                            SystemPropertyReader.romName = "EMUI";
                                        } else if (!TextUtils.isEmpty(SystemPropertyReader.romVersion =
                                                SystemPropertyReader.getProperty("ro.build.version.opporom"))) {
                                            SystemPropertyReader.romName = "OPPO";
                                        } else if (!TextUtils.isEmpty(SystemPropertyReader.romVersion =
                                                SystemPropertyReader.getProperty("ro.vivo.os.version"))) {
                                            SystemPropertyReader.romName = "VIVO";
                                        } else if (!TextUtils.isEmpty(SystemPropertyReader.romVersion =
                                                SystemPropertyReader.getProperty("ro.smartisan.version"))) {
                                            SystemPropertyReader.romName = "SMARTISAN";
                                        } else if ((SystemPropertyReader.romVersion = Build.DISPLAY).toUpperCase()
                                                .contains("FLYME")) {
                                            SystemPropertyReader.romName = "FLYME";
                                        } else {
                                            SystemPropertyReader.romVersion = "unknown";
                                            SystemPropertyReader.romName = Build.MANUFACTURER.toUpperCase();
                                        }
                                        isFlyMe = SystemPropertyReader.romName.contains("FLYME");
                                    }
                                    // The correction below is skipped only on the ROM tagged by
                                    // the check above when the status bar height is 0 and
                                    // softInputHeight already exceeds navHeight.
                                    if (!isFlyMe || statusHeight != 0 || softInputHeight <= navHeight) {
                                        int heightWithoutStatus = softInputHeight - statusHeight;
                                        Context context = getContext();
                                        Display screenDisplay = ((WindowManager) context
                                                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                        Point screenPoint = new Point();
                                        screenDisplay.getSize(screenPoint);
                                        Display realDisplay = ((WindowManager) context
                                                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                        Point realPoint = new Point();
                                        // API 17 and up reads the real size directly, API 14 to 16
                                        // calls the raw size getters by reflection, and older
                                        // versions leave realPoint at (0,0), so diffPoint ends up
                                        // empty.
                                        if (Build.VERSION.SDK_INT >= 17) {
                                            realDisplay.getRealSize(realPoint);
                                        } else if (Build.VERSION.SDK_INT >= 14) {
                                            realPoint.x = (Integer) Reflection.invokeMethod(realDisplay, "getRawWidth");
                                            realPoint.y = (Integer) Reflection.invokeMethod(realDisplay, "getRawHeight");
                                        }
                                        // Size of the system bar area that the screen size leaves out.
                                        Point diffPoint;
                                        // A width gap means side bars and keeps the full screen
                                        // height as y; a height gap means bottom bars, e.g. screen
                                        // 1080x1920 and real 1080x2040 give diffPoint (1080,120).
                                        if (screenPoint.x < realPoint.x) {
                                            diffPoint = new Point(realPoint.x - screenPoint.x, screenPoint.y);
                                        } else if (screenPoint.y < realPoint.y) {
                                            diffPoint = new Point(screenPoint.x, realPoint.y - screenPoint.y);
                                        } else {
                                            diffPoint = new Point();
                                        }
                                        // When the measured height minus the status bar differs
                                        // from the bar gap by 5 px or more, softInputHeight
                                        // becomes the status bar height and navHeight becomes 0,
                                        // so the test below compares against a zero threshold.
                                        if (Math.abs(heightWithoutStatus - diffPoint.y) >= 5) {
                                            softInputHeight = statusHeight;
                                            navHeight = 0;
                                        }
                                    }
                                }
                                // Above the threshold the keyboard counts as shown; the first time
                                // after a request the editor is relaid out and the request flag
                                // cleared, and the height is stored for the grid and listeners.
                                if (softInputHeight > navHeight) {
                                    if (keyboardRequested) {
                                        editor.requestLayout();
                                        keyboardRequested = false;
                                    }
                                    keyboardHeight = softInputHeight;
                                } else if (emotionsGrid.getVisibility() != View.VISIBLE && !keyboardRequested) {
                                    if (arguments.mCancelWhenKeyboardHidden && !ignoreHideCancel) {
                                        cancelEdit();
                                        return;
                                    }
                                }
                                // Reports contentLayout's on-screen position together with
                                // keyboardHeight; dispatchKeyboardHeight drops repeats.
                                dispatchKeyboardHeight(screenSize);
                                // An INVISIBLE grid collapses to 0 and the placeholder takes
                                // weight 1 to fill the freed space; a visible grid still at zero
                                // height instead takes keyboardHeight, so the panel occupies the
                                // keyboard's space.
                                if (emotionsGrid.getVisibility() == View.INVISIBLE) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholder.getLayoutParams();
                                    if (layoutParams.weight == 0) {
                                        layoutParams.height = 0;
                                        layoutParams.weight = 1;
                                    }
                                    emotionsGrid.getLayoutParams().height = 0;
                                    // Relayout only when the grid still occupies space and a
                                    // keyboard is present, avoiding a layout pass when nothing
                                    // would change.
                                    if (emotionsGrid.getHeight() > 0 && softInputHeight > 0) {
                                        emotionsGrid.requestLayout();
                                    }
                                } else if (emotionsGrid.getHeight() == 0 && emotionsGrid.getLayoutParams().height ==
                                        0) {
                                    emotionsGrid.getLayoutParams().height = keyboardHeight;
                                    emotionsGrid.requestLayout();
                                }
                            } else {
                                // While still moving, content whose bottom panel reaches the decor
                                // bottom means the keyboard is already down, so listeners get the
                                // position without waiting for the layout to settle.
                                if ((y + getBottomPanelHeight()) >= fullHeight && listener != null) {
                                    dispatchKeyboardHeight(screenSize);
                                }
                                lastY = y;
                                // Reposts itself until two readings match; a new layout change
                                // replaces this cycle through onLayoutChange.
                                handler.postDelayed(this, 50);
                            }
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Each layout change restarts a 20 ms timer, so a burst of layout passes
                        // during the keyboard animation starts a single measurement.
                        handler.removeCallbacks(layoutRunnable);
                        handler.postDelayed(layoutRunnable, 20);
                    }
                });
                // Returning false cancels this first draw; drawing resumes on the next frame.
                return false;
            }
        });
        editor.addTextChangedListener(this);
        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the keyboard is shown so the layout runnable does not
                // treat the still-hidden keyboard as a cancel.
                if (!keyboardRequested) {
                    if (!editor.hasFocus()) {
                        requestEditorFocus();
                        keyboardRequested = true;
                        DisplayUtils.showKeyboard(getActivity(), editor, 10);
                    }
                    if (emotionsGrid != null) {
                        emotionsGrid.getVisibility();
                    }
                }
            }
        });

        // Appends a LengthFilter after any existing filters; a limit of 0 or below adds none. This
        // blocks input beyond the limit, unlike maxLength, which truncates afterwards.
        if (arguments.mTextLimit > 0) {
            InputFilter[] filters = Arrays.copyOf(editor.getFilters(),
                    editor.getFilters().length + 1);
            filters[filters.length - 1] = new InputFilter.LengthFilter(arguments.mTextLimit);
            editor.setFilters(filters);
        }

        // Input type comes straight from Arguments; setEnableSingleLine keeps mKeyboardType
        // matched to mSingleLine, but setKeyboardType can set it independently.
        editor.setSingleLine(arguments.mSingleLine);
        editor.setInputType(arguments.mKeyboardType);
        // Multi-line editors grow to 6 lines and scroll past that; onTextChanged shows the
        // scrollbar only above 6 lines.
        if (!arguments.mSingleLine) {
            editor.setMaxLines(6);
            Scroller scroller = new Scroller(getActivity());
            editor.setScroller(scroller);
            editor.setVerticalScrollBarEnabled(false);
        }

        emotionsGrid = (GridView) rootView.findViewById(R.id.emotions);
        divider = rootView.findViewById(R.id.divider);
        operationLayout = rootView.findViewById(R.id.operation_layout);

        CollectionUtils.isEmpty(arguments.mHotWords);

        placeholder = rootView.findViewById(R.id.placeholder);
        // The placeholder covers the area outside the editor; touches are passed through to the
        // activity unless mInterceptEvents is set, a touch-up cancels the edit, and returning true
        // keeps the dialog from handling them further.
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    // Raw screen coordinates replace placeholder-local ones so the activity
                    // receives the touch where it appeared on screen.
                    event.setLocation(event.getRawX(), event.getRawY());
                    if (!arguments.mInterceptEvents) getActivity().dispatchTouchEvent(event);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (touchDismissPending) {
                        touchDismissPending = false;
                    } else {
                        cancelEdit();
                    }
                }
                return true;
            }
        });
        if (arguments.mEnableEmotion) {
            rootView.findViewById(R.id.emotion_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyboardRequested) {
                    }
                }
            });
        } else {
            // Without the emotion button, the finish button wrapper gets the default margin on
            // both sides as padding.
            rootView.findViewById(R.id.emotion_button).setVisibility(View.GONE);
            int margin = getResources().getDimensionPixelSize(R.dimen.margin_default);
            rootView.findViewById(R.id.finish_button_wrapper)
                    .setPadding(margin, 0, margin, 0);
        }
        // The icon comes from leftButtonIcon, which must be set before the view is created; clicks
        // go to leftButtonListener when one is set.
        if (arguments.mShowLeftBtn) {
            ImageButton leftButton = (ImageButton) rootView.findViewById(R.id.left_button);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageDrawable(leftButtonIcon);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftButtonListener != null) {
                        leftButtonListener.onClick(v);
                    }
                }
            });
        } else {
            View leftButton = rootView.findViewById(R.id.left_button);
            leftButton.setVisibility(View.GONE);
        }
        if (!arguments.mShowAttitude) {
            attitudeLayout.setVisibility(View.GONE);
        }
        // With the keyboard shown first the caret moves to the end; a text-limit filter can
        // shorten the prefilled text, making that index out of range, hence the catch. Otherwise
        // the editor is made unfocusable so no keyboard opens until requestEditorFocus restores
        // focus on click.
        if (arguments.mText != null) {
            editor.setText(arguments.mText);
            if (arguments.mShowKeyBoardFirst) {
                try {
                    editor.setSelection(arguments.mText.length());
                } catch (IndexOutOfBoundsException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                editor.setFocusable(false);
            }
        }
        if (arguments.mHintText != null) {
            editor.setHint(arguments.mHintText);
        }
        maxLength = arguments.mMaxLen;

        // Paired with the unregister in onDestroyView; while registered, a MainThreadEvent cancels
        // this editor.
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * Runs before onCreateView, so arguments is set here; getArguments() must be non-null, which
     * holds when the fragment was given an Arguments.build() bundle.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);

        arguments = (Arguments) getArguments().getSerializable("ARGUMENTS");
        if (arguments == null) arguments = new Arguments();

        // A theme of 0, the Arguments default, lets DialogFragment choose its default theme for
        // the style.
        setStyle(STYLE_NO_FRAME, arguments.mTheme);
        matchHeight();

        Dialog dialog = new SafeTouchDialog(getActivity(), getTheme());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && arguments.mShowTransparentStatus) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.setCanceledOnTouchOutside(true);
        // Back cancels and is consumed only when cancel-on-hide is configured; otherwise it falls
        // through to normal dialog cancelling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (arguments.mCancelWhenKeyboardHidden) {
                        cancelEdit();
                        return true;
                    }
                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ADJUST_RESIZE shrinks the window for the keyboard, which moves contentLayout and lets
        // the layout runnable measure the keyboard from its Y.
        int softInput = arguments.mShowKeyBoardFirst
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        getDialog().getWindow().setSoftInputMode(
                softInput | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the keyboard unless the emotion panel is showing.
        int visibility = emotionsGrid.getVisibility();
        // The flag is set before showing the keyboard, as in the editor click handler, so the
        // layout runnable does not cancel while it opens.
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && arguments.mShowKeyBoardFirst) {
            editor.requestFocus();
            keyboardRequested = true;
            DisplayUtils.showKeyboard(getActivity(), editor, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Suppression of the cancel-on-hide check lasts until the fragment resumes.
        if (ignoreHideCancel) {
            ignoreHideCancel = false;
        }
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before the dialog goes off screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayUtils.hideKeyboard(getDialog().getWindow());
        }
        super.onStop();
    }

    /**
     * height is contentLayout's screen Y, or -1 when the view is destroyed; inputMode carries
     * keyboardHeight in pixels.
     */
    public static final class KeyboardEvent {
        public final int height;
        public final int inputMode;

        public KeyboardEvent(int height, int inputMode) {
            this.height = height;
            this.inputMode = inputMode;
        }
    }

    /**
     * cancelled marks a cancel or a blank send that is not allowed; explicit carries
     * editor.pasted; attitude is 0 for none, 1 for like, 2 for dislike.
     */
    public static final class SendEvent {
        public boolean cancelled;
        public String text;
        public boolean explicit;
        public int attitude;

        public SendEvent(boolean cancelled, String text, int attitude) {
            this(cancelled, text, false, attitude);
        }

        public SendEvent(boolean cancelled, String text, boolean explicit, int attitude) {
            this.cancelled = cancelled;
            this.explicit = explicit;
            this.text = text;
            this.attitude = attitude;
        }
    }

    /**
     * Fields mirror onTextChanged's arguments, and monitorId comes from Arguments so receivers can
     * tell editors apart.
     */
    public static final class TextChangeEvent {
        public String text;
        public int start, count, before, monitorId;
    }

    public interface FloatEditorListener {

        void onComment(SendEvent event);

        void onKeyboardHeight(KeyboardEvent event);

        void onTextChange(TextChangeEvent event);

    }

    /**
     * Hides the keyboard first; an IllegalStateException from dismissing is logged rather than
     * thrown.
     */
    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayUtils.hideKeyboard(getDialog().getWindow());
        }
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A height of -1 tells the listener the editor is gone, along with the final keyboard
        // height.
        if (listener != null)
            listener.onKeyboardHeight(new KeyboardEvent(-1, keyboardHeight));
        lastKeyboardHeight = keyboardHeight;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Oversized text is cut to maxLength and reset; that setText re-enters this method with
        // the shorter text, which does the event and button work, so this pass returns. E.g.
        // maxLength 10 with 14 characters and the caret at 14 leaves 10 characters and the caret
        // at 10.
        Editable editable = editor.getText();
        int len = editable.length();

        if (maxLength > 0 && len > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, maxLength);
            editor.setText(newStr);
            editable = editor.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
            return;
        }
        // Each change goes both to the EventBus and to the listener when monitoring is enabled.
        if (arguments.mMonitorTextChanged) {
            TextChangeEvent event = new TextChangeEvent();
            event.text = s != null ? s.toString() : "";
            event.start = start;
            event.count = count;
            event.before = before;
            event.monitorId = arguments.mMonitorId;
            EventBus.getDefault().post(event);
            if (listener != null) listener.onTextChange(event);
        }
        // Trimmed length, so text of only spaces keeps the button disabled when empty text is not
        // allowed.
        final int length = editor.getText().toString().trim().length();
        if (!arguments.mEnableEmpty)
            finishButton.setEnabled(length > 0);
        if (!arguments.mSingleLine) {
            int lineCount = editor.getLineCount();
            // Padding is reapplied only when the line count changes, so it is not reset on every
            // keystroke.
            if (lastLineCount != lineCount) {
                editor.setPadding(editor.getPaddingLeft(), verticalPadding, rightPadding, verticalPadding);
            }
            lastLineCount = lineCount;
            if (lineCount > 6)
                editor.setVerticalScrollBarEnabled(true);
            else
                editor.setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Serializable so build() can place it in a Bundle; setter defaults leave single-line off, the
     * keyboard shown first, emoji on, dismiss after sending and no length limits.
     */
    public static class Arguments implements Serializable {
        String mHintText,
                mFinishButtonText;
        public CharSequence mText;
        int mMonitorId, mTheme, mLikeStatus;
        boolean mEnableEmpty, mSingleLine, mInterceptEvents,
                mDismissAfterEntryComplete = true, mShowKeyBoardFirst = true, mEnableEmotion = true,
                mCancelWhenKeyboardHidden, mShowLeftBtn, mShowEmojiFirst,
                mShowUserAlias, mMonitorTextChanged, mShowTransparentStatus = true, mShowAttitude, mEnableAtFriends = true;
        int mKeyboardType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
        int mImeOptions = -1;
        int mTextLimit;
        int mMaxLen = -1;
        ArrayList<String> mHotWords;
        boolean mShowSendIcon = true;

        /**
         * [TRUE] Show transparent status.
         */
        public Arguments setShowTransparentStatus(boolean transparent) {
            mShowTransparentStatus = transparent;
            return this;
        }

        public Arguments setTextLimit(int textLimit) {
            mTextLimit = textLimit;
            return this;
        }

        public Arguments setLikeStatus(int status) {
            mLikeStatus = status;
            return this;
        }

        public Arguments setText(CharSequence text) {
            // Stored as a String so that styled CharSequence implementations, which may not be
            // serializable, are not kept in the Bundle.
            mText = text != null ? text.toString() : null;
            return this;
        }

        public Arguments setHintText(String text) {
            mHintText = text;
            return this;
        }

        public Arguments setFinishButtonText(String text) {
            mFinishButtonText = text;
            return this;
        }

        /**
         * Keeps the input type in step with the single-line flag; multi-line mode adds the
         * multi-line text flag.
         */
        public Arguments setEnableSingleLine(boolean singleLine) {
            mSingleLine = singleLine;
            mKeyboardType = singleLine ? EditorInfo.TYPE_CLASS_TEXT
                    : EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
            return this;
        }

        public Arguments setEnableAtFriends(boolean needAtFriends) {
            mEnableAtFriends = needAtFriends;
            return this;
        }

        public Arguments setEnableEmoji(boolean enable) {
            mEnableEmotion = enable;
            return this;
        }

        /**
         * Enforced by truncation in onTextChanged; 0 or below means no cap.
         */
        public Arguments setMaxLen(int len) {
            mMaxLen = len;
            return this;
        }

        public Arguments setShowEmojiFirst(boolean showEmotions) {
            mShowEmojiFirst = showEmotions;
            return this;
        }

        public Arguments setCancelWhileKeyboardHidden(boolean cancel) {
            mCancelWhenKeyboardHidden = cancel;
            return this;
        }

        public Arguments setMonitorTextChange(boolean monitor) {
            mMonitorTextChanged = monitor;
            return this;
        }

        public Arguments setAllowEmpty(boolean allow) {
            mEnableEmpty = allow;
            return this;
        }

        /**
         * The same value is the action id that triggers sendComment in the editor action listener.
         */
        public Arguments setImeOptions(int options) {
            mImeOptions = options;
            return this;
        }

        public Arguments setCommentHotWords(ArrayList<String> hotWords) {
            mHotWords = hotWords;
            return this;
        }

        public Arguments setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        public Arguments setMonitorId(int id) {
            mMonitorId = id;
            return this;
        }

        public Arguments setKeyboardType(int type) {
            mKeyboardType = type;
            return this;
        }

        public Arguments setDismissAfterEntryComplete(boolean dismiss) {
            mDismissAfterEntryComplete = dismiss;
            return this;
        }

        public Arguments setShowLeftBtn(boolean show) {
            mShowLeftBtn = show;
            return this;
        }

        public Arguments setInterceptEvent(boolean intercept) {
            mInterceptEvents = intercept;
            return this;
        }

        public Arguments setShowUserAlias(boolean show) {
            mShowUserAlias = show;
            return this;
        }

        public Arguments setShowAttitude(boolean show) {
            mShowAttitude = show;
            return this;
        }

        /**
         * 弹键盘 or 关闭弹键盘
         *
         * @param keyboard true弹键盘；false关闭弹键盘
         */
        public Arguments setShowKeyBoardFirst(boolean keyboard) {
            mShowKeyBoardFirst = keyboard;
            return this;
        }

        public Arguments setShowSendIcon(boolean showSendIcon) {
            mShowSendIcon = showSendIcon;
            return this;
        }

        /**
         * The "ARGUMENTS" key is the one onCreateDialog reads back.
         */
        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARGUMENTS", this);
            return bundle;
        }
    }

    /**
     * Fires only when the position in start[1] or keyboardHeight differs from the last report, so
     * repeated settled measurements do not spam the listener.
     */
    final void dispatchKeyboardHeight(int[] start) {
        if (listener != null) {
            if (lastNotifiedHeight != start[1] || lastNotifiedMode != keyboardHeight) {
                lastNotifiedHeight = start[1];
                lastNotifiedMode = keyboardHeight;
                listener.onKeyboardHeight(new KeyboardEvent(start[1], keyboardHeight));
            }
        }
    }

    /**
     * Height of the divider plus the operation row beneath the content, subtracted when computing
     * soft input height.
     */
    final int getBottomPanelHeight() {
        return divider.getHeight() + operationLayout.getHeight();
    }

    /**
     * Reads the attitude before clearing the selection. Non-blank text is sent as is, blank text
     * is sent as "" and marked cancelled only when empty text is not allowed. Afterwards the
     * dialog closes, or the editor is cleared and stays open, which re-runs onTextChanged and can
     * disable the button again.
     */
    final void sendComment() {
        if (!finishButton.isEnabled()) return;
        int attitude = getAttitude();
        dislikeLayout.setSelected(false);
        likeLayout.setSelected(false);
        String text = DeviceUtils.getEditorText(editor).toString();
        if (!TextUtils.isEmpty(text)) {
            if (listener != null)
                listener.onComment(new SendEvent(false, text, editor.pasted, attitude));
        } else {
            if (arguments.mEnableEmpty) {
                if (listener != null) listener.onComment(new SendEvent(false, "", attitude));
            } else {
                if (listener != null) listener.onComment(new SendEvent(true, "", attitude));
            }
        }
        if (arguments.mDismissAfterEntryComplete) {
            dismiss();
        } else {
            editor.setText("");
        }
    }

    /**
     * Reports the current text with the cancelled flag set, then closes; without a listener it
     * only closes.
     */
    final void cancelEdit() {
        if (listener != null) {
            String text = DeviceUtils.getEditorText(editor).toString();
            listener.onComment(new SendEvent(true, text, editor.pasted, getAttitude()));
        }
        dismiss();
    }

    /**
     * Restores the focusability that onCreateView removes when the keyboard is not shown first,
     * then moves the caret to the end; the catch covers an end index out of range.
     */
    final void requestEditorFocus() {
        editor.setFocusable(true);
        editor.setFocusableInTouchMode(true);
        editor.requestFocus();

        try {
            if (editor.getText() != null) {
                editor.setSelection(editor.getText().length());
            }
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * When both are selected, dislike wins because it is checked last.
     */
    private int getAttitude() {
        int attitude = 0;
        if (likeLayout != null && likeLayout.isSelected()) {
            attitude = 1;
        }
        if (dislikeLayout != null && dislikeLayout.isSelected()) {
            attitude = 2;
        }
        return attitude;
    }

    public static final class MainThreadEvent {
    }

    /**
     * Posting a MainThreadEvent cancels every registered editor on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        cancelEdit();
    }

    public interface FloatEditorCallback {
    }

}
