package kankan.wheel;

public final class R {

    public static final class anim {
        public static final int dialog_enter = 2130968580;
        public static final int dialog_exit = 2130968581;
        public static final int zoom_down = 2130968628;
        public static final int zoom_up = 2130968629;
    }

    public static final class color {
        public static final int dark_line = 2131361923;
        public static final int timezone_line = 2131361987;
    }

    public static final class dimen {
        public static final int time_zone_topbar_height = 2131165447;
        public static final int timezone_item_height = 2131165448;
        public static final int timezone_title_padding = 2131165449;
    }

    public static final class drawable {
        public static final int add_safe_txt_selector = 2130837513;
        public static final int button_background = 2130837735;
        public static final int dialog_close_icon = 2130837830;
        public static final int fgb_button_background = 2130837891;
        public static final int queue_add_time_pic = 2130838511;
        public static final int sure_btn_bg_selector = 2130838701;
        public static final int wheel_bg = 2130838963;
        public static final int wheel_my_bg = 2130838964;
        public static final int wheel_val = 2130838965;
        public static final int whetime_pick_bottom_line = 2130838966;
        public static final int wtime_pick_bottom_line = 2130838982;
    }

    public static final class id {
        public static final int cancel = 2131427402;
        public static final int end_hour = 2131428968;
        public static final int end_minute = 2131428969;
        public static final int hour = 2131428782;
        public static final int m_timeview = 2131428018;
        public static final int minute = 2131429067;
        public static final int noon = 2131429066;
        public static final int queue_time = 2131428017;
        public static final int start_hour = 2131428966;
        public static final int start_minute = 2131428967;
        public static final int sure = 2131427720;
        public static final int title = 2131427391;
    }

    public static final class layout {
        public static final int dialog_add_timezone = 2130903170;
        public static final int dialog_timezone = 2130903209;
        public static final int dialog_timezone_new = 2130903210;
        public static final int dialog_z_timezone = 2130903218;
        public static final int dialog_z_timezone_new = 2130903219;
        public static final int include_select_time_topbar = 2130903368;
        public static final int include_time_dialog_titlebar = 2130903369;
        public static final int include_time_sure = 2130903370;
        public static final int view_choose_opening_timer = 2130903565;
        public static final int view_timer = 2130903602;
    }

    public static final class style {
        public static final int TimezoneDialog = 2131623962;
        public static final int timezone_title_button = 2131624070;
        public static final int zoom = 2131624092;
        public static final int mystyle = 2131624018;
    }
}
