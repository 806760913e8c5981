package com.obvovan;

/**
 * 自定义控件读取的属性数组
 */
public final class AppStyleables {

    public static final class AlertDialogStyleable {
        public static final int[] CosmicVideoAlertDialog = R.styleable.CosmicVideoAlertDialog;
        public static final int[] IconifyRadioButton = R.styleable.IconifyRadioButton;
        public static final int[] KwaiTheme = R.styleable.KwaiTheme;
        public static final int[] ListViewMaxHeight = R.styleable.ListViewMaxHeight;
        public static final int[] SafeEditText = R.styleable.SafeEditText;
        public static final int[] SettingItemView = R.styleable.SettingItemView;
        public static final int[] SizeAdjustableTextView = R.styleable.SizeAdjustableTextView;
        public static final int[] TabView = R.styleable.TabView;
        public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
        public static final int[] TEditText = R.styleable.TEditText;
    }
}
