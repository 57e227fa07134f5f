/*
 * Binds each drawable name to a fixed int id through public static final fields, with no methods
 * and no mutable state. Most fields carry their value in the declaration, so javac treats them as
 * constant variables and copies the number into any class that reads them. Eleven blank finals
 * instead get their value in the static initializer at the end. Reading one of those eleven makes
 * the JVM initialize this class first, which runs that block, so callers see the value held in
 * this class file. Values rise with the alphabetical order of names across both groups, with gaps
 * between runs.
 */
package app.ui.drawable;

/**
 * Declared final, so no subclass can add or shadow ids; the class holds only static fields and is
 * read by name, as DrawableIds.ripple.
 */
public final class DrawableIds {
    /**
     * Ids from here through abc_vector_test run consecutively, each one more than the last:
     * 2131230729 here, 2131230730 next, up to 2131230807, which makes 79 values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
    public static final int abc_action_bar_item_background_material = 2131230730;
    public static final int abc_btn_borderless_material = 2131230731;
    public static final int abc_btn_check_material = 2131230732;
    public static final int abc_btn_check_material_anim = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
    public static final int abc_btn_colored_material = 2131230736;
    public static final int abc_btn_default_mtrl_shape = 2131230737;
    public static final int abc_btn_radio_material = 2131230738;
    public static final int abc_btn_radio_material_anim = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
    public static final int abc_cab_background_internal_bg = 2131230744;
    public static final int abc_cab_background_top_material = 2131230745;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
    public static final int abc_control_background_material = 2131230747;
    public static final int abc_dialog_material_background = 2131230748;
    public static final int abc_edit_text_material = 2131230749;
    public static final int abc_ic_ab_back_material = 2131230750;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
    public static final int abc_ic_clear_material = 2131230752;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
    public static final int abc_ic_go_search_api_material = 2131230754;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
    public static final int abc_ic_menu_overflow_material = 2131230757;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
    public static final int abc_ic_search_api_material = 2131230761;
    public static final int abc_ic_voice_search_api_material = 2131230762;
    public static final int abc_item_background_holo_dark = 2131230763;
    public static final int abc_item_background_holo_light = 2131230764;
    public static final int abc_list_divider_material = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_star_black_48dp = 2131230792;
    public static final int abc_star_half_black_48dp = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl = 2131230800;
    public static final int abc_text_select_handle_right_mtrl = 2131230801;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_material = 2131230806;
    public static final int abc_vector_test = 2131230807;
    /**
     * The sequence jumps from 2131230807 to 2131230820 here, and the numbers in between are bound
     * to no name in this class, so the rising order holds only if any name slotted in here takes
     * one of them.
     */
    public static final int avd_hide_password = 2131230820;
    public static final int avd_show_password = 2131230821;
    public static final int bg_primary_radius = 2131230827;
    public static final int bg_primary_stroke = 2131230828;
    /**
     * Blank final with no initializer, so javac requires exactly one assignment in the static
     * block. A reader loads it at run time instead of getting an inlined copy, and unlike its
     * initialized neighbours it cannot serve as a switch case label or appear in other constant
     * expressions.
     */
    public static final int bg_white_radius;
    public static final int bg_white_radius_half;
    public static final int btn_borderless;
    /**
     * Inline values resume here, and 2131230834 follows btn_borderless's 2131230833 from the
     * static block, so the two groups share one rising sequence.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230834;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230835;
    public static final int btn_checkbox_unchecked_mtrl = 2131230836;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230837;
    public static final int btn_green_ripple = 2131230841;
    public static final int btn_radio_off_mtrl = 2131230842;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230843;
    public static final int btn_radio_on_mtrl = 2131230844;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230845;
    /**
     * The design_ values start at 2131230878, a jump of 33 from the 2131230845 just above.
     */
    public static final int design_fab_background = 2131230878;
    public static final int design_ic_visibility = 2131230879;
    public static final int design_ic_visibility_off = 2131230880;
    public static final int design_password_eye = 2131230881;
    public static final int design_snackbar_background = 2131230882;
    public static final int empty_holder = 2131230885;
    /**
     * file_empty and the three gadget_ fields below are blank finals too; their values 2131230890
     * and 2131230893 to 2131230895 sit after empty_holder's 2131230885 and before ic_arrow_back's
     * 2131230932.
     */
    public static final int file_empty;
    public static final int gadget_button_disable_bg;
    public static final int gadget_button_enable_bg;
    public static final int gadget_toolbar_bg;
    public static final int ic_arrow_back = 2131230932;
    /**
     * Three more blank finals set in the static block, with values that fit between ic_arrow_back
     * (2131230932) and ic_clock_black_24dp (2131230965).
     */
    public static final int ic_checkbox_checked;
    public static final int ic_checkbox_partialchecked;
    public static final int ic_checkbox_unchecked;
    public static final int ic_clock_black_24dp = 2131230965;
    public static final int ic_keyboard_black_24dp = 2131230984;
    public static final int ic_mtrl_checked_circle = 2131230988;
    public static final int ic_mtrl_chip_checked_black = 2131230989;
    public static final int ic_mtrl_chip_checked_circle = 2131230990;
    public static final int ic_mtrl_chip_close_circle = 2131230991;
    public static final int ic_search_black = 2131231004;
    /**
     * This is the largest gap in the table: from 2131231004 for ic_search_black to 2131231434
     * here, leaving 429 numbers with no name.
     */
    public static final int material_cursor_drawable = 2131231434;
    public static final int material_ic_calendar_black_24dp = 2131231435;
    public static final int material_ic_clear_black_24dp = 2131231436;
    public static final int material_ic_edit_black_24dp = 2131231437;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231438;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231439;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231440;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231441;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231442;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231443;
    public static final int mtrl_dialog_background = 2131231447;
    public static final int mtrl_dropdown_arrow = 2131231448;
    public static final int mtrl_ic_arrow_drop_down = 2131231449;
    public static final int mtrl_ic_arrow_drop_up = 2131231450;
    public static final int mtrl_ic_cancel = 2131231451;
    public static final int mtrl_ic_error = 2131231452;
    public static final int mtrl_navigation_bar_item_background = 2131231453;
    public static final int mtrl_popupmenu_background = 2131231454;
    public static final int mtrl_popupmenu_background_dark = 2131231455;
    public static final int mtrl_tabs_default_indicator = 2131231456;
    public static final int navigation_empty_icon = 2131231457;
    public static final int notification_action_background = 2131231459;
    public static final int notification_bg = 2131231460;
    public static final int notification_bg_low = 2131231461;
    public static final int notification_bg_low_normal = 2131231462;
    public static final int notification_bg_low_pressed = 2131231463;
    public static final int notification_bg_normal = 2131231464;
    public static final int notification_bg_normal_pressed = 2131231465;
    public static final int notification_icon_background = 2131231466;
    public static final int notification_template_icon_bg = 2131231475;
    public static final int notification_template_icon_low_bg = 2131231476;
    public static final int notification_tile_bg = 2131231477;
    public static final int notify_panel_notification_icon_bg = 2131231483;
    public static final int ripple = 2131231492;
    /**
     * Blank final that the static block sets to 2131231496, one below search_delete, which keeps
     * the name order intact.
     */
    public static final int search_button_bg;
    public static final int search_delete = 2131231497;
    public static final int test_custom_background = 2131231524;
    public static final int tooltip_frame_dark = 2131231533;
    public static final int tooltip_frame_light = 2131231534;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Each assignment runs once, when the class is initialized and before any code can read
        // these fields through the class. Removing a line leaves its blank final unassigned and
        // fails compilation, and a second assignment to the same field fails too.
        bg_white_radius = 2131230829;
        bg_white_radius_half = 2131230830;
        btn_borderless = 2131230833;
        file_empty = 2131230890;
        gadget_button_disable_bg = 2131230893;
        gadget_button_enable_bg = 2131230894;
        gadget_toolbar_bg = 2131230895;
        // The checkbox values are not consecutive: 2131230957 and 2131230958 are skipped between
        // the checked and partialchecked fields.
        ic_checkbox_checked = 2131230956;
        ic_checkbox_partialchecked = 2131230959;
        ic_checkbox_unchecked = 2131230960;
        // This is the last assignment, and the block has one line per blank final, so these eleven
        // lines match the eleven fields declared without a value. A changed number in this block
        // reaches callers without recompiling them, whereas a changed inline value reaches only
        // classes compiled again against this one.
        search_button_bg = 2131231496;
    }
}
