/*
 * Holds integer constants that name drawable resources, one per field, so other code can refer to
 * an image or shape by a symbol and pass the number to Android calls that load a drawable by id,
 * such as setImageResource or getDrawable. No method reads or writes these values, and the class
 * keeps no state beyond the constants, so nothing depends on the order of calls. Fields appear in
 * ascending text order of their names, and their values rise in that same order, though often not
 * by one. Callers depend only on the symbols, so a literal copy of one of these numbers elsewhere
 * would not follow a change made here.
 */
package cn.ralvitor.baselib;

/**
 * The class is final and holds only static fields, so it cannot be subclassed and each constant is
 * read through the class name, as in R$drawable.icon_back. Every field is a constant variable, so
 * Java copies its value into each caller when that caller is built. Editing a number here
 * therefore leaves already-built callers using the old value until they are built again.
 */
public final class R$drawable {
    /**
     * The abc_ entries run from here to abc_vector_test, and each is exactly one above the one
     * before. This gives 84 contiguous values, from 2131230726 for this first field to 2131230809
     * for the last.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * A gap starts here: abc_vector_test is 2131230809 and this field is 2131230811, so no field
     * in this class holds 2131230810. Code must not assume that adding one to a value lands on the
     * next field.
     */
    public static final int anim_list_loading = 2131230811;
    /**
     * These two are adjacent values, 2131230826 and 2131230827, and sit 15 above
     * anim_list_loading. As with every field, only the name decides which drawable a caller gets.
     */
    public static final int avd_hide_password = 2131230826;
    public static final int avd_show_password = 2131230827;
    /**
     * The six design_ entries are contiguous, 2131230853 to 2131230858. The ic_mtrl_chip_ trio
     * that follows jumps ahead to 2131230997 through 2131230999.
     */
    public static final int design_bottom_navigation_item_background = 2131230853;
    public static final int design_fab_background = 2131230854;
    public static final int design_ic_visibility = 2131230855;
    public static final int design_ic_visibility_off = 2131230856;
    public static final int design_password_eye = 2131230857;
    public static final int design_snackbar_background = 2131230858;
    public static final int ic_mtrl_chip_checked_black = 2131230997;
    public static final int ic_mtrl_chip_checked_circle = 2131230998;
    public static final int ic_mtrl_chip_close_circle = 2131230999;
    /**
     * icon_back, kong_img_network and kong_img_nothing stand apart from their neighbours. Their
     * values are 2131231029, then 2131231049 and 2131231050.
     */
    public static final int icon_back = 2131231029;
    public static final int kong_img_network = 2131231049;
    public static final int kong_img_nothing = 2131231050;
    /**
     * The loaling_ frames carry numbers 0 to 48 in their names but are ordered here as text, and
     * their values follow that text order. For example, loaling_0 is 2131231054, loaling_1 is
     * 2131231055, loaling_10 is 2131231056, and loaling_2 is only 2131231066. Stepping by one from
     * loaling_1's value gives loaling_10, not loaling_2, so code that walks the frames in
     * name-number order has to pick each field by name. The 49 values themselves are contiguous,
     * 2131231054 to 2131231102.
     */
    public static final int loaling_0 = 2131231054;
    public static final int loaling_1 = 2131231055;
    public static final int loaling_10 = 2131231056;
    public static final int loaling_11 = 2131231057;
    public static final int loaling_12 = 2131231058;
    public static final int loaling_13 = 2131231059;
    public static final int loaling_14 = 2131231060;
    public static final int loaling_15 = 2131231061;
    public static final int loaling_16 = 2131231062;
    public static final int loaling_17 = 2131231063;
    public static final int loaling_18 = 2131231064;
    public static final int loaling_19 = 2131231065;
    public static final int loaling_2 = 2131231066;
    public static final int loaling_20 = 2131231067;
    public static final int loaling_21 = 2131231068;
    public static final int loaling_22 = 2131231069;
    public static final int loaling_23 = 2131231070;
    public static final int loaling_24 = 2131231071;
    public static final int loaling_25 = 2131231072;
    public static final int loaling_26 = 2131231073;
    public static final int loaling_27 = 2131231074;
    public static final int loaling_28 = 2131231075;
    public static final int loaling_29 = 2131231076;
    public static final int loaling_3 = 2131231077;
    public static final int loaling_30 = 2131231078;
    public static final int loaling_31 = 2131231079;
    public static final int loaling_32 = 2131231080;
    public static final int loaling_33 = 2131231081;
    public static final int loaling_34 = 2131231082;
    public static final int loaling_35 = 2131231083;
    public static final int loaling_36 = 2131231084;
    public static final int loaling_37 = 2131231085;
    public static final int loaling_38 = 2131231086;
    public static final int loaling_39 = 2131231087;
    public static final int loaling_4 = 2131231088;
    public static final int loaling_40 = 2131231089;
    public static final int loaling_41 = 2131231090;
    public static final int loaling_42 = 2131231091;
    public static final int loaling_43 = 2131231092;
    public static final int loaling_44 = 2131231093;
    public static final int loaling_45 = 2131231094;
    public static final int loaling_46 = 2131231095;
    public static final int loaling_47 = 2131231096;
    public static final int loaling_48 = 2131231097;
    public static final int loaling_5 = 2131231098;
    public static final int loaling_6 = 2131231099;
    public static final int loaling_7 = 2131231100;
    public static final int loaling_8 = 2131231101;
    public static final int loaling_9 = 2131231102;
    /**
     * From this field to notify_panel_notification_icon_bg the values are contiguous, 2131231108
     * to 2131231131, 24 entries in all. Two differently named fields, design_snackbar_background
     * at 2131230858 and mtrl_snackbar_background at 2131231117, hold distinct values, so switching
     * one for the other in a caller changes which drawable it loads.
     */
    public static final int movieous_default_controls_interactive_background = 2131231108;
    public static final int movieous_default_controls_text_background = 2131231109;
    public static final int movieous_ic_fast_forward_white = 2131231110;
    public static final int movieous_ic_pause_white = 2131231111;
    public static final int movieous_ic_play_arrow_white = 2131231112;
    public static final int movieous_ic_rewind_white = 2131231113;
    public static final int movieous_ic_skip_next_white = 2131231114;
    public static final int movieous_ic_skip_previous_white = 2131231115;
    public static final int movieous_leanback_ripple_selector = 2131231116;
    public static final int mtrl_snackbar_background = 2131231117;
    public static final int mtrl_tabs_default_indicator = 2131231118;
    public static final int navigation_empty_icon = 2131231119;
    public static final int notification_action_background = 2131231120;
    public static final int notification_bg = 2131231121;
    public static final int notification_bg_low = 2131231122;
    public static final int notification_bg_low_normal = 2131231123;
    public static final int notification_bg_low_pressed = 2131231124;
    public static final int notification_bg_normal = 2131231125;
    public static final int notification_bg_normal_pressed = 2131231126;
    public static final int notification_icon_background = 2131231127;
    public static final int notification_template_icon_bg = 2131231128;
    public static final int notification_template_icon_low_bg = 2131231129;
    public static final int notification_tile_bg = 2131231130;
    public static final int notify_panel_notification_icon_bg = 2131231131;
    /**
     * The shape_ values are not contiguous: 2131231204 is followed by 2131231212, and 2131231213
     * by 2131231231. The spacing between neighbouring fields therefore says nothing about which
     * drawable each one names.
     */
    public static final int shape_common_dialog_bg = 2131231202;
    public static final int shape_common_error_bg = 2131231203;
    public static final int shape_common_tras_bg = 2131231204;
    public static final int shape_dialog_left_btn = 2131231212;
    public static final int shape_dialog_right_btn = 2131231213;
    public static final int shape_loading_bg = 2131231231;
    public static final int shape_point_normal = 2131231234;
    public static final int shape_point_select = 2131231235;
    /**
     * The two tooltip_frame_ entries close the table with its highest values, 2131231296 and
     * 2131231297. Every value in the class thus lies between 2131230726 and 2131231297, and no two
     * fields share a value.
     */
    public static final int tooltip_frame_dark = 2131231296;
    public static final int tooltip_frame_light = 2131231297;

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * All use goes through the static fields.
     */
    private R$drawable() {
    }
}
