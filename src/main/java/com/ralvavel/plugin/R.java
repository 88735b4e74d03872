package com.ralvavel.plugin;

public final class R {
	public static final class anim {
		public static final int actionsheet_dialog_in = 0x7f040000;
		public static final int actionsheet_dialog_out = 0x7f040001;
	}
	public static final class attr {
		public static final int border_inside_color = 0x7f010001;
		public static final int border_outside_color = 0x7f010002;
		public static final int border_thickness = 0x7f010000;
	}
	public static final class color {
		public static final int gc_black = 0x7f060007;
		public static final int gc_gray = 0x7f060006;
		public static final int gc_green = 0x7f060003;
		public static final int gc_light_green = 0x7f060004;
		public static final int gc_white = 0x7f060005;
		public static final int halftranspent_bg = 0x7f060002;
		public static final int uc_gray_color = 0x7f060000;
		public static final int uc_green_color = 0x7f060001;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}
	public static final class drawable {
		public static final int gc_alipay_icon = 0x7f020042;
		public static final int gc_and_icon = 0x7f020043;
		public static final int gc_anim_title = 0x7f020044;
		public static final int gc_animation_and = 0x7f020045;
		public static final int gc_animation_cmcc = 0x7f020046;
		public static final int gc_animation_game = 0x7f020047;
		public static final int gc_arrow_big = 0x7f020048;
		public static final int gc_arrow_little = 0x7f020049;
		public static final int gc_arrow_text = 0x7f02004a;
		public static final int gc_bank_icon = 0x7f02004b;
		public static final int gc_center_about = 0x7f02004c;
		public static final int gc_center_edit = 0x7f02004d;
		public static final int gc_center_gameshare = 0x7f02004e;
		public static final int gc_center_help = 0x7f02004f;
		public static final int gc_center_look = 0x7f020050;
		public static final int gc_center_online_service = 0x7f020051;
		public static final int gc_center_recharge = 0x7f020052;
		public static final int gc_center_safely = 0x7f020053;
		public static final int gc_center_save = 0x7f020054;
		public static final int gc_center_transaction_details = 0x7f020055;
		public static final int gc_center_welfare = 0x7f020056;
		public static final int gc_common_problem_search = 0x7f020057;
		public static final int gc_compact_close = 0x7f020058;
		public static final int gc_compact_logo = 0x7f020059;
		public static final int gc_contract_press = 0x7f02005a;
		public static final int gc_default_icon = 0x7f02005b;
		public static final int gc_drag_hide = 0x7f02005c;
		public static final int gc_edit_del = 0x7f02005d;
		public static final int gc_exit_share = 0x7f02005e;
		public static final int gc_game_service_tel = 0x7f02005f;
		public static final int gc_gamehall = 0x7f020060;
		public static final int gc_icon = 0x7f020061;
		public static final int gc_icon_0 = 0x7f020062;
		public static final int gc_icon_1 = 0x7f020063;
		public static final int gc_icon_3 = 0x7f020064;
		public static final int gc_icon_4 = 0x7f020065;
		public static final int gc_icon_5 = 0x7f020066;
		public static final int gc_icon_extend = 0x7f020067;
		public static final int gc_icon_rightextend = 0x7f020068;
		public static final int gc_icon_shrink = 0x7f020069;
		public static final int gc_logo_cmcc = 0x7f02006a;
		public static final int gc_member_green = 0x7f02006b;
		public static final int gc_member_yellow = 0x7f02006c;
		public static final int gc_migupay_icon = 0x7f02006d;
		public static final int gc_mo9_icon = 0x7f02006e;
		public static final int gc_more_game = 0x7f02006f;
		public static final int gc_notification_icon = 0x7f020070;
		public static final int gc_online_service_logo = 0x7f020071;
		public static final int gc_padview_cmss_migu_logo = 0x7f020072;
		public static final int gc_padview_one_icon = 0x7f020073;
		public static final int gc_padview_pad_ic = 0x7f020074;
		public static final int gc_padview_two_icon = 0x7f020075;
		public static final int gc_pay_checked = 0x7f020076;
		public static final int gc_pay_unchecked = 0x7f020077;
		public static final int gc_payment_icon = 0x7f020078;
		public static final int gc_phonenumber_icon = 0x7f020079;
		public static final int gc_piccode = 0x7f02007a;
		public static final int gc_piccode_refresh = 0x7f02007b;
		public static final int gc_recharge_sale = 0x7f02007c;
		public static final int gc_recommend_flow_one = 0x7f02007d;
		public static final int gc_recommend_flow_third = 0x7f02007e;
		public static final int gc_recommend_flow_two = 0x7f02007f;
		public static final int gc_recommend_hall = 0x7f020080;
		public static final int gc_share_qq = 0x7f020081;
		public static final int gc_share_sina = 0x7f020082;
		public static final int gc_share_sms = 0x7f020083;
		public static final int gc_share_weixin_timeline = 0x7f020084;
		public static final int gc_share_weixinfriend = 0x7f020085;
		public static final int gc_sound_off = 0x7f020086;
		public static final int gc_sound_on = 0x7f020087;
		public static final int gc_start_cmcc = 0x7f020088;
		public static final int gc_start_game = 0x7f020089;
		public static final int gc_start_login = 0x7f02008a;
		public static final int gc_start_logo = 0x7f02008b;
		public static final int gc_startview_bg_land = 0x7f02008c;
		public static final int gc_startview_bg_port = 0x7f02008d;
		public static final int gc_step_focused = 0x7f02008e;
		public static final int gc_step_unfocus = 0x7f02008f;
		public static final int gc_telpoint_icon = 0x7f020090;
		public static final int gc_title_arrow = 0x7f020091;
		public static final int gc_title_exit = 0x7f020092;
		public static final int gc_title_logo = 0x7f020093;
		public static final int gc_toast_tip_horizontal = 0x7f020094;
		public static final int gc_toast_tip_vertical = 0x7f020095;
		public static final int gc_user_center = 0x7f020096;
		public static final int gc_weixin_icon = 0x7f020097;
		public static final int gc_window = 0x7f020098;
		public static final int ic_launcher = 0x7f020099;
		public static final int ic_logo = 0x7f02009a;
		public static final int ic_logo_word = 0x7f02009b;
		public static final int uc_back = 0x7f020132;
		public static final int uc_close = 0x7f020133;
		public static final int uc_dialog_back_btn = 0x7f020134;
		public static final int uc_dialog_code_bg = 0x7f020135;
		public static final int uc_dialog_default_img_big = 0x7f020136;
		public static final int uc_dialog_default_img_middle = 0x7f020137;
		public static final int uc_dialog_default_img_small = 0x7f020138;
		public static final int uc_dialog_half_transparent_bg = 0x7f020139;
		public static final int uc_dialog_loading_00 = 0x7f02013a;
		public static final int uc_dialog_loading_01 = 0x7f02013b;
		public static final int uc_dialog_loading_02 = 0x7f02013c;
		public static final int uc_dialog_loading_03 = 0x7f02013d;
		public static final int uc_dialog_loading_04 = 0x7f02013e;
		public static final int uc_dialog_loading_05 = 0x7f02013f;
		public static final int uc_dialog_loading_06 = 0x7f020140;
		public static final int uc_dialog_loading_07 = 0x7f020141;
		public static final int uc_dialog_loading_08 = 0x7f020142;
		public static final int uc_dialog_loading_09 = 0x7f020143;
		public static final int uc_dialog_loading_10 = 0x7f020144;
		public static final int uc_dialog_loading_11 = 0x7f020145;
		public static final int uc_dialog_login_bg = 0x7f020146;
		public static final int uc_dialog_login_btn_new_selector = 0x7f020147;
		public static final int uc_dialog_login_btn_selector = 0x7f020148;
		public static final int uc_dialog_login_cancal = 0x7f020149;
		public static final int uc_dialog_login_false_icon = 0x7f02014a;
		public static final int uc_dialog_login_gradient_line = 0x7f02014b;
		public static final int uc_dialog_login_phone_img = 0x7f02014c;
		public static final int uc_dialog_login_phone_pwd_bg = 0x7f02014d;
		public static final int uc_dialog_login_phone_pwd_border = 0x7f02014e;
		public static final int uc_dialog_login_pwd_img = 0x7f02014f;
		public static final int uc_dialog_login_qq_icon = 0x7f020150;
		public static final int uc_dialog_login_true_icon = 0x7f020151;
		public static final int uc_dialog_login_wb_icon = 0x7f020152;
		public static final int uc_dialog_login_wx_icon = 0x7f020153;
		public static final int uc_dialog_new_arrow = 0x7f020154;
		public static final int uc_dialog_old_arrow = 0x7f020155;
		public static final int uc_dialog_pay_logo = 0x7f020156;
		public static final int uc_dialog_progressbar = 0x7f020157;
		public static final int uc_dialog_progressbar_bg = 0x7f020158;
		public static final int uc_dialog_radius_green_background = 0x7f020159;
		public static final int uc_dialog_radius_hgreen_background = 0x7f02015a;
		public static final int uc_dialog_radius_linearlayout_bg_f6f6f6 = 0x7f02015b;
		public static final int uc_dialog_register_agree_radio_btn = 0x7f02015c;
		public static final int uc_dialog_register_button_change_gray_bg = 0x7f02015d;
		public static final int uc_dialog_register_check_icon = 0x7f02015e;
		public static final int uc_dialog_register_close_eye = 0x7f02015f;
		public static final int uc_dialog_register_forgot_pwd = 0x7f020160;
		public static final int uc_dialog_register_open_eye = 0x7f020161;
		public static final int uc_dialog_register_phonenum = 0x7f020162;
		public static final int uc_dialog_register_pwd = 0x7f020163;
		public static final int uc_dialog_register_radio_button = 0x7f020164;
		public static final int uc_dialog_register_unagree_radio_btn = 0x7f020165;
		public static final int uc_dialog_regsiter_arrow = 0x7f020166;
		public static final int uc_dialog_saft_setting_unsetpwd = 0x7f020167;
		public static final int uc_dialog_self_recyle = 0x7f020168;
		public static final int uc_dialog_splash_bg = 0x7f020169;
		public static final int uc_dialog_top_rodius_title_bg = 0x7f02016a;
		public static final int uc_foget_bg = 0x7f02016b;
		public static final int uc_login_bg = 0x7f02016c;
		public static final int uc_newpwd_bg = 0x7f02016d;
		public static final int uc_qq = 0x7f02016e;
		public static final int uc_tip_bg = 0x7f02016f;
		public static final int uc_wechat = 0x7f020170;
		public static final int uc_xinlang = 0x7f020171;
	}
	public static final class id {
		public static final int about_version_code = 0x7f0a000e;
		public static final int action_settings = 0x7f0a016a;
		public static final int auto_focus = 0x7f0a0000;
		public static final int back = 0x7f0a0019;
		public static final int btn_login = 0x7f0a001a;
		public static final int btn_logo = 0x7f0a0015;
		public static final int btn_reset = 0x7f0a001b;
		public static final int checkvalidate = 0x7f0a0022;
		public static final int dashline = 0x7f0a0131;
		public static final int decode = 0x7f0a0001;
		public static final int decode_failed = 0x7f0a0002;
		public static final int decode_succeeded = 0x7f0a0003;
		public static final int dl_line = 0x7f0a0155;
		public static final int edt_new_pwd = 0x7f0a0166;
		public static final int edt_new_pwd_confirm = 0x7f0a0167;
		public static final int edt_phone = 0x7f0a012c;
		public static final int encode_failed = 0x7f0a0004;
		public static final int encode_succeeded = 0x7f0a0005;
		public static final int foget_inf = 0x7f0a0018;
		public static final int gridview = 0x7f0a000c;
		public static final int imageView1 = 0x7f0a011b;
		public static final int imageView2 = 0x7f0a013d;
		public static final int img_logo = 0x7f0a0160;
		public static final int iv_loading = 0x7f0a0147;
		public static final int iv_login_icon = 0x7f0a013f;
		public static final int iv_login_true_icon = 0x7f0a013b;
		public static final int iv_pay_logo = 0x7f0a0124;
		public static final int iv_register_checkcode_false = 0x7f0a014c;
		public static final int iv_register_pwd_false = 0x7f0a0150;
		public static final int iv_register_true_icon = 0x7f0a014b;
		public static final int iv_unSettin_pwd_Logo = 0x7f0a011e;
		public static final int tv_noPwd_tip = 0x7f0a011f;
		public static final int launch_product_query = 0x7f0a0006;
		public static final int layout_logo = 0x7f0a015f;
		public static final int line = 0x7f0a00c3;
		public static final int lgsp_bind_telephone_back_button = 0x7f0a0134;
		public static final int lgsp_bind_telephone_bind_botton = 0x7f0a0135;
		public static final int lgsp_bind_telephone_get_identy_botton = 0x7f0a0138;
		public static final int lgsp_bind_telephone_identycode_text = 0x7f0a0137;
		public static final int lgsp_bind_telephone_telephone_text = 0x7f0a0136;
		public static final int lgsp_btn_okPay = 0x7f0a0127;
		public static final int lgsp_input_pay_pwd_et = 0x7f0a0125;
		public static final int lgsp_register_manually_argeement_tv = 0x7f0a0153;
		public static final int lgsp_register_manually_get_verification_tv = 0x7f0a012e;
		public static final int lgsp_register_manually_phone_number_et = 0x7f0a014a;
		public static final int lgsp_register_manually_pwd_eye_image = 0x7f0a0151;
		public static final int lgsp_register_manually_quick_register_money = 0x7f0a0159;
		public static final int lgsp_register_manually_quick_register_tv = 0x7f0a0157;
		public static final int lgsp_register_manually_radio_argeement = 0x7f0a0152;
		public static final int lgsp_register_manually_register_tv = 0x7f0a0154;
		public static final int lgsp_register_manually_set_pwd_et = 0x7f0a014f;
		public static final int lgsp_register_manually_set_pwd_ll = 0x7f0a014e;
		public static final int lgsp_register_manually_verification_code_et = 0x7f0a012d;
		public static final int lgsp_register_title_include = 0x7f0a0149;
		public static final int lgsp_title_login_tv_common = 0x7f0a00f0;
		public static final int lgsp_title_name_tv_common = 0x7f0a002e;
		public static final int lgsp_title_return_btn_common = 0x7f0a015e;
		public static final int lgsp_user_login_back_button = 0x7f0a0139;
		public static final int lgsp_user_login_forget_secret_button = 0x7f0a0140;
		public static final int lgsp_user_login_login_button = 0x7f0a0141;
		public static final int lgsp_user_login_login_phone_editview = 0x7f0a013a;
		public static final int lgsp_user_login_login_pwd_editview = 0x7f0a013e;
		public static final int lgsp_user_login_qq_login_button = 0x7f0a0144;
		public static final int lgsp_user_login_regist_button = 0x7f0a0130;
		public static final int lgsp_user_login_title_layout = 0x7f0a002d;
		public static final int lgsp_user_login_weixin_login_button = 0x7f0a0143;
		public static final int ll_lastButton = 0x7f0a0156;
		public static final int ll_progressbar = 0x7f0a0128;
		public static final int login_button_style1 = 0x7f0a0145;
		public static final int login_inf = 0x7f0a0016;
		public static final int login_qq = 0x7f0a001e;
		public static final int login_wb = 0x7f0a0020;
		public static final int login_wx = 0x7f0a001f;
		public static final int mline = 0x7f0a014d;
		public static final int notification_content = 0x7f0a00b3;
		public static final int notification_img = 0x7f0a00b2;
		public static final int pay = 0x7f0a001c;
		public static final int processBar = 0x7f0a0129;
		public static final int progressbar_content_center = 0x7f0a0146;
		public static final int tv_progressbar_message = 0x7f0a0148;
		public static final int quit = 0x7f0a0007;
		public static final int register_arrow = 0x7f0a0158;
		public static final int register_inf = 0x7f0a001d;
		public static final int restart_preview = 0x7f0a0008;
		public static final int return_scan_result = 0x7f0a0009;
		public static final int rl_other_pay = 0x7f0a0123;
		public static final int rl_set_pay_pwd = 0x7f0a011d;
		public static final int search_book_contents_failed = 0x7f0a000a;
		public static final int search_book_contents_succeeded = 0x7f0a000b;
		public static final int split = 0x7f0a000f;
		public static final int textView4 = 0x7f0a0142;
		public static final int tip = 0x7f0a0161;
		public static final int toregister = 0x7f0a0164;
		public static final int tpsl_ll_progress = 0x7f0a0163;
		public static final int tv_fogot_pay_pwd = 0x7f0a0126;
		public static final int tv_remainder_money = 0x7f0a0120;
		public static final int tv_pay_gamename = 0x7f0a0122;
		public static final int tv_pay_goodname = 0x7f0a0121;
		public static final int tv_tip = 0x7f0a012a;
		public static final int txt_back = 0x7f0a012b;
		public static final int txt_next = 0x7f0a012f;
		public static final int uc_agreement_webview = 0x7f0a0133;
		public static final int uc_line = 0x7f0a013c;
		public static final int uc_register_qq = 0x7f0a015b;
		public static final int uc_register_wb = 0x7f0a015d;
		public static final int uc_register_wx = 0x7f0a015c;
		public static final int uc_tip_close = 0x7f0a0132;
		public static final int uc_tologin = 0x7f0a015a;
		public static final int userid = 0x7f0a0017;
		public static final int validate = 0x7f0a0021;
		public static final int webview = 0x7f0a000d;
		public static final int uc_tip_enter = 0x7f0a0162;
		public static final int txt_enter_game = 0x7F0A0168;
		public static final int txt_back_new = 0x7F0A0165;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int main_menu_item = 0x7f03001c;
		public static final int notification_message_pic = 0x7f030025;
		public static final int uc_balance_pay = 0x7f03003e;
		public static final int uc_forget_pwd = 0x7f03003f;
		public static final int uc_layout_agreement = 0x7f030040;
		public static final int uc_layout_bind_telephone = 0x7f030041;
		public static final int uc_layout_login = 0x7f030042;
		public static final int uc_layout_progressbar = 0x7f030043;
		public static final int uc_layout_register = 0x7f030044;
		public static final int uc_layout_register_title=0x7f030046;
		public static final int uc_layout_register_new=0x7f030045;
		public static final int uc_layout_splash = 0x7f030047;
		public static final int uc_layout_thridlogin = 0x7f030048;
		public static final int uc_layout_tip = 0x7f030049;
		public static final int uc_layout_view_loading = 0x7f03004a;
		public static final int uc_login = 0x7f03004b;
		public static final int uc_new_pwd = 0x7f03004c;
	}
	public static final class menu {
		public static final int main = 0x7f0e0000;
	}
	public static final class raw {
		/**
		 * 开机音乐
		 */
		public static final int opening_sound = 0x7f050000;
	}
	public static final class string {
		public static final int app_name = 0x7f080001;
		public static final int g_class_name = 0x7f080000;
		/**
		 * 通过微博账号进行登录
		 */
		public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f08001f;
		public static final int com_sina_weibo_sdk_login = 0x7f080020;
		public static final int com_sina_weibo_sdk_logout = 0x7f080021;
		public static final int logo_tip = 0x7f08001e;
		public static final int uc_dialog_agreenment_tip = 0x7f08000b;
		public static final int uc_dialog_back = 0x7f08001b;
		public static final int uc_dialog_enter = 0x7f08001c;
		public static final int uc_dialog_forget_pwd = 0x7f080017;
		public static final int uc_dialog_init_tip = 0x7f08001d;
		public static final int uc_dialog_login_forgot_pwd_zh = 0x7f080002;
		public static final int uc_dialog_login_input_phonenum = 0x7f080010;
		public static final int uc_dialog_login_input_pwd = 0x7f080011;
		public static final int uc_dialog_login_name = 0x7f08000f;
		public static final int uc_dialog_login_other_method = 0x7f08000e;
		public static final int uc_dialog_new_pwd = 0x7f080018;
		public static final int uc_dialog_new_pwd_tip1 = 0x7f080019;
		public static final int uc_dialog_new_pwd_tip2 = 0x7f08001a;
		public static final int uc_dialog_next = 0x7f080016;
		public static final int uc_dialog_password_rule = 0x7f080006;
		public static final int uc_dialog_personal_info = 0x7f08000d;
		public static final int uc_dialog_qq_key = 0x7f080015;
		public static final int uc_dialog_quick_register_agreement = 0x7f080007;
		public static final int uc_dialog_register_get_verification_code = 0x7f080004;
		public static final int uc_dialog_register_name = 0x7f080008;
		public static final int uc_dialog_register_please_put_verification = 0x7f080005;
		public static final int uc_dialog_register_qucik = 0x7f080012;
		public static final int uc_dialog_register_quick_enter = 0x7f080009;
		public static final int uc_dialog_register_quick_tip = 0x7f08000a;
		public static final int uc_dialog_register_tip = 0x7f080013;
		public static final int uc_dialog_register_verification_code = 0x7f080003;
		public static final int uc_dialog_save = 0x7f08000c;
		public static final int uc_dialog_wb_key = 0x7f080014;

	}
	public static final class style {
		/**
		 * ActionSheet对话框效果主题
		 */
		public static final int ActionSheetDialogAnimation = 0x7f090004;
		/**
		 * ActionSheet对话框风格
		 */
		public static final int ActionSheetDialogStyle = 0x7f090002;
		/**
		 * ActionSheet对话框风格——仅用于pc模式
		 */
		public static final int ActionSheetDialogStylePC = 0x7f090003;
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
		public static final int LoadingDialog = 0x7f090005;

		public static final int Translucent = 0x7f090006;
	}
	public static final class styleable {
		/** Attributes that can be used with a roundedimageview.
		<p>Includes the following attributes:</p>
		<table>
		<colgroup align="left" />
		<colgroup align="left" />
		<tr><th>Attribute</th><th>Description</th></tr>
		<tr><td><code>{@link #roundedimageview_border_inside_color com.ralvavel.plugin:border_inside_color}</code></td><td></td></tr>
		<tr><td><code>{@link #roundedimageview_border_outside_color com.ralvavel.plugin:border_outside_color}</code></td><td></td></tr>
		<tr><td><code>{@link #roundedimageview_border_thickness com.ralvavel.plugin:border_thickness}</code></td><td></td></tr>
		</table>
		@see #roundedimageview_border_inside_color
		@see #roundedimageview_border_outside_color
		@see #roundedimageview_border_thickness
		*/
		public static final int[] roundedimageview = {
				0x7f010000, 0x7f010001, 0x7f010002
		};
		/**
		  <p>This symbol is the offset where the {@link com.ralvavel.plugin.R.attr#border_inside_color}
		  attribute's value can be found in the {@link #roundedimageview} array.
		*/
		public static final int roundedimageview_border_inside_color = 1;
		/**
		  <p>This symbol is the offset where the {@link com.ralvavel.plugin.R.attr#border_outside_color}
		  attribute's value can be found in the {@link #roundedimageview} array.
		*/
		public static final int roundedimageview_border_outside_color = 2;
		/**
		  <p>This symbol is the offset where the {@link com.ralvavel.plugin.R.attr#border_thickness}
		  attribute's value can be found in the {@link #roundedimageview} array.
		*/
		public static final int roundedimageview_border_thickness = 0;
	}
}
