package com.taobao.tongcheng;

public final class R {
	public static final class dimen {
        public static final int mg_140 = 2131361802;
        public static final int mg_80 = 2131361804;
        public static final int mg_75 = 2131361805;
        public static final int mg_70 = 2131361806;
        public static final int mg_60 = 2131361807;
        public static final int mg_50 = 2131361808;
        public static final int mg_40 = 2131361809;
        public static final int mg_35 = 2131361810;
        public static final int mg_30 = 2131361811;
        public static final int mg_25 = 2131361812;
        public static final int mg_22 = 2131361813;
        public static final int mg_20 = 2131361814;
        public static final int mg_16 = 2131361815;
        public static final int mg_15 = 2131361816;
        public static final int mg_13 = 2131361817;
        public static final int mg_12 = 2131361818;
        public static final int mg_10 = 2131361819;
        public static final int mg_8 = 2131361820;
        public static final int mg_5 = 2131361821;
        public static final int wh_44 = 2131361839;
        public static final int wh_42 = 2131361840;
        public static final int wh_35 = 2131361841;
        public static final int wh_32 = 2131361842;
        public static final int wh_30 = 2131361843;
        public static final int wh_28 = 2131361844;
        public static final int wh_25 = 2131361845;
        public static final int wh_23 = 2131361846;
        public static final int wh_20 = 2131361847;
        public static final int wh_14 = 2131361848;
        public static final int wh_4 = 2131361849;
        public static final int wh_2 = 2131361850;
        public static final int ts_44 = 2131361792;
        public static final int ts_40 = 2131361793;
        public static final int ts_32 = 2131361794;
        public static final int ts_0 = 2131361795;
        public static final int ts_1 = 2131361796;
        public static final int ts_2 = 2131361797;
        public static final int ts_3 = 2131361798;
        public static final int ts_5 = 2131361800;
        public static final int wh_50 = 2131361838;
        public static final int wh_55 = 2131361837;
        public static final int wh_60 = 2131361836;
        public static final int wh_64 = 2131361835;
        public static final int wh_70 = 2131361834;
        public static final int wh_80 = 2131361833;
        public static final int wh_85 = 2131361832;
        public static final int activity_horizontal_margin = 2131361851;
        public static final int activity_vertical_margin = 2131361852;
        public static final int panel_title_height = 2131361853;
        public static final int panel_title_big_height = 2131361854;
        public static final int panel_title_width = 2131361855;
        public static final int panel_title_width_ecoupon = 2131361856;
        public static final int bg_panel_pic_height = 2131361857;
        public static final int ts_6 = 2131361801;
        public static final int ts_4 = 2131361799;
        public static final int wh_160 = 2131361827;
        public static final int wh_140 = 2131361828;
        public static final int wh_120 = 2131361829;
        public static final int wh_100 = 2131361830;
        public static final int wh_90 = 2131361831;
        public static final int line_px = 2131361824;
        public static final int mg_2 = 2131361823;
        public static final int mg_3 = 2131361822;
        public static final int mg_90 = 2131361803;
        public static final int wh_180 = 2131361826;
        public static final int wh_185 = 2131361825;
        public static final int crop__bar_height = 2131361908;
        public static final int double_pix = 2131361869;
        public static final int lose_pix = 2131361870;
        public static final int single_pix = 2131361868;
        public static final int ptr_progress_bar_stroke_width = 2131361906;
        public static final int wh_btn_height_35 = 2131361911;
        public static final int wh_btn_width_55 = 2131361909;
        public static final int wh_btn_width_70 = 2131361910;

        public static final int zg_foot_height = 2131361883;
        public static final int zg_head_height = 2131361882;
        public static final int zg_hg_110 = 2131361885;
        public static final int zg_hg_20 = 2131361895;
        public static final int zg_hg_24 = 2131361894;
        public static final int zg_hg_240 = 2131361884;
        public static final int zg_hg_40 = 2131361893;
        public static final int zg_hg_44 = 2131361892;
        public static final int zg_hg_45 = 2131361891;
        public static final int zg_hg_48 = 2131361890;
        public static final int zg_hg_50 = 2131361889;
        public static final int zg_hg_65 = 2131361888;
        public static final int zg_hg_80 = 2131361887;
        public static final int zg_hg_90 = 2131361886;
        public static final int zg_home_title = 2131361864;
        public static final int zg_mg_1 = 2131361881;
        public static final int zg_mg_10 = 2131361876;
        public static final int zg_mg_12 = 2131361875;
        public static final int zg_mg_15 = 2131361874;
        public static final int zg_mg_18 = 2131361873;
        public static final int zg_mg_2 = 2131361880;
        public static final int zg_mg_20 = 2131361872;
        public static final int zg_mg_25 = 2131361871;
        public static final int zg_mg_3 = 2131361879;
        public static final int zg_mg_5 = 2131361878;
        public static final int zg_mg_8 = 2131361877;
        public static final int zg_progress_middle = 2131361905;
        public static final int zg_shop_face = 2131361904;
        public static final int zg_shop_list_flag_width = 2131361907;
        public static final int zg_ts_1 = 2131361858;
        public static final int zg_ts_2 = 2131361859;
        public static final int zg_ts_3 = 2131361860;
        public static final int zg_ts_4 = 2131361861;
        public static final int zg_ts_5 = 2131361862;
        public static final int zg_ts_6 = 2131361863;
        public static final int zg_wh_100 = 2131361901;
        public static final int zg_wh_140 = 2131361900;
        public static final int zg_wh_160 = 2131361899;
        public static final int zg_wh_190 = 2131361898;
        public static final int zg_wh_240 = 2131361897;
        public static final int zg_wh_260 = 2131361896;
        public static final int zg_wh_85 = 2131361903;
        public static final int zg_wh_90 = 2131361902;

        public static final int zg_ts_36 = 2131361866 ;
        public static final int zg_ts_24 = 2131361865 ;
        public static final int zg_ts_75 = 2131361867 ;

    }

	public static final class color {

        public static final int cp_match_award_cancel_bg = 2131230862 ;
        public static final int cp_match_award_win_bg = 2131230863 ;
        public static final int cp_match_award_draw_bg = 2131230864 ;
        public static final int cp_match_award_lose_bg = 2131230865 ;
        public static final int cp_match_award_cancel_text = 2131230866 ;
        public static final int cp_match_award_win_text = 2131230867 ;
        public static final int cp_match_award_draw_text = 2131230868 ;
        public static final int cp_match_award_lose_text = 2131230869 ;
        public static final int progress_dark_backgroud = 2131230870 ;
        public static final int progress_dark_foregroud = 2131230871 ;
        public static final int progress_light_backgroud = 2131230872 ;
        public static final int progress_light_foregroud = 2131230873 ;
        public static final int c2_color = 2131230879 ;
        public static final int line_color = 2131230742;
        public static final int blue = 2131230747 ;
        public static final int blue_30 = 2131230748 ;
        public static final int blue_34 = 2131230750 ;
        public static final int blue_line_color = 2131230767 ;

        public static final int dialog_line_color = 2131230764 ;
        public static final int dialog_button_text_color = 2131230765 ;
        public static final int list_item_pressed_color = 2131230766 ;

        public static final int black = 2131230720 ;
        public static final int black_30 = 2131230727 ;
        public static final int black_40 = 2131230728 ;
        public static final int black_50 = 2131230726 ;
        public static final int black_60 = 2131230725 ;
        public static final int black_65 = 2131230724 ;
        public static final int black_80 = 2131230723 ;
        public static final int black_85 = 2131230722 ;
        public static final int black_90 = 2131230721 ;
        public static final int black_text = 2131230756 ;

        public static final int zg_bg_default = 2131230773 ;
        public static final int zg_bg_default2 = 2131230774 ;
        public static final int zg_global_background = 2131230775 ;
        public static final int zg_btn_gray_normal = 2131230776 ;
        public static final int zg_btn_gray_pressed = 2131230777 ;
        public static final int zg_btn_blue_normal = 2131230778 ;
        public static final int zg_btn_blue_pressed = 2131230779 ;
        public static final int status_gray = 2131230780 ;
        public static final int zg_bg_gray = 2131230781 ;
        public static final int zg_bottom_bar = 2131230782 ;
        public static final int zg_index_bg = 2131230783 ;
        public static final int zg_func_header = 2131230784 ;
        public static final int zg_bg_dish_menu_category = 2131230785 ;
        public static final int zg_card_orange = 2131230786 ;
        public static final int zg_card_brown = 2131230787 ;
        public static final int zg_line = 2131230788 ;
        public static final int zg_line_one = 2131230789 ;
        public static final int zg_home_line = 2131230790 ;
        public static final int zg_home_tab_line = 2131230791 ;
        public static final int zg_vip_line = 2131230792 ;
        public static final int zg_block = 2131230793 ;
        public static final int zg_block_85 = 2131230794 ;
        public static final int zg_block_60 = 2131230795 ;
        public static final int zg_block_50 = 2131230796 ;
        public static final int zg_block_40 = 2131230797 ;
        public static final int zg_block_30 = 2131230798 ;
        public static final int zg_block_10 = 2131230799 ;
        public static final int zg_gray = 2131230800 ;
        public static final int zg_light_gray = 2131230801 ;
        public static final int zg_home_gray = 2131230802 ;
        public static final int zg_white = 2131230803 ;
        public static final int zg_white_90 = 2131230804 ;
        public static final int zg_white_80 = 2131230805 ;
        public static final int zg_white_70 = 2131230806 ;
        public static final int zg_white_50 = 2131230807 ;
        public static final int zg_white_30 = 2131230808 ;
        public static final int zg_org = 2131230809 ;
        public static final int zg_hint_org = 2131230810 ;

        public static final int zg_red = 2131230811 ;
        public static final int zg_red_shop = 2131230812;
        public static final int zg_green = 2131230813 ;
        public static final int zg_btn_green_normal = 2131230814 ;
        public static final int zg_btn_green_pressed = 2131230815 ;
        public static final int zg_yellow_bg = 2131230816 ;
        public static final int zg_yellow_text = 2131230817 ;
        public static final int zg_tab_default = 2131230818 ;
        public static final int zg_date_red = 2131230819 ;
        public static final int zg_maidan_org = 2131230822 ;
        public static final int zg_checkout_red = 2131230823 ;
        public static final int zg_text_checked = 2131230824;
        public static final int zg_text_unchecked = 2131230825;
        public static final int zg_reserve_head_text_common = 2131230826 ;
        public static final int zg_reserve_head_text_common_red = 2131230827 ;
        public static final int zg_follow = 2131230828 ;
        public static final int zg_head_item_bg_pressed = 2131230829 ;

        public static final int green = 2131230744 ;
        public static final int green_80 = 2131230746 ;
        public static final int green_85 = 2131230745 ;

        public static final int A = 2131230894;
        public static final int A_orange = 2131230845;
        public static final int B = 2131230895;
        public static final int B_black = 2131230832;
        public static final int B_black_29 = 2131230833;
        public static final int B_black_30 = 2131230835;
        public static final int B_black_50 = 2131230834;
        public static final int B_black_85 = 2131230836;
        public static final int C = 2131230896;
        public static final int C1 = 2131230918;
        public static final int C2 = 2131230919;
        public static final int C3 = 2131230920;
        public static final int C4 = 2131230921;
        public static final int C_white = 2131230830;
        public static final int C_white_70 = 2131230831;
        public static final int D = 2131230897;
        public static final int D_black_light_1 = 2131230837;
        public static final int D_half_black_light_1 = 2131230838;
        public static final int E = 2131230898;
        public static final int E_30 = 2131230899;
        public static final int E_black_light_3 = 2131230840;
        public static final int F = 2131230900;
        public static final int F_black_light_4 = 2131230841;
        public static final int G = 2131230901;
        public static final int G_black_light_30 = 2131230843;
        public static final int G_black_light_5 = 2131230842;
        public static final int H = 2131230902;
        public static final int H_orange_light_1 = 2131230846;
        public static final int I = 2131230903;
        public static final int I1 = 2131230904;
        public static final int I_green = 2131230850;
        public static final int J = 2131230905;
        public static final int J_half_orange_light_2 = 2131230848;
        public static final int J_orange_light_2 = 2131230847;
        public static final int K = 2131230906;
        public static final int K_black_light_6 = 2131230844;
        public static final int L = 2131230907;
        public static final int L_black_light_2 = 2131230839;
        public static final int M = 2131230908;
        public static final int M_orange_light_3 = 2131230849;
        public static final int N = 2131230909;
        public static final int N1 = 2131230910;
        public static final int N_blue = 2131230851;
        public static final int O = 2131230911;
        public static final int O_black_light_7 = 2131230856;
        public static final int P = 2131230912;
        public static final int P_black_light_8 = 2131230857;
        public static final int Q = 2131230913;
        public static final int Q_black_light_9 = 2131230858;
        public static final int R = 2131230914;
        public static final int R_black_light_10 = 2131230859;
        public static final int S = 2131230915;
        public static final int S_black_light_11 = 2131230860;
        public static final int T = 2131230917;
        public static final int T_black_light_12 = 2131230861;
        public static final int U = 2131230916;

        public static final int amount = 2131230752;
        public static final int bg_panel = 2131230751;
        public static final int cart_goods_color = 2131230878;
        public static final int cart_group_color = 2131230877;
        public static final int default_bg = 2131230737;
        public static final int default_progress_bar_color = 2131230820;
        public static final int delivery_first_line_color = 2131230922;
        public static final int delivery_second_line_color = 2131230923;
        public static final int delivery_third_line_color = 2131230924;
        public static final int divider = 2131230753;
        public static final int drawertext = 2131230925;
        public static final int frgray = 2131230758;
        public static final int gray = 2131230729;
        public static final int gray_10 = 2131230731;
        public static final int gray_30 = 2131230735;
        public static final int gray_5 = 2131230730;
        public static final int gray_50 = 2131230734;
        public static final int gray_70 = 2131230733;
        public static final int gray_85 = 2131230732;
        public static final int gray_99 = 2131230736;
        public static final int grey = 2131230757;
        public static final int guide_bg_color0 = 2131230880;
        public static final int guide_bg_color1 = 2131230881;
        public static final int guide_bg_color2 = 2131230882;
        public static final int guide_bg_color3 = 2131230883;
        public static final int guide_bg_color4 = 2131230884;
        public static final int guide_bg_color5 = 2131230885;
        public static final int guide_bg_color6 = 2131230886;
        public static final int guide_bg_color7 = 2131230887;
        public static final int guide_bg_color8 = 2131230888;
        public static final int hint = 2131230754;
        public static final int index_item_bg_1 = 2131230852;
        public static final int index_item_bg_2 = 2131230853;
        public static final int index_item_bg_3 = 2131230854;
        public static final int index_item_shadow = 2131230855;
        public static final int label = 2131230755;
        public static final int label_clickable = 2131230763;
        public static final int label_normal = 2131230762;
        public static final int logistic_hightlight_textColor = 2131230876;
        public static final int msgbox_order_all_bg = 2131230772;
        public static final int mytaobao_numtext_foreground = 2131230874;
        public static final int orange = 2131230740;
        public static final int orange_money = 2131230741;
        public static final int order_detail_table_blue = 2131230769;
        public static final int orderlistitem_tab = 2131230875;
        public static final int ptrHeaderBackground = 2131230821;
        public static final int red = 2131230743;
        public static final int settle_auth_false_text = 2131230771;
        public static final int settle_auth_true_text = 2131230770;
        public static final int tf_comment_count_bg_color = 2131230889;
        public static final int tf_comment_floor_cycle_color = 2131230893;
        public static final int tf_recommand_bg_color = 2131230890;
        public static final int tf_recommand_bottom_btn_text_shadow_color = 2131230892;
        public static final int tf_recommand_title_text_color = 2131230891;
        public static final int top_banner_gray = 2131230768;
        public static final int transparent = 2131230749;
        public static final int vpi__background_holo_dark = 2131230759;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131230761;
        public static final int vpi__bright_foreground_holo_dark = 2131230760;
        public static final int vpi__dark_theme = 2131230926;
        public static final int white = 2131230738;
        public static final int white_90 = 2131230739;


    }

    public static final class array {
        public static final int takeout_order_refuse_reason = 2131165184;
        public static final int zg_usb_vendor_id = 2131165185;
        public static final int takeout_rule_cash = 2131165186;
        public static final int takeout_rule_invoice = 2131165187;
        public static final int takeout_rule_support = 2131165188;
        public static final int takeout_rule_delivery = 2131165189;
    }

	public static final class attr {

		public static final int Zg_ptrViewDelegateClass=0x7f010017;
        public static final int Zg_ptrHeaderStyle=0x7f010018;
        public static final int Zg_ptrProgressBarStyle=0x7f01001d;
        public static final int Zg_ptrProgressBarColor=0x7f01001c;
        public static final int Zg_ptrHeaderBackground=0x7f010019;
        public static final int Zg_ptrHeaderTitleTextAppearance=0x7f01001b;
        public static final int Zg_ptrPullText=0x7f01001f;
        public static final int Zg_ptrRefreshingText=0x7f010020;
        public static final int Zg_ptrReleaseText=0x7f010021;
        public static final int Zg_ptrHeaderHeight=0x7f01001a;
        public static final int Zg_ptrProgressBarHeight=0x7f01001e;

        public static final int Zg_spbStyle=0x7f010022;

        public static final int Zg_spb_color=0x7f010023;
        public static final int Zg_spb_colors=0x7f01002b;
        public static final int Zg_spb_interpolator=0x7f010028;
        public static final int Zg_spb_mirror_mode=0x7f01002a;
        public static final int Zg_spb_reversed=0x7f010029;
        public static final int Zg_spb_sections_count=0x7f010026;
        public static final int Zg_spb_speed=0x7f010027;
        public static final int Zg_spb_stroke_separator_length=0x7f010025;
        public static final int Zg_spb_stroke_width=0x7f010024;

        public static final int vpiTabPageIndicatorStyle = 0x7f010000;

        public static final int onDrawable = 0x7f010001;
        public static final int offDrawable = 0x7f010002;
        public static final int btnDrawable = 0x7f010003;

        public static final int shadow = 0x7f010004;

        public static final int collapsed_height = 0x7f010005;
        public static final int drag_scroll_start = 0x7f010006;
        public static final int max_drag_scroll_speed = 0x7f010007;
        public static final int float_background_color = 0x7f010008;
        public static final int remove_mode = 0x7f010009;
        public static final int track_drag_sort = 0x7f01000a;
        public static final int float_alpha = 0x7f01000b;
        public static final int slide_shuffle_speed = 0x7f01000c;
        public static final int remove_animation_duration = 0x7f01000d;
        public static final int drop_animation_duration = 0x7f01000e;
        public static final int drag_enabled = 0x7f01000f;
        public static final int sort_enabled = 0x7f010010;
        public static final int remove_enabled = 0x7f010011;
        public static final int drag_start_mode = 0x7f010012;
        public static final int drag_handle_id = 0x7f010013;
        public static final int fling_handle_id = 0x7f010014;
        public static final int click_remove_id = 0x7f010015;
        public static final int use_default_controller = 0x7f010016;
    }

    public static final class anim {


        public static final int show_in_top = 2130968587;
        public static final int show_out_top = 2130968588;

        public static final int alpha_hint = 2130968576;
        public static final int shake = 2130968586;

        public static final int push_show = 2130968585;
        public static final int push_hide = 2130968584;

        public static final int poll_show = 2130968581;
        public static final int poll_hide = 2130968580;

        public static final int title_update_anim = 2130968596;

        public static final int slide_in_top = 2130968592;
        public static final int slide_out_bottom = 2130968593;
        public static final int slide_in_bottom = 2130968589;
        public static final int slide_out_right = 2130968595;
        public static final int slide_in_right = 2130968591;

        public static final int slide_in_left = 2130968590;
        public static final int slide_out_left = 2130968594;

        public static final int zg_menu_refresh=0x7f040015;
        public static final int base_loading_small_anim=0x7f040002;
        public static final int base_loading_large_anim=0x7f040001;
        public static final int cycle_7=0x7f040003;
        public static final int ptr_fade_in=0x7f040006;
        public static final int ptr_fade_out=0x7f040007;
    }

}
