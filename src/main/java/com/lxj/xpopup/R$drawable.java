/*
 * Maps drawable resource names to the integer IDs that Android resource APIs expect, one public
 * constant per drawable, inside a final class that cannot be instantiated. Code refers to a
 * drawable through these fields instead of a literal number. Every value shares the high half
 * 0x7f08. The fields run in name order, and their low halves rise down the file but skip values in
 * several places, so an ID cannot be worked out from its neighbours.
 */
package com.lxj.xpopup;

/**
 * Every field is static final with a constant initializer, so the Java compiler copies the number
 * into each class that reads it. If a value here is edited, callers that were compiled against the
 * old value keep the old number until they are rebuilt as well.
 */
public final class R$drawable {
  /**
   * The lowest value in the class is 0x7f080007, so no field here names 0x7f080000 through
   * 0x7f080006. Treat each ID as an opaque key for lookups and equality checks; adding to or
   * subtracting from one does not give a valid neighbour.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * The static and _anim entries for a button sit at consecutive values, 0x7f08000a and
   * 0x7f08000b. Nothing in this class ties one of the pair to the other, so fetch each by its own
   * field.
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  public static final int abc_star_black_48dp = 0x7f080046;

  public static final int abc_star_half_black_48dp = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  public static final int abc_vector_test = 0x7f080055;

  /**
   * The IDs jump from 0x7f080057 here to 0x7f08005c at btn_checkbox_checked_mtrl. The four values
   * in between have no field in this class, so looking up one of those numbers here finds no name.
   */
  public static final int avd_hide_password = 0x7f080056;

  public static final int avd_show_password = 0x7f080057;

  public static final int btn_checkbox_checked_mtrl = 0x7f08005c;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08005d;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08005e;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08005f;

  public static final int btn_radio_off_mtrl = 0x7f080060;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080061;

  public static final int btn_radio_on_mtrl = 0x7f080062;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080063;

  public static final int design_fab_background = 0x7f080064;

  public static final int design_ic_visibility = 0x7f080065;

  public static final int design_ic_visibility_off = 0x7f080066;

  public static final int design_password_eye = 0x7f080067;

  public static final int design_snackbar_background = 0x7f080068;

  /**
   * This is the widest gap near the middle of the list: 0x7f080068 for design_snackbar_background,
   * then 0x7f0800c7 here, then 0x7f0800ca on the next field.
   */
  public static final int ic_clock_black_24dp = 0x7f0800c7;

  public static final int ic_keyboard_black_24dp = 0x7f0800ca;

  /**
   * Worked example of the spread: 0x7f080316 minus 0x7f0800ca is 0x24c, which is 588 values with
   * no field between two adjacent constants.
   */
  public static final int ic_mtrl_checked_circle = 0x7f080316;

  public static final int ic_mtrl_chip_checked_black = 0x7f080317;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080318;

  public static final int ic_mtrl_chip_close_circle = 0x7f080319;

  /**
   * This field at 0x7f080421 follows ic_mtrl_chip_close_circle at 0x7f080319, a jump of 0x108, or
   * 264 values. From here through mtrl_popupmenu_background at 0x7f080432 the values run without a
   * break.
   */
  public static final int material_cursor_drawable = 0x7f080421;

  public static final int material_ic_calendar_black_24dp = 0x7f080422;

  public static final int material_ic_clear_black_24dp = 0x7f080423;

  public static final int material_ic_edit_black_24dp = 0x7f080424;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080425;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080426;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080427;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080428;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080429;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08042a;

  public static final int mtrl_dialog_background = 0x7f08042b;

  public static final int mtrl_dropdown_arrow = 0x7f08042c;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08042d;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08042e;

  public static final int mtrl_ic_cancel = 0x7f08042f;

  public static final int mtrl_ic_error = 0x7f080430;

  public static final int mtrl_navigation_bar_item_background = 0x7f080431;

  public static final int mtrl_popupmenu_background = 0x7f080432;

  /**
   * This value, 0x7f080434, skips 0x7f080433, one step past mtrl_popupmenu_background. A loop over
   * the range 0x7f080421 to 0x7f080441 would therefore hit one number with no field.
   */
  public static final int mtrl_tabs_default_indicator = 0x7f080434;

  public static final int navigation_empty_icon = 0x7f080435;

  /**
   * From this field through notify_panel_notification_icon_bg, twelve fields hold the twelve
   * consecutive values 0x7f080436 to 0x7f080441. This is the longest unbroken run near the end of
   * the class.
   */
  public static final int notification_action_background = 0x7f080436;

  public static final int notification_bg = 0x7f080437;

  public static final int notification_bg_low = 0x7f080438;

  public static final int notification_bg_low_normal = 0x7f080439;

  public static final int notification_bg_low_pressed = 0x7f08043a;

  public static final int notification_bg_normal = 0x7f08043b;

  public static final int notification_bg_normal_pressed = 0x7f08043c;

  public static final int notification_icon_background = 0x7f08043d;

  public static final int notification_template_icon_bg = 0x7f08043e;

  public static final int notification_template_icon_low_bg = 0x7f08043f;

  public static final int notification_tile_bg = 0x7f080440;

  public static final int notify_panel_notification_icon_bg = 0x7f080441;

  /**
   * test_custom_background is an ordinary public constant like the rest, and nothing in the class
   * keeps it from callers. After it, 0x7f0804bb has no field before tooltip_frame_dark.
   */
  public static final int test_custom_background = 0x7f0804ba;

  public static final int tooltip_frame_dark = 0x7f0804bc;

  /**
   * This is the highest value in the class. The dark and light tooltip frames sit at 0x7f0804bc
   * and 0x7f0804bd, so code choosing between them should name the field it wants rather than
   * offset from the other.
   */
  public static final int tooltip_frame_light = 0x7f0804bd;

  /**
   * With a private constructor and a final class there can be no instances and no subclasses, so
   * the fields are reached only as static members of R$drawable.
   */
  private R$drawable() {}
}
