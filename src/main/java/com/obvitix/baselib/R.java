package com.obvitix.baselib;

public final class R {

    public static final class color {
        public static final int color_999999 = 2131099703;
        public static final int color_393b42 = 2131099702;

        private color() {
        }
    }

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

    public static final class drawable {
        public static final int progress_color = 2131230901;
        public static final int style_loading = 2131231053;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btncancel = 2131296392;
        public static final int btnok = 2131296394;
        public static final int imgleft = 2131296582;
        public static final int progressBar = 2131296782;
        public static final int progressBar1 = 2131296783;
        public static final int textright = 2131296943;
        public static final int toast_text = 2131296950;
        public static final int toastloading_text = 2131296951;
        public static final int txttitle = 2131297065;
        public static final int view_navigationbar = 2131297110;
        public static final int viewleft = 2131297143;
        public static final int viewright = 2131297145;
        public static final int webview = 2131297149;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_webview = 2131492903;
        public static final int dialog_sheet_base = 2131492922;
        public static final int view_navigationbar = 2131493056;
        public static final int view_navigationbar_right_text = 2131493057;
        public static final int view_xxtoast = 2131493059;
        public static final int view_xxtoast_loading = 2131493060;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int icon_back = 2131558404;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int DialogStyleBottom = 2131820827;
        public static final int DialogStyleBottomAnimation = 2131820828;

        private style() {
        }
    }
}
