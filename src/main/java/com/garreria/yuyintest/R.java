package com.garreria.yuyintest;

public final class R {
    public static final class anim {
        public static final int icon_voice_note_anim=0x7f040010;
    }
    public static final class drawable {
        public static final int bd_asr_mic=0x7f02003a;
        public static final int bd_asr_wave=0x7f02003b;
        public static final int icon_cancel_textbg=0x7f02027a;
        public static final int icon_cancel_topview=0x7f02027b;
        public static final int icon_voice_note=0x7f020313;
        public static final int icon_voice_note0=0x7f020314;
        public static final int icon_voice_note1=0x7f020315;
        public static final int icon_voice_note2=0x7f020316;
        public static final int icon_voice_note_press=0x7f020317;
        public static final int icon_voice_note_selector=0x7f020318;
        public static final int icon_voice_red_boll=0x7f020319;
        public static final int icon_warning_short=0x7f02031d;
        public static final int iconfont_jianpan=0x7f020324;
        public static final int iconfont_voice_selector=0x7f020325;
        public static final int iconfont_yuyin=0x7f020326;
        public static final int record_bg=0x7f020400;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07002d;
        public static final int activity_vertical_margin=0x7f07002e;
    }
    public static final class string {
        public static final int start=0x7f0d005b;
        public static final int tiaozhuan=0x7f0d005e;
    }
    public static final class layout {
        public static final int popup_speech=0x7f0301bd;
    }
    public static final class id {
        public static final int imageView=0x7f0b0174;
        public static final int imageView2=0x7f0b05b7;
        public static final int span_cancel=0x7f0b05b9;
        public static final int span_is_speaking=0x7f0b05b5;
        public static final int span_short=0x7f0b05ba;
        public static final int speech_tips=0x7f0b05b8;
        public static final int wave=0x7f0b05b6;
    }
}
