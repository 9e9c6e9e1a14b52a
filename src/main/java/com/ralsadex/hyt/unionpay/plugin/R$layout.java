/*
 * Holds integer ids for layout resources, all of them compile-time constants in the range
 * 0x7F030000 to 0x7F03002C. main, at 2130903040, is entry 0 and tcl_upay_usr_mng_update_pswd, at
 * 2130903084, is entry 44. Because each value is inlined into its readers, changing one has no
 * effect on classes compiled against the old value until they are recompiled.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$layout {
	public static final int main = 2130903040;
	/**
	 * Values jump from main, entry 0, to entry 2 here. From this field to the end the layouts are
	 * declared in name order, and each one is the previous plus one.
	 */
	public static final int tcl_upay_add_bankcard_step1 = 2130903042;
	public static final int tcl_upay_add_bankcard_step2 = 2130903043;
	public static final int tcl_upay_add_bankcard_step3 = 2130903044;
	public static final int tcl_upay_auth_pay_step1 = 2130903045;
	public static final int tcl_upay_auth_pay_step2 = 2130903046;
	public static final int tcl_upay_card_info = 2130903047;
	public static final int tcl_upay_child_frame = 2130903048;
	public static final int tcl_upay_date_dialog = 2130903049;
	public static final int tcl_upay_fast_pay_step1 = 2130903050;
	public static final int tcl_upay_fast_pay_step2 = 2130903051;
	public static final int tcl_upay_frame = 2130903052;
	public static final int tcl_upay_index = 2130903053;
	public static final int tcl_upay_keyboard_char_layout = 2130903054;
	public static final int tcl_upay_keyboard_header_layout = 2130903055;
	public static final int tcl_upay_keyboard_letter_layout = 2130903056;
	public static final int tcl_upay_keyboard_num_layout = 2130903057;
	/**
	 * This is a separate id from main: 2130903058 against 2130903040.
	 */
	public static final int tcl_upay_main = 2130903058;
	public static final int tcl_upay_mydialog1 = 2130903059;
	public static final int tcl_upay_mydialog2 = 2130903060;
	public static final int tcl_upay_mydialog3 = 2130903061;
	
	public static final int tcl_upay_order_info_top = 2130903062;
	public static final int tcl_upay_overlay_pop = 2130903063;
	public static final int tcl_upay_pay_failed = 2130903064;
	public static final int tcl_upay_pay_success = 2130903065;
	public static final int tcl_upay_safe_ques_dialog = 2130903066;
	public static final int tcl_upay_safe_ques_list_layout = 2130903067;
	public static final int tcl_upay_simple_spinner = 2130903068;
	public static final int tcl_upay_spinner_dropdown_item = 2130903069;
	public static final int tcl_upay_subank_country_list_layout = 2130903070;
	public static final int tcl_upay_subank_other_list_layout = 2130903071;
	public static final int tcl_upay_support_bank = 2130903072;
	public static final int tcl_upay_support_bank_info = 2130903073;
	public static final int tcl_upay_support_creditcard_bank = 2130903074;
	public static final int tcl_upay_usr_mng_bind_card = 2130903075;
	public static final int tcl_upay_usr_mng_fast_reg1 = 2130903076;
	public static final int tcl_upay_usr_mng_fast_reg2 = 2130903077;
	public static final int tcl_upay_usr_mng_fast_reg3 = 2130903078;
	public static final int tcl_upay_usr_mng_pass_reset1 = 2130903079;
	public static final int tcl_upay_usr_mng_pass_reset2 = 2130903080;
	public static final int tcl_upay_usr_mng_reg_pact = 2130903081;
	public static final int tcl_upay_usr_mng_step1 = 2130903082;
	public static final int tcl_upay_usr_mng_update_mblno = 2130903083;
	public static final int tcl_upay_usr_mng_update_pswd = 2130903084;
}
