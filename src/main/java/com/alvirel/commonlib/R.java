package com.alvirel.commonlib;

public final class R {

    public static final class attr {
        public static final int topColor = 2130772096;

        public static final int leftTopMargin = 2130772102;

        public static final int chat_border_width = 2130771979;

        public static final int rightColor = 2130772095;

        public static final int bottomSize = 2130772101;

        public static final int rightSize = 2130772099;

        public static final int topSize = 2130772100;

        public static final int rightBottomMargin = 2130772105;

        public static final int leftColor = 2130772094;

        public static final int leftBottomMargin = 2130772104;

        public static final int rightTopMargin = 2130772103;

        public static final int bottomColor = 2130772097;

        public static final int leftSize = 2130772098;

        public static final int chat_border_coner = 2130771981;

        public static final int chat_border_color = 2130771980;
    }

    public static final class color {
        public static final int transparent = 2131361990;

        public static final int color_f1f1f1 = 2131361879;

        public static final int color_666666 = 2131361832;

        public static final int color_bbbbbb = 2131361858;

        public static final int color_cccccc = 2131361863;

        public static final int color_1a1a1a = 2131361819;

        public static final int color_999999 = 2131361846;

        public static final int white = 2131362032;

        public static final int color_dddddd = 2131361869;

        public static final int color_FFf1f1f1 = 2131361851;

        public static final int black = 2131361802;

        public static final int color_191919 = 2131361818;
    }

    public static final class dimen {
        public static final int content_100dp = 2131165280;

        public static final int content_txt_middle = 2131165187;

        public static final int content_10dp = 2131165282;
    }

    public static final class style {
        public static final int white_middle_txt = 2131624084;
    }

    public static final class styleable {
        public static final int[] ChatCircleImageView = {2130771979, 2130771980, 2130771981};
        public static final int ChatCircleImageView_chat_border_color = 1;
        public static final int ChatCircleImageView_chat_border_coner = 2;
        public static final int ChatCircleImageView_chat_border_width = 0;
        public static final int[] Xcolor = {2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107};
        public static final int Xcolor_leftColor = 0;
        public static final int Xcolor_rightColor = 1;
        public static final int Xcolor_topColor = 2;
        public static final int Xcolor_bottomColor = 3;
        public static final int Xcolor_leftSize = 4;
        public static final int Xcolor_rightSize = 5;
        public static final int Xcolor_topSize = 6;
        public static final int Xcolor_bottomSize = 7;
        public static final int Xcolor_leftTopMargin = 8;
        public static final int Xcolor_rightTopMargin = 9;
        public static final int Xcolor_leftBottomMargin = 10;
        public static final int Xcolor_rightBottomMargin = 11;
    }
}
