package com.alvirel.croplib;

public final class R {

    public static final class attr {
        public static final int ucrop_show_oval_crop_frame = 2130772120;

        public static final int ucrop_grid_stroke_size = 2130772123;

        public static final int ucrop_grid_column_count = 2130772126;

        public static final int ucrop_aspect_ratio_y = 2130772119;

        public static final int ucrop_show_frame = 2130772130;

        public static final int ucrop_dimmed_color = 2130772122;

        public static final int ucrop_oval_dimmed_layer = 2130772121;

        public static final int ucrop_grid_color = 2130772124;

        public static final int ucrop_aspect_ratio_x = 2130772118;

        public static final int ucrop_show_grid = 2130772127;

        public static final int ucrop_frame_color = 2130772129;

        public static final int ucrop_frame_stroke_size = 2130772128;

        public static final int ucrop_grid_row_count = 2130772125;
    }

    public static final class color {
        public static final int ucrop_darkgray = 2131362005;

        public static final int ucrop_color_widget_text = 2131362004;

        public static final int ucrop_color_statusbar = 2131362000;

        public static final int ucrop_color_toolbar = 2131362002;

        public static final int ucrop_color_title = 2131362001;

        public static final int ucrop_color_default_crop_frame = 2131361995;

        public static final int ucrop_color_widget_background = 2131362003;

        public static final int ucrop_color_default_crop_grid = 2131361996;

        public static final int ucrop_color_crop_background = 2131361994;

        public static final int ucrop_color_default_logo = 2131361998;

        public static final int ucrop_color_default_dimmed = 2131361997;

        public static final int ucrop_color_progress_wheel_line = 2131361999;
    }

    public static final class dimen {
        public static final int ucrop_default_crop_frame_stoke_width = 2131165453;

        public static final int ucrop_size_wrapper_rotate_button = 2131165464;

        public static final int ucrop_default_crop_grid_stoke_width = 2131165454;

        public static final int ucrop_title_height = 2131165466;

        public static final int ucrop_width_horizontal_wheel_progress_line = 2131165467;

        public static final int ucrop_text_size_widget_text = 2131165465;

        public static final int ucrop_height_horizontal_wheel_progress_line = 2131165457;

        public static final int ucrop_height_divider_shadow = 2131165456;

        public static final int ucrop_size_dot_scale_text_view = 2131165463;

        public static final int ucrop_margit_top_widget_text = 2131165461;

        public static final int ucrop_margin_horizontal_wheel_progress_line = 2131165460;

        public static final int ucrop_height_wrapper_controls = 2131165458;

        public static final int ucrop_height_wrapper_states = 2131165459;

        public static final int ucrop_padding_crop_frame = 2131165462;

        public static final int ucrop_height_crop_aspect_ratio_text = 2131165455;
    }

    public static final class drawable {
        public static final int ucrop_ic_rotate_left = 2130838881;

        public static final int ucrop_shadow_upside = 2130838883;

        public static final int ic_launcher = 2130838098;

        public static final int ucrop_ic_done = 2130838877;

        public static final int ucrop_ic_next = 2130838878;

        public static final int black_transp_circ_ripple = 2130837626;

        public static final int ucrop_ic_scale = 2130838882;

        public static final int ucrop_ic_angle = 2130838874;

        public static final int ucrop_ic_rotate = 2130838880;

        public static final int ucrop_ic_reset = 2130838879;

        public static final int ucrop_ic_cross = 2130838876;

        public static final int ucrop_ic_crop = 2130838875;
    }

    public static final class id {
        public static final int rotateLeft = 2131427795;

        public static final int save = 2131427797;

        public static final int ucrop_frame = 2131427792;

        public static final int view_overlay = 2131428876;

        public static final int discard = 2131427794;

        public static final int ucrop = 2131427793;

        public static final int image_view_crop = 2131428875;

        public static final int rotateRight = 2131427796;
    }

    public static final class layout {
        public static final int ucrop_view = 2130903523;

        public static final int activity_ucrop = 2130903115;
    }

    public static final class style {
        public static final int crop_item_text = 2131623996;
    }

    public static final class styleable {
        public static final int[] ucrop_UCropView = {com.alvirel.croplib.R.attr.ucrop_aspect_ratio_x, com.alvirel.croplib.R.attr.ucrop_aspect_ratio_y, com.alvirel.croplib.R.attr.ucrop_show_oval_crop_frame, com.alvirel.croplib.R.attr.ucrop_oval_dimmed_layer, com.alvirel.croplib.R.attr.ucrop_dimmed_color, com.alvirel.croplib.R.attr.ucrop_grid_stroke_size, com.alvirel.croplib.R.attr.ucrop_grid_color, com.alvirel.croplib.R.attr.ucrop_grid_row_count, com.alvirel.croplib.R.attr.ucrop_grid_column_count, com.alvirel.croplib.R.attr.ucrop_show_grid, com.alvirel.croplib.R.attr.ucrop_frame_stroke_size, com.alvirel.croplib.R.attr.ucrop_frame_color, com.alvirel.croplib.R.attr.ucrop_show_frame};
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_color = 11;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 10;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 3;
        public static final int ucrop_UCropView_ucrop_show_frame = 12;
        public static final int ucrop_UCropView_ucrop_show_grid = 9;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 2;
    }

    public static final class anim {
        public static final int ucrop_fade_in = 2130968625;
    }
}
