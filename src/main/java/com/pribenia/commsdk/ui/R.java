package com.pribenia.commsdk.ui;

public final class R {
    public static final class color {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427328;
        public static final int banner_height = 2131427329;
    }
    public static final class drawable {
        public static final int adactivity_bn_bg = 2130837504;
        public static final int back_touming = 2130837505;
        public static final int box = 2130837506;
        public static final int btn_close = 2130837507;
        public static final int btn_free_0 = 2130837508;
        public static final int btn_free_1 = 2130837509;
        public static final int btn_more_0 = 2130837510;
        public static final int btn_more_1 = 2130837511;
        public static final int btn_no_0 = 2130837512;
        public static final int btn_no_1 = 2130837513;
        public static final int btn_yes_0 = 2130837514;
        public static final int btn_yes_1 = 2130837515;
        public static final int common_button_exitcancel = 2130837521;
        public static final int common_button_exitmore = 2130837522;
        public static final int common_button_exityes = 2130837523;
        public static final int common_button_free = 2130837524;
        public static final int dialog_bg = 2130837551;
        public static final int dialog_frame_0 = 2130837552;
        public static final int dialog_frame_1 = 2130837553;
        public static final int dialog_frame_2 = 2130837554;
        public static final int dialog_frame_3 = 2130837555;
        public static final int dialog_frame_4 = 2130837556;
        public static final int dialog_frame_5 = 2130837557;
        public static final int dialog_free = 2130837558;
        public static final int dialog_hot = 2130837559;
        public static final int dialog_new = 2130837560;
        public static final int dm_single = 2130837561;
        public static final int dm_single_down = 2130837562;
        public static final int exit = 2130837563;
        public static final int free = 2130837564;
        public static final int googleplay = 2130837565;
        public static final int icon = 2130837570;
        public static final int loading = 2130837571;
        public static final int pic_exitgame = 2130837572;
        public static final int star = 2130837575;
        public static final int wallpapermarket_arrow = 2130837576;
        public static final int wallpapermarket_free = 2130837577;
        public static final int wallpapermarket_head = 2130837578;
    }
    public static final class id {
        public static final int adimg = 2131230758;
        public static final int adlay = 2131230790;
        public static final int adlayout = 2131230780;
        public static final int app_icon = 2131230785;
        public static final int bottom_l_img = 2131230773;
        public static final int bottom_l_tv = 2131230774;
        public static final int bottom_m_img = 2131230775;
        public static final int bottom_m_tv = 2131230776;
        public static final int bottom_r_img = 2131230777;
        public static final int bottom_r_tv = 2131230778;
        public static final int buttons = 2131230753;
        public static final int cancel = 2131230779;
        public static final int close = 2131230759;
        public static final int closelayout = 2131230783;
        public static final int container = 2131230784;
        public static final int desc = 2131230766;
        public static final int exit = 2131230792;
        public static final int exit_title = 2131230751;
        public static final int frame = 2131230757;
        public static final int fullbanner = 2131230752;
        public static final int fullimg = 2131230767;
        public static final int gamead = 2131230756;
        public static final int free = 2131230793;
        public static final int googleplay = 2131230794;
        public static final int icon = 2131230764;
        public static final int image = 2131230781;
        public static final int image1 = 2131230760;
        public static final int image2 = 2131230761;
        public static final int image3 = 2131230762;
        public static final int image4 = 2131230763;
        public static final int img = 2131230754;
        public static final int layout_root = 2131230750;
        public static final int mainlay = 2131230791;
        public static final int middle_img = 2131230772;
        public static final int more = 2131230748;
        public static final int no = 2131230749;
        public static final int quit_question = 2131230746;
        public static final int tag = 2131230755;
        public static final int title = 2131230765;
        public static final int top_l_img = 2131230768;
        public static final int top_l_tv = 2131230769;
        public static final int top_r_img = 2131230770;
        public static final int top_r_tv = 2131230771;
        public static final int tv = 2131230782;
        public static final int tvWallpaperDesc = 2131230797;
        public static final int tvWallpaperIcon = 2131230795;
        public static final int tvWallpaperName = 2131230796;
        public static final int wallpaperlistview = 2131230789;
        public static final int yes = 2131230747;
    }
    public static final class layout {
        public static final int common_exit_dialog = 2130903040;
        public static final int common_full_exit_dialog = 2130903041;
        public static final int common_in_dialog = 2130903042;
        public static final int common_multi_banner = 2130903043;
        public static final int common_single_banner = 2130903044;
        public static final int common_splash_banner = 2130903045;
        public static final int exitdialog = 2130903046;
        public static final int float_view = 2130903047;
        public static final int layout_widget = 2130903048;
        public static final int market_activity = 2130903050;
        public static final int startlay = 2130903051;
        public static final int wallpaperlistview_item = 2130903052;
    }
    public static final class string {
    }
    public static final class style {
        public static final int dialog_style = 2131099656;
        public static final int a = 2131099657;
        public static final int splash_dialog_theme = 2131099658;
    }
}
