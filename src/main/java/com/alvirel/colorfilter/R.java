package com.alvirel.colorfilter;

public final class R {
    public static final class attr {
        /**  点击的时候的着色颜色 */
        public static final int pressedColor=2130772000;
    }
    public static final class styleable {
        public static final int[] FinalsFilterColor = {
            2130772000
        };
        public static final int FinalsFilterColor_pressedColor = 0;
    }
}
