/*
 * Holds integer identifiers for drawable resources, one public static final int per name, so code
 * can pass a number instead of a name to resource lookups. Each value follows the Android
 * 0xPPTTEEEE layout of package byte, type byte and entry index. Every value here lies in
 * 0x7F020000 to 0x7F0200CB, so baseDrawable 2130837504 is entry 0 and tcl_upay_white_arrow_u
 * 2130837707 is entry 203. Fields given a value in their declaration are compile-time constants,
 * and javac copies them into each class that reads them. The blank finals further down are filled
 * by the static initializer and are read from this class at run time.
 */
package com.ralsadex.hyt.unionpay.plugin;

/**
 * Being final, the class cannot be subclassed; it is used only through its static fields.
 */
public final class R$drawable {
	/**
	 * Entry 0 of this type range. Subtracting it from any other field here gives that field's
	 * entry index, e.g. 2130837593 − 2130837504 = 89 for tcl_loading_logo.
	 */
	public static final int baseDrawable = 2130837504;
	public static final int tcl_loading_logo = 2130837593;
	/**
	 * Skips 2130837594, which tcl_upay_arrow_down takes in the static block. The declared
	 * constants and the static-block fields share one numbering, so both groups must be read to
	 * see which values are taken.
	 */
	public static final int tcl_upay_arrow_right = 2130837595;
	/**
	 * tcl_upay_bar_c 2130837597 and tcl_upay_bar_d 2130837598 sit on either side of nothing;
	 * tcl_upay_arrow_up takes 2130837596 just below them.
	 */
	public static final int tcl_upay_bar_c = 2130837597;
	public static final int tcl_upay_bar_d = 2130837598;
	public static final int tcl_upay_bg = 2130837599;
	public static final int tcl_upay_blue_button = 2130837601;
	public static final int tcl_upay_bluebtn = 2130837602;
	public static final int tcl_upay_bottom_color_bar = 2130837603;
	public static final int tcl_upay_bottom_gray_corner_style = 2130837604;
	public static final int tcl_upay_button_press = 2130837606;
	public static final int tcl_upay_corner_style = 2130837608;
	public static final int tcl_upay_date_down_style = 2130837609;
	public static final int tcl_upay_date_up_style = 2130837610;
	public static final int tcl_upay_default_card = 2130837611;
	public static final int tcl_upay_dialog_btn_normal = 2130837612;
	public static final int tcl_upay_dialog_btn_selected = 2130837613;
	public static final int tcl_upay_dialog_btn_style = 2130837614;
	public static final int tcl_upay_edittext_bg = 2130837615;
	public static final int tcl_upay_edittext_bg_press = 2130837616;
	public static final int tcl_upay_edittext_style = 2130837617;
	public static final int tcl_upay_exitbtn_style = 2130837619;
	public static final int tcl_upay_gray_btn_style = 2130837620;
	public static final int tcl_upay_graybtn = 2130837621;
	public static final int tcl_upay_green_btn_style = 2130837622;
	public static final int tcl_upay_greenbtn = 2130837623;
	public static final int tcl_upay_icon_ask = 2130837624;
	public static final int tcl_upay_icon_card = 2130837625;
	public static final int tcl_upay_icon_card_hook = 2130837626;
	public static final int tcl_upay_icon_card_search = 2130837627;
	public static final int tcl_upay_icon_file = 2130837628;
	public static final int tcl_upay_icon_hook = 2130837629;
	public static final int tcl_upay_icon_lock = 2130837630;
	public static final int tcl_upay_icon_passsetting = 2130837631;
	public static final int tcl_upay_icon_phone = 2130837632;
	public static final int tcl_upay_icon_user = 2130837633;
	public static final int tcl_upay_info_a = 2130837636;
	public static final int tcl_upay_info_b = 2130837637;
	public static final int tcl_upay_info_bubble = 2130837638;
	public static final int tcl_upay_info_c = 2130837639;
	/**
	 * The keyboard drawables form one unbroken block, 2130837640 to 2130837654, once the
	 * static-block values 2130837642, 2130837643 and 2130837648 to 2130837653 are counted in.
	 */
	public static final int tcl_upay_keyboard_bg = 2130837640;
	public static final int tcl_upay_keyboard_bg_style = 2130837641;
	public static final int tcl_upay_keyboard_delbtn_background = 2130837644;
	public static final int tcl_upay_keyboard_delbtn_keydown = 2130837645;
	public static final int tcl_upay_keyboard_delbtn_normal = 2130837646;
	public static final int tcl_upay_keyboard_edit_style = 2130837647;
	public static final int tcl_upay_keybtn_background = 2130837654;
	public static final int tcl_upay_left_gray_corner_style = 2130837655;
	public static final int tcl_upay_left_white_corner_style = 2130837656;
	public static final int tcl_upay_lefttop_gray_corner_style = 2130837657;
	public static final int tcl_upay_lefttop_white_corner_style = 2130837658;
	public static final int tcl_upay_line = 2130837659;
	public static final int tcl_upay_list_dialog_style = 2130837660;
	public static final int tcl_upay_little_gray_btn_style = 2130837661;
	public static final int tcl_upay_loading_bar = 2130837662;
	public static final int tcl_upay_logo = 2130837663;
	public static final int tcl_upay_nochecked = 2130837665;
	public static final int tcl_upay_pactl_ine = 2130837666;
	public static final int tcl_upay_pay_right_img = 2130837667;
	public static final int tcl_upay_pop_bg_c = 2130837668;
	public static final int tcl_upay_progress_bar_a = 2130837669;
	public static final int tcl_upay_progress_bar_b = 2130837670;
	public static final int tcl_upay_right_gray_corner_style = 2130837671;
	public static final int tcl_upay_righttop_gray_corner_style = 2130837673;
	public static final int tcl_upay_speech_bubble = 2130837675;
	/**
	 * Each stretch id with the _b suffix is one above its plain twin from the static block:
	 * 2130837676 and 2130837677 for down, 2130837678 and 2130837679 for up.
	 */
	public static final int tcl_upay_stretch_down_b = 2130837677;
	public static final int tcl_upay_stretch_up_b = 2130837679;
	public static final int tcl_upay_support_info_bg = 2130837682;
	public static final int tcl_upay_support_info_icon = 2130837683;
	public static final int tcl_upay_textbtn = 2130837684;
	public static final int tcl_upay_textbtn_press = 2130837685;
	public static final int tcl_upay_textbtn_style = 2130837686;
	/**
	 * The timepicker down, input and up states take 2130837687 to 2130837697 with no gaps. Input
	 * has no disabled state, so it spans three values while down and up span four.
	 */
	public static final int tcl_upay_timepicker_down_disabled = 2130837687;
	public static final int tcl_upay_timepicker_down_normal = 2130837688;
	public static final int tcl_upay_timepicker_down_pressed = 2130837689;
	public static final int tcl_upay_timepicker_down_selected = 2130837690;
	public static final int tcl_upay_timepicker_input_normal = 2130837691;
	public static final int tcl_upay_timepicker_input_pressed = 2130837692;
	public static final int tcl_upay_timepicker_input_selected = 2130837693;
	public static final int tcl_upay_timepicker_up_disabled = 2130837694;
	public static final int tcl_upay_timepicker_up_normal = 2130837695;
	public static final int tcl_upay_timepicker_up_pressed = 2130837696;
	public static final int tcl_upay_timepicker_up_selected = 2130837697;
	public static final int tcl_upay_tip = 2130837698;
	public static final int tcl_upay_title_bg = 2130837699;
	public static final int tcl_upay_title_button = 2130837700;
	public static final int tcl_upay_title_button_press = 2130837701;
	public static final int tcl_upay_title_logo = 2130837702;
	public static final int tcl_upay_top_white_corner_style = 2130837703;
	public static final int tcl_upay_white_arrow_d = 2130837705;
	public static final int tcl_upay_white_arrow_r = 2130837706;
	public static final int tcl_upay_white_arrow_u = 2130837707;
	/**
	 * From here on the fields are blank finals, not constant expressions. Readers fetch their
	 * values from this class at run time, and unlike the fields above they cannot be used as case
	 * labels in a switch.
	 */
	public static final int tcl_upay_arrow_down;
	public static final int tcl_upay_arrow_up;
	public static final int tcl_upay_blue_btn_style;
	public static final int tcl_upay_bottom_white_corner_style;
	public static final int tcl_upay_checked;
	public static final int tcl_upay_error;
	public static final int tcl_upay_img_cvn2;
	public static final int tcl_upay_img_date;
	public static final int tcl_upay_keyboard_btn_normal;
	public static final int tcl_upay_keyboard_btn_selected;
	public static final int tcl_upay_keyboard_title_normal_l;
	public static final int tcl_upay_keyboard_title_normal_m;
	public static final int tcl_upay_keyboard_title_normal_r;
	public static final int tcl_upay_keyboard_title_selected_l;
	public static final int tcl_upay_keyboard_title_selected_m;
	public static final int tcl_upay_keyboard_title_selected_r;
	public static final int tcl_upay_lower_icon;
	public static final int tcl_upay_right_white_corner_style;
	public static final int tcl_upay_righttop_white_corner_style;
	public static final int tcl_upay_stretch_down;
	public static final int tcl_upay_stretch_up;
	public static final int tcl_upay_subank_btn_off;
	public static final int tcl_upay_subank_btn_on;
	public static final int tcl_upay_upper_icon;

	static {
		
		// Assigns each of the 24 blank finals above exactly once, as Java requires before the
		// initializer ends; leaving one out fails compilation. For example, tcl_upay_arrow_down
		// 2130837594 fills the gap between tcl_loading_logo 2130837593 and tcl_upay_arrow_right
		// 2130837595.
		tcl_upay_arrow_down=2130837594;
		tcl_upay_arrow_up=2130837596;
		tcl_upay_blue_btn_style=2130837600;
		tcl_upay_bottom_white_corner_style=2130837605;
		tcl_upay_checked=2130837607;
		tcl_upay_error=2130837618;
		tcl_upay_img_cvn2=2130837634;
		tcl_upay_img_date=2130837635;
		tcl_upay_keyboard_btn_normal=2130837642;
		tcl_upay_keyboard_btn_selected=2130837643;
		// The three normal title pieces take 2130837648 to 2130837650 and the selected pieces take
		// 2130837651 to 2130837653, so each selected id is its normal counterpart plus 3.
		tcl_upay_keyboard_title_normal_l=2130837648;
		tcl_upay_keyboard_title_normal_m=2130837649;
		tcl_upay_keyboard_title_normal_r=2130837650;
		tcl_upay_keyboard_title_selected_l=2130837651;
		tcl_upay_keyboard_title_selected_m=2130837652;
		tcl_upay_keyboard_title_selected_r=2130837653;
		tcl_upay_lower_icon=2130837664;
		tcl_upay_right_white_corner_style=2130837672;
		tcl_upay_righttop_white_corner_style=2130837674;
		tcl_upay_stretch_down=2130837676;
		tcl_upay_stretch_up=2130837678;
		// The off and on states are adjacent, 2130837680 and 2130837681, just below
		// tcl_upay_support_info_bg 2130837682.
		tcl_upay_subank_btn_off=2130837680;
		tcl_upay_subank_btn_on=2130837681;
		tcl_upay_upper_icon=2130837704;
	}
}
