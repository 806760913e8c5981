/*
 * Integer keys under which log data is stored on views with View.setTag(int, Object). The platform
 * requires such keys to be app resource ids, so these values must match the generated ids.
 */
package com.velbeno.gifshow.log;

public final class LogResourceIds {
    /**
     * LogManager reads the content package, element, forbidden-page-show and view-module keys.
     */
    public static final class TagIds {
        public static final int tag_log_content_package = 0x7f090274;
        public static final int tag_log_element = 0x7f090275;
        public static final int tag_log_forbidden_page_show = 0x7f090276;
        public static final int tag_log_index = 0x7f090277;
        public static final int tag_log_login_source = 0x7f090278;
        public static final int tag_log_module = 0x7f090279;
        public static final int tag_log_page_uri = 0x7f09027a;
        public static final int tag_log_page_uri_params = 0x7f09027b;
        public static final int tag_log_view_enable_card_show = 0x7f09027c;
        public static final int tag_log_view_enable_sub_card_show = 0x7f09027d;
        public static final int tag_log_view_module = 0x7f09027e;
        public static final int tag_log_card_show_action = 0x7f090273;
        public static final int tag_view_name = 0x7f090281;
    }
}
