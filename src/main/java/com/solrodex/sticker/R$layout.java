/*
 * Maps layout names to fixed int resource identifiers, so that callers can pass a name to Android
 * methods that take a layout resource ID, such as LayoutInflater.inflate or
 * Activity.setContentView, instead of a raw number. Every member is a public static final int set
 * from a literal, which makes each one a compile-time constant that javac copies into any class
 * reading it. Nothing changes at run time and no method runs here. The private constructor only
 * keeps the class from being instantiated, so all access goes through the static names.
 */
package com.solrodex.sticker;

/**
 * A dollar sign is legal in a Java identifier, so source code names this class as R$layout. Being
 * final, it cannot be subclassed. Callers use it only as a namespace of constants and never hold
 * an instance. A lookup is resolved by field name; nothing here lets code get from a number back
 * to its name.
 */
public final class R$layout {
    /**
     * Each value must equal the ID that the packaged resource table assigns to the layout of the
     * same name. If a literal here differs, Resources looks up a different layout or throws
     * Resources.NotFoundException at inflation time. Since these are constant variables, a class
     * compiled against an old value keeps that old number inlined until it is recompiled, even
     * after this file changes.
     */
    public static final int abc_action_bar_title_item = 2131558417;
    public static final int abc_action_bar_up_container = 2131558418;
    public static final int abc_action_menu_item_layout = 2131558419;
    public static final int abc_action_menu_layout = 2131558420;
    public static final int abc_action_mode_bar = 2131558421;
    public static final int abc_action_mode_close_item_material = 2131558422;
    public static final int abc_activity_chooser_view = 2131558423;
    public static final int abc_activity_chooser_view_list_item = 2131558424;
    public static final int abc_alert_dialog_button_bar_material = 2131558425;
    public static final int abc_alert_dialog_material = 2131558426;
    public static final int abc_alert_dialog_title_material = 2131558427;
    public static final int abc_cascading_menu_item_layout = 2131558428;
    public static final int abc_dialog_title_material = 2131558429;
    public static final int abc_expanded_menu_layout = 2131558430;
    public static final int abc_list_menu_item_checkbox = 2131558431;
    public static final int abc_list_menu_item_icon = 2131558432;
    public static final int abc_list_menu_item_layout = 2131558433;
    public static final int abc_list_menu_item_radio = 2131558434;
    public static final int abc_popup_menu_header_item_layout = 2131558435;
    public static final int abc_popup_menu_item_layout = 2131558436;
    public static final int abc_screen_content_include = 2131558437;
    public static final int abc_screen_simple = 2131558438;
    public static final int abc_screen_simple_overlay_action_mode = 2131558439;
    public static final int abc_screen_toolbar = 2131558440;
    public static final int abc_search_dropdown_item_icons_2line = 2131558441;
    public static final int abc_search_view = 2131558442;
    public static final int abc_select_dialog_material = 2131558443;
    public static final int abc_tooltip = 2131558444;
    /**
     * The values are not contiguous across the whole class. activity_about is 2131558445 and
     * activity_base_audio_list is 2131558447, a step of two. Adding one to activity_about
     * therefore gives 2131558446, which no name here holds. Code must always use the named
     * constant rather than compute one ID from another.
     */
    public static final int activity_about = 2131558445;
    public static final int activity_base_audio_list = 2131558447;
    public static final int activity_feedback = 2131558449;
    /**
     * Names are kept exactly as written, including their spelling, because the field name is what
     * callers compile against. Renaming a field breaks every caller that reads it. Changing only
     * the number does not break callers at compile time but silently redirects them, as described
     * above.
     */
    public static final int activity_user_pravicy_or_agreement = 2131558457;
    /**
     * basecore_dialog_confirm at 2131558461 and custom_dialog at 2131558462 are adjacent.
     * dialog_base_confirm, a separate name with a similar meaning, sits at 2131558478. Callers
     * pick one by name, and the two are distinct IDs that load distinct layouts.
     */
    public static final int basecore_dialog_confirm = 2131558461;
    public static final int custom_dialog = 2131558462;
    public static final int design_bottom_navigation_item = 2131558463;
    public static final int design_bottom_sheet_dialog = 2131558464;
    public static final int design_layout_snackbar = 2131558465;
    public static final int design_layout_snackbar_include = 2131558466;
    public static final int design_layout_tab_icon = 2131558467;
    public static final int design_layout_tab_text = 2131558468;
    public static final int design_menu_item_action_area = 2131558469;
    public static final int design_navigation_item = 2131558470;
    public static final int design_navigation_item_header = 2131558471;
    public static final int design_navigation_item_separator = 2131558472;
    public static final int design_navigation_item_subheader = 2131558473;
    public static final int design_navigation_menu = 2131558474;
    public static final int design_navigation_menu_item = 2131558475;
    public static final int design_text_input_end_icon = 2131558476;
    public static final int design_text_input_start_icon = 2131558477;
    public static final int dialog_base_confirm = 2131558478;
    /**
     * Every value in this class lies between 2131558417 (abc_action_bar_title_item) and 2131558842
     * (vtb_permission_description_popup). Both ends are below Integer.MAX_VALUE, 2147483647, so
     * every literal fits a positive int and comparing two of them cannot overflow.
     */
    public static final int dialog_colorpicker_colorpickerview_skydoves = 2131558479;
    public static final int dialog_image_vtb = 2131558480;
    public static final int dialog_permissions = 2131558481;
    public static final int dialog_report_input = 2131558483;
    public static final int flag_bubble_colorpickerview_skydoves = 2131558494;
    /**
     * The il_ names run without a break from il_activity_image_edit at 2131558499 to
     * il_view_sticker_type_item at 2131558517, nineteen names on nineteen consecutive values. The
     * next name, item_base_audio, jumps to 2131558520. Contiguity inside one run says nothing
     * about the next.
     */
    public static final int il_activity_image_edit = 2131558499;
    public static final int il_bucketitem = 2131558500;
    public static final int il_fragment_edit_image_add_text = 2131558501;
    public static final int il_fragment_edit_image_beauty = 2131558502;
    public static final int il_fragment_edit_image_crop = 2131558503;
    public static final int il_fragment_edit_image_fliter = 2131558504;
    public static final int il_fragment_edit_image_main_menu = 2131558505;
    public static final int il_fragment_edit_image_rotate = 2131558506;
    public static final int il_fragment_edit_image_sticker_type = 2131558507;
    public static final int il_fragment_edit_paint = 2131558508;
    public static final int il_gallery = 2131558509;
    public static final int il_imageitem = 2131558510;
    public static final int il_materialcolorpicker__layout_color_picker = 2131558511;
    public static final int il_materialcolorpicker__layout_color_picker_old_android = 2131558512;
    public static final int il_view_color_more_panel = 2131558513;
    public static final int il_view_color_panel = 2131558514;
    public static final int il_view_set_stoke_width = 2131558515;
    public static final int il_view_sticker_item = 2131558516;
    public static final int il_view_sticker_type_item = 2131558517;
    public static final int item_base_audio = 2131558520;
    public static final int item_single_selected = 2131558525;
    /**
     * The ksad_ names form the longest unbroken run. ksad_activity_ad_land_page is 2131558527 and
     * ksad_web_exit_intercept_content_layout is 2131558683, which is 157 consecutive values with
     * exactly one name each. Inserting a name into the resource table would shift these values, so
     * they must be replaced together, never patched one by one.
     */
    public static final int ksad_activity_ad_land_page = 2131558527;
    public static final int ksad_activity_ad_video_webview = 2131558528;
    public static final int ksad_activity_ad_webview = 2131558529;
    public static final int ksad_activity_apk_info_landscape = 2131558530;
    public static final int ksad_activity_feed_download = 2131558531;
    public static final int ksad_activity_fullscreen_native = 2131558532;
    public static final int ksad_activity_fullscreen_tk = 2131558533;
    public static final int ksad_activity_fullscreen_video_legacy = 2131558534;
    public static final int ksad_activity_land_page_horizontal = 2131558535;
    public static final int ksad_activity_landpage = 2131558536;
    public static final int ksad_activity_playable = 2131558537;
    public static final int ksad_activity_preview_topbar = 2131558538;
    public static final int ksad_activity_reward_neo = 2131558539;
    public static final int ksad_activity_reward_neo_native = 2131558540;
    public static final int ksad_activity_reward_preview = 2131558541;
    public static final int ksad_activity_reward_video_legacy = 2131558542;
    public static final int ksad_activity_simple_ad_webview = 2131558543;
    public static final int ksad_activity_title_bar = 2131558544;
    public static final int ksad_ad_land_page_native = 2131558545;
    public static final int ksad_ad_landingpage_layout = 2131558546;
    public static final int ksad_ad_web_card_layout = 2131558547;
    public static final int ksad_app_score = 2131558548;
    public static final int ksad_author_icon = 2131558549;
    public static final int ksad_auto_close = 2131558550;
    public static final int ksad_banner_base = 2131558551;
    public static final int ksad_banner_item = 2131558552;
    public static final int ksad_banner_item_land = 2131558553;
    public static final int ksad_card_tips = 2131558554;
    public static final int ksad_common_app_card = 2131558555;
    public static final int ksad_common_app_card_land = 2131558556;
    public static final int ksad_content_alliance_toast = 2131558557;
    public static final int ksad_content_alliance_toast_2 = 2131558558;
    public static final int ksad_content_alliance_toast_light = 2131558559;
    public static final int ksad_datail_webview_container = 2131558560;
    public static final int ksad_detail_webview = 2131558561;
    public static final int ksad_download_dialog_layout = 2131558562;
    public static final int ksad_download_progress_bar = 2131558563;
    public static final int ksad_download_progress_layout = 2131558564;
    public static final int ksad_draw_card_app = 2131558565;
    public static final int ksad_draw_card_h5 = 2131558566;
    public static final int ksad_draw_download_bar = 2131558567;
    public static final int ksad_draw_layout = 2131558568;
    public static final int ksad_draw_video_tailframe = 2131558569;
    public static final int ksad_endcard_close_view = 2131558570;
    public static final int ksad_feed_app_download = 2131558571;
    public static final int ksad_feed_label_dislike = 2131558572;
    public static final int ksad_feed_open_h5 = 2131558573;
    public static final int ksad_feed_shake = 2131558574;
    public static final int ksad_feed_text_above_group_image = 2131558575;
    public static final int ksad_feed_text_above_image = 2131558576;
    public static final int ksad_feed_text_above_video = 2131558577;
    public static final int ksad_feed_text_below_image = 2131558578;
    public static final int ksad_feed_text_below_video = 2131558579;
    public static final int ksad_feed_text_immerse_image = 2131558580;
    public static final int ksad_feed_text_left_image = 2131558581;
    public static final int ksad_feed_text_right_image = 2131558582;
    public static final int ksad_feed_tkview = 2131558583;
    public static final int ksad_feed_video = 2131558584;
    public static final int ksad_feed_video_palyer_controller = 2131558585;
    public static final int ksad_feed_webview = 2131558586;
    public static final int ksad_fullscreen_detail_top_toolbar = 2131558587;
    public static final int ksad_fullscreen_end_top_toolbar = 2131558588;
    public static final int ksad_hand_slide = 2131558589;
    public static final int ksad_image_player_sweep = 2131558590;
    /**
     * Install-related names such as ksad_install_dialog, ksad_install_tips and
     * ksad_install_tips_bottom hold neighboring values 2131558591 to 2131558593. They are still
     * independent IDs: inflating one never loads another.
     */
    public static final int ksad_install_dialog = 2131558591;
    public static final int ksad_install_tips = 2131558592;
    public static final int ksad_install_tips_bottom = 2131558593;
    public static final int ksad_interstitial = 2131558594;
    public static final int ksad_interstitial_aggregate_manual_tips = 2131558595;
    public static final int ksad_interstitial_download = 2131558596;
    public static final int ksad_interstitial_exit_intercept_dialog = 2131558597;
    public static final int ksad_interstitial_left_slide_to_next = 2131558598;
    public static final int ksad_interstitial_multi_ad = 2131558599;
    public static final int ksad_interstitial_native = 2131558600;
    public static final int ksad_interstitial_native_above = 2131558601;
    public static final int ksad_interstitial_native_element = 2131558602;
    public static final int ksad_interstitial_right_slide_to_return = 2131558603;
    public static final int ksad_interstitial_toast_layout = 2131558604;
    public static final int ksad_layout_splash_slideview = 2131558605;
    public static final int ksad_live_origin_dialog = 2131558606;
    public static final int ksad_live_subscribe_card = 2131558607;
    public static final int ksad_live_subscribe_dialog = 2131558608;
    public static final int ksad_live_subscribe_end_dialog = 2131558609;
    public static final int ksad_logo_layout = 2131558610;
    public static final int ksad_native_live_layout = 2131558611;
    public static final int ksad_native_video_layout = 2131558612;
    public static final int ksad_no_title_common_dialog_content_layout = 2131558613;
    public static final int ksad_notification_download_completed = 2131558614;
    public static final int ksad_notification_download_progress_with_control = 2131558615;
    public static final int ksad_notification_download_progress_without_control = 2131558616;
    public static final int ksad_play_card_default_info = 2131558617;
    public static final int ksad_playable_end_info = 2131558618;
    public static final int ksad_playable_pre_tips = 2131558619;
    public static final int ksad_promote_ad_click = 2131558620;
    public static final int ksad_push_ad_container = 2131558621;
    public static final int ksad_reward_actionbar_live_shop = 2131558622;
    public static final int ksad_reward_actionbar_origin_live_base = 2131558623;
    public static final int ksad_reward_apk_info_card = 2131558624;
    public static final int ksad_reward_apk_info_card_native = 2131558625;
    public static final int ksad_reward_apk_info_card_tag_item = 2131558626;
    public static final int ksad_reward_apk_info_card_tag_white_item = 2131558627;
    public static final int ksad_reward_coupon_dialog = 2131558628;
    public static final int ksad_reward_detail_top_toolbar = 2131558629;
    public static final int ksad_reward_end_top_toolbar = 2131558630;
    public static final int ksad_reward_jinniu_dialog = 2131558631;
    public static final int ksad_reward_jinniu_end = 2131558632;
    public static final int ksad_reward_live_end_page = 2131558633;
    public static final int ksad_reward_live_end_page_landscape = 2131558634;
    public static final int ksad_reward_order_card = 2131558635;
    public static final int ksad_reward_order_card_coupon = 2131558636;
    public static final int ksad_reward_order_dialog = 2131558637;
    public static final int ksad_reward_order_end_dialog = 2131558638;
    public static final int ksad_reward_order_jinniu = 2131558639;
    public static final int ksad_reward_playend_native = 2131558640;
    public static final int ksad_reward_task_dialog_dash = 2131558641;
    public static final int ksad_reward_task_launch_app_dialog = 2131558642;
    public static final int ksad_reward_task_step_item_checked = 2131558643;
    public static final int ksad_reward_task_step_item_unchecked = 2131558644;
    public static final int ksad_reward_time_close_dialog = 2131558645;
    /**
     * Names differing only in a suffix, such as ksad_reward_live_end_page at 2131558633 and
     * ksad_reward_live_end_page_landscape at 2131558634, are separate constants. The suffix does
     * not select a configuration on its own; a caller gets the second layout only by naming it.
     */
    public static final int ksad_reward_video_area = 2131558646;
    public static final int ksad_seconed_confirm_dialog_layout = 2131558647;
    public static final int ksad_shake_center = 2131558648;
    public static final int ksad_shake_tips_title = 2131558649;
    public static final int ksad_skip_view = 2131558650;
    public static final int ksad_splash_action_native = 2131558651;
    public static final int ksad_splash_bottom_view = 2131558652;
    public static final int ksad_splash_end_card_area = 2131558653;
    public static final int ksad_splash_end_card_area_land = 2131558654;
    public static final int ksad_splash_end_card_native = 2131558655;
    public static final int ksad_splash_rotate_layout = 2131558656;
    public static final int ksad_splash_screen_layout = 2131558657;
    public static final int ksad_splash_shake_layout = 2131558658;
    public static final int ksad_splash_slidelayout = 2131558659;
    public static final int ksad_split_land_page = 2131558660;
    public static final int ksad_split_mini_video = 2131558661;
    public static final int ksad_tk_page = 2131558662;
    public static final int ksad_toast_corner = 2131558663;
    public static final int ksad_video_action_bar_landscape_layout = 2131558664;
    public static final int ksad_video_action_bar_portrait_layout = 2131558665;
    public static final int ksad_video_actionbar_app_landscape = 2131558666;
    public static final int ksad_video_actionbar_app_portrait = 2131558667;
    public static final int ksad_video_actionbar_h5 = 2131558668;
    public static final int ksad_video_close_dialog = 2131558669;
    public static final int ksad_video_close_extend_dialog = 2131558670;
    public static final int ksad_video_play_bar_app_portrait_for_live = 2131558671;
    public static final int ksad_video_tf_bar_app_landscape = 2131558672;
    public static final int ksad_video_tf_bar_app_portrait_horizontal = 2131558673;
    public static final int ksad_video_tf_bar_app_portrait_vertical = 2131558674;
    public static final int ksad_video_tf_bar_h5_landscape = 2131558675;
    public static final int ksad_video_tf_bar_h5_portrait_horizontal = 2131558676;
    public static final int ksad_video_tf_bar_h5_portrait_vertical = 2131558677;
    public static final int ksad_video_tf_view_landscape_horizontal = 2131558678;
    public static final int ksad_video_tf_view_landscape_vertical = 2131558679;
    public static final int ksad_video_tf_view_portrait_horizontal = 2131558680;
    public static final int ksad_video_tf_view_portrait_vertical = 2131558681;
    public static final int ksad_video_tk_dialog_layout = 2131558682;
    public static final int ksad_web_exit_intercept_content_layout = 2131558683;
    /**
     * listview_base_footer at 2131558685 follows the ksad_ run after a step of two from
     * 2131558683. This is another point where counting from a neighbor would land on an unused
     * value.
     */
    public static final int listview_base_footer = 2131558685;
    public static final int live_init_progress_dialog = 2131558686;
    public static final int loading_dialog_view = 2131558687;
    public static final int m3_alert_dialog = 2131558688;
    public static final int m3_alert_dialog_actions = 2131558689;
    public static final int m3_alert_dialog_title = 2131558690;
    public static final int m3_auto_complete_simple_item = 2131558691;
    public static final int material_chip_input_combo = 2131558692;
    public static final int material_clock_display = 2131558693;
    public static final int material_clock_display_divider = 2131558694;
    public static final int material_clock_period_toggle = 2131558695;
    public static final int material_clock_period_toggle_land = 2131558696;
    public static final int material_clockface_textview = 2131558697;
    public static final int material_clockface_view = 2131558698;
    public static final int material_radial_view_group = 2131558699;
    public static final int material_textinput_timepicker = 2131558700;
    public static final int material_time_chip = 2131558701;
    public static final int material_time_input = 2131558702;
    public static final int material_timepicker = 2131558703;
    public static final int material_timepicker_dialog = 2131558704;
    public static final int material_timepicker_textinput_display = 2131558705;
    /**
     * The mtrl_ names from mtrl_alert_dialog at 2131558706 to mtrl_picker_text_input_date_range at
     * 2131558735 occupy thirty consecutive values. The notification_ names after them continue
     * without a break from 2131558736 to 2131558750.
     */
    public static final int mtrl_alert_dialog = 2131558706;
    public static final int mtrl_alert_dialog_actions = 2131558707;
    public static final int mtrl_alert_dialog_title = 2131558708;
    public static final int mtrl_alert_select_dialog_item = 2131558709;
    public static final int mtrl_alert_select_dialog_multichoice = 2131558710;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131558711;
    public static final int mtrl_auto_complete_simple_item = 2131558712;
    public static final int mtrl_calendar_day = 2131558713;
    public static final int mtrl_calendar_day_of_week = 2131558714;
    public static final int mtrl_calendar_days_of_week = 2131558715;
    public static final int mtrl_calendar_horizontal = 2131558716;
    public static final int mtrl_calendar_month = 2131558717;
    public static final int mtrl_calendar_month_labeled = 2131558718;
    public static final int mtrl_calendar_month_navigation = 2131558719;
    public static final int mtrl_calendar_months = 2131558720;
    public static final int mtrl_calendar_vertical = 2131558721;
    public static final int mtrl_calendar_year = 2131558722;
    public static final int mtrl_layout_snackbar = 2131558723;
    public static final int mtrl_layout_snackbar_include = 2131558724;
    public static final int mtrl_navigation_rail_item = 2131558725;
    public static final int mtrl_picker_actions = 2131558726;
    public static final int mtrl_picker_dialog = 2131558727;
    public static final int mtrl_picker_fullscreen = 2131558728;
    public static final int mtrl_picker_header_dialog = 2131558729;
    public static final int mtrl_picker_header_fullscreen = 2131558730;
    public static final int mtrl_picker_header_selection_text = 2131558731;
    public static final int mtrl_picker_header_title_text = 2131558732;
    public static final int mtrl_picker_header_toggle = 2131558733;
    public static final int mtrl_picker_text_input_date = 2131558734;
    public static final int mtrl_picker_text_input_date_range = 2131558735;
    public static final int notification_action = 2131558736;
    public static final int notification_action_tombstone = 2131558737;
    public static final int notification_media_action = 2131558738;
    public static final int notification_media_cancel_action = 2131558739;
    public static final int notification_template_big_media = 2131558740;
    public static final int notification_template_big_media_custom = 2131558741;
    public static final int notification_template_big_media_narrow = 2131558742;
    public static final int notification_template_big_media_narrow_custom = 2131558743;
    public static final int notification_template_custom_big = 2131558744;
    public static final int notification_template_icon_group = 2131558745;
    public static final int notification_template_lines_media = 2131558746;
    public static final int notification_template_media = 2131558747;
    public static final int notification_template_media_custom = 2131558748;
    public static final int notification_template_part_chronometer = 2131558749;
    public static final int notification_template_part_time = 2131558750;
    /**
     * pop_single_selected is 2131558751, and the next declared name, reward_again_dialog, is
     * 2131558774, a jump of 23. Values from 2131558775 upward are shared out between the few s_
     * names declared here and the block declared after vtb_permission_description_popup.
     */
    public static final int pop_single_selected = 2131558751;
    public static final int reward_again_dialog = 2131558774;
    /**
     * s_item_ag_industry at 2131558782, s_item_trademark_three at 2131558792 and
     * s_item_trademark_two at 2131558793 sit inside the value range of the later s_ block, not
     * beside it. Finding a name by its number therefore means searching the whole class, not one
     * section.
     */
    public static final int s_item_ag_industry = 2131558782;
    public static final int s_item_trademark_three = 2131558792;
    public static final int s_item_trademark_two = 2131558793;
    public static final int select_dialog_item_material = 2131558811;
    public static final int select_dialog_multichoice_material = 2131558812;
    public static final int select_dialog_singlechoice_material = 2131558813;
    public static final int shape_base_toast = 2131558814;
    public static final int support_simple_spinner_dropdown_item = 2131558815;
    /**
     * From test_action_chip at 2131558816 through utils_toast_view at 2131558838, the test_,
     * text_view_, tt and ttdownloader names run on consecutive values. view_toolbar then jumps to
     * 2131558841.
     */
    public static final int test_action_chip = 2131558816;
    public static final int test_chip_zero_corner_radius = 2131558817;
    public static final int test_design_checkbox = 2131558818;
    public static final int test_design_radiobutton = 2131558819;
    public static final int test_exposed_dropdown_menu = 2131558820;
    public static final int test_navigation_bar_item_layout = 2131558821;
    public static final int test_reflow_chipgroup = 2131558822;
    public static final int test_toolbar = 2131558823;
    public static final int test_toolbar_custom_background = 2131558824;
    public static final int test_toolbar_elevation = 2131558825;
    public static final int test_toolbar_surface = 2131558826;
    public static final int text_view_with_line_height_from_appearance = 2131558827;
    public static final int text_view_with_line_height_from_layout = 2131558828;
    public static final int text_view_with_line_height_from_style = 2131558829;
    public static final int text_view_with_theme_line_height = 2131558830;
    public static final int text_view_without_line_height = 2131558831;
    public static final int tt_appdownloader_notification_layout = 2131558832;
    public static final int ttdownloader_activity_app_detail_info = 2131558833;
    public static final int ttdownloader_activity_app_privacy_policy = 2131558834;
    public static final int ttdownloader_dialog_appinfo = 2131558835;
    public static final int ttdownloader_dialog_select_operation = 2131558836;
    public static final int ttdownloader_item_permission = 2131558837;
    public static final int utils_toast_view = 2131558838;
    /**
     * view_toolbar at 2131558841 and vtb_permission_description_popup at 2131558842 close the
     * ascending run that started at the top. Up to this point, declaration order and value order
     * agree.
     */
    public static final int view_toolbar = 2131558841;
    public static final int vtb_permission_description_popup = 2131558842;
    /**
     * From here on, declaration order no longer follows value order. s_item_image_se is 2131558789
     * while the next name, s_item_view, is 2131558795, and s_activity_cropping, declared near the
     * end, holds the lowest value of the block, 2131558775. These 33 names, together with
     * reward_again_dialog and the three s_ names declared earlier, fill every value from
     * 2131558774 to 2131558811 exactly once.
     */
    public static final int s_item_image_se = 2131558789;
    public static final int s_item_view = 2131558795;
    public static final int s_pop_pen_thickness = 2131558801;
    public static final int s_item_icon = 2131558784;
    public static final int s_pop_text_stroke = 2131558808;
    public static final int s_item_icon_bg = 2131558785;
    public static final int s_pop_text_typeface = 2131558809;
    public static final int s_item_icon_title = 2131558786;
    public static final int s_pop_eraser_thickness = 2131558797;
    public static final int s_pop_text_array = 2131558805;
    public static final int s_item_bg_color = 2131558783;
    public static final int s_pop_save_share = 2131558802;
    public static final int s_pop_text_alignment = 2131558804;
    public static final int s_pop_bitmap_alpha = 2131558796;
    public static final int s_pop_text_shadowlayer = 2131558807;
    public static final int s_item_trademark_four = 2131558791;
    public static final int s_item_typeface = 2131558794;
    public static final int s_item_image = 2131558787;
    /**
     * s_activity_image_list at 2131558778 sits between s_activity_icon_se at 2131558777 and
     * s_activity_look_over at 2131558779, although the three are declared far apart. Reordering
     * these lines has no effect on behavior, because each constant is read by name.
     */
    public static final int s_activity_image_list = 2131558778;
    public static final int s_pop_pen = 2131558799;
    public static final int s_pop_word_spacing = 2131558810;
    public static final int s_activity_save = 2131558780;
    public static final int s_activity_look_over = 2131558779;
    public static final int s_pop_pen_color = 2131558800;
    public static final int s_item_trademark = 2131558790;
    public static final int s_pop_selected_file = 2131558803;
    /**
     * s_activity_drawing_board at 2131558776 and s_activity_cropping at 2131558775 are the two
     * lowest values in this block. No ordering among the s_activity_ names should be inferred from
     * where they are declared.
     */
    public static final int s_activity_drawing_board = 2131558776;
    public static final int s_pop_text_input = 2131558806;
    public static final int s_activity_cropping = 2131558775;
    public static final int s_activity_trademark_edit = 2131558781;
    public static final int s_item_image_file = 2131558788;
    public static final int s_pop_file_menu = 2131558798;
    /**
     * s_activity_icon_se at 2131558777 is the last declared constant. Any name added to the class
     * must take a value that no other field uses; two names sharing a value would make both load
     * the same layout.
     */
    public static final int s_activity_icon_se = 2131558777;

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * Together with the final modifier, this keeps R$layout a static-only holder whose fields are
     * read directly as R$layout.name.
     */
    private R$layout() {
    }
}
