package com.normevia.contact;

public final class R {
	public static final class color {
		public static final int contact_bottom_line=0x7f0a007c;
		public static final int contact_item_pressed=0x7f0a007d;
		public static final int contact_line=0x7f0a007e;
		public static final int darkgray=0x7f0a0085;
		public static final int darksetgray=0x7f0a0086;
	}
	public static final class dimen {
		public static final int index_txt_size=0x7f0700c6;
	}
	public static final class drawable {
		public static final int address_edit_bg=0x7f020013;
		public static final int adress_icon_user=0x7f02001e;
		public static final int adress_select_search=0x7f02001f;
		public static final int bottom_line=0x7f02007c;
		public static final int btn_invite_bg=0x7f020083;
		public static final int contact_item_selector=0x7f02011b;
		public static final int head_selector=0x7f020221;
		public static final int ic_launcher=0x7f020252;
		public static final int img_back=0x7f020327;
		public static final int lib_contact_icon_head=0x7f020353;
		public static final int lib_contact_icon_normal=0x7f020354;
		public static final int lib_contact_icon_selected=0x7f020355;
		public static final int round_bg=0x7f020425;
		public static final int round_bg_pressed=0x7f020427;
		public static final int round_bg_selector=0x7f020428;
		public static final int translate_shadow=0x7f0204ce;
	}
	public static final class id {
		public static final int addressbook_back=0x7f0b0223;
		public static final int cancel=0x7f0b004a;
		public static final int dialog=0x7f0b0225;
		public static final int f_search=0x7f0b0179;
		public static final int invite=0x7f0b0600;
		public static final int invite_num=0x7f0b05ff;
		public static final int left_search_icon=0x7f0b0178;
		public static final int listview=0x7f0b0224;
		public static final int ly_invite=0x7f0b05fd;
		public static final int plentyinvite=0x7f0b05fc;
		public static final int search_list=0x7f0b0227;
		public static final int selectAll=0x7f0b05fe;
		public static final int selectContact=0x7f0b0222;
		public static final int sidebar=0x7f0b0226;
		public static final int title=0x7f0b003f;
		public static final int tv_lv_item_name=0x7f0b0500;
		public static final int tv_lv_item_num=0x7f0b0501;
		public static final int tv_lv_item_tag=0x7f0b04ff;
		public static final int view_head=0x7f0b0601;
		public static final int view_invite=0x7f0b0602;
		public static final int view_invited=0x7f0b0603;
	}
	public static final class layout {
		public static final int addressbook_activity=0x7f030056;
		public static final int adressbook_content=0x7f030057;
		public static final int list_item=0x7f030184;
		public static final int no_contacts=0x7f0301a4;
		public static final int shareaddressbook_activity=0x7f0301dd;
		public static final int sharelist_item=0x7f0301de;
	}
}
