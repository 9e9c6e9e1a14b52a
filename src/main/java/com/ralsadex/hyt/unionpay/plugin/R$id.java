/*
 * Maps view and other id names to integers in the range 0x7F070000 to 0x7F07019F, i.e. entries 0
 * to 415. Every field gets its value in its declaration and there is no static block. So each
 * field is a compile-time constant that javac copies into the classes reading it, and each can
 * serve as a switch case label. The fields come in two runs, and neither run is in value order. To
 * find an id's neighbours you have to scan both runs, because related names often sit in one run
 * while their values interleave with the other.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$id {
	/**
	 * Entry 0 of this id range. button1 through button5 take the consecutive values 2131165184 to
	 * 2131165188.
	 */
	public static final int button1 = 2131165184;
	public static final int button2 = 2131165185;
	public static final int button3 = 2131165186;
	public static final int button4 = 2131165187;
	public static final int button5 = 2131165188;
	/**
	 * The tcl_add_bnkcard2_ ids are not in value order here: tcl_add_bnkcard2_card_img is
	 * 2131165212, but the next field, tcl_add_bnkcard2_img1, is 2131165206. More of them, such as
	 * tcl_add_bnkcard2_back 2131165228, appear in the second run.
	 */
	public static final int tcl_add_bnkcard2_card_img = 2131165212;
	public static final int tcl_add_bnkcard2_img1 = 2131165206;
	public static final int tcl_add_bnkcard2_uname_tv1 = 2131165207;
	public static final int tcl_add_bnkcard2_v2 = 2131165209;
	public static final int tcl_add_bnkcard2_wel_tv1 = 2131165210;
	public static final int tcl_add_bnkcard2_mobile = 2131165215;
	/**
	 * The tcl_add_bnkcard3_ ids, counting both runs, cover 2131165229 to 2131165241 without gaps.
	 * Here _wel 2131165237 comes before _weltv 2131165238, which is the reverse of the
	 * tcl_usr_mng_reg3_ pair.
	 */
	public static final int tcl_add_bnkcard3_gxtv = 2131165230;
	public static final int tcl_add_bnkcard3_img1 = 2131165229;
	public static final int tcl_add_bnkcard3_img2 = 2131165239;
	public static final int tcl_add_bnkcard3_relative = 2131165233;
	public static final int tcl_add_bnkcard3_unametv = 2131165234;
	public static final int tcl_add_bnkcard3_v1 = 2131165231;
	public static final int tcl_add_bnkcard3_v2 = 2131165236;
	public static final int tcl_add_bnkcard3_weltv = 2131165238;
	public static final int tcl_add_bnkcard_card_textView1 = 2131165198;
	public static final int tcl_add_bnkcard_img1 = 2131165191;
	public static final int tcl_add_bnkcard_uname_tv1 = 2131165192;
	public static final int tcl_add_bnkcard_v1 = 2131165194;
	public static final int tcl_add_bnkcard_wel_tv1 = 2131165195;
	public static final int tcl_auth_step2_bankcard_infor = 2131165259;
	public static final int tcl_auth_step2_mobile = 2131165254;
	public static final int tcl_auth_step2_mobile_panel = 2131165253;
	public static final int tcl_auth_step2_piccode_layout = 2131165267;
	public static final int tcl_bar = 2131165327;
	/**
	 * Sits between tcl_banks_country_tv 2131165484 and tcl_banks_country_tvend 2131165486, both
	 * declared in the second run.
	 */
	public static final int tcl_banks_country_progressBar = 2131165485;
	public static final int tcl_card_list_layout = 2131165492;
	/**
	 * The date ids run 2131165285 to 2131165293. tcl_date_add_b1, tcl_date_l1_e1, tcl_date_min_b1
	 * and this field take 2131165285 to 2131165288. The _b2/_e2 set and tcl_date_month_tv take
	 * 2131165289 to 2131165292, and tcl_date_btn takes 2131165293.
	 */
	public static final int tcl_date_year_tv = 2131165288;
	public static final int tcl_date_month_tv = 2131165292;
	/**
	 * Together with tcl_upay_f1_l1 2131165304, tcl_upay_f2_l2 2131165307 and tcl_upay_f2_l3
	 * 2131165313, the tcl_fastpay_step2_ fields fill every value from 2131165301 to 2131165322.
	 */
	public static final int tcl_fastpay_step2_card_img = 2131165308;
	public static final int tcl_fastpay_step2_mobile = 2131165314;
	public static final int tcl_fastpay_step2_usr_img = 2131165301;
	public static final int tcl_fastpay_step2_usr_name = 2131165302;
	public static final int tcl_fastpay_step2_welcome = 2131165305;
	public static final int tcl_indexview = 2131165328;
	public static final int tcl_banquan = 2131165330;
	/**
	 * tcl_key_char_btn_0 to tcl_key_char_btn_29 hold thirty consecutive values, 2131165331 to
	 * 2131165360. For n from 0 to 29 the id equals tcl_key_char_btn_0 + n, e.g. 2131165331 + 12 =
	 * 2131165343 for tcl_key_char_btn_12. tcl_key_char_btn_confirm follows at 2131165361.
	 */
	public static final int tcl_key_char_btn_0 = 2131165331;
	public static final int tcl_key_char_btn_1 = 2131165332;
	public static final int tcl_key_char_btn_2 = 2131165333;
	public static final int tcl_key_char_btn_3 = 2131165334;
	public static final int tcl_key_char_btn_4 = 2131165335;
	public static final int tcl_key_char_btn_5 = 2131165336;
	public static final int tcl_key_char_btn_6 = 2131165337;
	public static final int tcl_key_char_btn_7 = 2131165338;
	public static final int tcl_key_char_btn_8 = 2131165339;
	public static final int tcl_key_char_btn_9 = 2131165340;
	public static final int tcl_key_char_btn_10 = 2131165341;
	public static final int tcl_key_char_btn_11 = 2131165342;
	public static final int tcl_key_char_btn_12 = 2131165343;
	public static final int tcl_key_char_btn_13 = 2131165344;
	public static final int tcl_key_char_btn_14 = 2131165345;
	public static final int tcl_key_char_btn_15 = 2131165346;
	public static final int tcl_key_char_btn_16 = 2131165347;
	public static final int tcl_key_char_btn_17 = 2131165348;
	public static final int tcl_key_char_btn_18 = 2131165349;
	public static final int tcl_key_char_btn_19 = 2131165350;
	public static final int tcl_key_char_btn_20 = 2131165351;
	public static final int tcl_key_char_btn_21 = 2131165352;
	public static final int tcl_key_char_btn_22 = 2131165353;
	public static final int tcl_key_char_btn_23 = 2131165354;
	public static final int tcl_key_char_btn_24 = 2131165355;
	public static final int tcl_key_char_btn_25 = 2131165356;
	public static final int tcl_key_char_btn_26 = 2131165357;
	public static final int tcl_key_char_btn_27 = 2131165358;
	public static final int tcl_key_char_btn_28 = 2131165359;
	public static final int tcl_key_char_btn_29 = 2131165360;
	/**
	 * Between the char keys and the letter keys, this header 2131165362, the three title parts
	 * 2131165363 to 2131165365, and tcl_keyboard_password and tcl_keyboard_password_del at
	 * 2131165366 and 2131165367 fill every value.
	 */
	public static final int tcl_keyboard_header = 2131165362;
	/**
	 * tcl_key_letter_btn_0 to tcl_key_letter_btn_18 are consecutive from 2131165368 to 2131165386.
	 * The run then breaks: tcl_key_letter_btn_UP takes 2131165387 and tcl_key_letter_lower_icon
	 * takes 2131165388. So tcl_key_letter_btn_0 + 19 gives 2131165387, not tcl_key_letter_btn_19.
	 */
	public static final int tcl_key_letter_btn_0 = 2131165368;
	public static final int tcl_key_letter_btn_1 = 2131165369;
	public static final int tcl_key_letter_btn_2 = 2131165370;
	public static final int tcl_key_letter_btn_3 = 2131165371;
	public static final int tcl_key_letter_btn_4 = 2131165372;
	public static final int tcl_key_letter_btn_5 = 2131165373;
	public static final int tcl_key_letter_btn_6 = 2131165374;
	public static final int tcl_key_letter_btn_7 = 2131165375;
	public static final int tcl_key_letter_btn_8 = 2131165376;
	public static final int tcl_key_letter_btn_9 = 2131165377;
	public static final int tcl_key_letter_btn_10 = 2131165378;
	public static final int tcl_key_letter_btn_11 = 2131165379;
	public static final int tcl_key_letter_btn_12 = 2131165380;
	public static final int tcl_key_letter_btn_13 = 2131165381;
	public static final int tcl_key_letter_btn_14 = 2131165382;
	public static final int tcl_key_letter_btn_15 = 2131165383;
	public static final int tcl_key_letter_btn_16 = 2131165384;
	public static final int tcl_key_letter_btn_17 = 2131165385;
	public static final int tcl_key_letter_btn_18 = 2131165386;
	public static final int tcl_key_letter_lower_icon = 2131165388;
	/**
	 * From here the offset from tcl_key_letter_btn_0 is the key number plus 2. For example,
	 * tcl_key_letter_btn_25 is 2131165368 + 27 = 2131165395, and tcl_key_letter_btn_confirm
	 * follows at 2131165396.
	 */
	public static final int tcl_key_letter_btn_19 = 2131165389;
	public static final int tcl_key_letter_btn_20 = 2131165390;
	public static final int tcl_key_letter_btn_21 = 2131165391;
	public static final int tcl_key_letter_btn_22 = 2131165392;
	public static final int tcl_key_letter_btn_23 = 2131165393;
	public static final int tcl_key_letter_btn_24 = 2131165394;
	public static final int tcl_key_letter_btn_25 = 2131165395;
	/**
	 * tcl_key_num_btn_0 to tcl_key_num_btn_9 are consecutive, 2131165397 to 2131165406, so digit d
	 * maps to tcl_key_num_btn_0 + d, e.g. 2131165397 + 7 = 2131165404. tcl_key_num_btn_confirm is
	 * 2131165407, and testbtn comes right after at 2131165408.
	 */
	public static final int tcl_key_num_btn_0 = 2131165397;
	public static final int tcl_key_num_btn_1 = 2131165398;
	public static final int tcl_key_num_btn_2 = 2131165399;
	public static final int tcl_key_num_btn_3 = 2131165400;
	public static final int tcl_key_num_btn_4 = 2131165401;
	public static final int tcl_key_num_btn_5 = 2131165402;
	public static final int tcl_key_num_btn_6 = 2131165403;
	public static final int tcl_key_num_btn_7 = 2131165404;
	public static final int tcl_key_num_btn_8 = 2131165405;
	public static final int tcl_key_num_btn_9 = 2131165406;
	public static final int tcl_loading_bar = 2131165414;
	/**
	 * The drawable class also has a field named tcl_loading_logo, with value 2130837593. The two
	 * differ in the type byte, 0x07 here against 0x02, so passing one where the other is expected
	 * looks up a different kind of resource.
	 */
	public static final int tcl_loading_logo = 2131165326;
	/**
	 * The tcl_pay_succ_ ids fill 2131165444 to 2131165468 with no gaps, but their declared order
	 * does not follow value. tcl_pay_succ_tips is the highest of them yet is declared first.
	 */
	public static final int tcl_pay_succ_tips = 2131165468;
	public static final int tcl_pay_succ_merchant_name = 2131165449;
	public static final int tcl_pay_succ_order_date = 2131165458;
	public static final int tcl_pay_succ_order_info = 2131165463;
	public static final int tcl_pay_succ_order_no = 2131165455;
	public static final int tcl_pay_succ_pay_amt = 2131165452;
	public static final int tcl_pay_succ_relalayout = 2131165448;
	/**
	 * Each tcl_pay_succ_ label and its _text partner are adjacent, label first. For example,
	 * tcl_pay_succ_pay_amt is 2131165452 and tcl_pay_succ_pay_amt_text is 2131165453.
	 */
	public static final int tcl_pay_succ_result = 2131165445;
	public static final int tcl_pay_succ_result_text = 2131165446;
	public static final int tcl_pay_succ_right_img = 2131165444;
	public static final int tcl_pay_succ_v1 = 2131165447;
	public static final int tcl_pay_succ_v2 = 2131165451;
	public static final int tcl_pay_succ_v3 = 2131165454;
	public static final int tcl_pay_succ_v4 = 2131165457;
	public static final int tcl_pay_succ_v5 = 2131165460;
	public static final int tcl_self_define_ques_tv = 2131165471;
	public static final int tcl_subank_bankname = 2131165479;
	public static final int tcl_support_bank_country = 2131165481;
	/**
	 * The three title image ids are spread across the range, 2131165323, 2131165284 and
	 * 2131165413, so their suffix numbers say nothing about value order.
	 */
	public static final int tcl_title_img2 = 2131165284;
	public static final int tcl_title_img3 = 2131165413;
	public static final int tcl_titleimg1 = 2131165323;
	/**
	 * This is a separate id from tcl_add_bnkcard2_v2: the names differ by the tcl_upay_ prefix and
	 * the values differ by 5, 2131165214 against 2131165209.
	 */
	public static final int tcl_upay_add_bnkcard2_v2 = 2131165214;
	public static final int tcl_upay_f1_l1 = 2131165304;
	public static final int tcl_upay_f2_l2 = 2131165307;
	public static final int tcl_upay_f2_l3 = 2131165313;
	public static final int tcl_upay_reg_pact_line = 2131165559;
	public static final int tcl_upay_reg_pact_scroll = 2131165561;
	public static final int tcl_upay_reg_pact_title = 2131165558;
	public static final int tcl_upay_safe_ques_v = 2131165470;
	public static final int tcl_upay_support_bank_info_credit_textView = 2131165488;
	public static final int tcl_upay_support_info_tip = 2131165480;
	public static final int tcl_usr_mng_bind_card = 2131165570;
	public static final int tcl_usr_mng_bind_card_img = 2131165569;
	/**
	 * The tcl_usr_mng_card_ ids form two blocks. The ones with a 2 suffix, together with
	 * setdefault, default_iv and default_view, lie in 2131165272 to 2131165283. The rest lie in
	 * 2131165493 to 2131165505.
	 */
	public static final int tcl_usr_mng_card_default_iv = 2131165278;
	public static final int tcl_usr_mng_card_img = 2131165503;
	public static final int tcl_usr_mng_card_img2 = 2131165283;
	public static final int tcl_usr_mng_card_relative1 = 2131165494;
	public static final int tcl_usr_mng_card_relative2 = 2131165272;
	public static final int tcl_usr_mng_card_setdefault = 2131165277;
	public static final int tcl_usr_mng_card_unbind = 2131165500;
	public static final int tcl_usr_mng_card_unbind2 = 2131165280;
	public static final int tcl_usr_mng_card_unbind2_iv = 2131165281;
	public static final int tcl_usr_mng_card_unbind_iv = 2131165501;
	public static final int tcl_usr_mng_icon_img = 2131165568;
	/**
	 * tcl_usr_mng_mblno_usriv through tcl_usr_mng_mblno_back take 2131165579 to 2131165590 without
	 * gaps. tcl_usr_mng_mblno_mng, at 2131165577, sits outside that run.
	 */
	public static final int tcl_usr_mng_mblno = 2131165584;
	public static final int tcl_usr_mng_mblno_mbl = 2131165583;
	public static final int tcl_usr_mng_mblno_u = 2131165580;
	public static final int tcl_usr_mng_mblno_usriv = 2131165579;
	public static final int tcl_usr_mng_mblno_v = 2131165582;
	public static final int tcl_usr_mng_mobile = 2131165573;
	public static final int tcl_usr_mng_mobileno = 2131165574;
	/**
	 * The tcl_usr_mng_pass_ ids run 2131165591 to 2131165599. tcl_usr_mng_pass_mblno 2131165594 is
	 * one below this field, and tcl_usr_mng_pass_back is the largest value in the class.
	 */
	public static final int tcl_usr_mng_pass_mbl = 2131165595;
	public static final int tcl_usr_mng_reg = 2131165507;
	/**
	 * Each tcl_usr_mng_reg2_ field with a txt suffix is one below its partner. For example,
	 * tcl_usr_mng_reg2_anstxt is 2131165526 and tcl_usr_mng_reg2_ans is 2131165527.
	 */
	public static final int tcl_usr_mng_reg2_ans = 2131165527;
	public static final int tcl_usr_mng_reg2_safe_ques = 2131165523;
	public static final int tcl_usr_mng_reg2_wel = 2131165521;
	/**
	 * The tcl_usr_mng_reg3_ ids fill 2131165530 to 2131165540. Here _weltv 2131165537 comes before
	 * _wel 2131165538.
	 */
	public static final int tcl_usr_mng_reg3_gxtv = 2131165530;
	public static final int tcl_usr_mng_reg3_img1 = 2131165533;
	public static final int tcl_usr_mng_reg3_img2 = 2131165539;
	public static final int tcl_usr_mng_reg3_inf = 2131165532;
	public static final int tcl_usr_mng_reg3_unametv = 2131165534;
	public static final int tcl_usr_mng_reg3_v1 = 2131165531;
	public static final int tcl_usr_mng_reg3_v2 = 2131165536;
	public static final int tcl_usr_mng_reg3_weltv = 2131165537;
	public static final int tcl_usr_mng_reg_left_img = 2131165506;
	public static final int tcl_usr_mng_reg_conf_tv = 2131165513;
	public static final int tcl_usr_mng_reg_pswd_tv = 2131165511;
	/**
	 * The suffix numbers do not give value order: tcl_usr_mng_reg_tv1 is 2131165514,
	 * tcl_usr_mng_reg_tv3 is 2131165516 and this field's neighbour tcl_usr_mng_reg_tv2 is
	 * 2131165517.
	 */
	public static final int tcl_usr_mng_reg_tv1 = 2131165514;
	public static final int tcl_usr_mng_reg_tv2 = 2131165517;
	public static final int tcl_usr_mng_reg_uname_tv = 2131165508;
	public static final int tcl_usr_mng_reg_v1 = 2131165515;
	/**
	 * The tcl_usr_mng_reset1_ ids fill 2131165541 to 2131165548 and the tcl_usr_mng_reset2_ ids
	 * fill 2131165549 to 2131165557, so the two sets do not overlap.
	 */
	public static final int tcl_usr_mng_reset2_safe_ques_tv = 2131165551;
	public static final int tcl_usr_mng_reset2_uname_tv = 2131165549;
	public static final int tcl_usr_mng_usr_name = 2131165563;
	public static final int tcl_usr_mng_usr_name_val = 2131165564;
	public static final int tcl_usr_mng_v1 = 2131165565;
	public static final int tcl_usr_mng_v3 = 2131165572;
	public static final int tcl_usr_mng_welcome = 2131165566;
	public static final int tcl_usr_mng_welcome_val = 2131165567;
	public static final int testbtn = 2131165408;

	/**
	 * The second run interleaves with the first. tcl_add_bnkcard2_back 2131165228, for instance,
	 * lies just above the first run's tcl_add_bnkcard2_ values.
	 */
	public static final int tcl_add_bnkcard2_back = 2131165228;
	public static final int tcl_add_bnkcard2_card_type = 2131165213;
	public static final int tcl_add_bnkcard2_confirm = 2131165227;
	public static final int tcl_add_bnkcard2_cvn2 = 2131165223;
	public static final int tcl_add_bnkcard2_cvn2_v = 2131165222;
	public static final int tcl_add_bnkcard2_cvn2ques = 2131165224;
	public static final int tcl_add_bnkcard2_mobile_no = 2131165216;
	public static final int tcl_add_bnkcard2_pass_safe = 2131165217;
	public static final int tcl_add_bnkcard2_password = 2131165221;
	public static final int tcl_add_bnkcard2_password_v = 2131165220;
	public static final int tcl_add_bnkcard2_shortMsgCode = 2131165218;
	public static final int tcl_add_bnkcard2_shortMsgRepeatBtn = 2131165219;
	public static final int tcl_add_bnkcard2_uname_tv2 = 2131165208;
	public static final int tcl_add_bnkcard2_validdate = 2131165225;
	public static final int tcl_add_bnkcard2_validdatequestion = 2131165226;
	public static final int tcl_add_bnkcard2_wel_tv2 = 2131165211;
	public static final int tcl_add_bnkcard3_back_usrmng = 2131165241;
	public static final int tcl_add_bnkcard3_con = 2131165240;
	public static final int tcl_add_bnkcard3_inf = 2131165232;
	public static final int tcl_add_bnkcard3_uname = 2131165235;
	public static final int tcl_add_bnkcard3_wel = 2131165237;
	/**
	 * The tcl_add_bnkcard_ ids from both runs cover 2131165191 to 2131165205 with no gaps; this
	 * field is the highest of them.
	 */
	public static final int tcl_add_bnkcard_ask = 2131165205;
	public static final int tcl_add_bnkcard_back = 2131165204;
	public static final int tcl_add_bnkcard_bank_mblno = 2131165199;
	public static final int tcl_add_bnkcard_card_no = 2131165197;
	public static final int tcl_add_bnkcard_mblno_ask = 2131165200;
	public static final int tcl_add_bnkcard_next_btn = 2131165203;
	public static final int tcl_add_bnkcard_uname_tv2 = 2131165193;
	public static final int tcl_add_bnkcard_validCode_img = 2131165202;
	public static final int tcl_add_bnkcard_valid_code = 2131165201;
	public static final int tcl_add_bnkcard_wel_tv2 = 2131165196;
	/**
	 * The alert ids 2131165410 to 2131165412 directly follow tcl_dialog_info_img 2131165409, and
	 * the tcl_dialog3_ ids follow at 2131165415 to 2131165417.
	 */
	public static final int tcl_alert_back = 2131165411;
	public static final int tcl_alert_btn2 = 2131165412;
	public static final int tcl_alert_text = 2131165410;
	/**
	 * The tcl_authpay_step1_ ids take 2131165242 to 2131165248, then this field and
	 * tcl_has_account_btn take 2131165249 and 2131165250. The tcl_auth_step2_ ids fill 2131165251
	 * to 2131165269.
	 */
	public static final int tcl_auth_pay_next_btn = 2131165249;
	public static final int tcl_auth_step2_card_img = 2131165251;
	public static final int tcl_auth_step2_card_type = 2131165252;
	public static final int tcl_auth_step2_credit_card_infor = 2131165262;
	public static final int tcl_auth_step2_cvn2 = 2131165263;
	public static final int tcl_auth_step2_cvn2question = 2131165264;
	public static final int tcl_auth_step2_debit_card_infor = 2131165260;
	public static final int tcl_auth_step2_debit_card_password = 2131165261;
	public static final int tcl_auth_step2_mobile_mac_info = 2131165256;
	public static final int tcl_auth_step2_mobile_no = 2131165255;
	public static final int tcl_auth_step2_piccode = 2131165268;
	public static final int tcl_auth_step2_piccode_img = 2131165269;
	public static final int tcl_auth_step2_shortMsgCode = 2131165257;
	public static final int tcl_auth_step2_shortMsgRepeatBtn = 2131165258;
	public static final int tcl_auth_step2_validdate = 2131165265;
	public static final int tcl_auth_step2_validdateques = 2131165266;
	public static final int tcl_authpay_step1_bank_mblno = 2131165245;
	public static final int tcl_authpay_step1_cardType = 2131165242;
	public static final int tcl_authpay_step1_card_question = 2131165243;
	public static final int tcl_authpay_step1_mblno_question = 2131165246;
	public static final int tcl_authpay_step1_textView1 = 2131165244;
	public static final int tcl_authpay_step1_validCode_img = 2131165248;
	public static final int tcl_authpay_step1_valid_code = 2131165247;
	public static final int tcl_authpay_step2_back = 2131165271;
	public static final int tcl_authpay_step2_confirm = 2131165270;
	public static final int tcl_banks_country_lv = 2131165483;
	public static final int tcl_banks_country_tv = 2131165484;
	public static final int tcl_banks_country_tvend = 2131165486;
	public static final int tcl_banquan_year = 2131165329;
	/**
	 * In the order header block, 2131165418 to 2131165434, each _tv/_val or Text/Value pair is
	 * adjacent with the label first. For example, this field is 2131165428 and
	 * tcl_currency_type_val is 2131165429.
	 */
	public static final int tcl_currency_type_tv = 2131165428;
	public static final int tcl_currency_type_val = 2131165429;
	public static final int tcl_date_add_b1 = 2131165285;
	public static final int tcl_date_add_b2 = 2131165289;
	public static final int tcl_date_btn = 2131165293;
	public static final int tcl_date_l1_e1 = 2131165286;
	public static final int tcl_date_l1_e2 = 2131165290;
	public static final int tcl_date_min_b1 = 2131165287;
	public static final int tcl_date_min_b2 = 2131165291;
	public static final int tcl_dialog3_confirm = 2131165417;
	public static final int tcl_dialog3_info_img = 2131165416;
	public static final int tcl_dialog3_text = 2131165415;
	public static final int tcl_dialog_info_img = 2131165409;
	public static final int tcl_exitpay1 = 2131165324;
	public static final int tcl_fastpay_step1_forget_password = 2131165296;
	public static final int tcl_fastpay_step1_login_btn = 2131165299;
	public static final int tcl_fastpay_step1_login_name = 2131165294;
	public static final int tcl_fastpay_step1_login_password = 2131165295;
	public static final int tcl_fastpay_step1_to_directpay = 2131165300;
	public static final int tcl_fastpay_step1_validCode_img = 2131165298;
	public static final int tcl_fastpay_step1_valid_code = 2131165297;
	public static final int tcl_fastpay_step2_back = 2131165322;
	public static final int tcl_fastpay_step2_card_type = 2131165309;
	public static final int tcl_fastpay_step2_card_types = 2131165312;
	public static final int tcl_fastpay_step2_confirm = 2131165321;
	public static final int tcl_fastpay_step2_list = 2131165310;
	public static final int tcl_fastpay_step2_mobile_mac = 2131165316;
	public static final int tcl_fastpay_step2_mobile_no_text = 2131165315;
	public static final int tcl_fastpay_step2_picCode = 2131165319;
	public static final int tcl_fastpay_step2_shortMsgCode = 2131165317;
	public static final int tcl_fastpay_step2_shortMsgRepeatBtn = 2131165318;
	public static final int tcl_fastpay_step2_usr_name_text = 2131165303;
	public static final int tcl_fastpay_step2_v = 2131165311;
	public static final int tcl_fastpay_step2_validCode_img = 2131165320;
	public static final int tcl_fastpay_step2_welcome_text = 2131165306;
	/**
	 * tcl_titleimg1, tcl_exitpay1, this field, tcl_loading_logo, tcl_bar, tcl_indexview,
	 * tcl_banquan_year and tcl_banquan take consecutive values 2131165323 to 2131165330, though
	 * they are declared far apart.
	 */
	public static final int tcl_flipper = 2131165325;
	public static final int tcl_has_account_btn = 2131165250;
	/**
	 * tcl_xyk_ischecked 2131165477 and this field 2131165478 are adjacent and sit just above
	 * tcl_subank_country 2131165476.
	 */
	public static final int tcl_jjk_ischecked = 2131165478;
	public static final int tcl_key_char_btn_confirm = 2131165361;
	public static final int tcl_key_letter_btn_confirm = 2131165396;
	public static final int tcl_key_letter_btn_UP = 2131165387;
	public static final int tcl_key_num_btn_confirm = 2131165407;
	public static final int tcl_keyboard_password = 2131165366;
	public static final int tcl_keyboard_password_del = 2131165367;
	public static final int tcl_keyboard_title_l = 2131165363;
	public static final int tcl_keyboard_title_m = 2131165364;
	public static final int tcl_keyboard_title_r = 2131165365;
	public static final int tcl_merchantNameText = 2131165419;
	public static final int tcl_merchantNameValue = 2131165420;
	public static final int tcl_order_no_tv = 2131165424;
	public static final int tcl_order_no_val = 2131165425;
	public static final int tcl_order_time_tv = 2131165426;
	public static final int tcl_order_time_val = 2131165427;
	public static final int tcl_order_type_tv = 2131165430;
	public static final int tcl_order_type_val = 2131165431;
	public static final int tcl_pay_left_relayout = 2131165418;
	/**
	 * Its prefix is tcl_pay_fail_, not tcl_pay_failed_, so a search on the longer prefix misses
	 * it. Its value, 2131165438, still lies in the failed run 2131165435 to 2131165443.
	 */
	public static final int tcl_pay_fail_v1 = 2131165438;
	public static final int tcl_pay_failed_back_mer = 2131165443;
	public static final int tcl_pay_failed_img1 = 2131165441;
	public static final int tcl_pay_failed_inf = 2131165437;
	public static final int tcl_pay_failed_next_btn = 2131165442;
	public static final int tcl_pay_failed_reason = 2131165439;
	public static final int tcl_pay_failed_reasontv = 2131165440;
	public static final int tcl_pay_failed_relalayout = 2131165435;
	public static final int tcl_pay_failed_result = 2131165436;
	public static final int tcl_pay_succ_back_mer = 2131165466;
	public static final int tcl_pay_succ_linear = 2131165464;
	public static final int tcl_pay_succ_merchant_name_text = 2131165450;
	public static final int tcl_pay_succ_next_btn = 2131165465;
	public static final int tcl_pay_succ_order_date_text = 2131165459;
	public static final int tcl_pay_succ_order_detail = 2131165462;
	public static final int tcl_pay_succ_order_detail_text = 2131165461;
	public static final int tcl_pay_succ_order_no_text = 2131165456;
	public static final int tcl_pay_succ_pay_amt_text = 2131165453;
	public static final int tcl_pay_succ_tip_layout = 2131165467;
	public static final int tcl_payAmtText = 2131165421;
	public static final int tcl_payAmtValue = 2131165422;
	public static final int tcl_payhead1_hide_layout = 2131165423;
	public static final int tcl_pop_info_tv = 2131165434;
	public static final int tcl_right_order_info_btn = 2131165432;
	public static final int tcl_right_show_order_btn = 2131165433;
	public static final int tcl_safe_ques = 2131165475;
	public static final int tcl_safe_ques_cancel = 2131165474;
	public static final int tcl_safe_ques_confirm = 2131165473;
	public static final int tcl_safe_ques_listv = 2131165469;
	public static final int tcl_self_define_ques = 2131165472;
	public static final int tcl_subank_country = 2131165476;
	public static final int tcl_support_bank_scrollview = 2131165482;
	/**
	 * The tcl_upay_reg_pact_ ids take 2131165558 to 2131165562 in the order title, line, btn,
	 * scroll, wv.
	 */
	public static final int tcl_upay_reg_pact_btn = 2131165560;
	public static final int tcl_upay_reg_pact_wv = 2131165562;
	/**
	 * The support bank info ids run 2131165487 to 2131165491 in the order name, credit,
	 * credit_info, debit, debit_info, and tcl_card_list_layout follows at 2131165492.
	 */
	public static final int tcl_upay_support_bank_info_credit_info_textView = 2131165489;
	public static final int tcl_upay_support_bank_info_debit_info_textView = 2131165491;
	public static final int tcl_upay_support_bank_info_debit_textView = 2131165490;
	public static final int tcl_upay_support_bank_name_textView = 2131165487;
	
	/**
	 * The tcl_usr_mng_ summary ids, from tcl_usr_mng_usr_name to tcl_usr_mng_card_mng, take
	 * consecutive values 2131165563 to 2131165578 across both runs.
	 */
	public static final int tcl_usr_mng_bind_card_val = 2131165571;
	public static final int tcl_usr_mng_card_addbtn = 2131165504;
	public static final int tcl_usr_mng_card_back = 2131165505;
	public static final int tcl_usr_mng_card_child1_layout = 2131165499;
	public static final int tcl_usr_mng_card_child2_layout = 2131165276;
	public static final int tcl_usr_mng_card_default_card = 2131165493;
	public static final int tcl_usr_mng_card_default_cardiv = 2131165497;
	public static final int tcl_usr_mng_card_default_view = 2131165279;
	public static final int tcl_usr_mng_card_info = 2131165495;
	public static final int tcl_usr_mng_card_info2 = 2131165273;
	public static final int tcl_usr_mng_card_mng = 2131165578;
	public static final int tcl_usr_mng_card_show_view = 2131165498;
	public static final int tcl_usr_mng_card_show_view2 = 2131165275;
	public static final int tcl_usr_mng_card_showinfo_img1 = 2131165496;
	public static final int tcl_usr_mng_card_showinfo_img2 = 2131165274;
	public static final int tcl_usr_mng_card_unbind_view = 2131165502;
	public static final int tcl_usr_mng_card_unbind_view2 = 2131165282;
	public static final int tcl_usr_mng_mblno_back = 2131165590;
	public static final int tcl_usr_mng_mblno_confirm = 2131165589;
	public static final int tcl_usr_mng_mblno_mblno = 2131165585;
	public static final int tcl_usr_mng_mblno_mng = 2131165577;
	public static final int tcl_usr_mng_mblno_newmblno = 2131165586;
	public static final int tcl_usr_mng_mblno_shortMsgBtn = 2131165588;
	public static final int tcl_usr_mng_mblno_shortMsgCode = 2131165587;
	public static final int tcl_usr_mng_mblno_usr = 2131165581;
	public static final int tcl_usr_mng_mobileno_val = 2131165575;
	public static final int tcl_usr_mng_pass_back = 2131165599;
	public static final int tcl_usr_mng_pass_confirm = 2131165598;
	public static final int tcl_usr_mng_pass_confirmpass = 2131165593;
	public static final int tcl_usr_mng_pass_mblno = 2131165594;
	public static final int tcl_usr_mng_pass_newpass = 2131165592;
	public static final int tcl_usr_mng_pass_oldpass = 2131165591;
	public static final int tcl_usr_mng_pass_shortMsgCode = 2131165596;
	public static final int tcl_usr_mng_pass_shortmsgBtn = 2131165597;
	public static final int tcl_usr_mng_password_mng = 2131165576;
	public static final int tcl_usr_mng_reg2_anstxt = 2131165526;
	public static final int tcl_usr_mng_reg2_back = 2131165529;
	public static final int tcl_usr_mng_reg2_finish = 2131165528;
	public static final int tcl_usr_mng_reg2_safe_questxt = 2131165522;
	public static final int tcl_usr_mng_reg2_show_ques = 2131165524;
	public static final int tcl_usr_mng_reg2_show_view = 2131165525;
	public static final int tcl_usr_mng_reg2_weltxt = 2131165520;
	public static final int tcl_usr_mng_reg3_backmerbtn = 2131165540;
	public static final int tcl_usr_mng_reg3_uname = 2131165535;
	public static final int tcl_usr_mng_reg3_wel = 2131165538;
	public static final int tcl_usr_mng_reg_backmer = 2131165519;
	public static final int tcl_usr_mng_reg_confpswd = 2131165512;
	public static final int tcl_usr_mng_reg_nextbtn = 2131165518;
	public static final int tcl_usr_mng_reg_pswd = 2131165510;
	public static final int tcl_usr_mng_reg_tv3 = 2131165516;
	public static final int tcl_usr_mng_reg_usrname = 2131165509;
	public static final int tcl_usr_mng_reset1_back = 2131165548;
	public static final int tcl_usr_mng_reset1_mblno = 2131165542;
	public static final int tcl_usr_mng_reset1_mobilemac = 2131165543;
	public static final int tcl_usr_mng_reset1_next = 2131165547;
	public static final int tcl_usr_mng_reset1_shortmsg_btn = 2131165544;
	public static final int tcl_usr_mng_reset1_usrname = 2131165541;
	public static final int tcl_usr_mng_reset1_validcode = 2131165545;
	public static final int tcl_usr_mng_reset1_validcode_img = 2131165546;
	public static final int tcl_usr_mng_reset2_anstxt = 2131165553;
	public static final int tcl_usr_mng_reset2_back = 2131165557;
	public static final int tcl_usr_mng_reset2_finish = 2131165556;
	public static final int tcl_usr_mng_reset2_pass = 2131165554;
	public static final int tcl_usr_mng_reset2_pass_con = 2131165555;
	public static final int tcl_usr_mng_reset2_safe_ques = 2131165552;
	public static final int tcl_usr_mng_reset2_uname = 2131165550;
	public static final int tcl_xyk_ischecked = 2131165477;
}
