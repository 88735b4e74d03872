package com.alipay.android.app.lib;

import com.priviren.biscuit.R;

/**
 * The pay plugin's resource ids, taken from the app's generated R. The getter prefixes follow the
 * callers; a few of them name another type than the one returned (see each getter's R type).
 */
public final class ResourceMap {

	public static int getDefray_info_layout_19pay_lan_top_dip() {
		return R.dimen.defray_info_layout_19pay_lan_top_dip;
	}

	public static int getDefray_info_layout_commonthrid_lan_top_dip() {
		return R.dimen.defray_info_layout_commonthrid_lan_top_dip;
	}

	public static int getDefray_result_layout_success_lan_space_dip() {
		return R.dimen.defray_result_layout_success_lan_space_dip;
	}

	public static int getId_choose_pay_type_horizontal() {
		return R.id.choose_pay_type_horizontal;
	}

	public static int getId_choose_pay_type_landscape() {
		return R.id.choose_pay_type_landscape;
	}

	public static int getId_commonthrid_defray_alert_content() {
		return R.id.commonthrid_defray_alert_content;
	}

	public static int getId_commonthrid_defray_alert_layout() {
		return R.id.commonthrid_defray_alert_layout;
	}

	public static int getId_defray_alert_goodsDes() {
		return R.id.defray_alert_goodsDes;
	}

	public static int getId_defray_amount() {
		return R.id.defray_amount;
	}

	public static int getId_defray_choose_another_layout() {
		return R.id.defray_choose_another_layout;
	}

	public static int getId_defray_gameName() {
		return R.id.defray_gameName;
	}

	public static int getId_defray_info_layout() {
		return R.id.defray_info_layout;
	}

	public static int getId_defray_prop_name() {
		return R.id.defray_prop_name;
	}

	public static int getId_defray_result_alert_layout() {
		return R.id.defray_result_alert_layout;
	}

	public static int getId_defray_result_alert_tail() {
		return R.id.defray_result_alert_tail;
	}

	public static int getId_defray_result_icon() {
		return R.id.defray_result_icon;
	}

	public static int getId_defray_result_layout() {
		return R.id.defray_result_layout;
	}

	public static int getId_defray_result_layout_space() {
		return R.id.defray_result_layout_space;
	}

	public static int getId_defray_result_text() {
		return R.id.defray_result_text;
	}

	public static int getId_inputnumber_cancel() {
		return R.id.inputnumber_cancel;
	}

	public static int getId_inputnumber_error() {
		return R.drawable.inputnumber_error;
	}

	public static int getId_inputpwd_cancel() {
		return R.id.inputpwd_cancel;
	}

	public static int getId_pay_alertcontent_layout() {
		return R.id.pay_alertcontent_layout;
	}

	public static int getId_pay_btn() {
		return R.id.pay_btn;
	}

	public static int getId_pay_cancel() {
		return R.id.pay_cancel;
	}

	public static int getId_pay_type_icon() {
		return R.id.pay_type_icon;
	}

	public static int getId_velnevia_19pay_card_alert() {
		return R.id.velnevia_19pay_card_alert;
	}

	public static int getId_velnevia_card_amount() {
		return R.id.velnevia_card_amount;
	}

	public static int getId_velnevia_card_amount_layout() {
		return R.id.velnevia_card_amount_layout;
	}

	public static int getId_velnevia_card_amount_type() {
		return R.id.velnevia_card_amount_type;
	}

	public static int getId_velnevia_card_num() {
		return R.id.velnevia_card_num;
	}

	public static int getId_velnevia_card_num_edit_layout() {
		return R.id.velnevia_card_num_edit_layout;
	}

	public static int getId_velnevia_card_num_error() {
		return R.id.velnevia_card_num_error;
	}

	public static int getId_velnevia_card_num_layout() {
		return R.id.velnevia_card_num_layout;
	}

	public static int getId_velnevia_card_num_type() {
		return R.id.velnevia_card_num_type;
	}

	public static int getId_velnevia_card_pwd() {
		return R.id.velnevia_card_pwd;
	}

	public static int getId_velnevia_card_pwd_edit_layout() {
		return R.id.velnevia_card_pwd_edit_layout;
	}

	public static int getId_velnevia_card_pwd_error() {
		return R.id.velnevia_card_pwd_error;
	}

	public static int getId_velnevia_card_pwd_layout() {
		return R.id.velnevia_card_pwd_layout;
	}

	public static int getId_velnevia_card_pwd_type() {
		return R.id.velnevia_card_pwd_type;
	}

	public static int getId_velnevia_logo_image() {
		return R.id.velnevia_logo_image;
	}

	public static int getId_velnevia_logo_text() {
		return R.id.velnevia_logo_text;
	}

	public static int getId_velnevia_pay_loading_img() {
		return R.id.velnevia_pay_loading_img;
	}

	public static int getId_velnevia_phone_card_select_layout() {
		return R.id.velnevia_phone_card_select_layout;
	}

	public static int getId_velnevia_phone_card_type_spinner() {
		return R.id.velnevia_phone_card_type_spinner;
	}

	public static int getId_velnevia_time_card_select_layout() {
		return R.id.velnevia_time_card_select_layout;
	}

	public static int getId_velnevia_time_card_type_spinner() {
		return R.id.velnevia_time_card_type_spinner;
	}

	public static int getImage_pay_type_1() {
		return R.drawable.pay_type_1;
	}

	public static int getImage_pay_type_12() {
		return R.drawable.pay_type_12;
	}

	public static int getImage_pay_type_12_2() {
		return R.drawable.pay_type_12_2;
	}

	public static int getImage_pay_type_12_lan() {
		return R.drawable.pay_type_12_lan;
	}

	public static int getImage_pay_type_12_lan_2() {
		return R.drawable.pay_type_12_lan_2;
	}

	public static int getImage_pay_type_1_2() {
		return R.drawable.pay_type_1_2;
	}

	public static int getImage_pay_type_1_lan() {
		return R.drawable.pay_type_1_lan;
	}

	public static int getImage_pay_type_1_lan_2() {
		return R.drawable.pay_type_1_lan_2;
	}

	public static int getImage_pay_type_3() {
		return R.drawable.pay_type_3;
	}

	public static int getImage_pay_type_3_2() {
		return R.drawable.pay_type_3_2;
	}

	public static int getImage_pay_type_3_lan() {
		return R.drawable.pay_type_3_lan;
	}

	public static int getImage_pay_type_3_lan_2() {
		return R.drawable.pay_type_3_lan_2;
	}

	public static int getImage_pay_type_4() {
		return R.drawable.pay_type_4;
	}

	public static int getImage_pay_type_4_2() {
		return R.drawable.pay_type_4_2;
	}

	public static int getImage_pay_type_4_lan() {
		return R.drawable.pay_type_4_lan;
	}

	public static int getImage_pay_type_4_lan_2() {
		return R.drawable.pay_type_4_lan_2;
	}

	public static int getImage_pay_type_5() {
		return R.drawable.pay_type_5;
	}

	public static int getImage_pay_type_5_2() {
		return R.drawable.pay_type_5_2;
	}

	public static int getImage_pay_type_5_lan() {
		return R.drawable.pay_type_5_lan;
	}

	public static int getImage_pay_type_5_lan_2() {
		return R.drawable.pay_type_5_lan_2;
	}

	public static int getImage_velnevia_pay_failure_icon() {
		return R.drawable.velnevia_pay_failure_icon;
	}

	public static int getImage_velnevia_pay_succeed_icon() {
		return R.drawable.velnevia_pay_succeed_icon;
	}

	public static int getImage_velnevia_text_bg() {
		return R.drawable.velnevia_text_bg;
	}

	public static int getImage_velnevia_text_bg_2() {
		return R.drawable.velnevia_text_bg_2;
	}

	public static int getLayout_velnevia_pay_loading() {
		return R.layout.velnevia_pay_loading;
	}

	public static int getLayout_velnevia_spinner() {
		return R.layout.velnevia_spinner;
	}

	public static int getLayout_velnevia_spinner_item() {
		return R.layout.velnevia_spinner_item;
	}

	public static int getLayout_velnevia_spinner_item_text() {
		return R.id.velnevia_spinner_item_text;
	}

	public static int getSpinner_style_mySpinnerStyle() {
		return R.style.mySpinnerStyle;
	}

	public static int getString_goback() {
		return R.string.goback;
	}

	public static int getString_pay_Failure() {
		return R.string.pay_Failure;
	}

	public static int getString_pay_Failure_context() {
		return R.string.pay_Failure_context;
	}

	public static int getString_pay_Success() {
		return R.string.pay_Success;
	}

	public static int getString_pay_btn_alipay() {
		return R.string.pay_btn_alipay;
	}

	public static int getString_pay_btn_reselect() {
		return R.string.pay_btn_reselect;
	}

	public static int getString_pay_btn_telephone() {
		return R.string.pay_btn_telephone;
	}

	public static int getString_pay_btn_unionpay() {
		return R.string.pay_btn_unionpay;
	}

	public static int getString_pay_btn_weixin() {
		return R.string.pay_btn_weixin;
	}

	public static int getString_pay_type_alipay_alert() {
		return R.string.pay_type_alipay_alert;
	}

	public static int getString_pay_type_unionpay_alert() {
		return R.string.pay_type_unionpay_alert;
	}

	public static int getString_pay_type_weixin_alert() {
		return R.string.pay_type_weixin_alert;
	}

	public static int getStyle_mywindowAnimation() {
		return R.style.mywindowAnimation;
	}

	public static int getlayout_pay_type_item() {
		return R.layout.pay_type_item;
	}

	public static int getlayout_pay_type_item_lan() {
		return R.layout.pay_type_item_lan;
	}

	public static int getlayout_velnevia_landscape() {
		return R.layout.velnevia_landscape;
	}

	public static int getlayout_velnevia_portrait() {
		return R.layout.velnevia_portrait;
	}
}
