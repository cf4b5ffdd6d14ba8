package com.pribenia.egyptlegend;

public final class R {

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
        public static final int cast_ic_notification_0 = 2130837516;
        public static final int cast_ic_notification_1 = 2130837517;
        public static final int cast_ic_notification_2 = 2130837518;
        public static final int cast_ic_notification_connecting = 2130837519;
        public static final int cast_ic_notification_on = 2130837520;
        public static final int common_button_exitcancel = 2130837521;
        public static final int common_button_exitmore = 2130837522;
        public static final int common_button_exityes = 2130837523;
        public static final int common_button_free = 2130837524;
        public static final int common_full_open_on_phone = 2130837525;
        public static final int common_ic_googleplayservices = 2130837526;
        public static final int common_signin_btn_icon_dark = 2130837527;
        public static final int common_signin_btn_icon_disabled_dark = 2130837528;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837529;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837530;
        public static final int common_signin_btn_icon_disabled_light = 2130837531;
        public static final int common_signin_btn_icon_focus_dark = 2130837532;
        public static final int common_signin_btn_icon_focus_light = 2130837533;
        public static final int common_signin_btn_icon_light = 2130837534;
        public static final int common_signin_btn_icon_normal_dark = 2130837535;
        public static final int common_signin_btn_icon_normal_light = 2130837536;
        public static final int common_signin_btn_icon_pressed_dark = 2130837537;
        public static final int common_signin_btn_icon_pressed_light = 2130837538;
        public static final int common_signin_btn_text_dark = 2130837539;
        public static final int common_signin_btn_text_disabled_dark = 2130837540;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837541;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837542;
        public static final int common_signin_btn_text_disabled_light = 2130837543;
        public static final int common_signin_btn_text_focus_dark = 2130837544;
        public static final int common_signin_btn_text_focus_light = 2130837545;
        public static final int common_signin_btn_text_light = 2130837546;
        public static final int common_signin_btn_text_normal_dark = 2130837547;
        public static final int common_signin_btn_text_normal_light = 2130837548;
        public static final int common_signin_btn_text_pressed_dark = 2130837549;
        public static final int common_signin_btn_text_pressed_light = 2130837550;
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
        public static final int ic_plusone_medium_off_client = 2130837566;
        public static final int ic_plusone_small_off_client = 2130837567;
        public static final int ic_plusone_standard_off_client = 2130837568;
        public static final int ic_plusone_tall_off_client = 2130837569;
        public static final int icon = 2130837570;
        public static final int loading = 2130837571;
        public static final int pic_exitgame = 2130837572;
        public static final int powered_by_google_dark = 2130837573;
        public static final int powered_by_google_light = 2130837574;
        public static final int star = 2130837575;
        public static final int wallpapermarket_arrow = 2130837576;
        public static final int wallpapermarket_free = 2130837577;
        public static final int wallpapermarket_head = 2130837578;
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
        public static final int main = 2130903049;
        public static final int market_activity = 2130903050;
        public static final int startlay = 2130903051;
        public static final int wallpaperlistview_item = 2130903052;
        public static final int enddialog = 2130903053;
    }

    public static final class xml {
    }

    public static final class id {
        public static final int adLay = 2131230788;
        public static final int adimg = 2131230758;
        public static final int adjust_height = 2131230721;
        public static final int adjust_width = 2131230722;
        public static final int adlay = 2131230790;
        public static final int adlayout = 2131230780;
        public static final int app_icon = 2131230785;
        public static final int book_now = 2131230738;
        public static final int bottom_l_img = 2131230773;
        public static final int bottom_l_tv = 2131230774;
        public static final int bottom_m_img = 2131230775;
        public static final int bottom_m_tv = 2131230776;
        public static final int bottom_r_img = 2131230777;
        public static final int bottom_r_tv = 2131230778;
        public static final int buttons = 2131230753;
        public static final int buyButton = 2131230734;
        public static final int buy_now = 2131230739;
        public static final int buy_with_google = 2131230740;
        public static final int cancel = 2131230779;
        public static final int cast_notification_id = 2131230720;
        public static final int classic = 2131230742;
        public static final int close = 2131230759;
        public static final int closelayout = 2131230783;
        public static final int container = 2131230784;
        public static final int desc = 2131230766;
        public static final int donate_with_google = 2131230741;
        public static final int exit = 2131230792;
        public static final int exit_title = 2131230751;
        public static final int frame = 2131230757;
        public static final int free = 2131230793;
        public static final int fullbanner = 2131230752;
        public static final int fullimg = 2131230767;
        public static final int gamead = 2131230756;
        public static final int gameviewLay = 2131230787;
        public static final int googleplay = 2131230794;
        public static final int grayscale = 2131230743;
        public static final int holo_dark = 2131230728;
        public static final int holo_light = 2131230729;
        public static final int hybrid = 2131230724;
        public static final int icon = 2131230764;
        public static final int image = 2131230781;
        public static final int image1 = 2131230760;
        public static final int image2 = 2131230761;
        public static final int image3 = 2131230762;
        public static final int image4 = 2131230763;
        public static final int img = 2131230754;
        public static final int layout_root = 2131230750;
        public static final int mainLay = 2131230786;
        public static final int mainlay = 2131230791;
        public static final int match_parent = 2131230736;
        public static final int middle_img = 2131230772;
        public static final int monochrome = 2131230744;
        public static final int more = 2131230748;
        public static final int no = 2131230749;
        public static final int none = 2131230723;
        public static final int normal = 2131230725;
        public static final int production = 2131230730;
        public static final int quit_question = 2131230746;
        public static final int sandbox = 2131230731;
        public static final int satellite = 2131230726;
        public static final int selectionDetails = 2131230735;
        public static final int slide = 2131230745;
        public static final int strict_sandbox = 2131230732;
        public static final int tag = 2131230755;
        public static final int terrain = 2131230727;
        public static final int test = 2131230733;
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
        public static final int wrap_content = 2131230737;
        public static final int yes = 2131230747;
        public static final int iv_download0 = 2131230798;
        public static final int iv_download1 = 2131230799;
        public static final int iv_download2 = 2131230800;
        public static final int tv_name1 = 2131230801;
        public static final int tv_name2 = 2131230802;
        public static final int tv_name3 = 2131230803;
        public static final int tv_esc1 = 2131230804;
        public static final int tv_esc2 = 2131230805;
        public static final int tv_esc3 = 2131230806;
        public static final int iv_icon1 = 2131230807;
        public static final int iv_icon2 = 2131230808;
        public static final int iv_icon3 = 2131230809;
    }

    public static final class string {
        public static final int wallpaperMarket_sdNoExsist = 2131034112;
    }

    public static final class color {
    }

    public static final class integer {
    }

    public static final class dimen {
    }

    public static final class style {
        public static final int EndDialog = 2131099659;
    }

    public static final class raw {
    }

    public static final class attr {
    }

    public static final class styleable {
        // Each array is named after the first attribute id it holds
        public static final int[] attrs_7f010000 = {2130771968, 2130771969, 2130771970};
        public static final int[] attrs_7f010025 = {2130772005};
        public static final int[] attrs_7f010003 = {2130771971, 2130771972, 2130771973};
        public static final int[] attrs_7f010006 = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
                2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
                2130771988, 2130771989};
        public static final int[] attrs_7f010016 = {2130771990, 2130771991, 2130771992, 2130771993};
        public static final int[] attrs_7f01001a = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999,
                2130772000, 2130772001, 2130772002, 2130772003, 2130772004};
    }
}
