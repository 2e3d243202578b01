package com.milanix.paotui.customer;

public final class R {

	public static final class layout {
		/**
		 * 关于
		 */
		public static final int activity_about = 0x7f030000;
		/**
		 * 账户明细
		 */
		public static final int activity_account_detial = 0x7f030001;
		/**
		 * 地址选择
		 */
		public static final int activity_addr_select = 0x7f030002;
		/**
		 * 绑定
		 */
		public static final int activity_bind_thirdlogin = 0x7f030003;
		/**
		 * 取消订单
		 */
		public static final int activity_cancelorder = 0x7f030004;
		/**
		 * 更换手机号界面
		 */
		public static final int activity_changephone = 0x7f030005;
		public static final int activity_choose_repair_content = 0x7f030006;
		public static final int activity_cmb_pay = 0x7f030007;
		/**
		 * 评论并打赏
		 */
		public static final int activity_comment_reward = 0x7f030008;
		/**
		 * 常用地址填写
		 */
		public static final int activity_common_address = 0x7f030009;
		public static final int activity_company_info = 0x7f03000a;
		/**
		 * 优惠券页面
		 */
		public static final int activity_coupon = 0x7f03000b;
		/**
		 * 客户中心
		 */
		public static final int activity_cuser_center = 0x7f03000c;
		public static final int activity_cuser_center_item = 0x7f03000d;
		/**
		 * 版本更新提示框
		 */
		public static final int activity_dialog_update = 0x7f03000e;
		/**
		 * 编辑个人资料
		 */
		public static final int activity_edit_personal = 0x7f03000f;
		public static final int activity_edit_personal2 = 0x7f030010;
		public static final int activity_entername = 0x7f030011;
		/**
		 * 咨询聊天界面
		 */
		public static final int activity_feedback_chat = 0x7f030012;
		public static final int activity_feedback_chat_new = 0x7f030013;
		/**
		 * 咨询 订单分类界面
		 */
		public static final int activity_feedback_classify = 0x7f030014;
		public static final int activity_feedback_classify_new = 0x7f030015;
		public static final int activity_feedback_detail = 0x7f030016;
		/**
		 * 选择要咨询的订单列表界面
		 */
		public static final int activity_feedback_order = 0x7f030017;
		/**
		 * 意见反馈界面
		 */
		public static final int activity_feedback_page = 0x7f030018;
		public static final int activity_feedback_qiyu = 0x7f030019;
		public static final int activity_feedbackpage_new = 0x7f03001a;
		public static final int activity_feedbck_detail_new = 0x7f03001b;
		public static final int activity_guide_new = 0x7f03001c;
		public static final int activity_hangzhou = 0x7f03001d;
		/**
		 * 邀请分享
		 */
		public static final int activity_invite_share = 0x7f03001e;
		public static final int activity_login2 = 0x7f03001f;
		/**
		 * 主页
		 */
		public static final int activity_mainslid = 0x7f030020;
		public static final int activity_more_service = 0x7f030021;
		public static final int activity_my_order_detial = 0x7f030022;
		public static final int activity_myaddress = 0x7f030023;
		/**
		 * activity myorder
		 */
		public static final int activity_myorder = 0x7f030024;
		public static final int activity_new = 0x7f030025;
		public static final int activity_new_first = 0x7f030026;
		/**
		 * 价格与金额详情
		 */
		public static final int activity_new_price_detail = 0x7f030027;
		public static final int activity_newaddr = 0x7f030028;
		/**
		 * 消息中心
		 */
		public static final int activity_notice_list = 0x7f030029;
		public static final int activity_office_info = 0x7f03002a;
		public static final int activity_online_new = 0x7f03002b;
		/**
		 * 订单聊天列表界面
		 */
		public static final int activity_order_chat = 0x7f03002c;
		public static final int activity_order_confirm = 0x7f03002d;
		public static final int activity_orderdetial_single = 0x7f03002e;
		/**
		 * 个人信息界面
		 */
		public static final int activity_personinfo = 0x7f03002f;
		/**
		 * 添加联系人
		 */
		public static final int activity_phone_relation_addre = 0x7f030030;
		public static final int activity_photopreview = 0x7f030031;
	}

	public static final class string {
		public static final int addr_note_hint = 0x7f0d0000;
		public static final int always_run = 0x7f0d0001;
		public static final int always_wait = 0x7f0d0002;
		public static final int app_name = 0x7f0d0003;
		/**
		 * 设备没有网络连接,请检查网络设置...
		 */
		public static final int app_nonetwork = 0x7f0d0004;
		public static final int back = 0x7f0d0005;
		public static final int bdp_update_action_install = 0x7f0d0006;
		public static final int bdp_update_action_update = 0x7f0d0007;
		public static final int bdp_update_action_update_by_as = 0x7f0d0008;
		public static final int bdp_update_as_action_cancel = 0x7f0d0009;
		public static final int bdp_update_as_action_install = 0x7f0d000a;
		public static final int bdp_update_as_download_complete = 0x7f0d000b;
		public static final int bdp_update_as_install_tip = 0x7f0d000c;
		public static final int bdp_update_as_notify_tip = 0x7f0d000d;
		public static final int bdp_update_as_notify_title = 0x7f0d000e;
		public static final int bdp_update_download_complete = 0x7f0d000f;
		public static final int bdp_update_download_main_tip = 0x7f0d0010;
		public static final int bdp_update_ignore = 0x7f0d0011;
		public static final int bdp_update_install_file_not_exist = 0x7f0d0012;
		public static final int bdp_update_install_main_tip = 0x7f0d0013;
		public static final int bdp_update_minor_tip = 0x7f0d0014;
		public static final int bdp_update_new_download = 0x7f0d0015;
		public static final int bdp_update_no_wifi_confirm_continue = 0x7f0d0016;
		public static final int bdp_update_no_wifi_confirm_stop = 0x7f0d0017;
		public static final int bdp_update_no_wifi_confirm_tip = 0x7f0d0018;
		public static final int bdp_update_request_net_error = 0x7f0d0019;
		public static final int bdp_update_tip_waiting = 0x7f0d001a;
		public static final int bdp_update_title_as = 0x7f0d001b;
		public static final int bdp_update_title_download = 0x7f0d001c;
		public static final int bdp_update_title_install = 0x7f0d001d;
		public static final int bussiness_ticket_off_tips = 0x7f0d001e;
		public static final int check_add__details = 0x7f0d001f;
		public static final int check_goodsmoney_pay__details = 0x7f0d0020;
		public static final int check_the_details = 0x7f0d0021;
		public static final int click_fold = 0x7f0d0022;
		public static final int click_unfold_more = 0x7f0d0023;
		public static final int collections_tips = 0x7f0d0024;
		public static final int complete_order = 0x7f0d0025;
		public static final int copy_right = 0x7f0d0026;
		public static final int del_string = 0x7f0d0027;
		public static final int delete_history_success = 0x7f0d0028;
		public static final int enter_alipay_name = 0x7f0d0029;
		public static final int enter_name = 0x7f0d002a;
		public static final int finalschat_app_name = 0x7f0d002b;
		public static final int fl_plugins_camera = 0x7f0d002c;
		public static final int fl_plugins_image = 0x7f0d002d;
		public static final int fl_plugins_location = 0x7f0d002e;
		public static final int go_to_pay = 0x7f0d002f;
		public static final int login_yuyin_1 = 0x7f0d0030;
		public static final int login_yuyin_2 = 0x7f0d0031;
		public static final int login_yuyin_3 = 0x7f0d0032;
		public static final int login_yuyin_4 = 0x7f0d0033;
		public static final int login_yuyin_5 = 0x7f0d0034;
		public static final int login_yuyin_6 = 0x7f0d0035;
		public static final int login_yuyin_7 = 0x7f0d0036;
		public static final int login_yuyin_8 = 0x7f0d0037;
		public static final int login_yuyin_9 = 0x7f0d0038;
		public static final int max_img_limit_reached = 0x7f0d0039;
		public static final int more_than_max = 0x7f0d003a;
		public static final int near_buy_tips = 0x7f0d003b;
		public static final int p2refresh_doing_end_refresh = 0x7f0d003c;
		public static final int p2refresh_doing_head_refresh = 0x7f0d003d;
		public static final int p2refresh_end_click_load_more = 0x7f0d003e;
		public static final int p2refresh_end_load_more = 0x7f0d003f;
		public static final int p2refresh_head_load_more = 0x7f0d0040;
		public static final int p2refresh_pull_to_refresh = 0x7f0d0041;
		public static final int p2refresh_refresh_lasttime = 0x7f0d0042;
		public static final int p2refresh_release_refresh = 0x7f0d0043;
		public static final int pickerview_cancel = 0x7f0d0044;
		public static final int pickerview_day = 0x7f0d0045;
		public static final int pickerview_hours = 0x7f0d0046;
		public static final int pickerview_minutes = 0x7f0d0047;
		public static final int pickerview_month = 0x7f0d0048;
		public static final int pickerview_seconds = 0x7f0d0049;
		public static final int pickerview_submit = 0x7f0d004a;
		public static final int pickerview_year = 0x7f0d004b;
		public static final int preview = 0x7f0d004c;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d004d;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d004e;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d004f;
		public static final int pull_to_refresh_pull_label = 0x7f0d0050;
		public static final int pull_to_refresh_refreshing_label = 0x7f0d0051;
		public static final int pull_to_refresh_release_label = 0x7f0d0052;
		public static final int recent_photos = 0x7f0d0053;
		/**
		 * 无法连接网络，请检查网络状态！
		 */
		public static final int req_msg_erro = 0x7f0d0054;
		/**
		 * 相同数量
		 */
		public static final int same_num = 0x7f0d0055;
		public static final int scan_text = 0x7f0d0056;
		/**
		 * 选择跑腿地址
		 */
		public static final int select_address = 0x7f0d0057;
		public static final int select_photos = 0x7f0d0058;
		public static final int send_red_pack = 0x7f0d0059;
		/**
		 * 单程
		 */
		public static final int single_way = 0x7f0d005a;
		public static final int start = 0x7f0d005b;
		public static final int sure = 0x7f0d005c;
		public static final int taking_pictures = 0x7f0d005d;
		public static final int tiaozhuan = 0x7f0d005e;
		public static final int umeng_example_home_btn_plus = 0x7f0d005f;
		/**
		 * string Cancel
		 */
		public static final int umeng_socialize_cancel_btn_str = 0x7f0d0060;
		/**
		 * 发表评论
		 */
		public static final int umeng_socialize_content_hint = 0x7f0d0061;
		/**
		 * Female
		 */
		public static final int umeng_socialize_female = 0x7f0d0062;
		/**
		 * Mail
		 */
		public static final int umeng_socialize_mail = 0x7f0d0063;
		/**
		 * Male
		 */
		public static final int umeng_socialize_male = 0x7f0d0064;
		/**
		 * Send
		 */
		public static final int umeng_socialize_send_btn_str = 0x7f0d0065;
		/**
		 * 分享
		 */
		public static final int umeng_socialize_share = 0x7f0d0066;
		/**
		 * 分享到豆瓣
		 */
		public static final int umeng_socialize_sharetodouban = 0x7f0d0067;
		/**
		 * 分享到领英
		 */
		public static final int umeng_socialize_sharetolinkin = 0x7f0d0068;
		/**
		 * 分享到人人
		 */
		public static final int umeng_socialize_sharetorenren = 0x7f0d0069;
		/**
		 * 分享到新浪微博
		 */
		public static final int umeng_socialize_sharetosina = 0x7f0d006a;
		/**
		 * 分享到腾讯微博
		 */
		public static final int umeng_socialize_sharetotencent = 0x7f0d006b;
		/**
		 * 分享到Twitter
		 */
		public static final int umeng_socialize_sharetotwitter = 0x7f0d006c;
		/**
		 * 新浪微博
		 */
		public static final int umeng_socialize_sina = 0x7f0d006d;
		/**
		 * 信息
		 */
		public static final int umeng_socialize_sms = 0x7f0d006e;
		/**
		 * string "添加 QQ 面板平台"
		 */
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0d006f;
		/**
		 * string "支付宝分享"
		 */
		public static final int umeng_socialize_text_alipay_key = 0x7f0d0070;
		/**
		 * string "钉钉分享"
		 */
		public static final int umeng_socialize_text_dingding_key = 0x7f0d0071;
		/**
		 * string "豆瓣分享"
		 */
		public static final int umeng_socialize_text_douban_key = 0x7f0d0072;
		/**
		 * string "dropbox分享"
		 */
		public static final int umeng_socialize_text_dropbox_key = 0x7f0d0073;
		/**
		 * string "evernote分享"
		 */
		public static final int umeng_socialize_text_evernote_key = 0x7f0d0074;
		/**
		 * string "Facebook"
		 */
		public static final int umeng_socialize_text_facebook_key = 0x7f0d0075;
		/**
		 * string "facebook messenger分享"
		 */
		public static final int umeng_socialize_text_facebookmessager_key = 0x7f0d0076;
		/**
		 * string "flickr分享"
		 */
		public static final int umeng_socialize_text_flickr_key = 0x7f0d0077;
		/**
		 * string "foursquare分享"
		 */
		public static final int umeng_socialize_text_foursquare_key = 0x7f0d0078;
		/**
		 * string "googleplus分享"
		 */
		public static final int umeng_socialize_text_googleplus_key = 0x7f0d0079;
		/**
		 * string "instagram分享"
		 */
		public static final int umeng_socialize_text_instagram_key = 0x7f0d007a;
		/**
		 * string "kakao分享"
		 */
		public static final int umeng_socialize_text_kakao_key = 0x7f0d007b;
		/**
		 * string "laiwang朋友圈"
		 */
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0d007c;
		/**
		 * string "line分享"
		 */
		public static final int umeng_socialize_text_line_key = 0x7f0d007d;
		/**
		 * string "Linkedin"
		 */
		public static final int umeng_socialize_text_linkedin_key = 0x7f0d007e;
		/**
		 * string "更多"
		 */
		public static final int umeng_socialize_text_more_key = 0x7f0d007f;
		/**
		 * string "pinterest分享"
		 */
		public static final int umeng_socialize_text_pinterest_key = 0x7f0d0080;
		/**
		 * string "Pocket分享"
		 */
		public static final int umeng_socialize_text_pocket_key = 0x7f0d0081;
		/**
		 * string "QQ"
		 */
		public static final int umeng_socialize_text_qq_key = 0x7f0d0082;
		/**
		 * string "QQ 空间"
		 */
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0d0083;
		/**
		 * string "人人网"
		 */
		public static final int umeng_socialize_text_renren_key = 0x7f0d0084;
		/**
		 * string "新浪微博"
		 */
		public static final int umeng_socialize_text_sina_key = 0x7f0d0085;
		/**
		 * string "腾讯微博"
		 */
		public static final int umeng_socialize_text_tencent_key = 0x7f0d0086;
		/**
		 * string tumblr分享
		 */
		public static final int umeng_socialize_text_tumblr_key = 0x7f0d0087;
		/**
		 * string "twitter"
		 */
		public static final int umeng_socialize_text_twitter_key = 0x7f0d0088;
		/**
		 * string "Vkontakte"
		 */
		public static final int umeng_socialize_text_vkontakte_key = 0x7f0d0089;
		/**
		 * string "等待分享..."
		 */
		public static final int umeng_socialize_text_waitting_share = 0x7f0d008a;
		/**
		 * string "微信朋友圈"
		 */
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0d008b;
		/**
		 * string "微信好友"
		 */
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f0d008c;
		/**
		 * string "微信"
		 */
		public static final int umeng_socialize_text_weixin_key = 0x7f0d008d;
		/**
		 * string "微信鱼塘"
		 */
		public static final int umeng_socialize_text_wenxin_fav = 0x7f0d008e;
		/**
		 * string "whatsapp分享"
		 */
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0d008f;
		/**
		 * string "有道云笔记"
		 */
		public static final int umeng_socialize_text_ydnote_key = 0x7f0d0090;
		/**
		 * string "易信好友"
		 */
		public static final int umeng_socialize_text_yixin_key = 0x7f0d0091;
		/**
		 * string "易信朋友圈"
		 */
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0d0092;
		public static final int under_price = 0x7f0d0093;
		public static final int user_note_hint = 0x7f0d0094;
		public static final int uuhelp_tips = 0x7f0d0095;
		public static final int want_new_order = 0x7f0d0096;
		public static final int what_is_freeOfPayment = 0x7f0d0097;
		public static final int xlistview_footer_hint_normal = 0x7f0d0098;
		public static final int xlistview_footer_hint_ready = 0x7f0d0099;
		public static final int xlistview_header_hint_loading = 0x7f0d009a;
		public static final int xlistview_header_hint_normal = 0x7f0d009b;
		public static final int xlistview_header_hint_ready = 0x7f0d009c;
		public static final int xlistview_header_last_time = 0x7f0d009d;
		public static final int ysf_activity_file_download = 0x7f0d009e;
		public static final int ysf_activity_leave_message_detail = 0x7f0d009f;
		public static final int ysf_app_name = 0x7f0d00a0;
		public static final int ysf_audio_current_mode_is_earphone = 0x7f0d00a1;
		public static final int ysf_audio_current_mode_is_speaker = 0x7f0d00a2;
		public static final int ysf_audio_is_playing_by_earphone = 0x7f0d00a3;
		public static final int ysf_audio_play_by_earphone = 0x7f0d00a4;
		public static final int ysf_audio_play_by_speaker = 0x7f0d00a5;
		public static final int ysf_audio_record_alert = 0x7f0d00a6;
		public static final int ysf_audio_record_cancel_tip = 0x7f0d00a7;
		public static final int ysf_audio_record_move_up_to_cancel = 0x7f0d00a8;
		public static final int ysf_audio_record_sdcard_not_exist_error = 0x7f0d00a9;
		public static final int ysf_audio_record_time_is_up_tips = 0x7f0d00aa;
		public static final int ysf_audio_record_touch_to_record = 0x7f0d00ab;
		public static final int ysf_audio_record_up_to_complete = 0x7f0d00ac;
		public static final int ysf_audio_switch_to_speaker = 0x7f0d00ad;
		public static final int ysf_audio_translate = 0x7f0d00ae;
		public static final int ysf_audio_translate_failed = 0x7f0d00af;
		public static final int ysf_audio_translate_to_text_failed = 0x7f0d00b0;
		public static final int ysf_audio_under_translating = 0x7f0d00b1;
		public static final int ysf_bot_form_can_not_empty = 0x7f0d00b2;
		public static final int ysf_bot_form_disabled = 0x7f0d00b3;
		public static final int ysf_bot_form_input = 0x7f0d00b4;
		public static final int ysf_bot_form_upload_image = 0x7f0d00b5;
		public static final int ysf_bot_form_upload_image_failed = 0x7f0d00b6;
		public static final int ysf_bot_form_uploading_image = 0x7f0d00b7;
		public static final int ysf_bot_load_more_disabled = 0x7f0d00b8;
		public static final int ysf_bot_order_list_title = 0x7f0d00b9;
		public static final int ysf_cancel = 0x7f0d00ba;
		public static final int ysf_close = 0x7f0d00bb;
		public static final int ysf_copy_has_blank = 0x7f0d00bc;
		public static final int ysf_delete_has_blank = 0x7f0d00bd;
		public static final int ysf_dialog_close_session = 0x7f0d00be;
		public static final int ysf_dialog_message_queue = 0x7f0d00bf;
		public static final int ysf_dialog_quit_queue = 0x7f0d00c0;
		public static final int ysf_download_network_not_available = 0x7f0d00c1;
		public static final int ysf_download_tips_message = 0x7f0d00c2;
		public static final int ysf_download_tips_sure = 0x7f0d00c3;
		public static final int ysf_download_tips_title = 0x7f0d00c4;
		public static final int ysf_evaluation = 0x7f0d00c5;
		public static final int ysf_evaluation_btn_submit = 0x7f0d00c6;
		public static final int ysf_evaluation_btn_submitting = 0x7f0d00c7;
		public static final int ysf_evaluation_common = 0x7f0d00c8;
		public static final int ysf_evaluation_complete = 0x7f0d00c9;
		public static final int ysf_evaluation_dialog_et_hint_remark = 0x7f0d00ca;
		public static final int ysf_evaluation_dialog_message = 0x7f0d00cb;
		public static final int ysf_evaluation_dissatisfied = 0x7f0d00cc;
		public static final int ysf_evaluation_message_item_btn = 0x7f0d00cd;
		public static final int ysf_evaluation_message_item_text = 0x7f0d00ce;
		public static final int ysf_evaluation_much_dissatisfied = 0x7f0d00cf;
		public static final int ysf_evaluation_much_satisfied = 0x7f0d00d0;
		public static final int ysf_evaluation_result_default_prefix = 0x7f0d00d1;
		public static final int ysf_evaluation_result_suffix = 0x7f0d00d2;
		public static final int ysf_evaluation_satisfied = 0x7f0d00d3;
		public static final int ysf_evaluation_tips = 0x7f0d00d4;
		public static final int ysf_file_download = 0x7f0d00d5;
		public static final int ysf_file_download_fail = 0x7f0d00d6;
		public static final int ysf_file_download_file_size = 0x7f0d00d7;
		public static final int ysf_file_download_progress = 0x7f0d00d8;
		public static final int ysf_file_invalid = 0x7f0d00d9;
		public static final int ysf_file_open = 0x7f0d00da;
		public static final int ysf_file_open_fail = 0x7f0d00db;
		public static final int ysf_file_open_tips = 0x7f0d00dc;
		public static final int ysf_file_out_of_date = 0x7f0d00dd;
		public static final int ysf_image_download_failed = 0x7f0d00de;
		public static final int ysf_image_out_of_memory = 0x7f0d00df;
		public static final int ysf_image_retake = 0x7f0d00e0;
		public static final int ysf_image_show_error = 0x7f0d00e1;
		public static final int ysf_input_panel_photo = 0x7f0d00e2;
		public static final int ysf_input_panel_take = 0x7f0d00e3;
		public static final int ysf_loading = 0x7f0d00e4;
		public static final int ysf_menu_close_session = 0x7f0d00e5;
		public static final int ysf_menu_request_staff = 0x7f0d00e6;
		public static final int ysf_menu_shop_name = 0x7f0d00e7;
		public static final int ysf_message_new_message_tips = 0x7f0d00e8;
		public static final int ysf_message_robot_evaluation_guide = 0x7f0d00e9;
		public static final int ysf_message_robot_evaluation_hint = 0x7f0d00ea;
		public static final int ysf_message_text_yidun_tips = 0x7f0d00eb;
		public static final int ysf_msg_file_downloaded = 0x7f0d00ec;
		public static final int ysf_msg_file_expired = 0x7f0d00ed;
		public static final int ysf_msg_file_not_downloaded = 0x7f0d00ee;
		public static final int ysf_msg_notify_audio = 0x7f0d00ef;
		public static final int ysf_msg_notify_custom_default = 0x7f0d00f0;
		public static final int ysf_msg_notify_default_title = 0x7f0d00f1;
		public static final int ysf_msg_notify_file = 0x7f0d00f2;
		public static final int ysf_msg_notify_hide = 0x7f0d00f3;
		public static final int ysf_msg_notify_image = 0x7f0d00f4;
		public static final int ysf_msg_notify_location = 0x7f0d00f5;
		public static final int ysf_msg_notify_multi_person = 0x7f0d00f6;
		public static final int ysf_msg_notify_ticker_text = 0x7f0d00f7;
		public static final int ysf_msg_quit_queue_failed = 0x7f0d00f8;
		public static final int ysf_msg_quit_session_failed = 0x7f0d00f9;
		public static final int ysf_msg_quit_session_tips = 0x7f0d00fa;
		public static final int ysf_network_broken = 0x7f0d00fb;
		public static final int ysf_network_error = 0x7f0d00fc;
		public static final int ysf_no = 0x7f0d00fd;
		public static final int ysf_no_permission_audio_error = 0x7f0d00fe;
		public static final int ysf_no_permission_camera = 0x7f0d00ff;
		public static final int ysf_no_permission_photo = 0x7f0d0100;
		public static final int ysf_no_permission_save_image = 0x7f0d0101;
		public static final int ysf_no_permission_send_audio = 0x7f0d0102;
		public static final int ysf_no_staff = 0x7f0d0103;
		public static final int ysf_no_staff_disabled = 0x7f0d0104;
		public static final int ysf_ok = 0x7f0d0105;
		public static final int ysf_picker_image_album_empty = 0x7f0d0106;
		public static final int ysf_picker_image_album_loading = 0x7f0d0107;
		public static final int ysf_picker_image_choose_from_photo_album = 0x7f0d0108;
		public static final int ysf_picker_image_error = 0x7f0d0109;
		public static final int ysf_picker_image_exceed_max_image_select = 0x7f0d010a;
		public static final int ysf_picker_image_folder = 0x7f0d010b;
		public static final int ysf_picker_image_folder_info = 0x7f0d010c;
		public static final int ysf_picker_image_preview = 0x7f0d010d;
		public static final int ysf_picker_image_preview_original = 0x7f0d010e;
		public static final int ysf_picker_image_preview_original_select = 0x7f0d010f;
		public static final int ysf_picker_image_sdcard_not_enough_error = 0x7f0d0110;
		public static final int ysf_picker_image_send_select = 0x7f0d0111;
		public static final int ysf_picture_save_fail = 0x7f0d0112;
		public static final int ysf_picture_save_to = 0x7f0d0113;
		public static final int ysf_ptr_load_completed = 0x7f0d0114;
		public static final int ysf_ptr_load_failed = 0x7f0d0115;
		public static final int ysf_ptr_load_succeed = 0x7f0d0116;
		public static final int ysf_ptr_loading = 0x7f0d0117;
		public static final int ysf_ptr_pull_to_load = 0x7f0d0118;
		public static final int ysf_ptr_pull_to_refresh = 0x7f0d0119;
		public static final int ysf_ptr_refresh_failed = 0x7f0d011a;
		public static final int ysf_ptr_refresh_succeed = 0x7f0d011b;
		public static final int ysf_ptr_refreshing = 0x7f0d011c;
		public static final int ysf_ptr_release_to_load = 0x7f0d011d;
		public static final int ysf_ptr_release_to_refresh = 0x7f0d011e;
		public static final int ysf_re_download_message = 0x7f0d011f;
		public static final int ysf_re_send_has_blank = 0x7f0d0120;
		public static final int ysf_re_send_message = 0x7f0d0121;
		public static final int ysf_requesting_staff = 0x7f0d0122;
		public static final int ysf_retry_connect = 0x7f0d0123;
		public static final int ysf_robot_answer_useful = 0x7f0d0124;
		public static final int ysf_robot_answer_useless = 0x7f0d0125;
		public static final int ysf_robot_evaluate_disable = 0x7f0d0126;
		public static final int ysf_save_to_device = 0x7f0d0127;
		public static final int ysf_send = 0x7f0d0128;
		public static final int ysf_send_message_disallow_as_requesting = 0x7f0d0129;
		public static final int ysf_service_in_queue = 0x7f0d012a;
		public static final int ysf_service_in_queue_hide_length = 0x7f0d012b;
		public static final int ysf_service_product_invalid = 0x7f0d012c;
		public static final int ysf_service_quit_queue = 0x7f0d012d;
		public static final int ysf_service_source_title_notification = 0x7f0d012e;
		public static final int ysf_service_title_default = 0x7f0d012f;
		public static final int ysf_some_error_happened = 0x7f0d0130;
		public static final int ysf_staff_assigned = 0x7f0d0131;
		public static final int ysf_staff_assigned_with_group = 0x7f0d0132;
		public static final int ysf_staff_name_group = 0x7f0d0133;
		/**
		 * 未知消息
		 */
		public static final int ysf_unknown_desc = 0x7f0d0134;
		/**
		 * 未知类型
		 */
		public static final int ysf_unknown_title = 0x7f0d0135;
		public static final int ysf_yes = 0x7f0d0136;
		/**
		 * forget  password
		 */
		public static final int zjr_forget_pwd_text = 0x7f0d0137;
		public static final int zjr_recharge_agreement = 0x7f0d0138;
		/**
		 * to  Register
		 */
		public static final int zjr_register_text = 0x7f0d0139;
		public static final int zjr_third_login_text = 0x7f0d013a;
	}

	public static final class raw {
		/**
		 * 音频：取消录音时的提示
		 */
		public static final int bdspeech_recognition_cancel = 0x7f060000;
		/**
		 * 音频：识别发生错误时候的提示 监听到错误，在界面上进行错误信息展示
		 */
		public static final int bdspeech_recognition_error = 0x7f060001;
		/**
		 * 音频：识别开始的提示音 释放手指，松开按键
		 */
		public static final int bdspeech_recognition_start = 0x7f060002;
		/**
		 * 音频：成功识别的提示音
		 */
		public static final int bdspeech_recognition_success = 0x7f060003;
		/**
		 * 音频：结束录音，静音继续的提示
		 */
		public static final int bdspeech_speech_end = 0x7f060004;
		public static final int beep = 0x7f060005;
		public static final int ysf_audio_end_tip = 0x7f060006;
	}
}
