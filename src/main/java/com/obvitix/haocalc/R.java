package com.obvitix.haocalc;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_bottom_in = 2130772009;
        public static final int dialog_bottom_out = 2130772010;
        public static final int dialog_left_in = 2130772011;
        public static final int dialog_left_out = 2130772012;

        private anim() {
        }
    }

    public static final class attr {
        public static final int symbol_backcolor = 2130969583;
        public static final int symbol_backcolor_act = 2130969584;

        private attr() {
        }
    }

    public static final class color {
        public static final int bgdefColor = 2131099682;
        public static final int color40 = 2131099696;
        public static final int color80 = 2131099697;
        public static final int colorAccent = 2131099698;
        public static final int colorDefBackground = 2131099699;
        public static final int colorVipDef = 2131099700;
        public static final int colorWhite = 2131099701;
        public static final int coloractivate = 2131099706;
        public static final int colorbgdel = 2131099707;
        public static final int colornormal = 2131099708;
        public static final int dottedColor = 2131099751;
        public static final int ic_launcher_background = 2131099759;
        public static final int linecolor = 2131099760;
        public static final int shopcolor = 2131100260;
        public static final int themeColor = 2131100293;
        public static final int themedefColor = 2131100294;
        public static final int themelightColor = 2131100295;
        public static final int word_level_1 = 2131100310;
        public static final int word_level_2 = 2131100311;
        public static final int word_level_3 = 2131100312;
        public static final int word_light = 2131100313;
        public static final int wordact = 2131100314;
        public static final int wordmain = 2131100315;
        public static final int wordmin = 2131100316;
        public static final int wordson = 2131100317;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230848;
        public static final int ic_launcher_foreground = 2131230849;
        public static final int status_num = 2131231051;
        public static final int status_symbol = 2131231052;
        public static final int thumb = 2131231056;
        public static final int thumb_gray = 2131231057;
        public static final int thumb_green = 2131231058;
        public static final int track = 2131231061;
        public static final int track_gray = 2131231062;
        public static final int track_green = 2131231063;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adview = 2131296332;
        public static final int btn0 = 2131296363;
        public static final int btn1 = 2131296364;
        public static final int btn2 = 2131296365;
        public static final int btn3 = 2131296366;
        public static final int btn4 = 2131296367;
        public static final int btn5 = 2131296368;
        public static final int btn6 = 2131296369;
        public static final int btn7 = 2131296370;
        public static final int btn8 = 2131296371;
        public static final int btn9 = 2131296372;
        public static final int btnC = 2131296373;
        public static final int btnChen = 2131296375;
        public static final int btnChu = 2131296376;
        public static final int btnDel = 2131296377;
        public static final int btnDeng = 2131296378;
        public static final int btnDian = 2131296379;
        public static final int btnJia = 2131296380;
        public static final int btnJian = 2131296381;
        public static final int btnKuo = 2131296382;
        public static final int btnPer = 2131296383;
        public static final int btnno = 2131296393;
        public static final int btnyes = 2131296397;
        public static final int img_0 = 2131296563;
        public static final int img_1 = 2131296564;
        public static final int img_10 = 2131296565;
        public static final int img_11 = 2131296566;
        public static final int img_12 = 2131296567;
        public static final int img_13 = 2131296568;
        public static final int img_2 = 2131296569;
        public static final int img_3 = 2131296570;
        public static final int img_4 = 2131296571;
        public static final int img_5 = 2131296572;
        public static final int img_6 = 2131296573;
        public static final int img_7 = 2131296574;
        public static final int img_8 = 2131296575;
        public static final int img_9 = 2131296576;
        public static final int img_default = 2131296577;
        public static final int img_left = 2131296578;
        public static final int img_right = 2131296579;
        public static final int infotext = 2131296587;
        public static final int listView = 2131296649;
        public static final int mainview = 2131296662;
        public static final int nav_back = 2131296727;
        public static final int nav_clear = 2131296728;
        public static final int nav_menu = 2131296731;
        public static final int nav_title = 2131296732;
        public static final int nav_vip = 2131296733;
        public static final int recyclerview = 2131296790;
        public static final int rel_del = 2131296792;
        public static final int rel_delete = 2131296793;
        public static final int rel_kuo = 2131296794;
        public static final int switch_danwei = 2131296894;
        public static final int switch_date = 2131296895;
        public static final int switch_keyword = 2131296896;
        public static final int switch_qianfenwei = 2131296897;
        public static final int switch_shishi = 2131296898;
        public static final int switch_zhendong = 2131296899;
        public static final int txt_huifu = 2131297011;
        public static final int txt_name = 2131297013;
        public static final int txt_point = 2131297014;
        public static final int txt_process = 2131297015;
        public static final int txt_qianfenwei = 2131297016;
        public static final int txt_real = 2131297017;
        public static final int txt_remarks = 2131297018;
        public static final int txt_val = 2131297020;
        public static final int txt_zihao = 2131297021;
        public static final int view_0 = 2131297073;
        public static final int view_1 = 2131297074;
        public static final int view_10 = 2131297075;
        public static final int view_11 = 2131297076;
        public static final int view_12 = 2131297077;
        public static final int view_13 = 2131297078;
        public static final int view_2 = 2131297079;
        public static final int view_3 = 2131297080;
        public static final int view_4 = 2131297081;
        public static final int view_5 = 2131297082;
        public static final int view_6 = 2131297083;
        public static final int view_7 = 2131297084;
        public static final int view_8 = 2131297085;
        public static final int view_9 = 2131297086;
        public static final int view_cundang = 2131297094;
        public static final int view_danwei = 2131297095;
        public static final int view_date = 2131297096;
        public static final int view_default = 2131297097;
        public static final int view_huishou = 2131297101;
        public static final int view_keyboard = 2131297102;
        public static final int view_left = 2131297103;
        public static final int view_music = 2131297104;
        public static final int view_point = 2131297120;
        public static final int view_qianfenwei = 2131297121;
        public static final int view_remarks = 2131297124;
        public static final int view_right = 2131297125;
        public static final int view_shishi = 2131297127;
        public static final int view_skin = 2131297128;
        public static final int view_yinsi = 2131297138;
        public static final int view_zihao = 2131297139;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_history = 2131492892;
        public static final int activity_history_data = 2131492893;
        public static final int activity_main = 2131492894;
        public static final int activity_music = 2131492895;
        public static final int activity_point = 2131492896;
        public static final int activity_remarks = 2131492897;
        public static final int activity_save = 2131492898;
        public static final int activity_save_data = 2131492899;
        public static final int activity_set = 2131492900;
        public static final int activity_skin = 2131492901;
        public static final int activity_splash = 2131492902;
        public static final int activity_zihao = 2131492904;
        public static final int dialog_limit = 2131492921;
        public static final int listview_history = 2131492925;
        public static final int listview_history_data = 2131492926;
        public static final int listview_record_data = 2131492927;
        public static final int listview_save = 2131492928;
        public static final int listview_save_data = 2131492929;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int arrow_right = 2131558400;
        public static final int ic_launcher = 2131558401;
        public static final int ic_launcher_foreground = 2131558402;
        public static final int ic_launcher_round = 2131558403;
        public static final int icon_check = 2131558405;
        public static final int icondel = 2131558406;
        public static final int logo = 2131558410;
        public static final int menu_back = 2131558411;
        public static final int menu_clear = 2131558412;
        public static final int menu_set = 2131558413;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755037;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820554;
        public static final int AppTheme_Launcher = 2131820555;
        public static final int DialogStyleBottom = 2131820827;
        public static final int DialogStyleBottomAnimation = 2131820828;
        public static final int DialogStyleCenter = 2131820829;
        public static final int DialogStyleLeft = 2131820830;
        public static final int DialogStyleLeftAnimation = 2131820831;
        public static final int Theme_AppCompat_Translucent = 2131821102;
        public static final int Theme_NoBackgroundAndTitleMain = 2131821182;
        public static final int theme1 = 2131821642;
        public static final int theme10 = 2131821643;
        public static final int theme11 = 2131821644;
        public static final int theme12 = 2131821645;
        public static final int theme13 = 2131821646;
        public static final int theme2 = 2131821647;
        public static final int theme3 = 2131821648;
        public static final int theme4 = 2131821649;
        public static final int theme5 = 2131821650;
        public static final int theme6 = 2131821651;
        public static final int theme7 = 2131821652;
        public static final int theme8 = 2131821653;
        public static final int theme9 = 2131821654;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131951616;
        public static final int file_paths_excel = 2131951617;
        public static final int gdt_file_path = 2131951618;
        public static final int network_security_config = 2131951619;

        private xml() {
        }
    }
}
