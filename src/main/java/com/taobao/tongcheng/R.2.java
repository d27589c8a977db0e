package com.taobao.tongcheng;

public final class R {

    public static final class string {

        public static final int takeout_order_refuse_reason = 0x7f090095;
        public static final int takeout_order_refuse_succ = 0x7f090092;
        public static final int takeout_publish_item_name = 0x7f090175;
        public static final int takeout_refresh = 0x7f090084;
        public static final int takeout_refund_refuse_reason = 0x7f09016a;
        public static final int takeout_rule_ahead = 0x7f090088;
        public static final int takeout_rule_ahead_seg1 = 0x7f090089;
        public static final int takeout_rule_ahead_seg2 = 0x7f09008a;
        public static final int takeout_rule_cash_dialog_title = 0x7f0902ea;
        public static final int takeout_rule_cash_no = 0x7f0902eb;
        public static final int takeout_rule_cash_yes = 0x7f0902ec;
        public static final int takeout_rule_confirm = 0x7f09008c;
        public static final int takeout_rule_delete = 0x7f0900c9;
        public static final int takeout_rule_invoice = 0x7f0902e6;
        public static final int takeout_rule_invoice_dialog_title = 0x7f0902e9;
        public static final int takeout_rule_invoice_no = 0x7f0902e7;
        public static final int takeout_rule_invoice_yes = 0x7f0902e8;
        public static final int takeout_rule_limit = 0x7f090086;
        public static final int takeout_rule_phone = 0x7f090087;
        public static final int takeout_rule_to = 0x7f0900c8;
        public static final int takeout_rule_unit = 0x7f09008b;
        public static final int takeout_rule_update_success = 0x7f0902be;
        public static final int takeout_shop = 0x7f090136;
        public static final int takeout_shop_noauthorize = 0x7f09012c;
        public static final int takeout_shop_rule_devivery_null = 0x7f09012a;
        public static final int takeout_shop_rule_null = 0x7f09012b;
        public static final int takeout_sku_3_most = 0x7f0902cd;
        public static final int takeout_sku_add_title = 0x7f0902c2;
        public static final int takeout_sku_edit_title = 0x7f0902c5;
        public static final int takeout_sku_hint_set = 0x7f0902c7;
        public static final int takeout_sku_hint_unset = 0x7f0902c6;
        public static final int takeout_sku_specify_detail = 0x7f0902c9;
        public static final int takeout_sku_specify_detail_1 = 0x7f0902ca;
        public static final int takeout_sku_specify_detail_2 = 0x7f0902cb;
        public static final int takeout_sku_specify_detail_3 = 0x7f0902cc;
        public static final int takeout_sku_specify_name = 0x7f0902c8;
        public static final int takeout_stock_full_success = 0x7f09029c;
        public static final int takeout_store_cate = 0x7f090078;
        public static final int takeout_store_close_succ = 0x7f090093;
        public static final int takeout_store_item_down = 0x7f09029a;
        public static final int takeout_store_open_succ = 0x7f090094;
        public static final int takeout_store_rule_cash = 0x7f090128;
        public static final int takeout_store_rule_support_day = 0x7f090127;
        public static final int takeout_store_rule_title = 0x7f090126;
        public static final int takeout_store_status_sleep = 0x7f090298;
        public static final int takeout_store_stock_full = 0x7f090299;
        public static final int takeout_store_syscate = 0x7f090079;
        public static final int takeout_total_order = 0x7f0900d4;
        public static final int takeout_total_price = 0x7f0900d5;
        public static final int takeout_trade_storeName = 0x7f0900b2;
        public static final int third_delivery_fee_error = 0x7f0902b9;
        public static final int time_ending = 0x7f090336;
        public static final int time_unit_minute = 0x7f090306;
        public static final int title_error = 0x7f09004f;
        public static final int title_length_large_error = 0x7f090050;
        public static final int title_length_limit_error = 0x7f090051;
        public static final int toast_coupon_isnotnull = 0x7f090121;
        public static final int toast_coupon_starttime_larger_endtime = 0x7f090122;
        public static final int trade_buyer = 0x7f0900a1;
        public static final int trade_buyer_info = 0x7f0900b5;
        public static final int trade_buyer_note = 0x7f0900b3;
        public static final int trade_discount_fee = 0x7f0900a4;
        public static final int trade_express_address = 0x7f0900af;
        public static final int trade_express_phone = 0x7f0900b1;
        public static final int trade_express_time = 0x7f0900b0;
        public static final int trade_id = 0x7f0900a0;
        public static final int trade_info_fail = 0x7f09009f;
        public static final int trade_item_info = 0x7f0900b7;
        public static final int trade_order_count = 0x7f0900b8;
        public static final int trade_order_created_time = 0x7f0900a2;
        public static final int trade_order_info = 0x7f0900b6;
        public static final int trade_pay_time = 0x7f0900a3;
        public static final int trade_seller_note = 0x7f0900b4;
        public static final int trade_title_all = 0x7f0900ae;
        public static final int trade_title_confirming = 0x7f0900ac;
        public static final int trade_title_delivery = 0x7f0900ad;
        public static final int trivial_description = 0x7f090012;
        public static final int ttid = 0x7f090004;
        public static final int userTrackEnabled = 0x7f090000;
        public static final int userTrackLogEnable = 0x7f090001;
        public static final int unused = 0x7f09023b;
        public static final int update_background_hint = 0x7f090027;
        public static final int update_cancel_hint = 0x7f090026;
        public static final int update_date_hint = 0x7f09001e;
        public static final int update_declare_content = 0x7f090021;
        public static final int update_declare_hint = 0x7f090020;
        public static final int update_dialog_title = 0x7f09001b;
        public static final int update_download_later_hint = 0x7f0902f8;
        public static final int update_download_now_hint = 0x7f0902f9;
        public static final int update_downloading = 0x7f0902f4;
        public static final int update_install_later_hint = 0x7f0902fa;
        public static final int update_install_now_hint = 0x7f0902fb;
        public static final int update_later_hint = 0x7f090024;
        public static final int update_message_hint = 0x7f09001f;
        public static final int update_no_new_version = 0x7f0902f5;
        public static final int update_notify_desc = 0x7f0902f2;
        public static final int update_notify_install_desc = 0x7f0902f3;
        public static final int update_notify_title = 0x7f0902f1;
        public static final int update_now_hint = 0x7f090025;
        public static final int update_ready_download_title = 0x7f0902f6;
        public static final int update_ready_install_title = 0x7f0902f7;
        public static final int update_size_hint = 0x7f09001d;
        public static final int update_storage_name = 0x7f090043;
        public static final int update_version_hint = 0x7f09001c;
        public static final int updating_hint = 0x7f090028;
        public static final int upload_picture_fail = 0x7f090317;
        public static final int usb_printer_conn = 0x7f09014d;
        public static final int usb_printer_error = 0x7f09014e;
        public static final int use_time = 0x7f09013d;
        public static final int used = 0x7f09023a;
        public static final int used_price = 0x7f09013c;
        public static final int user_no_auth = 0x7f090349;
        public static final int version_check = 0x7f0902fc;
        public static final int version_num = 0x7f0902fd;
        public static final int word_tips_delist = 0x7f090124;
        public static final int word_tips_list = 0x7f090123;
        public static final int word_tips_question_endword = 0x7f090125;
        public static final int xlistview_footer_hint_loading = 0x7f0900e1;
        public static final int xlistview_footer_hint_normal = 0x7f0900df;
        public static final int xlistview_footer_hint_ready = 0x7f0900e0;
        public static final int xlistview_footer_no_more = 0x7f0900e2;
        public static final int xlistview_header_hint_loading = 0x7f0900de;
        public static final int xlistview_header_hint_normal = 0x7f0900dc;
        public static final int xlistview_header_hint_ready = 0x7f0900dd;
        public static final int xlistview_tips_action = 0x7f0900e6;
        public static final int xlistview_tips_no_data = 0x7f0900e3;
        public static final int xlistview_tips_no_find = 0x7f0900e5;
        public static final int xlistview_tips_no_wifi = 0x7f0900e4;
        public static final int zg_action_illegal = 0x7f090227;
        public static final int zg_add_succeed = 0x7f090223;
        public static final int zg_alert_delete_title = 0x7f0901f2;
        public static final int zg_all_shop = 0x7f090217;
        public static final int zg_back = 0x7f09020b;
        public static final int zg_cancel = 0x7f0901e7;
        public static final int zg_click_to_retry = 0x7f090214;
        public static final int zg_common_error = 0x7f0901f6;
        public static final int zg_confirm = 0x7f0901ed;
        public static final int zg_data_loading = 0x7f0901f0;
        public static final int zg_data_posting = 0x7f090209;
        public static final int zg_delete = 0x7f09020d;
        public static final int zg_delete_succ = 0x7f0901fd;
        public static final int zg_down_succ = 0x7f0901fc;
        public static final int zg_edit = 0x7f090200;
        public static final int zg_edit_succeed = 0x7f090224;
        public static final int zg_error_title = 0x7f090202;
        public static final int zg_finish_error_text = 0x7f090211;
        public static final int zg_get_data_fail = 0x7f090228;
        public static final int zg_get_distributors_list = 0x7f09033c;
        public static final int zg_loading = 0x7f0901f1;
        public static final int zg_login_to_retry = 0x7f090213;
        public static final int zg_logout = 0x7f0901ea;
        public static final int zg_net_error = 0x7f0901f7;
        public static final int zg_new = 0x7f0901ee;
        public static final int zg_no_content = 0x7f090210;
        public static final int zg_no_data = 0x7f0901f4;
        public static final int zg_no_data_to_click = 0x7f0901f5;
        public static final int zg_order_search = 0x7f090206;
        public static final int zg_order_search_hint = 0x7f090205;
        public static final int zg_param_error = 0x7f0901e6;
        public static final int zg_payed = 0x7f0901f8;
        public static final int zg_post = 0x7f0901fa;
        public static final int zg_print = 0x7f090201;
        public static final int zg_redo = 0x7f0901e9;
        public static final int zg_refresh = 0x7f09020a;
        public static final int zg_relogin = 0x7f0901f3;
        public static final int zg_relogin_error = 0x7f090222;
        public static final int zg_relogin_success = 0x7f090221;
        public static final int zg_reserve_today = 0x7f090203;
        public static final int zg_save = 0x7f0901eb;
        public static final int zg_save_success = 0x7f0901ec;
        public static final int zg_scheme_loading = 0x7f090229;
        public static final int zg_search = 0x7f0901ff;
        public static final int zg_search_hint = 0x7f090216;
        public static final int zg_search_takeout_order = 0x7f090218;
        public static final int zg_search_takeout_order_hint = 0x7f09021a;
        public static final int zg_search_telephone_error = 0x7f090219;
        public static final int zg_shangjia = 0x7f09021b;
        public static final int zg_shangjia_succ = 0x7f090220;
        public static final int zg_shangjia_tip = 0x7f09021d;
        public static final int zg_shop_default_status = 0x7f09020f;
        public static final int zg_simple_confirm_title = 0x7f0901fe;
        public static final int zg_stop = 0x7f090204;
        public static final int zg_store_default_status = 0x7f090215;
        public static final int zg_submit = 0x7f0901e8;
        public static final int zg_takeout_search = 0x7f090207;
        public static final int zg_telephone_num_length = 0x7f09020e;
        public static final int zg_tip = 0x7f09020c;
        public static final int zg_unknow_erro = 0x7f090208;
        public static final int zg_unknow_error = 0x7f090212;
        public static final int zg_unpayed = 0x7f0901f9;
        public static final int zg_up_succ = 0x7f0901fb;
        public static final int zg_update_error_download = 0x7f09022a;
        public static final int zg_upload_choose_picture = 0x7f090226;
        public static final int zg_upload_take_phone = 0x7f090225;
        public static final int zg_xiajia = 0x7f09021c;
        public static final int zg_xiajia_tip = 0x7f09021e;
        public static final int zg_xiajiang_succ = 0x7f09021f;
    }


    public static final class raw {
        public static final int networkerror = 0x7f060000;
        public static final int newcash = 0x7f060001;
        public static final int neworder = 0x7f060002;
        public static final int pullorder = 0x7f060003;
        public static final int refund = 0x7f060004;
    }


    public static final class menu {

        public static final int zg_category_list_menu = 0x7f0d0000;
        public static final int zg_feedback = 0x7f0d0001;
        public static final int zg_main = 0x7f0d0002;
        public static final int zg_my_store = 0x7f0d0003;
        public static final int zg_new = 0x7f0d0004;
        public static final int zg_print = 0x7f0d0005;
        public static final int zg_refresh = 0x7f0d0006;
        public static final int zg_save = 0x7f0d0007;
        public static final int zg_save_reset = 0x7f0d0008;
        public static final int zg_search = 0x7f0d0009;
        public static final int zg_search_view = 0x7f0d000a;
        public static final int zg_setting = 0x7f0d000b;
        public static final int zg_stop = 0x7f0d000c;
        public static final int zg_takeout_custom_category = 0x7f0d000d;
        public static final int zg_today = 0x7f0d000e;
    }


    public static final class layout {

        public static final int app_activity_bluetooth = 0x7f030000;
        public static final int app_activity_browser = 0x7f030001;
        public static final int app_activity_category_manage = 0x7f030002;
        public static final int app_activity_common_textview = 0x7f030003;
        public static final int app_activity_date_time_picker = 0x7f030004;
        public static final int app_activity_date_to_date_picker = 0x7f030005;
        public static final int app_activity_dialog = 0x7f030006;
        public static final int app_activity_drawer = 0x7f030007;
        public static final int app_activity_feedback = 0x7f030008;
        public static final int app_activity_intro_views = 0x7f030009;
        public static final int app_activity_leftdrawer = 0x7f03000a;
        public static final int app_activity_login = 0x7f03000b;
        public static final int app_activity_main = 0x7f03000c;
        public static final int app_activity_main_frag = 0x7f03000d;
        public static final int app_activity_message = 0x7f03000e;
        public static final int app_activity_more = 0x7f03000f;
        public static final int app_activity_mystore = 0x7f030010;
        public static final int app_activity_no_disturb = 0x7f030011;
        public static final int app_activity_order_coupon_list = 0x7f030012;
        public static final int app_activity_order_item_list = 0x7f030013;
        public static final int app_activity_order_order_pay_status_tv = 0x7f030014;
        public static final int app_activity_printer = 0x7f030015;
        public static final int app_activity_printer_info = 0x7f030016;
        public static final int app_activity_route = 0x7f030017;


        public static final int app_activity_simple_list = 0x7f030018;
        public static final int app_activity_sku = 0x7f030019;
        public static final int app_activity_sku_several = 0x7f03001a;
        public static final int app_activity_splash = 0x7f03001b;
        public static final int app_activity_storeorder_info_tv = 0x7f03001c;
        public static final int app_activity_takeout_refund_list = 0x7f03001d;
        public static final int app_activity_takeoutorder_item_list = 0x7f03001e;
        public static final int app_activity_text_coupon_detail = 0x7f03001f;
        public static final int app_activity_usb = 0x7f030020;
        public static final int app_activity_voice = 0x7f030021;
        public static final int app_alert_dialog = 0x7f030022;
        public static final int app_alert_dialog_delete = 0x7f030023;
        public static final int app_alert_dialog_new = 0x7f030024;
        public static final int app_connect_errordialog = 0x7f030025;
        public static final int app_dialog_confirm = 0x7f030026;
        public static final int app_dialog_update = 0x7f030027;
        public static final int app_download_dialog = 0x7f030028;
        public static final int app_download_notification= 0x7f030029;


        public static final int app_frag_businessdata_store = 0x7f03002a;
        public static final int app_frag_coupon_list = 0x7f03002b;
        public static final int app_frag_order_cash = 0x7f03002c;
        public static final int app_frag_takeout_refund = 0x7f03002d;
        public static final int app_list_selected_dialog_content_item = 0x7f03002e;
        public static final int app_listview_bottom_button = 0x7f03002f;
        public static final int app_listview_common = 0x7f030030;
        public static final int app_listview_footer = 0x7f030031;
        public static final int app_listview_header = 0x7f030032;
        public static final int app_listview_main = 0x7f030033;
        public static final int app_loading_mask = 0x7f030034;
        public static final int app_order_message_box = 0x7f030035;
        public static final int app_store_banner = 0x7f030036;
        public static final int app_store_item = 0x7f030037;


        public static final int app_titlebar = 0x7f030038;
        public static final int app_titlebar_simple = 0x7f030039;
        public static final int app_toast_view = 0x7f03003a;
        public static final int app_uc_order_message_box = 0x7f03003b;
        public static final int app_uc_order_message_box_single = 0x7f03003c;
        public static final int app_xlistview_common = 0x7f03003d;
        public static final int bluetooth_device_item = 0x7f03003e;
        public static final int common_checkbox = 0x7f03003f;
        public static final int common_operation_bar_double = 0x7f030040;
        public static final int common_operation_bar_normal = 0x7f030041;
        public static final int common_operation_bar_with_status = 0x7f030042;
        public static final int common_phone_icon = 0x7f030043;
        public static final int common_top_banner_bar_normal = 0x7f030044;
        public static final int dialog_content_view = 0x7f030045;
        public static final int dialogview = 0x7f030046;
        public static final int downrefresh_progress = 0x7f030047;
        public static final int order_activity_add_kind = 0x7f030048;
        public static final int order_activity_businessdata = 0x7f030049;
        public static final int order_activity_cash_coupon_manage = 0x7f03004a;
        public static final int order_activity_cash_detail = 0x7f03004b;
        public static final int order_activity_custom_category = 0x7f03004c;
        public static final int order_activity_ecoupon_provide_type = 0x7f03004d;
        public static final int order_activity_ecoupon_used_detail = 0x7f03004e;
        public static final int order_activity_edit_kind = 0x7f03004f;
        public static final int order_activity_exchange_manage = 0x7f030050;
        public static final int order_activity_hot_select = 0x7f030051;
        public static final int order_activity_item_manage = 0x7f030052;
        public static final int order_activity_item_search = 0x7f030053;
        public static final int order_activity_kind = 0x7f030054;
        public static final int order_activity_kind_select = 0x7f030055;
        public static final int order_activity_list_main = 0x7f030056;
        public static final int order_activity_order = 0x7f030057;
        public static final int order_activity_order_detail = 0x7f030058;
        public static final int order_activity_price_statictic_item = 0x7f030059;
        public static final int order_activity_price_statistic = 0x7f03005a;
        public static final int order_activity_reserve_date_item = 0x7f03005b;
        public static final int order_activity_reserve_detail = 0x7f03005c;
        public static final int order_activity_reserve_list = 0x7f03005d;
        public static final int order_activity_sku_several_item = 0x7f03005e;
        public static final int order_activity_store_main = 0x7f03005f;
        public static final int order_frag_category_list = 0x7f030060;
        public static final int order_frag_coupon_list = 0x7f030061;
        public static final int order_frag_ecoupon_list = 0x7f030062;
        public static final int order_frag_ecoupon_store = 0x7f030063;
        public static final int order_frag_item_list = 0x7f030064;
        public static final int order_frag_order_list = 0x7f030065;
        public static final int order_frag_slide_date = 0x7f030066;
        public static final int order_frag_store_unit = 0x7f030067;
        public static final int order_list_hot_item = 0x7f030068;
        public static final int order_list_kind_item = 0x7f030069;
        public static final int order_list_kind_select_item = 0x7f03006a;
        public static final int order_list_reserve_item = 0x7f03006b;
        public static final int perf_floating = 0x7f03006c;
        public static final int settle_activity_shop_settled = 0x7f03006d;
        public static final int settle_activity_shop_status = 0x7f03006e;
        public static final int settle_activity_uploadlicense = 0x7f03006f;



        public static final int takeout_activity_businessdata = 0x7f030070;
        public static final int takeout_activity_custom_category = 0x7f030071;
        public static final int takeout_activity_delivery_scope = 0x7f030072;
        public static final int takeout_activity_delivery_scope_map = 0x7f030073;
        public static final int takeout_activity_item = 0x7f030074;
        public static final int takeout_activity_item_main = 0x7f030075;
        public static final int takeout_activity_order = 0x7f030076;
        public static final int takeout_activity_order_main = 0x7f030077;
        public static final int takeout_activity_order_total = 0x7f030078;
        public static final int takeout_activity_refund_detail = 0x7f030079;
        public static final int takeout_activity_rule_frame = 0x7f03007a;
        public static final int takeout_activity_rule_time = 0x7f03007b;
        public static final int takeout_activity_sku_several_item = 0x7f03007c;
        public static final int takeout_activity_store_main = 0x7f03007d;

        public static final int takeout_drop_down_item = 0x7f03007e;
        public static final int takeout_frag_category_list = 0x7f03007f;
        public static final int takeout_frag_rule_delivery_scope = 0x7f030080;
        public static final int takeout_frag_shop_unit = 0x7f030081;
        public static final int takeout_frag_takeout_cate = 0x7f030082;
        public static final int takeout_frag_takeout_item = 0x7f030083;
        public static final int takeout_layout_delivery = 0x7f030084;
        public static final int takeout_refuse_item = 0x7f030085;
        public static final int takeout_rule_activity_amount = 0x7f030086;


        public static final int xlistview_footer = 0x7f030087;
        public static final int xlistview_header = 0x7f030088;
        public static final int xlistview_tips = 0x7f030089;

        public static final int zg_action_view = 0x7f03008a;
        public static final int zg_activity_auto_print = 0x7f03008b;
        public static final int zg_activity_fragment = 0x7f03008c;
        public static final int zg_activity_scheme_loading = 0x7f03008d;
        public static final int zg_common_error_page = 0x7f03008e;

        public static final int zg_common_loading_page = 0x7f03008f;
        public static final int zg_common_mask_page = 0x7f030090;
        public static final int zg_common_simple_list = 0x7f030091;
        public static final int zg_common_simple_list_without_divider = 0x7f030092;
        public static final int zg_common_simple_listview = 0x7f030093;
        public static final int zg_dialog_simple_input = 0x7f030094;
        public static final int zg_dialog_simple_list = 0x7f030095;

        public static final int zg_progress_dialog = 0x7f030096;
        public static final int zg_search_actionbar = 0x7f030097;
        public static final int zg_simple_list_item_1 = 0x7f030098;



    }


    public static final class id {

        public static final int app_activity_drawer = 0x7f0b0035;
        public static final int browser_layout = 0x7f0b0026;
        public static final int Lin = 0x7f0b0273;
        public static final int about_introduce_block = 0x7f0b0066;
        public static final int action_logout = 0x7f0b005a;
        public static final int app_sku_content = 0x7f0b00b5;

        public static final int auto_print_collect = 0x7f0b036c;
        public static final int auto_print_order = 0x7f0b036b;
        public static final int auto_print_reserve = 0x7f0b036a;
        public static final int auto_print_takeout = 0x7f0b0369;
        public static final int bannerView = 0x7f0b0068;




        public static final int bt_btn_search = 0x7f0b001d;
        public static final int bt_connected = 0x7f0b001e;
        public static final int bt_connected_area = 0x7f0b001f;
        public static final int bt_img_device_stat = 0x7f0b0020;
        public static final int bt_label_device_address = 0x7f0b0022;
        public static final int bt_label_device_name = 0x7f0b0021;
        public static final int bt_list_devices = 0x7f0b0025;
        public static final int btnLayoutSeperatorVer = 0x7f0b00dd;
        public static final int btnNegative = 0x7f0b00dc;
        public static final int btnPositive = 0x7f0b00de;
        public static final int auto_focus = 0x7f0b0003;
        public static final int auto_printer_text = 0x7f0b008a;

        public static final int action_undo = 0x7f0b0041;
        public static final int action_button = 0x7f0b00c7;

        public static final int btn_clear_coupon_name = 0x7f0b0197;
        public static final int btn_clear_dish_name = 0x7f0b01f0;
        public static final int btn_common_operation_bar = 0x7f0b0174;
        public static final int btn_common_operation_bar_left = 0x7f0b0171;
        public static final int arriveTime = 0x7f0b0217;

        public static final int alert_dialog_ll = 0x7f0b00d7;

        public static final int Zg_spb_interpolator_linear = 0x7f0b001c;
        public static final int Zg_spb_interpolator_decelerate = 0x7f0b001b;
        public static final int Zg_spb_interpolator_acceleratedecelerate = 0x7f0b001a;
        public static final int Zg_spb_interpolator_accelerate = 0x7f0b0019;



    }
}
