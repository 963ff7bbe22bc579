/*
 * Holds integer resource identifiers, grouped by kind into the Anim, Id and Layout holder classes,
 * and read by the bottom sheet code when it inflates a layout and looks up views. The platform
 * resolves resources by number alone, so each value has to equal the id of the resource actually
 * packaged with the app. The field names only label the numbers.
 */
package com.evrario.bottomsheet;

/**
 * Every member is a static final int with a constant initializer, so javac copies the value into
 * each using class at compile time. After a value is edited here, callers keep the old number
 * until they are recompiled.
 */
public final class ResourceIds {
    /**
     * Animation resource identifiers. Nothing in this group is interchangeable with the Id or
     * Layout groups, because a number is only meaningful for the resource type it was issued for.
     */
    public static final class Anim {

        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        /**
         * bottom_translate_in and bottom_translate_out are an in/out pair with neighbouring
         * values. Pick them together wherever an enter and exit animation are both needed.
         */
        public static final int bottom_translate_in = 2130771989;
        public static final int bottom_translate_out = 2130771990;
    }

    /**
     * View identifiers. findViewById compares these numbers against the ids in the inflated
     * hierarchy and returns null when none match. BottomSheetPopup looks up recyclerView, llBottom
     * and tvCancel from this group, and it dereferences each result straight away, so a value that
     * is missing from its layout fails while the popup is being built.
     */
    public static final class Id {
        public static final int action_bar = 2131230732;
        public static final int action_bar_activity_content = 2131230733;
        public static final int action_bar_container = 2131230734;
        public static final int action_bar_root = 2131230735;
        public static final int action_bar_spinner = 2131230736;
        public static final int action_bar_subtitle = 2131230737;
        public static final int action_bar_title = 2131230738;
        public static final int action_container = 2131230739;
        public static final int action_context_bar = 2131230740;
        public static final int action_divider = 2131230741;
        public static final int action_image = 2131230742;
        public static final int action_menu_divider = 2131230743;
        public static final int action_menu_presenter = 2131230744;
        public static final int action_mode_bar = 2131230745;
        public static final int action_mode_bar_stub = 2131230746;
        public static final int action_mode_close_button = 2131230747;
        public static final int action_text = 2131230748;
        public static final int actions = 2131230749;
        public static final int activity_chooser_view_content = 2131230750;
        public static final int add = 2131230752;
        public static final int alertTitle = 2131230763;
        public static final int async = 2131230777;
        public static final int blocking = 2131230792;
        /**
         * bottom, like left, right, top, start and end below, is a view id. It is not a Gravity
         * constant, so it must not be passed as the gravity argument of showAtLocation.
         */
        public static final int bottom = 2131230793;
        public static final int buttonPanel = 2131230822;
        public static final int checkbox = 2131230834;
        public static final int chronometer = 2131230835;
        public static final int contentPanel = 2131230890;
        public static final int custom = 2131230911;
        public static final int customPanel = 2131230912;
        public static final int decor_content_parent = 2131230914;
        public static final int default_activity_button = 2131230915;
        public static final int edit_query = 2131230945;
        public static final int end = 2131230961;
        public static final int expand_activities_button = 2131230984;
        public static final int expanded_menu = 2131230985;
        public static final int forever = 2131231016;
        public static final int home = 2131231038;
        /**
         * 列表底部布局
         */
        public static final int llBottom = 2131231168;
        public static final int icon = 2131231051;
        public static final int icon_group = 2131231053;
        public static final int image = 2131231056;
        public static final int info = 2131231059;
        /**
         * italic and normal are view ids, not Typeface style constants, even though the names
         * match.
         */
        public static final int italic = 2131231070;
        public static final int item_touch_helper_previous_elevation = 2131231072;
        public static final int left = 2131231150;
        public static final int line1 = 2131231156;
        public static final int line3 = 2131231158;
        public static final int listMode = 2131231164;
        public static final int list_item = 2131231165;
        public static final int message = 2131231244;
        public static final int multiply = 2131231265;
        /**
         * none is an ordinary id number like its neighbours, not a sentinel such as View.NO_ID.
         */
        public static final int none = 2131231285;
        public static final int normal = 2131231286;
        public static final int notification_background = 2131231287;
        public static final int notification_main_column = 2131231288;
        public static final int notification_main_column_container = 2131231289;
        public static final int parentPanel = 2131231296;
        public static final int progress_circular = 2131231330;
        public static final int progress_horizontal = 2131231331;
        public static final int radio = 2131231335;
        /**
         * 列表
         */
        public static final int recyclerView = 2131231348;
        /**
         * right and right_side are separate ids with different values, so a lookup by one never
         * finds a view tagged with the other.
         */
        public static final int right = 2131231374;
        public static final int right_icon = 2131231378;
        public static final int right_side = 2131231379;
        public static final int screen = 2131231423;
        public static final int scrollIndicatorDown = 2131231425;
        public static final int scrollIndicatorUp = 2131231426;
        public static final int scrollView = 2131231427;
        public static final int search_badge = 2131231436;
        public static final int search_bar = 2131231437;
        public static final int search_button = 2131231438;
        public static final int search_close_btn = 2131231439;
        public static final int search_edit_frame = 2131231440;
        public static final int search_go_btn = 2131231441;
        public static final int search_mag_icon = 2131231442;
        public static final int search_plate = 2131231443;
        public static final int search_src_text = 2131231444;
        public static final int search_voice_btn = 2131231445;
        public static final int select_dialog_listview = 2131231450;
        public static final int shortcut = 2131231456;
        public static final int spacer = 2131231470;
        public static final int split_action_bar = 2131231471;
        public static final int src_atop = 2131231474;
        public static final int src_in = 2131231475;
        public static final int src_over = 2131231476;
        public static final int start = 2131231488;
        public static final int submenuarrow = 2131231499;
        public static final int submit_area = 2131231500;
        public static final int tabMode = 2131231504;
        public static final int tag_transition_group = 2131231509;
        public static final int text = 2131231511;
        public static final int text2 = 2131231512;
        public static final int textSpacerNoButtons = 2131231513;
        public static final int textSpacerNoTitle = 2131231514;
        public static final int time = 2131231521;
        public static final int title = 2131231525;
        public static final int titleDividerNoCustom = 2131231528;
        public static final int title_template = 2131231535;
        public static final int top = 2131231537;
        public static final int topPanel = 2131231538;
        /**
         * 取消布局
         */
        public static final int tvCancel = 2131231549;
        public static final int tvName = 2131231593;
        public static final int uniform = 2131231664;
        public static final int up = 2131231665;
        /**
         * Despite the name, this is a view id and not ViewGroup.LayoutParams.WRAP_CONTENT. Sizes
         * such as the setWidth and setHeight arguments in BottomSheetPopup need the LayoutParams
         * constants instead.
         */
        public static final int wrap_content = 2131231717;
    }

    /**
     * Layout identifiers, passed to View.inflate. BottomSheetPopup inflates with a null root, so
     * the layout's own root layout params are not applied to any parent at inflation time.
     */
    public static final class Layout {
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_menu_item_layout = 2131361794;
        public static final int abc_action_menu_layout = 2131361795;
        public static final int abc_action_mode_bar = 2131361796;
        public static final int abc_action_mode_close_item_material = 2131361797;
        public static final int abc_activity_chooser_view = 2131361798;
        public static final int abc_activity_chooser_view_list_item = 2131361799;
        public static final int abc_alert_dialog_button_bar_material = 2131361800;
        public static final int abc_alert_dialog_material = 2131361801;
        public static final int abc_alert_dialog_title_material = 2131361802;
        public static final int abc_dialog_title_material = 2131361803;
        public static final int abc_expanded_menu_layout = 2131361804;
        public static final int abc_list_menu_item_checkbox = 2131361805;
        public static final int abc_list_menu_item_icon = 2131361806;
        public static final int abc_list_menu_item_layout = 2131361807;
        public static final int abc_list_menu_item_radio = 2131361808;
        public static final int abc_popup_menu_header_item_layout = 2131361809;
        public static final int abc_popup_menu_item_layout = 2131361810;
        public static final int abc_screen_content_include = 2131361811;
        public static final int abc_screen_simple = 2131361812;
        public static final int abc_screen_simple_overlay_action_mode = 2131361813;
        public static final int abc_screen_toolbar = 2131361814;
        public static final int abc_search_dropdown_item_icons_2line = 2131361815;
        public static final int abc_search_view = 2131361816;
        public static final int abc_select_dialog_material = 2131361817;
        public static final int abc_tooltip = 2131361818;
        public static final int item_map_select_layout = 2131361925;
        public static final int notification_action = 2131362001;
        public static final int notification_action_tombstone = 2131362002;
        public static final int notification_template_custom_big = 2131362009;
        public static final int notification_template_icon_group = 2131362010;
        public static final int notification_template_part_chronometer = 2131362014;
        public static final int notification_template_part_time = 2131362015;
        /**
         * This layout is inflated by BottomSheetPopup.initViews. It must contain a RecyclerView
         * with id recyclerView, a LinearLayout with id llBottom and a TextView with id tvCancel.
         * The results are assigned to fields of those types, so a different view class there
         * causes a ClassCastException, and a missing id causes a NullPointerException.
         */
        public static final int popup_bottmo_sheet_action_layout = 2131362019;
        public static final int select_dialog_item_material = 2131362023;
        public static final int select_dialog_multichoice_material = 2131362024;
        public static final int select_dialog_singlechoice_material = 2131362025;
        public static final int support_simple_spinner_dropdown_item = 2131362027;
    }
}
