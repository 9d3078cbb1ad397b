package com.dalralor.x1;

public final class R
{
	public static final class anim
	{
		public static final int anim_entry_from_bottom=2130968576;
		public static final int anim_leave_from_bottom=2130968577;
		public static final int mlxy_progress_anim=2130968578;
	}

	public static final class array
	{
		public static final int mlxy_friendly_tips=2131230721;
		public static final int mlxy_game_tips=2131230720;
	}

	public static final class color
	{
		public static final int bg_floder_press=2131034113;
		public static final int default_text_color=2131034115;
		public static final int floder_name_color_selector=2131034116;
		public static final int tips_color=2131034114;
		public static final int white_origin=2131034112;
	}

	public static final class dimen
	{
		public static final int activity_horizontal_margin=2131099648;
		public static final int activity_vertical_margin=2131099649;
	}

	public static final class drawable
	{
		public static final int action_btn=2130837504;
		public static final int app_icon=2130837505;
		public static final int bg=2130837506;
		public static final int bg_camera_selector=2130837507;
		public static final int bpush_gray_logo=2130837508;
		public static final int bpush_list_item_bg=2130837509;
		public static final int bpush_message_prompt=2130837510;
		public static final int bpush_return_btn=2130837511;
		public static final int bpush_top_bg=2130837512;
		public static final int btn1=2130837513;
		public static final int btn_back=2130837514;
		public static final int btn_select_selector=2130837515;
		public static final int btn_selected=2130837516;
		public static final int btn_unselected=2130837517;
		public static final int ic_camera=2130837519;
		public static final int ic_dir=2130837520;
		public static final int ic_dir_choose=2130837521;
		public static final int ic_photo_loading=2130837523;
		public static final int layout_selector=2130837524;
		public static final int mlxy_bg=2130837525;
		public static final int mlxy_gname=2130837526;
		public static final int mlxy_my_progress=2130837527;
		public static final int mlxy_progress2=2130837528;
		public static final int mlxy_progress3=2130837529;
		public static final int scrollbar_vertical_thumb=2130837533;
		public static final int simple_notification_icon=2130837534;
		public static final int text_indicator_normal=2130837535;
		public static final int text_indicator_pressed=2130837536;
		public static final int text_indicator_selector=2130837537;
	}

	public static final class id
	{
		public static final int bottom_tab_bar=2131361793;
		public static final int bpush_download_icon=2131361797;
		public static final int bpush_download_progress=2131361801;
		public static final int bpush_media_list_from_text=2131361807;
		public static final int bpush_media_list_img=2131361805;
		public static final int bpush_media_list_return_btn=2131361802;
		public static final int bpush_media_list_time_text=2131361808;
		public static final int bpush_media_list_title=2131361806;
		public static final int bpush_media_none_layout=2131361803;
		public static final int bpush_progress_percent=2131361798;
		public static final int bpush_progress_text=2131361800;
		public static final int bpush_progress_title=2131361799;
		public static final int bpush_type_listview=2131361804;
		public static final int btn_back=2131361843;
		public static final int checkmark=2131361821;
		public static final int commit=2131361844;
		public static final int content_a=2131361845;
		public static final int dim_layout=2131361809;
		public static final int floder_name=2131361794;
		public static final int floder_stub=2131361796;
		public static final int game_layout=2131361828;
		public static final int imageview_floder_img=2131361811;
		public static final int imageview_floder_select=2131361814;
		public static final int imageview_folder_img=2131361815;
		public static final int imageview_folder_select=2131361817;
		public static final int imageview_photo=2131361819;
		public static final int listview_floder=2131361810;
		public static final int mask=2131361820;
		public static final int message_a=2131361846;
		public static final int mlxy_bottom_layout=2131361823;
		public static final int mlxy_cancel=2131361835;
		public static final int mlxy_canvas=2131361833;
		public static final int mlxy_comfirm=2131361834;
		public static final int mlxy_game_gl_surfaceview=2131361830;
		public static final int mlxy_game_tips=2131361837;
		public static final int mlxy_imageView1=2131361836;
		public static final int mlxy_imageview_game=2131361832;
		public static final int mlxy_imageview_splashview=2131361838;
		public static final int mlxy_layout_back=2131361822;
		public static final int mlxy_mem_info_text=2131361831;
		public static final int mlxy_notification_icon=2131361839;
		public static final int mlxy_notification_text=2131361841;
		public static final int mlxy_notification_time=2131361842;
		public static final int mlxy_notification_title=2131361840;
		public static final int mlxy_progress_back=2131361824;
		public static final int mlxy_splashview_main=2131361827;
		public static final int mlxy_textField=2131361829;
		public static final int mlxy_textview_loading_content=2131361826;
		public static final int mlxy_update_progress_bar=2131361825;
		public static final int negativeButton_a=2131361847;
		public static final int positiveButton_a=2131361848;
		public static final int photo_gridview=2131361792;
		public static final int photo_num=2131361795;
		public static final int textview_floder_name=2131361812;
		public static final int textview_folder_name=2131361816;
		public static final int textview_photo_num=2131361813;
		public static final int wrap_layout=2131361818;
	}

	public static final class layout
	{
		public static final int activity_photo_picker=2130903040;
		public static final int bpush_download_progress=2130903041;
		public static final int bpush_media_list=2130903042;
		public static final int bpush_media_list_item=2130903043;
		public static final int fload_list_layout_stub=2130903044;
		public static final int floderlist_layout=2130903045;
		public static final int folderlist_layout=2130903046;
		public static final int item_camera_layout=2130903047;
		public static final int item_floder_layout=2130903048;
		public static final int item_folder_layout=2130903049;
		public static final int item_photo_layout=2130903050;
		public static final int mlxy_act_main=2130903051;
		public static final int mlxy_game=2130903052;
		public static final int mlxy_pic_cut_activity=2130903053;
		public static final int mlxy_prepare_activity=2130903054;
		public static final int mlxy_view_imagesplay=2130903055;
		public static final int mlxy_view_splash=2130903056;
		public static final int notification_custom_builder=2130903057;
		public static final int tabbar_layout=2130903058;
		public static final int ttxxt_dialog=2130903059;
	}

	public static final class string
	{
		public static final int app_name=2131165184;
		public static final int app_pkg_channel=2131165248;
		public static final int commit=2131165246;
		public static final int commit_num=2131165247;
		public static final int mlxy_building_package=2131165231;
		public static final int mlxy_cancel=2131165198;
		public static final int mlxy_cancel_btn_label=2131165235;
		public static final int mlxy_check_res=2131165224;
		public static final int mlxy_check_update=2131165189;
		public static final int mlxy_check_version=2131165190;
		public static final int mlxy_checking_res=2131165225;
		public static final int mlxy_confirm=2131165187;
		public static final int mlxy_continue=2131165202;
		public static final int mlxy_defrag_start=2131165232;
		public static final int mlxy_done=2131165237;
		public static final int mlxy_download_fatal_error=2131165194;
		public static final int mlxy_download_res=2131165222;
		public static final int mlxy_download_res_dialog_msg=2131165230;
		public static final int mlxy_downloading_metaxml=2131165227;
		public static final int mlxy_downloading_res=2131165223;
		public static final int mlxy_exit=2131165199;
		public static final int mlxy_exit_game=2131165186;
		public static final int mlxy_function_closed=2131165220;
		public static final int mlxy_game_init=2131165221;
		public static final int mlxy_get_assets_failed=2131165229;
		public static final int mlxy_get_metaxml_failed=2131165228;
		public static final int mlxy_input_tips=2131165238;
		public static final int mlxy_install_fatal_error=2131165197;
		public static final int mlxy_install_tips=2131165185;
		public static final int mlxy_loading_and_wait=2131165236;
		public static final int mlxy_login_cancel=2131165217;
		public static final int mlxy_login_error=2131165216;
		public static final int mlxy_login_logout=2131165218;
		public static final int mlxy_message_get_orderid=2131165208;
		public static final int mlxy_message_get_remote_info=2131165209;
		public static final int mlxy_message_get_server_list=2131165210;
		public static final int mlxy_message_start=2131165211;
		public static final int mlxy_network_error=2131165204;
		public static final int mlxy_network_notify=2131165205;
		public static final int mlxy_new_version_msg=2131165213;
		public static final int mlxy_new_version_title=2131165212;
		public static final int mlxy_no_space_notify=2131165207;
		public static final int mlxy_not_now=2131165188;
		public static final int mlxy_notify_download_error=2131165193;
		public static final int mlxy_notify_recovery=2131165206;
		public static final int mlxy_restart=2131165200;
		public static final int mlxy_restart_game=2131165219;
		public static final int mlxy_sdk_init_failed=2131165191;
		public static final int mlxy_send_btn_label=2131165234;
		public static final int mlxy_setting=2131165201;
		public static final int mlxy_setting_network=2131165203;
		public static final int mlxy_sim_card_not_exist=2131165233;
		public static final int mlxy_unziping_package=2131165226;
		public static final int mlxy_update_apk=2131165214;
		public static final int mlxy_update_fatal_error=2131165196;
		public static final int mlxy_update_main_resouce=2131165239;
		public static final int mlxy_update_main_resouce_already_update=2131165242;
		public static final int mlxy_update_main_resouce_later=2131165241;
		public static final int mlxy_update_main_resouce_now=2131165240;
		public static final int mlxy_update_res=2131165192;
		public static final int mlxy_verify_failed=2131165195;
		public static final int mlxy_waiting=2131165215;
		public static final int msg_maxi_capacity=2131165245;
		public static final int msg_no_camera=2131165244;
		public static final int photos_num=2131165243;
		public static final int sdk_channel=2131165249;
	}

	public static final class style
	{
		public static final int Dialog_blcx=2131296257;
		public static final int inoutformbottom=2131296256;
	}
}
