package com.alvirel.shareutil;

public final class R {
	public static final class string {
		public static final int umeng_socialize_text_qq_key = 2131558530;
		public static final int umeng_socialize_text_dingding_key = 2131558513;
		public static final int umeng_socialize_text_waitting_share = 2131558538;
		public static final int umeng_socialize_text_yixincircle_key = 2131558546;
		public static final int umeng_socialize_text_pinterest_key = 2131558528;
		public static final int umeng_socialize_text_facebook_key = 2131558517;
		public static final int umeng_socialize_text_line_key = 2131558525;
		public static final int umeng_socialize_text_kakao_key = 2131558523;
		public static final int umeng_socialize_text_vkontakte_key = 2131558537;
		public static final int umeng_socialize_text_foursquare_key = 2131558520;
		public static final int umeng_example_home_btn_plus = 2131558495;
		public static final int umeng_socialize_content_hint = 2131558497;
		public static final int umeng_socialize_sharetodouban = 2131558503;
		public static final int umeng_socialize_sharetolinkin = 2131558504;
		public static final int umeng_socialize_text_instagram_key = 2131558522;
		public static final int umeng_socialize_mail = 2131558499;
		public static final int umeng_socialize_text_ydnote_key = 2131558544;
		public static final int umeng_socialize_sharetorenren = 2131558505;
		public static final int umeng_socialize_share = 2131558502;
		public static final int umeng_socialize_sina = 2131558509;
		public static final int umeng_socialize_text_facebookmessager_key = 2131558518;
		public static final int umeng_socialize_sharetosina = 2131558506;
		public static final int umeng_socialize_text_qq_zone_key = 2131558531;
		public static final int umeng_socialize_text_wenxin_fav = 2131558542;
		public static final int umeng_socialize_text_pocket_key = 2131558529;
		public static final int umeng_socialize_text_weixin_circle_key = 2131558539;
		public static final int umeng_socialize_text_whatsapp_key = 2131558543;
		public static final int umeng_socialize_text_yixin_key = 2131558545;
		public static final int umeng_socialize_female = 2131558498;
		public static final int umeng_socialize_text_linkedin_key = 2131558526;
		public static final int umeng_socialize_text_twitter_key = 2131558536;
		public static final int umeng_socialize_text_douban_key = 2131558514;
		public static final int umeng_socialize_sharetotwitter = 2131558508;
		public static final int umeng_socialize_text_flickr_key = 2131558519;
		public static final int umeng_socialize_send_btn_str = 2131558501;
		public static final int umeng_socialize_male = 2131558500;
		public static final int umeng_socialize_cancel_btn_str = 2131558496;
		public static final int umeng_socialize_text_dropbox_key = 2131558515;
		public static final int umeng_socialize_text_evernote_key = 2131558516;
		public static final int umeng_socialize_sms = 2131558510;
		public static final int umeng_socialize_text_laiwangdynamic_key = 2131558524;
		public static final int umeng_socialize_text_weixin_fav_key = 2131558540;
		public static final int umeng_socialize_text_tumblr_key = 2131558535;
		public static final int umeng_socialize_text_googleplus_key = 2131558521;
		public static final int umeng_socialize_sharetotencent = 2131558507;
		public static final int umeng_socialize_text_alipay_key = 2131558512;
		public static final int umeng_socialize_text_renren_key = 2131558532;
		public static final int umeng_socialize_text_more_key = 2131558527;
		public static final int umeng_socialize_text_sina_key = 2131558533;
		public static final int umeng_socialize_text_tencent_key = 2131558534;
		public static final int umeng_socialize_text_add_custom_platform = 2131558511;
		public static final int umeng_socialize_text_weixin_key = 2131558541;
	}
	public static final class drawable {
		public static final int umeng_socialize_qzone = 2130838913;
		public static final int weibosdk_empty_failed = 2130838960;
		public static final int umeng_socialize_wxcircle = 2130838919;
		public static final int retry_btn_selector = 2130838553;
		public static final int umeng_socialize_btn_bg = 2130838904;
		public static final int umeng_socialize_more = 2130838911;
		public static final int umeng_socialize_fav = 2130838909;
		public static final int retry_btn_default = 2130838551;
		public static final int umeng_socialize_qq = 2130838912;
		public static final int umeng_socialize_edit_bg = 2130838908;
		public static final int umeng_socialize_share_video = 2130838915;
		public static final int umeng_socialize_wechat = 2130838918;
		public static final int umeng_socialize_share_web = 2130838916;
		public static final int umeng_socialize_back_icon = 2130838903;
		public static final int retry_btn_press = 2130838552;
		public static final int umeng_socialize_menu_default = 2130838910;
		public static final int weibosdk_common_shadow_top = 2130838959;
		public static final int umeng_socialize_share_music = 2130838914;
		public static final int umeng_socialize_delete = 2130838907;
		public static final int share_icon = 2130838660;
		public static final int umeng_socialize_copyurl = 2130838906;
		public static final int umeng_socialize_sina = 2130838917;
		public static final int umeng_socialize_copy = 2130838905;
	}
	public static final class layout {
		public static final int umeng_socialize_oauth_dialog = 2130903536;
		public static final int umeng_socialize_share = 2130903537;
	}
	public static final class style {
		public static final int ACPLDialog = 2131623936;
		public static final int umeng_socialize_popup_dialog = 2131624081;
		public static final int umeng_socialize_divider = 2131624078;
		public static final int Theme_UMDefault = 2131623960;
		public static final int umeng_socialize_action_bar_itemlayout = 2131624077;
		public static final int Theme_UMDialog = 2131623961;
		public static final int umeng_socialize_action_bar_item_tv = 2131624076;
		public static final int umeng_socialize_list_item = 2131624080;
		public static final int umeng_socialize_action_bar_item_im = 2131624075;
		public static final int umeng_socialize_edit_padding = 2131624079;
	}
	public static final class id {
		public static final int root = 2131427417;
		public static final int umeng_socialize_follow = 2131428882;
		public static final int umeng_socialize_follow_check = 2131428883;
		public static final int webView = 2131428884;
		public static final int progress_bar_parent = 2131428885;
		public static final int umeng_image_edge = 2131428890;
		public static final int umeng_socialize_share_word_num = 2131428888;
		public static final int umeng_socialize_share_bottom_area = 2131428889;
		public static final int umeng_socialize_share_edittext = 2131428887;
		public static final int umeng_back = 2131428880;
		public static final int umeng_socialize_share_titlebar = 2131428886;
		public static final int umeng_socialize_titlebar = 2131428878;
		public static final int umeng_title = 2131428879;
		public static final int umeng_del = 2131428893;
		public static final int umeng_share_icon = 2131428891;
		public static final int umeng_share_btn = 2131428881;
		public static final int umeng_web_title = 2131428892;
	}
	public static final class color {
		public static final int umeng_socialize_color_group = 2131362006;
		public static final int umeng_socialize_text_share_content = 2131362016;
		public static final int umeng_socialize_web_bg = 2131362021;
		public static final int umeng_socialize_comments_bg = 2131362007;
		public static final int umeng_socialize_edit_bg = 2131362009;
		public static final int umeng_socialize_ucenter_bg = 2131362020;
		public static final int umeng_socialize_divider = 2131362008;
		public static final int umeng_socialize_list_item_bgcolor = 2131362011;
		public static final int umeng_socialize_text_time = 2131362017;
		public static final int umeng_socialize_text_friends_list = 2131362015;
		public static final int umeng_socialize_shareactivity = 2131362013;
		public static final int umeng_socialize_grid_divider_line = 2131362010;
		public static final int umeng_socialize_shareactivitydefault = 2131362014;
		public static final int umeng_socialize_text_title = 2131362018;
		public static final int umeng_socialize_text_ucenter = 2131362019;
		public static final int umeng_socialize_list_item_textcolor = 2131362012;
	}
	public static final class dimen {
		public static final int alphabet_size = 2131165247;
		public static final int umeng_socialize_pad_window_height = 2131165470;
		public static final int umeng_socialize_pad_window_width = 2131165471;
	}
}
