/*
 * Gives every string resource name in this package a fixed int id, so callers pass an id such as
 * R$string.app_name to Resources.getString or Context.getString and get back the text for the
 * current configuration. Each id follows Android's resource-id layout: a package byte of 0x7f, a
 * type byte of 0x10 shared by every field here, and a 16-bit entry index. The indices start at 0
 * and rise by one per field down the list with no gaps, so the 603 fields cover 0x7f100000 through
 * 0x7f10025a. The class holds only constants and no mutable state, so calls need no particular
 * order.
 */
package cn.lannenia.weather;

/**
 * The final modifier and the private constructor below together mean the class can be neither
 * instantiated nor subclassed, so it serves only as a namespace for constants. The dollar sign is
 * a legal Java identifier character, so source code names this top-level class exactly as
 * R$string.
 */
public final class R$string {
	/**
	 * First entry: index 0, so the id is 0x7f100000, which is 2130706432 + 1048576 = 2131755008 in
	 * decimal, the number a log prints for it. Every field is a compile-time constant, so its
	 * value is fixed into each referring class when that class is built, and it can serve as a
	 * switch case label.
	 */
	public static final int abc_action_bar_home_description = 0x7f100000;
	public static final int abc_action_bar_up_description = 0x7f100001;
	public static final int abc_action_menu_overflow_description = 0x7f100002;
	public static final int abc_action_mode_done = 0x7f100003;
	public static final int abc_activity_chooser_view_see_all = 0x7f100004;
	public static final int abc_activitychooserview_choose_application = 0x7f100005;
	public static final int abc_capital_off = 0x7f100006;
	public static final int abc_capital_on = 0x7f100007;
	/**
	 * The twelve abc_font_family_ entries hold indices 0x08 through 0x13 (8 to 19), one per name,
	 * in the same order as the names are listed.
	 */
	public static final int abc_font_family_body_1_material = 0x7f100008;
	public static final int abc_font_family_body_2_material = 0x7f100009;
	public static final int abc_font_family_button_material = 0x7f10000a;
	public static final int abc_font_family_caption_material = 0x7f10000b;
	public static final int abc_font_family_display_1_material = 0x7f10000c;
	public static final int abc_font_family_display_2_material = 0x7f10000d;
	public static final int abc_font_family_display_3_material = 0x7f10000e;
	public static final int abc_font_family_display_4_material = 0x7f10000f;
	public static final int abc_font_family_headline_material = 0x7f100010;
	public static final int abc_font_family_menu_material = 0x7f100011;
	public static final int abc_font_family_subhead_material = 0x7f100012;
	public static final int abc_font_family_title_material = 0x7f100013;
	/**
	 * Nine abc_menu_*_shortcut_label ids follow, 0x14 through 0x1c (20 to 28).
	 * abc_prepend_shortcut_label then takes 0x1d, because "abc_p" sorts after "abc_m" in the same
	 * order the list follows.
	 */
	public static final int abc_menu_alt_shortcut_label = 0x7f100014;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f100015;
	public static final int abc_menu_delete_shortcut_label = 0x7f100016;
	public static final int abc_menu_enter_shortcut_label = 0x7f100017;
	public static final int abc_menu_function_shortcut_label = 0x7f100018;
	public static final int abc_menu_meta_shortcut_label = 0x7f100019;
	public static final int abc_menu_shift_shortcut_label = 0x7f10001a;
	public static final int abc_menu_space_shortcut_label = 0x7f10001b;
	public static final int abc_menu_sym_shortcut_label = 0x7f10001c;
	public static final int abc_prepend_shortcut_label = 0x7f10001d;
	public static final int abc_search_hint = 0x7f10001e;
	
	/**
	 * The blank line above has no effect on numbering: abc_search_hint holds 0x1e and this field
	 * continues at 0x1f (31). The five searchview ids run 0x1f to 0x23.
	 */
	public static final int abc_searchview_description_clear = 0x7f10001f;
	public static final int abc_searchview_description_query = 0x7f100020;
	public static final int abc_searchview_description_search = 0x7f100021;
	public static final int abc_searchview_description_submit = 0x7f100022;
	public static final int abc_searchview_description_voice = 0x7f100023;
	public static final int abc_shareactionprovider_share_with = 0x7f100024;
	public static final int abc_shareactionprovider_share_with_application = 0x7f100025;
	/**
	 * The last of the 39 abc_ entries, index 0x26 (38). The next field starts a new prefix at 0x27
	 * with no gap.
	 */
	public static final int abc_toolbar_collapse_description = 0x7f100026;

	/**
	 * Index 0x27 (39). This name sits before about_bei_an because 'U' (0x55) comes before '_'
	 * (0x5f) in byte order, and the ids follow that same listed order. The seven about-related ids
	 * run 0x27 to 0x2d.
	 */
	public static final int aboutUs_beian_url = 0x7f100027;
	public static final int about_bei_an = 0x7f100028;
	public static final int about_privacy_policy = 0x7f100029;
	public static final int about_right_title = 0x7f10002a;
	public static final int about_update_notice = 0x7f10002b;
	public static final int about_user_protocol = 0x7f10002c;
	public static final int about_version_title = 0x7f10002d;
	/**
	 * Index 0x2e (46). It falls between the about_ and agc_ groups because "ad" sorts after "ab"
	 * and before "ag".
	 */
	public static final int ad_get_failed = 0x7f10002e;
	/**
	 * This starts 25 agc_ fields at indices 0x2f through 0x47 (47 to 71). They are ordinary int
	 * constants like the rest. A caller must spell each name exactly as written, because changing
	 * any character gives a different field or none at all.
	 */
	public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f10002f;
	public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f100030;
	public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f100031;
	public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f100032;
	public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100033;
	public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f100034;
	public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f100035;
	public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f100036;
	public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f100037;
	public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f100038;
	public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f100039;
	public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f10003a;
	public static final int agc_6C6B3B93A39A541F47CB95B8F08281F4958C96852C1DF3FBF88375A342464B0F = 0x7f10003b;
	public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f10003c;
	public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f10003d;
	public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f10003e;
	public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f10003f;
	public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f100040;
	public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f100041;
	public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f100042;
	public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f100043;
	public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f100044;
	public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f100045;
	public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f100046;
	/**
	 * Last agc_ entry, index 0x47 (71). The id 0x7f100047 equals 2131755008 + 71 = 2131755079.
	 */
	public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f100047;
	
	/**
	 * The six almanac_ ids run 0x48 to 0x4d (72 to 77) in name order, from cai to yi. That order
	 * is alphabetical and carries no other ranking.
	 */
	public static final int almanac_cai = 0x7f100048;
	public static final int almanac_fu = 0x7f100049;
	public static final int almanac_ji = 0x7f10004a;
	public static final int almanac_xi = 0x7f10004b;
	public static final int almanac_yg = 0x7f10004c;
	public static final int almanac_yi = 0x7f10004d;
	
	/**
	 * Holds 0x4e (78), id 2131755086. Its counterpart pm sits far away at 0x10e (270), so adding
	 * one to this id leads to app_name, not to pm.
	 */
	public static final int am = 0x7f10004e;
	
	/**
	 * Index 0x4f (79), id 2131755087. Its neighbour app_notification_context takes 0x50.
	 */
	public static final int app_name = 0x7f10004f;
	public static final int app_notification_context = 0x7f100050;
	
	/**
	 * appbar_scrolling_view_behavior holds 0x51 and bottom_sheet_behavior holds 0x52. The other
	 * names ending in behavior (the fab_ pair at 0xa2 and 0xa3,
	 * hide_bottom_view_on_scroll_behavior at 0xbd) are scattered by name order.
	 */
	public static final int appbar_scrolling_view_behavior = 0x7f100051;
	
	public static final int bottom_sheet_behavior = 0x7f100052;
	
	/**
	 * The four brvah_ ids occupy 0x53 to 0x56 (83 to 86).
	 */
	public static final int brvah_app_name = 0x7f100053;
	public static final int brvah_load_end = 0x7f100054;
	public static final int brvah_load_failed = 0x7f100055;
	public static final int brvah_loading = 0x7f100056;
	
	/**
	 * The two character_counter_ ids are 0x57 and 0x58 (87 and 88).
	 */
	public static final int character_counter_content_description = 0x7f100057;
	public static final int character_counter_pattern = 0x7f100058;
	
	/**
	 * The 17 city_ ids run from 0x59 (89) to city_weather_title at 0x69 (105), even though blank
	 * lines split them. Numbering continues from 0x5e to 0x5f across the gap.
	 */
	public static final int city_add_max_title = 0x7f100059;
	public static final int city_current_location = 0x7f10005a;
	public static final int city_delete_last_one_title = 0x7f10005b;
	public static final int city_has_added = 0x7f10005c;
	public static final int city_international_hot_city = 0x7f10005d;
	public static final int city_locate_failed = 0x7f10005e;

	public static final int city_locating = 0x7f10005f;
	public static final int city_locating_request = 0x7f100060;
	public static final int city_location_address = 0x7f100061;
	public static final int city_manager = 0x7f100062;
	public static final int city_national_hot_city = 0x7f100063;
	public static final int city_poi_has_added = 0x7f100064;
	public static final int city_search_city_hint = 0x7f100065;
	
	public static final int city_search_empty = 0x7f100066;
	public static final int city_select = 0x7f100067;
	public static final int city_upper_title = 0x7f100068;
	
	public static final int city_weather_title = 0x7f100069;
	/**
	 * This starts 49 common_ ids, 0x6a through 0x9a (106 to 154). common_str_yesterday (0x93) and
	 * common_yesterday (0x9a) are separate entries, so a lookup by one never returns the other's
	 * text.
	 */
	public static final int common_ad = 0x7f10006a;
	public static final int common_ad_rec_title = 0x7f10006b;
	public static final int common_btn_confirm = 0x7f10006c;
	public static final int common_btn_get_it = 0x7f10006d;
	public static final int common_btn_submit = 0x7f10006e;
	public static final int common_copy_link = 0x7f10006f;
	public static final int common_copy_link_success = 0x7f100070;
	public static final int common_day_after_tomorrow = 0x7f100071;
	public static final int common_dialog_title = 0x7f100072;
	public static final int common_month = 0x7f100073;
	public static final int common_more = 0x7f100074;
	public static final int common_privacy_policy = 0x7f100075;
	public static final int common_recommend_you = 0x7f100076;
	public static final int common_run = 0x7f100077;
	public static final int common_sdk_protocol = 0x7f100078;
	public static final int common_service_protocol = 0x7f100079;
	public static final int common_share_canceled = 0x7f10007a;
	public static final int common_share_failure = 0x7f10007b;
	public static final int common_share_success = 0x7f10007c;
	
	/**
	 * The common_str_ names form their own run inside common_, at 0x7d through 0x96 (125 to 150).
	 * They sort after common_share_ because 't' follows 'h'.
	 */
	public static final int common_str_ad = 0x7f10007d;
	public static final int common_str_and = 0x7f10007e;
	public static final int common_str_cancel = 0x7f10007f;
	public static final int common_str_day = 0x7f100080;
	public static final int common_str_delete = 0x7f100081;
	
	public static final int common_str_download = 0x7f100082;
	public static final int common_str_download_pic = 0x7f100083;
	public static final int common_str_i_know = 0x7f100084;
	public static final int common_str_know = 0x7f100085;
	public static final int common_str_minus = 0x7f100086;
	public static final int common_str_network_error = 0x7f100087;
	public static final int common_str_network_unavailable = 0x7f100088;
	public static final int common_str_no = 0x7f100089;
	public static final int common_str_none = 0x7f10008a;
	public static final int common_str_ok = 0x7f10008b;
	public static final int common_str_original_pic = 0x7f10008c;
	public static final int common_str_percent = 0x7f10008d;
	public static final int common_str_plus = 0x7f10008e;
	public static final int common_str_today = 0x7f10008f;
	public static final int common_str_wx_friend = 0x7f100090;
	public static final int common_str_wx_moment = 0x7f100091;
	public static final int common_str_yes = 0x7f100092;
	
	public static final int common_str_yesterday = 0x7f100093;
	public static final int common_str_yuan = 0x7f100094;
	public static final int common_str_yuan_content = 0x7f100095;
	public static final int common_str_yuan_unit = 0x7f100096;
	/**
	 * common_today, common_tomorrow, common_wen_du and common_yesterday follow the common_str_ run
	 * at 0x97 to 0x9a, because "common_t" sorts after "common_s".
	 */
	public static final int common_today = 0x7f100097;
	public static final int common_tomorrow = 0x7f100098;
	public static final int common_wen_du = 0x7f100099;
	public static final int common_yesterday = 0x7f10009a;
	/**
	 * The seven dialog_ ids run 0x9b to 0xa1 (155 to 161).
	 */
	public static final int dialog_btn_cancel = 0x7f10009b;
	public static final int dialog_btn_open = 0x7f10009c;
	public static final int dialog_custom_change_temperature = 0x7f10009d;
	public static final int dialog_custom_cold_temperature = 0x7f10009e;
	public static final int dialog_custom_heat_temperature = 0x7f10009f;
	public static final int dialog_normal_title = 0x7f1000a0;
	public static final int dialog_storage_title = 0x7f1000a1;
	public static final int fab_transformation_scrim_behavior = 0x7f1000a2;
	public static final int fab_transformation_sheet_behavior = 0x7f1000a3;
	/**
	 * The 24 forecast_ ids span 0xa4 to 0xbb (164 to 187). A blank line falls between
	 * forecast_subscribe_weather at 0xb0 and forecast_subscribed at 0xb1, but the numbering does
	 * not skip.
	 */
	public static final int forecast_calendar_year = 0x7f1000a4;
	public static final int forecast_cancel_subscribe = 0x7f1000a5;
	public static final int forecast_climate_change = 0x7f1000a6;
	public static final int forecast_custom_cold_temperature = 0x7f1000a7;
	public static final int forecast_custom_decrease_temperature = 0x7f1000a8;
	public static final int forecast_custom_heat_temperature = 0x7f1000a9;
	public static final int forecast_custom_increase_temperature = 0x7f1000aa;
	public static final int forecast_date = 0x7f1000ab;
	public static final int forecast_holiday_diff = 0x7f1000ac;
	public static final int forecast_holiday_weather = 0x7f1000ad;
	public static final int forecast_holiday_weather_tips = 0x7f1000ae;
	public static final int forecast_subscribe_succeed = 0x7f1000af;
	public static final int forecast_subscribe_weather = 0x7f1000b0;
	
	public static final int forecast_subscribed = 0x7f1000b1;
	public static final int forecast_switch_this_location = 0x7f1000b2;
	public static final int forecast_temperature = 0x7f1000b3;
	public static final int forecast_temperature_above = 0x7f1000b4;
	public static final int forecast_temperature_below = 0x7f1000b5;
	public static final int forecast_temperature_decrease = 0x7f1000b6;
	public static final int forecast_temperature_increase = 0x7f1000b7;
	public static final int forecast_temperature_range = 0x7f1000b8;
	public static final int forecast_weather = 0x7f1000b9;
	public static final int forecast_weather_down = 0x7f1000ba;
	public static final int forecast_weather_rise = 0x7f1000bb;
	/**
	 * friday holds 0xbc (188). The weekday ids follow name order, not the order of the week:
	 * monday 0xd2, tuesday 0x1a6, wednesday 0x24a, thursday 0x174, friday 0xbc, saturday 0x118,
	 * sunday 0x173. So monday + 1 = 0x7f1000d3 is mtrl_chip_close_icon_content_description, and
	 * mapping a day number to its text needs an explicit table.
	 */
	public static final int friday = 0x7f1000bc;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000bd;
	public static final int history_select_date = 0x7f1000be;
	public static final int history_weather_check = 0x7f1000bf;
	/**
	 * The seven hms_ ids run 0xc0 to 0xc6 (192 to 198).
	 */
	public static final int hms_apk_not_installed_hints = 0x7f1000c0;
	public static final int hms_bindfaildlg_message = 0x7f1000c1;
	public static final int hms_bindfaildlg_title = 0x7f1000c2;
	public static final int hms_confirm = 0x7f1000c3;
	public static final int hms_is_spoof = 0x7f1000c4;
	public static final int hms_push_channel = 0x7f1000c5;
	public static final int hms_spoof_hints = 0x7f1000c6;
	/**
	 * The five main_ ids take 0xc7 to 0xcb (199 to 203). The three menu_title_ ids take 0xcc to
	 * 0xce, and the three mine_ ids take 0xcf to 0xd1.
	 */
	public static final int main_confirm_exit_app = 0x7f1000c7;
	public static final int main_exit_confirm = 0x7f1000c8;
	public static final int main_exit_not = 0x7f1000c9;
	public static final int main_quit_str = 0x7f1000ca;
	public static final int main_skip_str = 0x7f1000cb;
	public static final int menu_title_mine = 0x7f1000cc;
	public static final int menu_title_news = 0x7f1000cd;
	public static final int menu_title_weather = 0x7f1000ce;
	public static final int mine_home_widget = 0x7f1000cf;
	public static final int mine_manual_widget = 0x7f1000d0;
	public static final int mine_title = 0x7f1000d1;
	public static final int monday = 0x7f1000d2;
	public static final int mtrl_chip_close_icon_content_description = 0x7f1000d3;
	
	/**
	 * The 14 news_ ids run 0xd4 to 0xe1 (212 to 225). Inside that range, the eight news_tab_ ids
	 * are 0xd9 to 0xe0, ordered alphabetically from car to local rather than in any tab order.
	 */
	public static final int news_ad_title = 0x7f1000d4;
	public static final int news_load_empty = 0x7f1000d5;
	public static final int news_load_failed = 0x7f1000d6;
	public static final int news_pv_count = 0x7f1000d7;
	public static final int news_refresh_header_tips = 0x7f1000d8;
	public static final int news_tab_car = 0x7f1000d9;
	public static final int news_tab_entertainment = 0x7f1000da;
	public static final int news_tab_fashion = 0x7f1000db;
	public static final int news_tab_funny = 0x7f1000dc;
	public static final int news_tab_health = 0x7f1000dd;
	public static final int news_tab_infant_mom = 0x7f1000de;
	public static final int news_tab_live = 0x7f1000df;
	public static final int news_tab_local = 0x7f1000e0;
	public static final int news_title = 0x7f1000e1;
	/**
	 * no_more_data holds 0xe2 (226), just before the notification_ run, because "no_" sorts before
	 * "not".
	 */
	public static final int no_more_data = 0x7f1000e2;
	/**
	 * The 17 notification_ ids span 0xe3 to 0xf3 (227 to 243). The morning and evening setting and
	 * time pairs are not adjacent: evening_setting is 0xe7 and morning_setting is 0xea.
	 */
	public static final int notification_acute_fes = 0x7f1000e3;
	public static final int notification_acute_fes_intro = 0x7f1000e4;
	public static final int notification_acute_weather_alarm = 0x7f1000e5;
	public static final int notification_acute_weather_intro = 0x7f1000e6;
	public static final int notification_evening_setting = 0x7f1000e7;
	public static final int notification_evening_time = 0x7f1000e8;
	public static final int notification_get_weather_anytime = 0x7f1000e9;
	public static final int notification_morning_setting = 0x7f1000ea;
	public static final int notification_morning_time = 0x7f1000eb;
	public static final int notification_raining_in_2_hours = 0x7f1000ec;
	public static final int notification_raining_setting_intro = 0x7f1000ed;
	public static final int notification_send_all = 0x7f1000ee;
	public static final int notification_temperature_change = 0x7f1000ef;
	public static final int notification_temperature_setting_intro = 0x7f1000f0;
	
	public static final int notification_test = 0x7f1000f1;
	public static final int notification_test_intro = 0x7f1000f2;
	public static final int notification_time = 0x7f1000f3;
	/**
	 * Index 0xf4 (244). The four path_password_ ids after it run 0xf5 to 0xf8 (245 to 248).
	 */
	public static final int password_toggle_content_description = 0x7f1000f4;
	
	public static final int path_password_eye = 0x7f1000f5;
	public static final int path_password_eye_mask_strike_through = 0x7f1000f6;
	public static final int path_password_eye_mask_visible = 0x7f1000f7;
	public static final int path_password_strike_through = 0x7f1000f8;
	
	/**
	 * The 13 permission_ ids run 0xf9 to 0x105 (249 to 261). The index rolls from 0xff to 0x100 at
	 * permission_refuse_to_exit. Because the entry index is 16 bits wide, such carries stay within
	 * the low two bytes and never touch the 0x10 type byte up to 0xffff.
	 */
	public static final int permission_agree_to_continue = 0x7f1000f9;
	public static final int permission_agree_to_enter = 0x7f1000fa;
	public static final int permission_denied = 0x7f1000fb;
	public static final int permission_denied_again = 0x7f1000fc;
	public static final int permission_dialog_denied_tips1 = 0x7f1000fd;
	public static final int permission_dialog_denied_tips2 = 0x7f1000fe;
	public static final int permission_dialog_denied_tips3 = 0x7f1000ff;
	
	public static final int permission_refuse_to_exit = 0x7f100100;
	public static final int permission_request_intro_content_1 = 0x7f100101;
	public static final int permission_request_intro_content_2 = 0x7f100102;
	public static final int permission_request_intro_content_3 = 0x7f100103;
	public static final int permission_storage_tip = 0x7f100104;
	public static final int permission_welcome_usage = 0x7f100105;
	/**
	 * The four picture_ ids take 0x106 to 0x109 (262 to 265), and the four pingpp_ ids take 0x10a
	 * to 0x10d (266 to 269).
	 */
	public static final int picture_beauty_picture = 0x7f100106;
	public static final int picture_daytime = 0x7f100107;
	public static final int picture_night = 0x7f100108;
	public static final int picture_sunset = 0x7f100109;
	public static final int pingpp_back_btn_description = 0x7f10010a;
	public static final int pingpp_btn_payment_cancel = 0x7f10010b;
	public static final int pingpp_btn_payment_reopen = 0x7f10010c;
	public static final int pingpp_btn_payment_success = 0x7f10010d;
	/**
	 * Holds 0x10e (270), id 2131755008 + 270 = 2131755278.
	 */
	public static final int pm = 0x7f10010e;
	
	/**
	 * The seven pull_to_refresh_ ids run 0x10f to 0x115 (271 to 277). push_cat_body and
	 * push_cat_head follow at 0x116 and 0x117.
	 */
	public static final int pull_to_refresh_finish_label = 0x7f10010f;
	public static final int pull_to_refresh_load_more_label = 0x7f100110;
	public static final int pull_to_refresh_pull_label_down = 0x7f100111;
	public static final int pull_to_refresh_pull_label_up = 0x7f100112;
	public static final int pull_to_refresh_refreshing_label = 0x7f100113;
	public static final int pull_to_refresh_release_down = 0x7f100114;
	public static final int pull_to_refresh_release_up = 0x7f100115;
	public static final int push_cat_body = 0x7f100116;
	public static final int push_cat_head = 0x7f100117;
	public static final int saturday = 0x7f100118;
	public static final int search_menu_title = 0x7f100119;
	/**
	 * setting alone takes 0x11a (282) and sorts before setting_about_us because it is a prefix of
	 * it. Together with the setting_ names, this gives 15 ids up to 0x128 (296).
	 */
	public static final int setting = 0x7f10011a;
	public static final int setting_about_us = 0x7f10011b;
	
	public static final int setting_calendar_setting = 0x7f10011c;
	public static final int setting_feedback = 0x7f10011d;
	public static final int setting_feedback_content_hint = 0x7f10011e;
	public static final int setting_feedback_content_limit = 0x7f10011f;
	public static final int setting_feedback_dialog_content = 0x7f100120;
	public static final int setting_feedback_home = 0x7f100121;
	public static final int setting_feedback_success = 0x7f100122;
	public static final int setting_how_add_home_widget = 0x7f100123;
	
	public static final int setting_manager_city = 0x7f100124;
	public static final int setting_manager_pic = 0x7f100125;
	public static final int setting_notification_setting = 0x7f100126;
	public static final int setting_person_title = 0x7f100127;
	
	public static final int setting_third_title = 0x7f100128;
	/**
	 * The nine share_ ids run 0x129 to 0x131 (297 to 305), across two blank lines that do not
	 * affect numbering.
	 */
	public static final int share_cancel = 0x7f100129;
	public static final int share_deny = 0x7f10012a;
	public static final int share_img_file_not_exist = 0x7f10012b;
	public static final int share_qq_not_installed = 0x7f10012c;
	public static final int share_save_original_picture = 0x7f10012d;
	public static final int share_success = 0x7f10012e;
	
	public static final int share_unknown = 0x7f10012f;
	
	public static final int share_unsupported = 0x7f100130;
	public static final int share_wx_not_installed = 0x7f100131;
	/**
	 * The 24 sms_ ids span 0x132 to 0x149 (306 to 329).
	 */
	public static final int sms_add = 0x7f100132;
	public static final int sms_add_limit_toast = 0x7f100133;
	public static final int sms_add_three_limit = 0x7f100134;
	public static final int sms_confirm_delete = 0x7f100135;
	public static final int sms_content_address = 0x7f100136;
	public static final int sms_content_address_empty = 0x7f100137;
	
	public static final int sms_content_name = 0x7f100138;
	public static final int sms_content_name_hint = 0x7f100139;
	public static final int sms_content_phone = 0x7f10013a;
	public static final int sms_content_phone_hint = 0x7f10013b;
	public static final int sms_content_select = 0x7f10013c;
	public static final int sms_content_send_time = 0x7f10013d;
	public static final int sms_content_title = 0x7f10013e;
	public static final int sms_edit_title = 0x7f10013f;
	public static final int sms_empty_tips = 0x7f100140;
	public static final int sms_phone_incorrect = 0x7f100141;
	
	public static final int sms_relation_other = 0x7f100142;
	public static final int sms_relation_other_hint = 0x7f100143;
	public static final int sms_relation_title = 0x7f100144;
	public static final int sms_save = 0x7f100145;
	public static final int sms_select_address = 0x7f100146;
	public static final int sms_select_time = 0x7f100147;
	public static final int sms_subscribe_city = 0x7f100148;
	public static final int sms_subscriber = 0x7f100149;
	/**
	 * The seven solar_ ids run 0x14a to 0x150 (330 to 336).
	 */
	public static final int solar_collapse_all = 0x7f10014a;
	public static final int solar_expand_all = 0x7f10014b;
	public static final int solar_introduce = 0x7f10014c;
	public static final int solar_share_title = 0x7f10014d;
	public static final int solar_term_all_24 = 0x7f10014e;
	public static final int solar_term_all_title = 0x7f10014f;
	public static final int solar_weather_feature = 0x7f100150;
	/**
	 * The 17 srl_ ids run 0x151 to 0x161 (337 to 353). The header and footer ids are not a fixed
	 * distance apart: footer_failed 0x153 to header_failed 0x15a is 7, but footer_release 0x159 to
	 * header_release 0x15f is 6. So an id from one set cannot be found by offsetting one from the
	 * other.
	 */
	public static final int srl_component_falsify = 0x7f100151;
	public static final int srl_content_empty = 0x7f100152;
	public static final int srl_footer_failed = 0x7f100153;
	public static final int srl_footer_finish = 0x7f100154;
	public static final int srl_footer_loading = 0x7f100155;
	public static final int srl_footer_nothing = 0x7f100156;
	public static final int srl_footer_pulling = 0x7f100157;
	public static final int srl_footer_refreshing = 0x7f100158;
	public static final int srl_footer_release = 0x7f100159;
	public static final int srl_header_failed = 0x7f10015a;
	public static final int srl_header_finish = 0x7f10015b;
	public static final int srl_header_loading = 0x7f10015c;
	public static final int srl_header_pulling = 0x7f10015d;
	public static final int srl_header_refreshing = 0x7f10015e;
	public static final int srl_header_release = 0x7f10015f;
	public static final int srl_header_secondary = 0x7f100160;
	public static final int srl_header_update = 0x7f100161;
	/**
	 * The five ssy_pay_ ids take 0x162 to 0x166 (354 to 358).
	 * status_bar_notification_info_overflow follows at 0x167 (359).
	 */
	public static final int ssy_pay_fail_btn = 0x7f100162;
	public static final int ssy_pay_fail_tips = 0x7f100163;
	public static final int ssy_pay_fail_tips_1 = 0x7f100164;
	public static final int ssy_pay_loading = 0x7f100165;
	
	public static final int ssy_pay_success = 0x7f100166;
	public static final int status_bar_notification_info_overflow = 0x7f100167;
	
	/**
	 * The 11 str_ ids run 0x168 to 0x172 (360 to 370). str_year_month and str_year_run follow
	 * str_year because each longer name has it as a prefix.
	 */
	public static final int str_day = 0x7f100168;
	public static final int str_gl = 0x7f100169;
	public static final int str_month = 0x7f10016a;
	public static final int str_nl = 0x7f10016b;
	public static final int str_release = 0x7f10016c;
	public static final int str_week = 0x7f10016d;
	public static final int str_week_of_year = 0x7f10016e;
	public static final int str_work = 0x7f10016f;
	public static final int str_year = 0x7f100170;
	public static final int str_year_month = 0x7f100171;
	public static final int str_year_run = 0x7f100172;
	/**
	 * sunday (0x173) and thursday (0x174) sit next to each other only because of name order.
	 * tuesday is far off at 0x1a6.
	 */
	public static final int sunday = 0x7f100173;
	public static final int thursday = 0x7f100174;
	
	/**
	 * The 49 tt_appdownloader_ ids span 0x175 to 0x1a5 (373 to 421). Among them, 29 notification_
	 * names run 0x183 to 0x19f.
	 */
	public static final int tt_appdownloader_button_cancel_download = 0x7f100175;
	public static final int tt_appdownloader_button_queue_for_wifi = 0x7f100176;
	public static final int tt_appdownloader_button_start_now = 0x7f100177;
	public static final int tt_appdownloader_download_percent = 0x7f100178;
	public static final int tt_appdownloader_download_remaining = 0x7f100179;
	public static final int tt_appdownloader_download_unknown_title = 0x7f10017a;
	public static final int tt_appdownloader_duration_hours = 0x7f10017b;
	public static final int tt_appdownloader_duration_minutes = 0x7f10017c;
	public static final int tt_appdownloader_duration_seconds = 0x7f10017d;
	public static final int tt_appdownloader_jump_unknown_source = 0x7f10017e;
	public static final int tt_appdownloader_label_cancel = 0x7f10017f;
	public static final int tt_appdownloader_label_cancel_directly = 0x7f100180;
	public static final int tt_appdownloader_label_ok = 0x7f100181;
	public static final int tt_appdownloader_label_reserve_wifi = 0x7f100182;
	public static final int tt_appdownloader_notification_download = 0x7f100183;
	public static final int tt_appdownloader_notification_download_complete_open = 0x7f100184;
	public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f100185;
	public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f100186;
	public static final int tt_appdownloader_notification_download_continue = 0x7f100187;
	public static final int tt_appdownloader_notification_download_delete = 0x7f100188;
	public static final int tt_appdownloader_notification_download_failed = 0x7f100189;
	public static final int tt_appdownloader_notification_download_install = 0x7f10018a;
	public static final int tt_appdownloader_notification_download_open = 0x7f10018b;
	public static final int tt_appdownloader_notification_download_pause = 0x7f10018c;
	public static final int tt_appdownloader_notification_download_restart = 0x7f10018d;
	public static final int tt_appdownloader_notification_download_resume = 0x7f10018e;
	public static final int tt_appdownloader_notification_download_space_failed = 0x7f10018f;
	public static final int tt_appdownloader_notification_download_waiting_net = 0x7f100190;
	public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f100191;
	public static final int tt_appdownloader_notification_downloading = 0x7f100192;
	public static final int tt_appdownloader_notification_install_finished_open = 0x7f100193;
	public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f100194;
	public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f100195;
	public static final int tt_appdownloader_notification_no_internet_error = 0x7f100196;
	public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f100197;
	public static final int tt_appdownloader_notification_paused_in_background = 0x7f100198;
	public static final int tt_appdownloader_notification_pausing = 0x7f100199;
	public static final int tt_appdownloader_notification_prepare = 0x7f10019a;
	public static final int tt_appdownloader_notification_request_btn_no = 0x7f10019b;
	public static final int tt_appdownloader_notification_request_btn_yes = 0x7f10019c;
	public static final int tt_appdownloader_notification_request_message = 0x7f10019d;
	public static final int tt_appdownloader_notification_request_title = 0x7f10019e;
	public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f10019f;
	public static final int tt_appdownloader_resume_in_wifi = 0x7f1001a0;
	public static final int tt_appdownloader_tip = 0x7f1001a1;
	public static final int tt_appdownloader_wifi_recommended_body = 0x7f1001a2;
	public static final int tt_appdownloader_wifi_recommended_title = 0x7f1001a3;
	public static final int tt_appdownloader_wifi_required_body = 0x7f1001a4;
	public static final int tt_appdownloader_wifi_required_title = 0x7f1001a5;
	public static final int tuesday = 0x7f1001a6;
	/**
	 * The 15 typhoon_ ids run 0x1a7 to 0x1b5 (423 to 437). Each title and value pair, such as
	 * wind_level 0x1b4 and wind_level_title 0x1b5, is adjacent only because one name extends the
	 * other.
	 */
	public static final int typhoon_alarm_title = 0x7f1001a7;
	public static final int typhoon_arrive_time = 0x7f1001a8;
	public static final int typhoon_center_position = 0x7f1001a9;
	public static final int typhoon_center_pressure = 0x7f1001aa;
	public static final int typhoon_center_pressure_title = 0x7f1001ab;
	public static final int typhoon_check_pop_info = 0x7f1001ac;
	public static final int typhoon_current_event = 0x7f1001ad;
	public static final int typhoon_defense_title = 0x7f1001ae;
	public static final int typhoon_future_move = 0x7f1001af;
	public static final int typhoon_future_move_title = 0x7f1001b0;
	public static final int typhoon_inactivity_title = 0x7f1001b1;
	public static final int typhoon_index_desc_have = 0x7f1001b2;
	public static final int typhoon_index_desc_none = 0x7f1001b3;
	public static final int typhoon_wind_level = 0x7f1001b4;
	public static final int typhoon_wind_level_title = 0x7f1001b5;
	/**
	 * The six umeng_socialize_ ids take 0x1b6 to 0x1bb (438 to 443).
	 */
	public static final int umeng_socialize_sharetodouban = 0x7f1001b6;
	public static final int umeng_socialize_sharetolinkin = 0x7f1001b7;
	public static final int umeng_socialize_sharetorenren = 0x7f1001b8;
	public static final int umeng_socialize_sharetosina = 0x7f1001b9;
	public static final int umeng_socialize_sharetotencent = 0x7f1001ba;
	public static final int umeng_socialize_sharetotwitter = 0x7f1001bb;
	
	/**
	 * The two user_open_permission_device ids are 0x1bc and 0x1bd. video_complete_txt follows at
	 * 0x1be (446).
	 */
	public static final int user_open_permission_device = 0x7f1001bc;
	public static final int user_open_permission_device_desc = 0x7f1001bd;
	public static final int video_complete_txt = 0x7f1001be;
	/**
	 * The 43 vip_ ids span 0x1bf to 0x1e9 (447 to 489). The two vip_pay_method_ ids sit at 0x1d6
	 * and 0x1d7.
	 */
	public static final int vip_center_title = 0x7f1001bf;
	public static final int vip_continue = 0x7f1001c0;
	public static final int vip_continue_price = 0x7f1001c1;
	public static final int vip_discounts = 0x7f1001c2;
	public static final int vip_expire_date = 0x7f1001c3;
	public static final int vip_family_message = 0x7f1001c4;
	public static final int vip_forever_time = 0x7f1001c5;
	public static final int vip_function_download = 0x7f1001c6;
	public static final int vip_function_setting = 0x7f1001c7;
	public static final int vip_fw_title = 0x7f1001c8;
	public static final int vip_goods = 0x7f1001c9;
	public static final int vip_goods_price = 0x7f1001ca;
	public static final int vip_guide_open_success = 0x7f1001cb;
	public static final int vip_guide_privilege = 0x7f1001cc;
	public static final int vip_guide_subtitle = 0x7f1001cd;
	public static final int vip_guide_title = 0x7f1001ce;
	public static final int vip_no_ad = 0x7f1001cf;
	public static final int vip_normal_user = 0x7f1001d0;
	public static final int vip_open = 0x7f1001d1;
	public static final int vip_open_no_ad = 0x7f1001d2;
	public static final int vip_open_price = 0x7f1001d3;
	public static final int vip_open_success_subtitle = 0x7f1001d4;
	public static final int vip_open_success_title = 0x7f1001d5;
	public static final int vip_pay_method_alipay = 0x7f1001d6;
	public static final int vip_pay_method_wechat = 0x7f1001d7;
	public static final int vip_picture_download = 0x7f1001d8;
	public static final int vip_picture_download_free = 0x7f1001d9;
	public static final int vip_picture_download_promote = 0x7f1001da;
	public static final int vip_private_privilege = 0x7f1001db;
	public static final int vip_privilege = 0x7f1001dc;
	public static final int vip_privilege_compare = 0x7f1001dd;
	public static final int vip_privilege_detail = 0x7f1001de;
	public static final int vip_protocol_txt = 0x7f1001df;
	public static final int vip_raining_notice = 0x7f1001e0;
	public static final int vip_read_protocol = 0x7f1001e1;
	public static final int vip_saved_price = 0x7f1001e2;
	public static final int vip_unit_price = 0x7f1001e3;
	public static final int vip_weather_picture = 0x7f1001e4;
	public static final int vip_weather_vip = 0x7f1001e5;
	public static final int vip_with = 0x7f1001e6;
	public static final int vip_your_are_not = 0x7f1001e7;
	public static final int vip_your_are_vip = 0x7f1001e8;
	public static final int vip_ys_title = 0x7f1001e9;
	/**
	 * This starts 96 weather_ ids, the largest group, running 0x1ea to 0x249 (490 to 585).
	 * weather_15_days_title and weather_40_days_title come first because the digits '1' (0x31) and
	 * '4' (0x34) sort before any lowercase letter.
	 */
	public static final int weather_15_days_title = 0x7f1001ea;
	public static final int weather_40_days_title = 0x7f1001eb;
	public static final int weather_air = 0x7f1001ec;
	public static final int weather_air_pressure = 0x7f1001ed;
	public static final int weather_air_quality = 0x7f1001ee;
	public static final int weather_alarm_country_title = 0x7f1001ef;
	public static final int weather_alarm_detail_title = 0x7f1001f0;
	public static final int weather_alarm_time_title = 0x7f1001f1;
	public static final int weather_alarm_title = 0x7f1001f2;
	public static final int weather_altitude = 0x7f1001f3;
	public static final int weather_anomaly_detail = 0x7f1001f4;
	public static final int weather_aqi_value = 0x7f1001f5;
	public static final int weather_big_title = 0x7f1001f6;
	public static final int weather_body_temp = 0x7f1001f7;
	public static final int weather_body_temp_title = 0x7f1001f8;
	public static final int weather_change_title = 0x7f1001f9;
	public static final int weather_check_detail = 0x7f1001fa;
	public static final int weather_check_more = 0x7f1001fb;
	
	public static final int weather_check_typhoon_info = 0x7f1001fc;
	public static final int weather_city_rank = 0x7f1001fd;
	public static final int weather_click_title = 0x7f1001fe;
	public static final int weather_cloud = 0x7f1001ff;
	public static final int weather_comfortable = 0x7f100200;
	public static final int weather_comfortable_level = 0x7f100201;
	public static final int weather_day_date_str = 0x7f100202;
	public static final int weather_day_hour_title = 0x7f100203;
	public static final int weather_day_temperature = 0x7f100204;
	public static final int weather_degree = 0x7f100205;
	public static final int weather_direction = 0x7f100206;
	public static final int weather_down = 0x7f100207;
	public static final int weather_down_days = 0x7f100208;
	public static final int weather_environment_status = 0x7f100209;
	public static final int weather_get_it = 0x7f10020a;
	/**
	 * The time-span titles are not evenly spaced: half_hour is 0x20b, one_half_hour 0x21f,
	 * one_hour 0x220 and two_hour 0x234. Their order reflects only their names.
	 */
	public static final int weather_half_hour_title = 0x7f10020b;

	public static final int weather_haze = 0x7f10020c;
	public static final int weather_high = 0x7f10020d;
	public static final int weather_history_title = 0x7f10020e;
	public static final int weather_history_today = 0x7f10020f;
	public static final int weather_humidity = 0x7f100210;
	public static final int weather_jie_qi_month_title = 0x7f100211;
	public static final int weather_jie_qi_title = 0x7f100212;
	public static final int weather_life_index_title = 0x7f100213;
	public static final int weather_little_title = 0x7f100214;
	
	public static final int weather_low = 0x7f100215;
	public static final int weather_mid_title = 0x7f100216;
	public static final int weather_moon_date_title = 0x7f100217;
	public static final int weather_moon_end_title = 0x7f100218;
	public static final int weather_moon_start_title = 0x7f100219;
	public static final int weather_moon_title = 0x7f10021a;
	public static final int weather_moon_tomorrow = 0x7f10021b;
	public static final int weather_moon_yesterday = 0x7f10021c;
	public static final int weather_night_temperature = 0x7f10021d;
	public static final int weather_now_title = 0x7f10021e;
	public static final int weather_one_half_hour_title = 0x7f10021f;
	
	public static final int weather_one_hour_title = 0x7f100220;
	public static final int weather_other_anomaly_day = 0x7f100221;
	public static final int weather_rain_amount = 0x7f100222;
	public static final int weather_rain_snow = 0x7f100223;
	public static final int weather_rain_title = 0x7f100224;
	public static final int weather_raining_capacity = 0x7f100225;
	public static final int weather_raining_days = 0x7f100226;
	public static final int weather_raining_probability = 0x7f100227;
	public static final int weather_realtime_detail = 0x7f100228;
	
	public static final int weather_realtime_situation = 0x7f100229;
	public static final int weather_save_failed = 0x7f10022a;
	public static final int weather_save_success = 0x7f10022b;
	public static final int weather_source_title = 0x7f10022c;
	public static final int weather_sun_moon_title = 0x7f10022d;
	public static final int weather_temp_rang = 0x7f10022e;
	public static final int weather_temp_str = 0x7f10022f;
	public static final int weather_temperature = 0x7f100230;
	public static final int weather_times = 0x7f100231;
	public static final int weather_today_str = 0x7f100232;
	public static final int weather_tow_str = 0x7f100233;
	public static final int weather_two_hour_title = 0x7f100234;
	public static final int weather_typhoon_card_title = 0x7f100235;
	public static final int weather_typhoon_title = 0x7f100236;
	
	public static final int weather_up = 0x7f100237;
	public static final int weather_up_days = 0x7f100238;
	public static final int weather_uv = 0x7f100239;
	public static final int weather_uv_str = 0x7f10023a;
	/**
	 * The ten weather_vip_ ids run 0x23b to 0x244 in name order. Each subtitle sorts before its
	 * title, as in pure_subtitle 0x23f before pure_title 0x240.
	 */
	public static final int weather_vip_open = 0x7f10023b;
	public static final int weather_vip_picture_subtitle = 0x7f10023c;
	public static final int weather_vip_picture_title = 0x7f10023d;
	public static final int weather_vip_pure = 0x7f10023e;
	public static final int weather_vip_pure_subtitle = 0x7f10023f;
	public static final int weather_vip_pure_title = 0x7f100240;
	public static final int weather_vip_raining_subtitle = 0x7f100241;
	public static final int weather_vip_raining_title = 0x7f100242;
	public static final int weather_vip_unlock_function = 0x7f100243;
	public static final int weather_visibility = 0x7f100244;
	public static final int weather_water = 0x7f100245;
	public static final int weather_wind = 0x7f100246;
	
	public static final int weather_wind_level = 0x7f100247;
	public static final int weather_wind_level_value = 0x7f100248;
	public static final int weather_yes_str = 0x7f100249;
	/**
	 * wednesday holds 0x24a (586), the highest of the seven weekday ids.
	 */
	public static final int wednesday = 0x7f10024a;
	/**
	 * The 16 widget_ ids run 0x24b to 0x25a (587 to 602). The five widget_5x2_ names come first
	 * because the digit '5' sorts before letters.
	 */
	public static final int widget_5x2_dark = 0x7f10024b;
	public static final int widget_5x2_index_light = 0x7f10024c;
	public static final int widget_5x2_light = 0x7f10024d;
	public static final int widget_5x2_trend_dark = 0x7f10024e;
	public static final int widget_5x2_trend_light = 0x7f10024f;
	public static final int widget_add_city = 0x7f100250;
	public static final int widget_add_success = 0x7f100251;
	public static final int widget_add_to_home_screen = 0x7f100252;

	public static final int widget_course_guide_title = 0x7f100253;
	public static final int widget_course_introduce_1 = 0x7f100254;
	public static final int widget_course_introduce_2 = 0x7f100255;
	public static final int widget_course_introduce_3 = 0x7f100256;
	public static final int widget_error_city = 0x7f100257;
	public static final int widget_one_key_add = 0x7f100258;
	public static final int widget_quick_find_weather_change = 0x7f100259;
	/**
	 * Last entry: index 0x25a (602), id 2131755008 + 602 = 2131755610. Counting indices 0 through
	 * 602 gives the 603 fields.
	 */
	public static final int widget_update_success = 0x7f10025a;
	
	/**
	 * The constructor is private and nothing in the class calls it, so ordinary code creates no
	 * instances, and a subclass could not call it either.
	 */
	private R$string() {}
}
