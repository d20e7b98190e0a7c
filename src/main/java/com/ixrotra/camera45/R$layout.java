/*
 * Holds one int constant per layout resource, so code can pick a layout by name, for example by
 * passing R$layout.activity_main to a call such as LayoutInflater.inflate or
 * Activity.setContentView. The class has no state or behaviour beyond these values. There are 445
 * entries, numbered 0x7f0d0000 through 0x7f0d01bc with no gaps. Entries run in ASCII order of
 * their names, and each value equals 0x7f0d0000 plus the entry's position in that order. Callers
 * only read the constants, so no call order applies.
 */
package com.ixrotra.camera45;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; every member
 * is reached statically. Each field is a static final int with a constant initializer, so it is a
 * compile-time constant that the Java compiler copies into every class using it. A value changed
 * here therefore reaches a caller only after that caller is recompiled, and the fields can serve
 * as switch case labels.
 */
public final class R$layout {
  /**
   * First entry, at position 0, so its value is exactly 0x7f0d0000. Android resource IDs follow
   * the 0xPPTTEEEE layout: 0x7f is the application package byte, 0x0d is the type byte shared by
   * every field here, and the low 16 bits hold the entry number. No field is 0, which Android
   * treats as "no resource".
   */
  public static final int _xpopup_adapter_text = 0x7f0d0000;

  public static final int _xpopup_adapter_text_match = 0x7f0d0001;

  public static final int _xpopup_attach_impl_list = 0x7f0d0002;

  public static final int _xpopup_attach_popup_view = 0x7f0d0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0d0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0d0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0d0007;

  public static final int _xpopup_center_impl_list = 0x7f0d0008;

  public static final int _xpopup_center_impl_loading = 0x7f0d0009;

  public static final int _xpopup_center_popup_view = 0x7f0d000a;

  public static final int _xpopup_divider = 0x7f0d000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0d000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0d000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0d000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0d000f;

  /**
   * The 17 names starting with an underscore take positions 0 through 16. The underscore (0x5F)
   * sorts below every lowercase letter, so these names come before any letter-prefixed name.
   */
  public static final int _xpopup_position_popup_view = 0x7f0d0010;

  /**
   * The abc_ group starts at position 17, giving 0x7f0d0000 + 0x11 = 0x7f0d0011. It spans 28
   * entries, 0x11 through 0x2c, before activity_ takes over.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0011;

  public static final int abc_action_bar_up_container = 0x7f0d0012;

  public static final int abc_action_menu_item_layout = 0x7f0d0013;

  public static final int abc_action_menu_layout = 0x7f0d0014;

  public static final int abc_action_mode_bar = 0x7f0d0015;

  public static final int abc_action_mode_close_item_material = 0x7f0d0016;

  public static final int abc_activity_chooser_view = 0x7f0d0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;

  public static final int abc_alert_dialog_material = 0x7f0d001a;

  public static final int abc_alert_dialog_title_material = 0x7f0d001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0d001c;

  public static final int abc_dialog_title_material = 0x7f0d001d;

  public static final int abc_expanded_menu_layout = 0x7f0d001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0d001f;

  public static final int abc_list_menu_item_icon = 0x7f0d0020;

  public static final int abc_list_menu_item_layout = 0x7f0d0021;

  public static final int abc_list_menu_item_radio = 0x7f0d0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;

  public static final int abc_popup_menu_item_layout = 0x7f0d0024;

  public static final int abc_screen_content_include = 0x7f0d0025;

  public static final int abc_screen_simple = 0x7f0d0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

  public static final int abc_screen_toolbar = 0x7f0d0028;

  /**
   * A digit inside a name sorts by its ASCII code like any other character. Here "icons_2line"
   * follows abc_search_dropdown_item and precedes abc_search_view because 'd' sorts below 'v' at
   * the first differing character.
   */
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

  public static final int abc_search_view = 0x7f0d002a;

  public static final int abc_select_dialog_material = 0x7f0d002b;

  public static final int abc_tooltip = 0x7f0d002c;

  /**
   * The activity_ group starts right after the last abc_ entry: position 45, or 0x2d. The abc_ and
   * activity_ names share the letter 'a', and 'b' sorts below 'c', so every abc_ entry comes
   * first.
   */
  public static final int activity_about = 0x7f0d002d;

  public static final int activity_avatar_show = 0x7f0d002e;

  public static final int activity_base_audio_list = 0x7f0d002f;

  public static final int activity_emoji_2 = 0x7f0d0030;

  public static final int activity_feedback = 0x7f0d0031;

  public static final int activity_image_cropping = 0x7f0d0032;

  public static final int activity_image_sticker = 0x7f0d0033;

  public static final int activity_launcher = 0x7f0d0034;

  public static final int activity_long_bitmap = 0x7f0d0035;

  /**
   * Worked example of the position rule: activity_main is 0x7f0d0036. Subtracting 0x7f0d0000
   * leaves 0x36 = 54, so 54 names sort before it. Reading back works the same way: any value here
   * minus 0x7f0d0000 gives the entry's place in the sorted list.
   */
  public static final int activity_main = 0x7f0d0036;

  public static final int activity_picture_filter_02 = 0x7f0d0037;

  public static final int activity_upend_2 = 0x7f0d0038;

  public static final int activity_user_pravicy_or_agreement = 0x7f0d0039;

  public static final int activity_video_montage_2 = 0x7f0d003a;

  public static final int activity_video_speed_2 = 0x7f0d003b;

  public static final int activity_wallpaper_list = 0x7f0d003c;

  public static final int basecore_dialog_confirm = 0x7f0d003d;

  public static final int custom_dialog = 0x7f0d003e;

  public static final int design_bottom_navigation_item = 0x7f0d003f;

  public static final int design_bottom_sheet_dialog = 0x7f0d0040;

  public static final int design_layout_snackbar = 0x7f0d0041;

  public static final int design_layout_snackbar_include = 0x7f0d0042;

  public static final int design_layout_tab_icon = 0x7f0d0043;

  public static final int design_layout_tab_text = 0x7f0d0044;

  public static final int design_menu_item_action_area = 0x7f0d0045;

  public static final int design_navigation_item = 0x7f0d0046;

  public static final int design_navigation_item_header = 0x7f0d0047;

  public static final int design_navigation_item_separator = 0x7f0d0048;

  public static final int design_navigation_item_subheader = 0x7f0d0049;

  public static final int design_navigation_menu = 0x7f0d004a;

  public static final int design_navigation_menu_item = 0x7f0d004b;

  public static final int design_text_input_end_icon = 0x7f0d004c;

  public static final int design_text_input_start_icon = 0x7f0d004d;

  /**
   * The dialog_ entries go by their first differing letter: base, colorpicker, image, permissions,
   * progress, report. "permissions" precedes "progress" because 'e' sorts below 'r'.
   */
  public static final int dialog_base_confirm = 0x7f0d004e;

  public static final int dialog_colorpicker_colorpickerview_skydoves = 0x7f0d004f;

  public static final int dialog_image_vtb = 0x7f0d0050;

  public static final int dialog_permissions = 0x7f0d0051;

  public static final int dialog_progress = 0x7f0d0052;

  public static final int dialog_report_input = 0x7f0d0053;

  /**
   * The exo_ group covers positions 84 through 93 (0x54 to 0x5d), ten entries. Its order is set by
   * the names alone, as with every other prefix here.
   */
  public static final int exo_list_divider = 0x7f0d0054;

  public static final int exo_player_control_view = 0x7f0d0055;

  public static final int exo_player_view = 0x7f0d0056;

  public static final int exo_styled_embedded_transport_controls = 0x7f0d0057;

  public static final int exo_styled_player_control_view = 0x7f0d0058;

  public static final int exo_styled_player_view = 0x7f0d0059;

  public static final int exo_styled_settings_list = 0x7f0d005a;

  public static final int exo_styled_settings_list_item = 0x7f0d005b;

  public static final int exo_styled_sub_settings_list_item = 0x7f0d005c;

  public static final int exo_track_selection_dialog = 0x7f0d005d;

  public static final int flag_bubble_colorpickerview_skydoves = 0x7f0d005e;

  public static final int fra_main_01 = 0x7f0d005f;

  public static final int fra_main_02 = 0x7f0d0060;

  public static final int fra_main_03 = 0x7f0d0061;

  public static final int fra_main_my = 0x7f0d0062;

  /**
   * The il_ group covers 19 entries, positions 99 to 117 (0x63 to 0x75). The doubled underscore in
   * the materialcolorpicker names is part of the name and sorts like any other underscore.
   */
  public static final int il_activity_image_edit = 0x7f0d0063;

  public static final int il_bucketitem = 0x7f0d0064;

  public static final int il_fragment_edit_image_add_text = 0x7f0d0065;

  public static final int il_fragment_edit_image_beauty = 0x7f0d0066;

  public static final int il_fragment_edit_image_crop = 0x7f0d0067;

  public static final int il_fragment_edit_image_fliter = 0x7f0d0068;

  public static final int il_fragment_edit_image_main_menu = 0x7f0d0069;

  public static final int il_fragment_edit_image_rotate = 0x7f0d006a;

  public static final int il_fragment_edit_image_sticker_type = 0x7f0d006b;

  public static final int il_fragment_edit_paint = 0x7f0d006c;

  public static final int il_gallery = 0x7f0d006d;

  public static final int il_imageitem = 0x7f0d006e;

  public static final int il_materialcolorpicker__layout_color_picker = 0x7f0d006f;

  /**
   * Where one name is a prefix of another, the shorter one comes first. "..._color_picker" is 0x6f
   * and "..._color_picker_old_android" is 0x70.
   */
  public static final int il_materialcolorpicker__layout_color_picker_old_android = 0x7f0d0070;

  public static final int il_view_color_more_panel = 0x7f0d0071;

  public static final int il_view_color_panel = 0x7f0d0072;

  public static final int il_view_set_stoke_width = 0x7f0d0073;

  public static final int il_view_sticker_item = 0x7f0d0074;

  public static final int il_view_sticker_type_item = 0x7f0d0075;

  /**
   * isb_indicator follows il_view_sticker_type_item because 's' sorts above 'l' at the second
   * character. item_avatar comes next because 't' sorts above 's'.
   */
  public static final int isb_indicator = 0x7f0d0076;

  public static final int item_avatar = 0x7f0d0077;

  public static final int item_base_audio = 0x7f0d0078;

  public static final int item_image_filter = 0x7f0d0079;

  public static final int item_image_sticker = 0x7f0d007a;

  public static final int item_record_video = 0x7f0d007b;

  public static final int item_rename = 0x7f0d007c;

  public static final int item_single_selected = 0x7f0d007d;

  public static final int item_video_concat = 0x7f0d007e;

  /**
   * The ksad_ group is the largest block: 157 entries from position 127 (0x7f) to position 283
   * (0x11b). Because numbering follows sorted names, every later field's value depends on how many
   * names sort ahead of it.
   */
  public static final int ksad_activity_ad_land_page = 0x7f0d007f;

  public static final int ksad_activity_ad_video_webview = 0x7f0d0080;

  public static final int ksad_activity_ad_webview = 0x7f0d0081;

  public static final int ksad_activity_apk_info_landscape = 0x7f0d0082;

  public static final int ksad_activity_feed_download = 0x7f0d0083;

  public static final int ksad_activity_fullscreen_native = 0x7f0d0084;

  public static final int ksad_activity_fullscreen_tk = 0x7f0d0085;

  public static final int ksad_activity_fullscreen_video_legacy = 0x7f0d0086;

  public static final int ksad_activity_land_page_horizontal = 0x7f0d0087;

  public static final int ksad_activity_landpage = 0x7f0d0088;

  public static final int ksad_activity_playable = 0x7f0d0089;

  public static final int ksad_activity_preview_topbar = 0x7f0d008a;

  public static final int ksad_activity_reward_neo = 0x7f0d008b;

  public static final int ksad_activity_reward_neo_native = 0x7f0d008c;

  public static final int ksad_activity_reward_preview = 0x7f0d008d;

  public static final int ksad_activity_reward_video_legacy = 0x7f0d008e;

  public static final int ksad_activity_simple_ad_webview = 0x7f0d008f;

  public static final int ksad_activity_title_bar = 0x7f0d0090;

  public static final int ksad_ad_land_page_native = 0x7f0d0091;

  public static final int ksad_ad_landingpage_layout = 0x7f0d0092;

  public static final int ksad_ad_web_card_layout = 0x7f0d0093;

  public static final int ksad_app_score = 0x7f0d0094;

  public static final int ksad_author_icon = 0x7f0d0095;

  public static final int ksad_auto_close = 0x7f0d0096;

  public static final int ksad_banner_base = 0x7f0d0097;

  public static final int ksad_banner_item = 0x7f0d0098;

  public static final int ksad_banner_item_land = 0x7f0d0099;

  public static final int ksad_card_tips = 0x7f0d009a;

  public static final int ksad_common_app_card = 0x7f0d009b;

  public static final int ksad_common_app_card_land = 0x7f0d009c;

  public static final int ksad_content_alliance_toast = 0x7f0d009d;

  public static final int ksad_content_alliance_toast_2 = 0x7f0d009e;

  public static final int ksad_content_alliance_toast_light = 0x7f0d009f;

  /**
   * Order goes by spelling as written: ksad_datail_webview_container sorts before
   * ksad_detail_webview because 'a' sorts below 'e'. Its value reflects that position and nothing
   * else.
   */
  public static final int ksad_datail_webview_container = 0x7f0d00a0;

  public static final int ksad_detail_webview = 0x7f0d00a1;

  public static final int ksad_download_dialog_layout = 0x7f0d00a2;

  public static final int ksad_download_progress_bar = 0x7f0d00a3;

  public static final int ksad_download_progress_layout = 0x7f0d00a4;

  public static final int ksad_draw_card_app = 0x7f0d00a5;

  public static final int ksad_draw_card_h5 = 0x7f0d00a6;

  public static final int ksad_draw_download_bar = 0x7f0d00a7;

  public static final int ksad_draw_layout = 0x7f0d00a8;

  public static final int ksad_draw_video_tailframe = 0x7f0d00a9;

  public static final int ksad_endcard_close_view = 0x7f0d00aa;

  public static final int ksad_feed_app_download = 0x7f0d00ab;

  public static final int ksad_feed_label_dislike = 0x7f0d00ac;

  public static final int ksad_feed_open_h5 = 0x7f0d00ad;

  public static final int ksad_feed_shake = 0x7f0d00ae;

  public static final int ksad_feed_text_above_group_image = 0x7f0d00af;

  public static final int ksad_feed_text_above_image = 0x7f0d00b0;

  public static final int ksad_feed_text_above_video = 0x7f0d00b1;

  public static final int ksad_feed_text_below_image = 0x7f0d00b2;

  public static final int ksad_feed_text_below_video = 0x7f0d00b3;

  public static final int ksad_feed_text_immerse_image = 0x7f0d00b4;

  public static final int ksad_feed_text_left_image = 0x7f0d00b5;

  public static final int ksad_feed_text_right_image = 0x7f0d00b6;

  public static final int ksad_feed_tkview = 0x7f0d00b7;

  public static final int ksad_feed_video = 0x7f0d00b8;

  /**
   * ksad_feed_video at 0xb8 precedes ksad_feed_video_palyer_controller at 0xb9 under the
   * shorter-prefix-first rule. The name is used exactly as spelled.
   */
  public static final int ksad_feed_video_palyer_controller = 0x7f0d00b9;

  public static final int ksad_feed_webview = 0x7f0d00ba;

  public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0d00bb;

  public static final int ksad_fullscreen_end_top_toolbar = 0x7f0d00bc;

  public static final int ksad_hand_slide = 0x7f0d00bd;

  public static final int ksad_image_player_sweep = 0x7f0d00be;

  public static final int ksad_install_dialog = 0x7f0d00bf;

  public static final int ksad_install_tips = 0x7f0d00c0;

  public static final int ksad_install_tips_bottom = 0x7f0d00c1;

  public static final int ksad_interstitial = 0x7f0d00c2;

  public static final int ksad_interstitial_aggregate_manual_tips = 0x7f0d00c3;

  public static final int ksad_interstitial_download = 0x7f0d00c4;

  public static final int ksad_interstitial_exit_intercept_dialog = 0x7f0d00c5;

  public static final int ksad_interstitial_left_slide_to_next = 0x7f0d00c6;

  public static final int ksad_interstitial_multi_ad = 0x7f0d00c7;

  public static final int ksad_interstitial_native = 0x7f0d00c8;

  public static final int ksad_interstitial_native_above = 0x7f0d00c9;

  public static final int ksad_interstitial_native_element = 0x7f0d00ca;

  public static final int ksad_interstitial_right_slide_to_return = 0x7f0d00cb;

  public static final int ksad_interstitial_toast_layout = 0x7f0d00cc;

  public static final int ksad_layout_splash_slideview = 0x7f0d00cd;

  public static final int ksad_live_origin_dialog = 0x7f0d00ce;

  public static final int ksad_live_subscribe_card = 0x7f0d00cf;

  public static final int ksad_live_subscribe_dialog = 0x7f0d00d0;

  public static final int ksad_live_subscribe_end_dialog = 0x7f0d00d1;

  public static final int ksad_logo_layout = 0x7f0d00d2;

  public static final int ksad_native_live_layout = 0x7f0d00d3;

  public static final int ksad_native_video_layout = 0x7f0d00d4;

  public static final int ksad_no_title_common_dialog_content_layout = 0x7f0d00d5;

  /**
   * These three download notification layouts differ only after "download_". "completed" sorts
   * below "progress", and "with_control" sorts below "without_control" because '_' sorts below
   * 'o'. This gives 0xd6, 0xd7 and 0xd8.
   */
  public static final int ksad_notification_download_completed = 0x7f0d00d6;

  public static final int ksad_notification_download_progress_with_control = 0x7f0d00d7;

  public static final int ksad_notification_download_progress_without_control = 0x7f0d00d8;

  public static final int ksad_play_card_default_info = 0x7f0d00d9;

  public static final int ksad_playable_end_info = 0x7f0d00da;

  public static final int ksad_playable_pre_tips = 0x7f0d00db;

  public static final int ksad_promote_ad_click = 0x7f0d00dc;

  public static final int ksad_push_ad_container = 0x7f0d00dd;

  public static final int ksad_reward_actionbar_live_shop = 0x7f0d00de;

  public static final int ksad_reward_actionbar_origin_live_base = 0x7f0d00df;

  public static final int ksad_reward_apk_info_card = 0x7f0d00e0;

  public static final int ksad_reward_apk_info_card_native = 0x7f0d00e1;

  public static final int ksad_reward_apk_info_card_tag_item = 0x7f0d00e2;

  public static final int ksad_reward_apk_info_card_tag_white_item = 0x7f0d00e3;

  public static final int ksad_reward_coupon_dialog = 0x7f0d00e4;

  public static final int ksad_reward_detail_top_toolbar = 0x7f0d00e5;

  public static final int ksad_reward_end_top_toolbar = 0x7f0d00e6;

  public static final int ksad_reward_jinniu_dialog = 0x7f0d00e7;

  public static final int ksad_reward_jinniu_end = 0x7f0d00e8;

  public static final int ksad_reward_live_end_page = 0x7f0d00e9;

  public static final int ksad_reward_live_end_page_landscape = 0x7f0d00ea;

  public static final int ksad_reward_order_card = 0x7f0d00eb;

  public static final int ksad_reward_order_card_coupon = 0x7f0d00ec;

  public static final int ksad_reward_order_dialog = 0x7f0d00ed;

  public static final int ksad_reward_order_end_dialog = 0x7f0d00ee;

  public static final int ksad_reward_order_jinniu = 0x7f0d00ef;

  public static final int ksad_reward_playend_native = 0x7f0d00f0;

  public static final int ksad_reward_task_dialog_dash = 0x7f0d00f1;

  public static final int ksad_reward_task_launch_app_dialog = 0x7f0d00f2;

  /**
   * The checked and unchecked step-item layouts sit side by side as 0xf3 and 0xf4. 'c' sorts below
   * 'u', so the checked variant comes first.
   */
  public static final int ksad_reward_task_step_item_checked = 0x7f0d00f3;

  public static final int ksad_reward_task_step_item_unchecked = 0x7f0d00f4;

  public static final int ksad_reward_time_close_dialog = 0x7f0d00f5;

  public static final int ksad_reward_video_area = 0x7f0d00f6;

  public static final int ksad_seconed_confirm_dialog_layout = 0x7f0d00f7;

  public static final int ksad_shake_center = 0x7f0d00f8;

  public static final int ksad_shake_tips_title = 0x7f0d00f9;

  public static final int ksad_skip_view = 0x7f0d00fa;

  public static final int ksad_splash_action_native = 0x7f0d00fb;

  public static final int ksad_splash_bottom_view = 0x7f0d00fc;

  public static final int ksad_splash_end_card_area = 0x7f0d00fd;

  public static final int ksad_splash_end_card_area_land = 0x7f0d00fe;

  public static final int ksad_splash_end_card_native = 0x7f0d00ff;

  public static final int ksad_splash_rotate_layout = 0x7f0d0100;

  public static final int ksad_splash_screen_layout = 0x7f0d0101;

  public static final int ksad_splash_shake_layout = 0x7f0d0102;

  public static final int ksad_splash_slidelayout = 0x7f0d0103;

  public static final int ksad_split_land_page = 0x7f0d0104;

  public static final int ksad_split_mini_video = 0x7f0d0105;

  public static final int ksad_tk_page = 0x7f0d0106;

  public static final int ksad_toast_corner = 0x7f0d0107;

  public static final int ksad_video_action_bar_landscape_layout = 0x7f0d0108;

  public static final int ksad_video_action_bar_portrait_layout = 0x7f0d0109;

  public static final int ksad_video_actionbar_app_landscape = 0x7f0d010a;

  public static final int ksad_video_actionbar_app_portrait = 0x7f0d010b;

  public static final int ksad_video_actionbar_h5 = 0x7f0d010c;

  public static final int ksad_video_close_dialog = 0x7f0d010d;

  public static final int ksad_video_close_extend_dialog = 0x7f0d010e;

  public static final int ksad_video_play_bar_app_portrait_for_live = 0x7f0d010f;

  /**
   * The tf_bar and tf_view entries split by orientation and direction suffixes. Their values 0x110
   * through 0x119 follow plain letter order of those suffixes, for example "landscape" before
   * "portrait_horizontal" before "portrait_vertical".
   */
  public static final int ksad_video_tf_bar_app_landscape = 0x7f0d0110;

  public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0d0111;

  public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0d0112;

  public static final int ksad_video_tf_bar_h5_landscape = 0x7f0d0113;

  public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0d0114;

  public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0d0115;

  public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0d0116;

  public static final int ksad_video_tf_view_landscape_vertical = 0x7f0d0117;

  public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0d0118;

  public static final int ksad_video_tf_view_portrait_vertical = 0x7f0d0119;

  public static final int ksad_video_tk_dialog_layout = 0x7f0d011a;

  public static final int ksad_web_exit_intercept_content_layout = 0x7f0d011b;

  /**
   * layout_title_bar at 0x11c comes directly after the last ksad_ entry at 0x11b. 'l' sorts above
   * 'k', so nothing falls between the two groups.
   */
  public static final int layout_title_bar = 0x7f0d011c;

  public static final int listview_base_footer = 0x7f0d011d;

  public static final int live_init_progress_dialog = 0x7f0d011e;

  public static final int loading_dialog_view = 0x7f0d011f;

  /**
   * The m3_ names sort before material_ because the digit '3' (0x33) sorts below 'a' (0x61). They
   * hold positions 288 to 291, and material_ starts at 292 (0x124).
   */
  public static final int m3_alert_dialog = 0x7f0d0120;

  public static final int m3_alert_dialog_actions = 0x7f0d0121;

  public static final int m3_alert_dialog_title = 0x7f0d0122;

  public static final int m3_auto_complete_simple_item = 0x7f0d0123;

  public static final int material_chip_input_combo = 0x7f0d0124;

  public static final int material_clock_display = 0x7f0d0125;

  public static final int material_clock_display_divider = 0x7f0d0126;

  public static final int material_clock_period_toggle = 0x7f0d0127;

  public static final int material_clock_period_toggle_land = 0x7f0d0128;

  public static final int material_clockface_textview = 0x7f0d0129;

  public static final int material_clockface_view = 0x7f0d012a;

  public static final int material_radial_view_group = 0x7f0d012b;

  public static final int material_textinput_timepicker = 0x7f0d012c;

  public static final int material_time_chip = 0x7f0d012d;

  public static final int material_time_input = 0x7f0d012e;

  /**
   * material_timepicker sorts after material_time_input even though it looks shorter. After
   * "time", '_' (0x5F) sorts below 'p' (0x70), so every material_time_ name comes first.
   */
  public static final int material_timepicker = 0x7f0d012f;

  public static final int material_timepicker_dialog = 0x7f0d0130;

  public static final int material_timepicker_textinput_display = 0x7f0d0131;

  public static final int mtrl_alert_dialog = 0x7f0d0132;

  public static final int mtrl_alert_dialog_actions = 0x7f0d0133;

  public static final int mtrl_alert_dialog_title = 0x7f0d0134;

  public static final int mtrl_alert_select_dialog_item = 0x7f0d0135;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d0136;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d0137;

  public static final int mtrl_auto_complete_simple_item = 0x7f0d0138;

  /**
   * mtrl_calendar_day, then _day_of_week, then _days_of_week take 0x139, 0x13a and 0x13b. "day_"
   * sorts below "days" because '_' sorts below 's'.
   */
  public static final int mtrl_calendar_day = 0x7f0d0139;

  public static final int mtrl_calendar_day_of_week = 0x7f0d013a;

  public static final int mtrl_calendar_days_of_week = 0x7f0d013b;

  public static final int mtrl_calendar_horizontal = 0x7f0d013c;

  public static final int mtrl_calendar_month = 0x7f0d013d;

  public static final int mtrl_calendar_month_labeled = 0x7f0d013e;

  public static final int mtrl_calendar_month_navigation = 0x7f0d013f;

  /**
   * mtrl_calendar_months at 0x140 follows the labeled and navigation variants of _month for the
   * same reason: after "month", '_' sorts below 's'. The mtrl_ group has 30 entries, 0x132 through
   * 0x14f.
   */
  public static final int mtrl_calendar_months = 0x7f0d0140;

  public static final int mtrl_calendar_vertical = 0x7f0d0141;

  public static final int mtrl_calendar_year = 0x7f0d0142;

  public static final int mtrl_layout_snackbar = 0x7f0d0143;

  public static final int mtrl_layout_snackbar_include = 0x7f0d0144;

  public static final int mtrl_navigation_rail_item = 0x7f0d0145;

  public static final int mtrl_picker_actions = 0x7f0d0146;

  public static final int mtrl_picker_dialog = 0x7f0d0147;

  public static final int mtrl_picker_fullscreen = 0x7f0d0148;

  public static final int mtrl_picker_header_dialog = 0x7f0d0149;

  public static final int mtrl_picker_header_fullscreen = 0x7f0d014a;

  public static final int mtrl_picker_header_selection_text = 0x7f0d014b;

  public static final int mtrl_picker_header_title_text = 0x7f0d014c;

  public static final int mtrl_picker_header_toggle = 0x7f0d014d;

  public static final int mtrl_picker_text_input_date = 0x7f0d014e;

  public static final int mtrl_picker_text_input_date_range = 0x7f0d014f;

  /**
   * The notification_ group has 15 entries, positions 336 to 350 (0x150 to 0x15e). Position 351
   * goes to pop_single_selected before the ps_ group begins.
   */
  public static final int notification_action = 0x7f0d0150;

  public static final int notification_action_tombstone = 0x7f0d0151;

  public static final int notification_media_action = 0x7f0d0152;

  public static final int notification_media_cancel_action = 0x7f0d0153;

  public static final int notification_template_big_media = 0x7f0d0154;

  public static final int notification_template_big_media_custom = 0x7f0d0155;

  public static final int notification_template_big_media_narrow = 0x7f0d0156;

  public static final int notification_template_big_media_narrow_custom = 0x7f0d0157;

  public static final int notification_template_custom_big = 0x7f0d0158;

  public static final int notification_template_icon_group = 0x7f0d0159;

  public static final int notification_template_lines_media = 0x7f0d015a;

  public static final int notification_template_media = 0x7f0d015b;

  public static final int notification_template_media_custom = 0x7f0d015c;

  public static final int notification_template_part_chronometer = 0x7f0d015d;

  public static final int notification_template_part_time = 0x7f0d015e;

  public static final int pop_single_selected = 0x7f0d015f;

  /**
   * The ps_ group holds 22 entries, 0x160 through 0x175. 'p' then 's' sorts after "pop", so
   * pop_single_selected sits just before it at 0x15f.
   */
  public static final int ps_activity_container = 0x7f0d0160;

  public static final int ps_album_folder_item = 0x7f0d0161;

  public static final int ps_alert_dialog = 0x7f0d0162;

  public static final int ps_bottom_nav_bar = 0x7f0d0163;

  public static final int ps_common_dialog = 0x7f0d0164;

  public static final int ps_complete_selected_layout = 0x7f0d0165;

  public static final int ps_custom_preview_image = 0x7f0d0166;

  public static final int ps_dialog_camera_selected = 0x7f0d0167;

  public static final int ps_empty = 0x7f0d0168;

  public static final int ps_fragment_preview = 0x7f0d0169;

  public static final int ps_fragment_selector = 0x7f0d016a;

  public static final int ps_item_grid_audio = 0x7f0d016b;

  public static final int ps_item_grid_camera = 0x7f0d016c;

  public static final int ps_item_grid_image = 0x7f0d016d;

  public static final int ps_item_grid_video = 0x7f0d016e;

  public static final int ps_preview_audio = 0x7f0d016f;

  public static final int ps_preview_gallery_item = 0x7f0d0170;

  public static final int ps_preview_image = 0x7f0d0171;

  public static final int ps_preview_video = 0x7f0d0172;

  public static final int ps_remind_dialog = 0x7f0d0173;

  public static final int ps_title_bar = 0x7f0d0174;

  public static final int ps_window_folder = 0x7f0d0175;

  public static final int reward_again_dialog = 0x7f0d0176;

  /**
   * s_ names come before select_ names because the underscore sorts below 'e'. The s_ group has 36
   * entries, positions 375 (0x177) to 410 (0x19a).
   */
  public static final int s_activity_cropping = 0x7f0d0177;

  public static final int s_activity_drawing_board = 0x7f0d0178;

  public static final int s_activity_icon_se = 0x7f0d0179;

  public static final int s_activity_image_list = 0x7f0d017a;

  public static final int s_activity_look_over = 0x7f0d017b;

  public static final int s_activity_save = 0x7f0d017c;

  public static final int s_activity_trademark_edit = 0x7f0d017d;

  public static final int s_item_ag_industry = 0x7f0d017e;

  public static final int s_item_bg_color = 0x7f0d017f;

  public static final int s_item_icon = 0x7f0d0180;

  public static final int s_item_icon_bg = 0x7f0d0181;

  public static final int s_item_icon_title = 0x7f0d0182;

  public static final int s_item_image = 0x7f0d0183;

  public static final int s_item_image_file = 0x7f0d0184;

  public static final int s_item_image_se = 0x7f0d0185;

  public static final int s_item_trademark = 0x7f0d0186;

  public static final int s_item_trademark_four = 0x7f0d0187;

  public static final int s_item_trademark_three = 0x7f0d0188;

  public static final int s_item_trademark_two = 0x7f0d0189;

  public static final int s_item_typeface = 0x7f0d018a;

  public static final int s_item_view = 0x7f0d018b;

  /**
   * Within s_pop_, names order by their next word. "text_alignment", "text_array", "text_input",
   * "text_shadowlayer", "text_stroke" and "text_typeface" run 0x194 to 0x199 by their letters
   * after "text_".
   */
  public static final int s_pop_bitmap_alpha = 0x7f0d018c;

  public static final int s_pop_eraser_thickness = 0x7f0d018d;

  public static final int s_pop_file_menu = 0x7f0d018e;

  public static final int s_pop_pen = 0x7f0d018f;

  public static final int s_pop_pen_color = 0x7f0d0190;

  public static final int s_pop_pen_thickness = 0x7f0d0191;

  public static final int s_pop_save_share = 0x7f0d0192;

  public static final int s_pop_selected_file = 0x7f0d0193;

  public static final int s_pop_text_alignment = 0x7f0d0194;

  public static final int s_pop_text_array = 0x7f0d0195;

  public static final int s_pop_text_input = 0x7f0d0196;

  public static final int s_pop_text_shadowlayer = 0x7f0d0197;

  public static final int s_pop_text_stroke = 0x7f0d0198;

  public static final int s_pop_text_typeface = 0x7f0d0199;

  public static final int s_pop_word_spacing = 0x7f0d019a;

  public static final int select_dialog_item_material = 0x7f0d019b;

  public static final int select_dialog_multichoice_material = 0x7f0d019c;

  public static final int select_dialog_singlechoice_material = 0x7f0d019d;

  public static final int shape_base_toast = 0x7f0d019e;

  public static final int support_simple_spinner_dropdown_item = 0x7f0d019f;

  /**
   * The test_ group has 11 entries, 0x1a0 to 0x1aa. They sort before the text_view_ entries
   * because 's' sorts below 'x' at the third character.
   */
  public static final int test_action_chip = 0x7f0d01a0;

  public static final int test_chip_zero_corner_radius = 0x7f0d01a1;

  public static final int test_design_checkbox = 0x7f0d01a2;

  public static final int test_design_radiobutton = 0x7f0d01a3;

  public static final int test_exposed_dropdown_menu = 0x7f0d01a4;

  public static final int test_navigation_bar_item_layout = 0x7f0d01a5;

  public static final int test_reflow_chipgroup = 0x7f0d01a6;

  public static final int test_toolbar = 0x7f0d01a7;

  public static final int test_toolbar_custom_background = 0x7f0d01a8;

  public static final int test_toolbar_elevation = 0x7f0d01a9;

  public static final int test_toolbar_surface = 0x7f0d01aa;

  public static final int text_view_with_line_height_from_appearance = 0x7f0d01ab;

  public static final int text_view_with_line_height_from_layout = 0x7f0d01ac;

  public static final int text_view_with_line_height_from_style = 0x7f0d01ad;

  public static final int text_view_with_theme_line_height = 0x7f0d01ae;

  /**
   * text_view_without_line_height (0x1af) follows text_view_with_theme_line_height (0x1ae). After
   * "with", '_' sorts below 'o'.
   */
  public static final int text_view_without_line_height = 0x7f0d01af;

  /**
   * tt_appdownloader_notification_layout (0x1b0) precedes every ttdownloader_ entry because the
   * underscore after "tt" sorts below 'd'.
   */
  public static final int tt_appdownloader_notification_layout = 0x7f0d01b0;

  public static final int ttdownloader_activity_app_detail_info = 0x7f0d01b1;

  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0d01b2;

  public static final int ttdownloader_dialog_appinfo = 0x7f0d01b3;

  public static final int ttdownloader_dialog_select_operation = 0x7f0d01b4;

  public static final int ttdownloader_item_permission = 0x7f0d01b5;

  public static final int utils_toast_view = 0x7f0d01b6;

  /**
   * vbp_item_read precedes video_progress ('b' below 'i'), and video_progress precedes
   * view_toolbar ('d' below 'e' at the fourth character).
   */
  public static final int vbp_item_read = 0x7f0d01b7;

  public static final int video_progress = 0x7f0d01b8;

  public static final int view_toolbar = 0x7f0d01b9;

  public static final int vtb_permission_description_popup = 0x7f0d01ba;

  public static final int x_recycler_view_item = 0x7f0d01bb;

  /**
   * Last entry, at position 444 (0x1bc). The values are consecutive from 0x7f0d0000, so the count
   * is 0x1bc + 1 = 445, and no two fields share a value.
   */
  public static final int x_recycler_view_load_more = 0x7f0d01bc;

  /**
   * Private and empty, so no instance can be created. Together with final, this leaves the class a
   * pure holder of constants.
   */
  private R$layout() {}
}
