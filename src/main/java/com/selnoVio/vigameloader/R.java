package com.selnoVio.vigameloader;

public final class R {
    public static final class color {
        public static final int about_gray = 2131034137;
        public static final int black = 2131034147;
        public static final int bottom_nav_text = 2131034148;
        public static final int btn_text_blue = 2131034159;
        public static final int btn_text_gray = 2131034160;
        public static final int buy_color = 2131034163;
        public static final int buy_text = 2131034164;
        public static final int cache_color_hint = 2131034165;
        public static final int colorAccent = 2131034171;
        public static final int colorPressed = 2131034173;
        public static final int colorPrimary = 2131034174;
        public static final int colorPrimaryDark = 2131034175;
        public static final int color_selector = 2131034179;
        public static final int default_circle_indicator_fill_color = 2131034184;
        public static final int default_circle_indicator_stroke_color = 2131034185;
        public static final int default_title_indicator_footer_color = 2131034186;
        public static final int default_title_indicator_selected_color = 2131034187;
        public static final int default_title_indicator_text_color = 2131034188;
        public static final int detail_bg = 2131034228;
        public static final int detail_image_bg = 2131034229;
        public static final int dialog_btn_blue = 2131034230;
        public static final int dialog_btn_pressed_blue = 2131034231;
        public static final int diliver_color = 2131034232;
        public static final int disable_color = 2131034237;
        public static final int frame_background_color = 2131034242;
        public static final int history_version_btn_text_color = 2131034245;
        public static final int network_check = 2131034393;
        public static final int network_connect = 2131034394;
        public static final int no_data_link = 2131034395;
        public static final int payresult_title = 2131034399;
        public static final int payresult_youhui = 2131034400;
        public static final int progress_color = 2131034410;
        public static final int recommend_color = 2131034412;
        public static final int resource_item_other_color = 2131034413;
        public static final int resource_item_other_selected_color = 2131034414;
        public static final int resource_item_title_color = 2131034415;
        public static final int resource_item_title_selected_color = 2131034416;
        public static final int search_title_color = 2131034419;
        public static final int second_title_color = 2131034420;
        public static final int slide_gallery_divider_bg = 2131034425;
        public static final int state_blue_color = 2131034426;
        public static final int state_green_color = 2131034427;
        public static final int state_orange_color = 2131034428;
        public static final int telephone_color = 2131034436;
        public static final int ten_color = 2131034437;
        public static final int text_color_selector = 2131034440;
        public static final int text_small = 2131034441;
        public static final int title_color = 2131034442;
        public static final int topic_des_color = 2131034445;
        public static final int topic_des_color_bg = 2131034446;
        public static final int topic_des_text = 2131034447;
        public static final int translucent = 2131034448;
        public static final int transparent_background = 2131034449;
        public static final int uninstall_text_color = 2131034516;
        public static final int upgrade_bottom_bg = 2131034517;
        public static final int upgrade_state = 2131034518;
        public static final int upgrade_text = 2131034519;
        public static final int weixin_color = 2131034525;
        public static final int white = 2131034526;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099727;
        public static final int activity_vertical_margin = 2131099728;
    }

    public static final class drawable {
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2131165212;
        public static final int background_protocol_activity = 2131165332;
        public static final int btn_bg_cancel = 2131165337;
        public static final int btn_bg_cancel_nomal = 2131165338;
        public static final int btn_bg_cancel_press = 2131165339;
        public static final int btn_bg_material_negative = 2131165340;
        public static final int btn_bg_material_positive = 2131165341;
        public static final int btn_bg_ok = 2131165342;
        public static final int btn_bg_ok_nomal = 2131165343;
        public static final int btn_bg_ok_press = 2131165344;
        public static final int community_down = 2131165357;
        public static final int community_up = 2131165358;
        public static final int dialog_background = 2131165365;
        public static final int dialog_close = 2131165366;
        public static final int dialog_hint = 2131165367;
        public static final int ic_album = 2131165403;
        public static final int ic_back = 2131165404;
        public static final int ic_checked = 2131165405;
        public static final int ic_default_image = 2131165407;
        public static final int ic_folder_selected = 2131165408;
        public static final int ic_take_photo = 2131165415;
        public static final int ic_uncheck = 2131165416;
        public static final int pill_background = 2131165629;
        public static final int protocol_icon = 2131165633;
        public static final int raiders_down = 2131165634;
        public static final int raiders_up = 2131165635;
        public static final int scrollbar_gray = 2131165640;
        public static final int service_down = 2131165641;
        public static final int service_up = 2131165642;
        public static final int shap_permission = 2131165643;
        public static final int shap_permission2 = 2131165644;
        public static final int top_back = 2131165651;
        public static final int top_background = 2131165652;
        public static final int top_close = 2131165653;
        public static final int wb_english_permission_open = 2131165792;
        public static final int wb_permission_bottom = 2131165797;
        public static final int wb_permission_close = 2131165798;
        public static final int wb_permission_goopen = 2131165799;
        public static final int wb_permission_item = 2131165800;
        public static final int wb_permission_location = 2131165801;
        public static final int wb_permission_open = 2131165802;
        public static final int wb_permission_phone = 2131165803;
        public static final int wb_permission_radio1 = 2131165804;
        public static final int wb_permission_radio2 = 2131165805;
        public static final int wb_permission_sdcard = 2131165806;
    }

    public static final class id {
        public static final int btn_close = 2131230917;
        public static final int btn_confirm = 2131230919;
        public static final int btn_negative = 2131230923;
        public static final int btn_positive = 2131230934;
        public static final int dialog_close = 2131230991;
        public static final int dialog_message = 2131230993;
        public static final int img_to_open = 2131231057;
        public static final int layout2_location = 2131231270;
        public static final int layout2_phone = 2131231271;
        public static final int layout2_storage = 2131231272;
        public static final int layout_location = 2131231273;
        public static final int layout_phone = 2131231274;
        public static final int layout_storage = 2131231275;
        public static final int prorocol_container = 2131231479;
        public static final int protocol_cannel = 2131231480;
        public static final int protocol_close = 2131231481;
        public static final int protocol_ok = 2131231482;
        public static final int tag_first = 2131231563;
        public static final int textView = 2131231581;
        public static final int tv_path = 2131231831;
        public static final int tv_permission_location = 2131231833;
        public static final int tv_permission_phone = 2131231834;
        public static final int tv_permission_storage = 2131231835;
        public static final int vigame_splash_bg = 2131231851;
        public static final int vigame_splash_copyright = 2131231852;
        public static final int vigame_splash_health_msg1 = 2131231853;
        public static final int vigame_splash_health_msg2 = 2131231854;
        public static final int vigame_splash_health_title = 2131231855;
        public static final int vigame_splash_publication = 2131231856;
        public static final int vigame_splash_registeredNum = 2131231857;
        public static final int vigame_splash_tip = 2131231858;
        public static final int wb_protocol_content_1 = 2131231865;
        public static final int wb_protocol_content_2 = 2131231866;
        public static final int wb_protocol_content_3 = 2131231867;
        public static final int wb_protocol_permission_1 = 2131231868;
        public static final int wb_protocol_permission_2 = 2131231869;
        public static final int wb_protocol_permission_3 = 2131231870;
        public static final int wb_protocol_tv_title = 2131231871;
    }

    public static final class layout {
        public static final int activity_permission = 2131427356;
        public static final int activity_permission2 = 2131427357;
        public static final int activity_permission2_english = 2131427358;
        public static final int activity_wb_protocol_dialog = 2131427360;
        public static final int dialog_layout = 2131427397;
        public static final int vigame_splash_layout = 2131427632;
    }

    public static final class string {
        public static final int agree = 2131623963;
        public static final int cancel_dialog_msg = 2131623972;
        public static final int decline = 2131623979;
        public static final int permission_imei_imsi = 2131624115;
        public static final int permission_introduce = 2131624116;
        public static final int permission_introduce2 = 2131624117;
        public static final int permission_location = 2131624118;
        public static final int permission_location2 = 2131624119;
        public static final int permission_location_introduce = 2131624120;
        public static final int permission_phone = 2131624121;
        public static final int permission_setting_path = 2131624122;
        public static final int permission_storage = 2131624123;
        public static final int permission_storage2 = 2131624124;
        public static final int permission_storage_introduce = 2131624125;
        public static final int permission_storage_location = 2131624126;
        public static final int protocol_bottom = 2131624127;
        public static final int protocol_content_1 = 2131624128;
        public static final int protocol_content_2 = 2131624129;
        public static final int protocol_content_3 = 2131624130;
        public static final int protocol_permission_1 = 2131624131;
        public static final int protocol_permission_2 = 2131624132;
        public static final int protocol_permission_3 = 2131624133;
        public static final int protocol_permission_4 = 2131624134;
        public static final int protocol_permission_5 = 2131624135;
        public static final int protocol_permission_6 = 2131624136;
        public static final int protocol_title = 2131624137;
        public static final int vigame_health_msg1 = 2131624254;
        public static final int vigame_health_msg2 = 2131624255;
        public static final int vigame_health_title = 2131624256;
    }

    public static final class style {
        public static final int ActivityDialogStyle = 2131689472;
        public static final int AppTheme = 2131689482;
        public static final int BaseAppTheme = 2131689701;
        public static final int DialogButtonNegative = 2131689709;
        public static final int DialogButtonPositive = 2131689710;
        public static final int SelTheme = 2131689764;
        public static final int WbPermissionDialog = 2131690017;
        public static final int dialog = 2131690220;
    }

    public static final class xml {
        public static final int network_security_config = 2131820553;
    }
}
