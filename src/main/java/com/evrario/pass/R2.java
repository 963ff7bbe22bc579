/*
 * Integer IDs for string resources, held in the nested string class and passed to calls such as
 * Context.getString; the values are fixed in this class, not looked up at run time.
 */
package com.evrario.pass;

public final class R2 {
    public static final class string {
        /**
         * Entries from here to the next blank final are compile-time constants, so the compiler
         * copies their values into any class that uses them.
         */
        public static final int abc_action_bar_home_description = 2131492864;
        public static final int abc_action_bar_up_description = 2131492865;
        public static final int abc_action_menu_overflow_description = 2131492866;
        public static final int abc_action_mode_done = 2131492867;
        public static final int abc_activity_chooser_view_see_all = 2131492868;
        public static final int abc_activitychooserview_choose_application = 2131492869;
        public static final int abc_capital_off = 2131492870;
        public static final int abc_capital_on = 2131492871;
        public static final int abc_font_family_body_1_material = 2131492872;
        public static final int abc_font_family_body_2_material = 2131492873;
        public static final int abc_font_family_button_material = 2131492874;
        public static final int abc_font_family_caption_material = 2131492875;
        public static final int abc_font_family_display_1_material = 2131492876;
        public static final int abc_font_family_display_2_material = 2131492877;
        public static final int abc_font_family_display_3_material = 2131492878;
        public static final int abc_font_family_display_4_material = 2131492879;
        public static final int abc_font_family_headline_material = 2131492880;
        public static final int abc_font_family_menu_material = 2131492881;
        public static final int abc_font_family_subhead_material = 2131492882;
        public static final int abc_font_family_title_material = 2131492883;
        public static final int abc_search_hint = 2131492884;
        public static final int abc_searchview_description_clear = 2131492885;
        public static final int abc_searchview_description_query = 2131492886;
        public static final int abc_searchview_description_search = 2131492887;
        public static final int abc_searchview_description_submit = 2131492888;
        public static final int abc_searchview_description_voice = 2131492889;
        public static final int abc_shareactionprovider_share_with = 2131492890;
        public static final int abc_shareactionprovider_share_with_application = 2131492891;
        public static final int abc_toolbar_collapse_description = 2131492892;
        /**
         * These four are blank finals, so code in other classes reads them from this class at run
         * time instead of copying the number in. They also cannot serve as switch case labels or
         * annotation values the way the literal-initialized fields can.
         */
        public static final int json_error;
        public static final int load_failed;
        public static final int network_error;
        public static final int network_trust_error;
        public static final int search_menu_title = 2131492969;
        public static final int status_bar_notification_info_overflow = 2131492973;

        // Assigned at class init, so these are not compile-time constants
        static {
            // Each field is written exactly once here; reading one of these four from another
            // class first triggers this initializer, while reading only the literal constants does
            // not.
            json_error = 2131492918;
            load_failed = 2131492928;
            network_error = 2131492941;
            network_trust_error = 2131492942;
        }
    }
}
