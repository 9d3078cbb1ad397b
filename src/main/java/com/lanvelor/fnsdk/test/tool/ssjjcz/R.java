package com.lanvelor.fnsdk.test.tool.ssjjcz;

public final class R {
    public static final class drawable {
        public static final int fnsdk_demo_app_icon = 2130837506;
    }

    public static final class layout {
        public static final int fnsdk_demo_test_djpay = 2130903044;
        public static final int fnsdk_demo_pay = 2130903043;
    }

    public static final class attr {

    }

    public static final class id {
        public static final int fn_btn_user_center = 2131230726;
        public static final int fn_btn_game_center = 2131230727;
        public static final int fn_btn_bbs = 2131230728;
        public static final int fn_btn_login = 2131230722;
        public static final int fn_btn_pay = 2131230723;
        public static final int fn_payView = 2131230725;
        public static final int fn_cb_openPayconfig = 2131230724;
        public static final int fn_btn_show_float = 2131230729;
        public static final int fn_btn_hide_float = 2131230730;
        public static final int fn_btn_logout = 2131230731;
        public static final int fn_btn_switch = 2131230732;
        public static final int fn_btn_log_test = 2131230733;
        public static final int fn_btn_exit = 2131230734;
        public static final int fn_btn_update = 2131230735;
        public static final int checkbox_use_newupdate = 2131230736;
        public static final int fn_btn_share = 2131230737;
        public static final int fn_btn_test_djpay = 2131230738;
        public static final int fn_btn_tengxun_wxlogin = 2131230744;
        public static final int fn_btn_uc_show_vip = 2131230743;
        public static final int fn_btn_360_antiaddiction = 2131230741;
        public static final int fn_btn_360_realname = 2131230740;
        public static final int fn_btn_360_share = 2131230742;
        public static final int fn_tv_msg_bottom = 2131230739;
        public static final int fn_btn_yyb_share_with_photo = 2131230746;
        public static final int fn_btn_yyb_share = 2131230745;
        public static final int btn_yyb_show_notice = 2131230747;
        public static final int btn_yyb_login_with_qq = 2131230748;
        public static final int btn_yyb_login_with_weixin = 2131230749;
        public static final int btn_yyb_query_myInfo = 2131230750;
        public static final int btn_yyb_free_pwd_login = 2131230751;
        public static final int fn_btn_momo_friend_list = 2131230754;
        public static final int fn_btn_momo_userInfo_personal = 2131230755;
        public static final int fn_btn_momo_userInfo_other = 2131230756;
        public static final int fn_btn_momo_share = 2131230757;
        public static final int fn_btn_momo_feedshare = 2131230758;
        public static final int fn_btn_momo_friendshare = 2131230759;
        public static final int fn_btn_momo_show_user_center_logo = 2131230760;
        public static final int fn_btn_momo_hide_user_center_logo = 2131230761;
        public static final int fn_btn_momo_show_user_center = 2131230762;
        public static final int fn_btn_momo_feed = 2131230763;
        public static final int fn_btn_changwan_nearbyUser = 2131230764;
        public static final int fn_btn_bdgame_queryLoginUserAuthenticateState = 2131230765;
        public static final int fn_btn_gfan_modifyUser = 2131230752;
        public static final int fn_btn_gfan_loginGuest = 2131230753;
        public static final int fn_edit_money = 2131230766;
        public static final int fn_edit_serverId = 2131230767;
        public static final int fn_edit_ext = 2131230768;
        public static final int fn_edit_productId = 2131230769;
        public static final int fn_edit_productName = 2131230770;
        public static final int fn_edit_productDesc = 2131230771;
        public static final int fn_edit_coinName = 2131230772;
        public static final int fn_edit_rate = 2131230773;
        public static final int fn_edit_productCount = 2131230774;
        public static final int fn_edit_roleName = 2131230775;
        public static final int fn_edit_roleId = 2131230776;
        public static final int fn_edit_roleLevel = 2131230777;
        public static final int fn_tv_msg = 2131230778;
        public static final int fn_btn_djsetlistener = 2131230779;
        public static final int fn_btn_djconfig = 2131230780;
        public static final int fn_btn_djpay = 2131230781;
        public static final int fn_et_pay_price = 2131230782;
        public static final int fn_btn_djcheck = 2131230783;
        public static final int fn_btn_djcheckloop = 2131230784;
        public static final int fn_et_check_time = 2131230785;
        public static final int fn_btn_djconfirm = 2131230786;
        public static final int fn_btn_djgetorder = 2131230787;
        public static final int fn_et_status = 2131230788;
        public static final int fn_et_order = 2131230789;
        public static final int fn_sp_order_selector = 2131230790;
        public static final int fn_share_edt_title = 2131230791;
        public static final int fn_share_edt_desc = 2131230792;
        public static final int fn_share_edt_link = 2131230793;
        public static final int fn_share_edt_image_url = 2131230794;
        public static final int fn_share_edt_image_path = 2131230795;
        public static final int fn_share_btn_image_path = 2131230796;
        public static final int fn_share_edt_thumb_path = 2131230797;
        public static final int fn_share_btn_thumb_path = 2131230798;
        public static final int fn_btn_share_text = 2131230799;
        public static final int fn_btn_share_link = 2131230800;
        public static final int fn_btn_share_image_url = 2131230801;
        public static final int fn_btn_share_image_path = 2131230802;
        public static final int fn_btn_share_image_path_with_text = 2131230803;
        public static final int fn_btn_login_wechat = 2131230804;
        public static final int fn_btn_logout_wechat = 2131230805;
        public static final int fn_btn_login_tencent = 2131230806;
        public static final int fn_btn_logout_tencent = 2131230807;
        public static final int fn_btn_login_weibo = 2131230808;
        public static final int fn_btn_logout_weibo = 2131230809;
    }

    public static final class string {
        public static final int fnsdk_demo_app_name = 2131034116;
    }

}
