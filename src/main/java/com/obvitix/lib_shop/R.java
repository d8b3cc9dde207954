package com.obvitix.lib_shop;

/**
 *  Wrapper class for the resources of com.obvitix.lib_shop.
 *  Constants for the resources of com.obvitix.lib_shop can be found here.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int bg=0x7f060021;
        public static final int color_shop_act=0x7f060038;
        public static final int color_shop_nor=0x7f060039;
        public static final int white=0x7f060292;
        public static final int word_0=0x7f060293;
        public static final int word_1=0x7f060294;
        public static final int word_2=0x7f060295;
    }

    public static final class drawable {
        private drawable() {}

        public static final int shop_color_cursor=0x7f0800b8;
        public static final int shop_pdd_shouquan_btn=0x7f0800ba;
        public static final int shop_progress=0x7f0800bb;
        public static final int shop_shape_12_000000_30=0x7f0800bc;
        public static final int shop_shape_14_f8f8f8=0x7f0800bd;
        public static final int shop_shape_1_act=0x7f0800be;
        public static final int shop_shape_2_act=0x7f0800bf;
        public static final int shop_shape_2_act_border=0x7f0800c0;
        public static final int shop_shape_4_act_border=0x7f0800c1;
        public static final int shop_shape_4_act_xu_border=0x7f0800c2;
        public static final int shop_shape_4_white=0x7f0800c3;
        public static final int shop_shape_4_white_border=0x7f0800c4;
        public static final int shop_shape_6_act_border=0x7f0800c5;
        public static final int shop_shape_6_white=0x7f0800c6;
        public static final int shop_shape_8_act=0x7f0800c7;
        public static final int shop_shape_8_mt_btn=0x7f0800c8;
        public static final int shop_shape_8_white=0x7f0800c9;
        public static final int shop_shape_8_yellow=0x7f0800ca;
    }

    public static final class id {
        private id() {}

        public static final int amountListView=0x7f090052;
        public static final int btnno=0x7f090089;
        public static final int btntixian=0x7f09008b;
        public static final int btnwwordclose=0x7f09008c;
        public static final int edit_alipayrealname=0x7f0900ec;
        public static final int edit_alipayusername=0x7f0900ed;
        public static final int edit_amount=0x7f0900ee;
        public static final int editsearch=0x7f0900f0;
        public static final int fragmentContainer=0x7f09010c;
        public static final int head_url=0x7f09011b;
        public static final int img0=0x7f090129;
        public static final int img1=0x7f09012a;
        public static final int img2=0x7f09012b;
        public static final int img3=0x7f09012c;
        public static final int img4=0x7f09012d;
        public static final int img5=0x7f09012e;
        public static final int img6=0x7f09012f;
        public static final int img7=0x7f090130;
        public static final int img8=0x7f090131;
        public static final int img9=0x7f090132;
        public static final int imgchannel=0x7f090144;
        public static final int imgheadpic=0x7f090145;
        public static final int infotext=0x7f09014b;
        public static final int imgpro=0x7f090147;
        public static final int l_all_line=0x7f09015b;
        public static final int l_end_line=0x7f09015c;
        public static final int l_ing_line=0x7f09015d;
        public static final int l_jiaju=0x7f09015e;
        public static final int l_jiaju_line=0x7f09015f;
        public static final int l_jiaju_text=0x7f090160;
        public static final int l_meishi=0x7f090161;
        public static final int l_meishi_line=0x7f090162;
        public static final int l_meishi_text=0x7f090163;
        public static final int l_meizhuang=0x7f090164;
        public static final int l_meizhuang_line=0x7f090165;
        public static final int l_meizhuang_text=0x7f090166;
        public static final int l_muyin=0x7f090167;
        public static final int l_muyin_line=0x7f090168;
        public static final int l_muyin_text=0x7f090169;
        public static final int l_nanzhuang=0x7f09016a;
        public static final int l_nanzhuang_line=0x7f09016b;
        public static final int l_nanzhuang_text=0x7f09016c;
        public static final int l_neiyi=0x7f09016d;
        public static final int l_neiyi_line=0x7f09016e;
        public static final int l_neiyi_text=0x7f09016f;
        public static final int l_nvzhuang=0x7f090170;
        public static final int l_nvzhuang_line=0x7f090171;
        public static final int l_nvzhuang_text=0x7f090172;
        public static final int l_shuma=0x7f090173;
        public static final int l_shuma_line=0x7f090174;
        public static final int l_shuma_text=0x7f090175;
        public static final int l_tuijian=0x7f090176;
        public static final int l_tuijian_line=0x7f090177;
        public static final int l_tuijian_text=0x7f090178;
        public static final int l_xiebao=0x7f090179;
        public static final int l_xiebao_line=0x7f09017a;
        public static final int l_xiebao_text=0x7f09017b;
        public static final int l_yundong=0x7f09017c;
        public static final int l_yundong_line=0x7f09017d;
        public static final int l_yundong_text=0x7f09017e;
        public static final int orderListView=0x7f0901f7;
        public static final int pager=0x7f0901fd;
        public static final int progressbar=0x7f090212;
        public static final int productListView=0x7f09020d;
        public static final int refreshLayout=0x7f090217;
        public static final int tab_help=0x7f090285;
        public static final int tab_home=0x7f090286;
        public static final int tab_loyout_help=0x7f090287;
        public static final int tab_loyout_home=0x7f090288;
        public static final int tab_loyout_mine=0x7f090289;
        public static final int tab_mine=0x7f09028a;
        public static final int text_orderall=0x7f0902a6;
        public static final int text_orderend=0x7f0902a7;
        public static final int text_ordering=0x7f0902a8;
        public static final int txt_help=0x7f0902f1;
        public static final int txt_home=0x7f0902f2;
        public static final int txt_mine=0x7f0902f4;
        public static final int txt_taobao_info=0x7f0902fb;
        public static final int txtaddress=0x7f0902fe;
        public static final int txtall=0x7f0902ff;
        public static final int txtallamount=0x7f090300;
        public static final int txtamount=0x7f090301;
        public static final int txtamountname=0x7f090302;
        public static final int txtbuy=0x7f090303;
        public static final int txtcannel=0x7f090304;
        public static final int txtchannel=0x7f090305;
        public static final int txtcoupondate=0x7f090306;
        public static final int txtcreatedate=0x7f090307;
        public static final int txtfanxian=0x7f090308;
        public static final int txtgoodbame=0x7f090309;
        public static final int txtgoodname=0x7f09030a;
        public static final int txtkey1=0x7f09030b;
        public static final int txtkey10=0x7f09030c;
        public static final int txtkey2=0x7f09030d;
        public static final int txtkey3=0x7f09030e;
        public static final int txtkey4=0x7f09030f;
        public static final int txtkey5=0x7f090310;
        public static final int txtkey6=0x7f090311;
        public static final int txtkey7=0x7f090312;
        public static final int txtkey8=0x7f090313;
        public static final int txtkey9=0x7f090314;
        public static final int txtmallname=0x7f090315;
        public static final int txtmsginfo=0x7f090316;
        public static final int txtnav=0x7f090317;
        public static final int txtnum=0x7f090318;
        public static final int txtorderid=0x7f090319;
        public static final int txtorderstatusname=0x7f09031a;
        public static final int txtpayamount=0x7f09031b;
        public static final int txtpro=0x7f09031c;
        public static final int txtquan=0x7f09031d;
        public static final int txtquanname=0x7f09031e;
        public static final int txtrefamount=0x7f09031f;
        public static final int txtrule=0x7f090320;
        public static final int txtsalenum=0x7f090321;
        public static final int txtsearch=0x7f090322;
        public static final int txtsearchtip=0x7f090323;
        public static final int txtsettledamount=0x7f090324;
        public static final int txtsortxl=0x7f090325;
        public static final int txtsortyhq=0x7f090326;
        public static final int txtsortzh=0x7f090327;
        public static final int txtstatusname=0x7f090328;
        public static final int txtunsettledamount=0x7f09032a;
        public static final int view_amount=0x7f09033f;
        public static final int view_cannel_elm=0x7f090340;
        public static final int view_cannel_jd=0x7f090341;
        public static final int view_cannel_mt=0x7f090342;
        public static final int view_cannel_pdd=0x7f090343;
        public static final int view_cannel_tb=0x7f090344;
        public static final int view_close=0x7f090345;
        public static final int view_fan=0x7f09034a;
        public static final int view_fanxian=0x7f09034b;
        public static final int view_fanxian_liucheng=0x7f09034c;
        public static final int view_nav=0x7f090351;
        public static final int view_nav_close=0x7f090352;
        public static final int view_nav_detail=0x7f090353;
        public static final int view_nav_help=0x7f090354;
        public static final int view_nav_mine=0x7f090355;
        public static final int view_newlook=0x7f090357;
        public static final int view_order=0x7f090359;
        public static final int view_orderall=0x7f09035a;
        public static final int view_orderend=0x7f09035b;
        public static final int view_ordering=0x7f09035c;
        public static final int view_pdd=0x7f09035d;
        public static final int view_pdd_line=0x7f09035e;
        public static final int view_pdd_text=0x7f09035f;
        public static final int view_quan=0x7f090362;
        public static final int view_ques=0x7f090363;
        public static final int view_search=0x7f090366;
        public static final int view_taobao=0x7f090369;
        public static final int view_tb=0x7f09036a;
        public static final int view_tb_line=0x7f09036b;
        public static final int view_tb_text=0x7f09036c;
        public static final int viewacctime=0x7f090374;
        public static final int viewallamount=0x7f090375;
        public static final int viewgoodempty=0x7f090376;
        public static final int vieworderempty=0x7f090378;
        public static final int webview=0x7f09037d;
    }

    public static final class layout {
        private layout() {}

        public static final int shop_activity_amount=0x7f0c007f;
        public static final int shop_activity_amount_list=0x7f0c0080;
        public static final int shop_activity_cannel_jd=0x7f0c0081;
        public static final int shop_activity_cannel_pdd=0x7f0c0082;
        public static final int shop_activity_cannel_tb=0x7f0c0083;
        public static final int shop_activity_order=0x7f0c0084;
        public static final int shop_activity_orderdetail=0x7f0c0085;
        public static final int shop_activity_productdetail=0x7f0c0086;
        public static final int shop_activity_search=0x7f0c0087;
        public static final int shop_activity_shop=0x7f0c0088;
        public static final int shop_activity_tixian=0x7f0c0089;
        public static final int shop_activity_web=0x7f0c008a;
        public static final int shop_dialog_pdd_shouquan=0x7f0c008b;
        public static final int shop_dialog_tb_down=0x7f0c008c;
        public static final int shop_dialog_tb_shouquan=0x7f0c008d;
        public static final int shop_fragment_help=0x7f0c008e;
        public static final int shop_fragment_home=0x7f0c008f;
        public static final int shop_fragment_mine=0x7f0c0090;
        public static final int shop_fragment_order_all=0x7f0c0091;
        public static final int shop_fragment_order_end=0x7f0c0092;
        public static final int shop_fragment_order_ing=0x7f0c0093;
        public static final int shop_fragment_search_product_jd=0x7f0c0094;
        public static final int shop_fragment_search_product_pdd=0x7f0c0095;
        public static final int shop_fragment_search_product_tb=0x7f0c0096;
        public static final int shop_listview_amount_item=0x7f0c0097;
        public static final int shop_listview_amount_null=0x7f0c0098;
        public static final int shop_listview_order_item=0x7f0c0099;
        public static final int shop_listview_order_null=0x7f0c009a;
        public static final int shop_listview_product_item=0x7f0c009b;
        public static final int shop_listview_search_product_item=0x7f0c009c;
        public static final int shop_tab_fragment=0x7f0c009d;
        public static final int shop_tab_home_text=0x7f0c009e;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int img_detail_isamount1=0x7f0d0007;
        public static final int img_detail_isamount2=0x7f0d0008;
        public static final int img_detail_line=0x7f0d0009;
        public static final int shop_buttom_help=0x7f0d000e;
        public static final int shop_buttom_mine=0x7f0d000f;
        public static final int shop_buttom_quan=0x7f0d0010;
        public static final int shop_empty_img=0x7f0d0011;
        public static final int shop_icon_back=0x7f0d0012;
        public static final int shop_icon_eleme=0x7f0d0013;
        public static final int shop_icon_eleme_fang=0x7f0d0014;
        public static final int shop_icon_jingdong=0x7f0d0015;
        public static final int shop_icon_jingdong_fang=0x7f0d0016;
        public static final int shop_icon_look=0x7f0d0017;
        public static final int shop_icon_meituan=0x7f0d0018;
        public static final int shop_icon_meituan_fang=0x7f0d0019;
        public static final int shop_icon_pinduoduo=0x7f0d001a;
        public static final int shop_icon_pinduoduo_fang=0x7f0d001b;
        public static final int shop_icon_right=0x7f0d001c;
        public static final int shop_icon_rightmine=0x7f0d001d;
        public static final int shop_icon_search=0x7f0d001e;
        public static final int shop_icon_taobao=0x7f0d001f;
        public static final int shop_icon_taobao_fang=0x7f0d0020;
        public static final int shop_icon_word_close=0x7f0d0021;
    }

    public static final class string {
        private string() {}

        public static final int Illegal_info=0x7f100000;
        public static final int app_name=0x7f10001d;
        public static final int kepler_check_net=0x7f10002d;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme=0x7f110009;
        public static final int AppTheme=0x7f11000a;
        public static final int AppTheme_Launcher=0x7f11000b;
        public static final int MDTheme=0x7f11012a;
    }
}
