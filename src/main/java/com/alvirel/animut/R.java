package com.alvirel.animut;

public final class R {
	public static final class anim {
		public static final int twister_in_down = 0x7f040030;
	}
	public static final class drawable {
		public static final int anim_all_start = 0x7f020029;
		public static final int anim_boy = 0x7f02002a;
		public static final int anim_close = 0x7f02002b;
		public static final int anim_go_share = 0x7f02002c;
		public static final int anim_light = 0x7f02002d;
		public static final int anim_light_box = 0x7f02002e;
		public static final int anim_list = 0x7f02002f;
		public static final int anim_start = 0x7f020030;
		public static final int anim_tree = 0x7f020031;
		public static final int f_anim_icon_crown = 0x7f02016b;
		public static final int f_anim_icon_share = 0x7f02016c;
		public static final int f_anim_icon_turntable = 0x7f02016d;
		public static final int f_icon_share_to = 0x7f02016e;
		public static final int fgb_anim_bg = 0x7f02017a;
		public static final int fgb_anim_close = 0x7f02017b;
		public static final int fgb_anim_go_share = 0x7f02017c;
		public static final int fgb_anim_icon_share = 0x7f02017d;
		public static final int fgb_anim_line = 0x7f02017e;
	}
	public static final class id {
		public static final int alpha_anim0 = 0x7f0b0419;
		public static final int anim0 = 0x7f0b0366;
		public static final int anim1 = 0x7f0b0368;
		public static final int anim2 = 0x7f0b05f5;
		public static final int anim3 = 0x7f0b05f6;
		public static final int anim4 = 0x7f0b05f7;
		public static final int anim5 = 0x7f0b05f8;
		public static final int anim6 = 0x7f0b05f9;
		public static final int anim7 = 0x7f0b05fa;
		public static final int anim8 = 0x7f0b05fb;
		public static final int get_money = 0x7f0b0417;
		public static final int line = 0x7f0b0367;
		public static final int share = 0x7f0b00b7;
		public static final int start_share = 0x7f0b0418;
	}
	public static final class layout {
		public static final int fgb_share_list = 0x7f0300df;
		public static final int icon_share = 0x7f030120;
		public static final int share_list = 0x7f0301dc;
	}
	public static final class style {
		public static final int share_dialog_theme = 0x7f0e0078;
	}
}
