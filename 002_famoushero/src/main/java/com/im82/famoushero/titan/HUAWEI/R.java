package com.im82.famoushero.titan.HUAWEI;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int ql_background=0x7f060008;
        public static final int ql_black=0x7f060007;
        public static final int ql_title_color=0x7f060001;
        public static final int ql_hint_color=0x7f060009;
        public static final int ql_footer_color=0x7f060005;
        public static final int ql_switch_login_type_color=0x7f060004;
        public static final int ql_text_click_color=0x7f060006;
        public static final int ql_transparent=0x7f060000;
        public static final int ql_button_text_color=0x7f06000b;
        public static final int ql_hyper_link_color=0x7f060003;
        public static final int ql_quick_login_color=0x7f060002;
        public static final int ql_reset_password_hint_color=0x7f06000a;
    }
    public static final class dimen {
        public static final int ql_button_margin=0x7f070000;
        public static final int ql_button_height=0x7f070001;
        public static final int ql_button_paddingLeft=0x7f070002;
        public static final int ql_button_paddingRight=0x7f070003;
        public static final int ql_page_padding_right=0x7f070004;
        public static final int ql_button_max_width=0x7f070005;
        public static final int ql_button_min_width=0x7f070006;
        public static final int ql_privacy_policy_linearfirst_padding=0x7f070007;
        public static final int ql_privacy_policy_linearsed_padding=0x7f070008;
        public static final int ql_privacy_policy_linearthird_padding=0x7f070009;
        public static final int ql_privacy_policy_linearfour_padding=0x7f07000a;
        public static final int ql_privacy_policy_linearfive_top=0x7f07000b;
        public static final int ql_privacy_policy_viewfirst_width=0x7f07000c;
        public static final int ql_privacy_policy_buttonfirst_width=0x7f07000d;
        public static final int ql_privacy_policy_buttonfirst_height=0x7f07000e;
        public static final int ql_privacy_policy_viewsed_width=0x7f07000f;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ql_btn_check_off_holo=0x7f020002;
        public static final int ql_btn_check_off_press_holo=0x7f020003;
        public static final int ql_btn_check_on_holo=0x7f020004;
        public static final int ql_btn_check_on_holo_press_light=0x7f020005;
        public static final int ql_button_bg=0x7f020006;
        public static final int ql_button_blue=0x7f020007;
        public static final int ql_button_blue_disable=0x7f020008;
        public static final int ql_button_blue_lang=0x7f020009;
        public static final int ql_button_white=0x7f02000a;
        public static final int ql_checkbox_btn_selector=0x7f02000b;
        public static final int ql_close=0x7f02000c;
        public static final int ql_cs_popup_full_bright=0x7f02000d;
        public static final int ql_divider_horizontal_gray=0x7f02000e;
        public static final int ql_footer_selector=0x7f02000f;
        public static final int ql_huawei_logo=0x7f020010;
        public static final int ql_ic_launcher=0x7f020011;
        public static final int ql_loading=0x7f020012;
        public static final int ql_loading_2=0x7f020013;
        public static final int ql_mobile=0x7f020014;
        public static final int ql_pop_up_box=0x7f020015;
        public static final int ql_quick_login_button=0x7f020016;
        public static final int ql_right=0x7f020017;
        public static final int ql_set_password_input_selector=0x7f020018;
        public static final int ql_text_click_selector=0x7f020019;
        public static final int ql_textfield_activated=0x7f02001a;
        public static final int ql_textfield_default=0x7f02001b;
        public static final int ql_textfield_disabled=0x7f02001c;
        public static final int splash_bg=0x7f02001d;
    }
    public static final class id {
        public static final int Btn_retry=0x7f09000b;
        public static final int Btn_retry_lay=0x7f09000a;
        public static final int account=0x7f090015;
        public static final int befor_loading=0x7f09001d;
        public static final int cancel=0x7f090011;
        public static final int check_aggree=0x7f090023;
        public static final int close=0x7f090003;
        public static final int content_lay=0x7f090006;
        public static final int divide_line=0x7f090013;
        public static final int divide_line1=0x7f090026;
        public static final int enter_game_btn=0x7f090018;
        public static final int error_window=0x7f09000f;
        public static final int game_bg=0x7f09002d;
        public static final int hw_logo=0x7f09000d;
        public static final int loading=0x7f09001b;
        public static final int loading_image=0x7f090019;
        public static final int login_btn=0x7f090020;
        public static final int mainLayout=0x7f090000;
        public static final int mobile_icon=0x7f09001e;
        public static final int policy=0x7f090025;
        public static final int privacy_policy_textview_1=0x7f090005;
        public static final int privacy_policy_textview_2=0x7f090009;
        public static final int progress_text=0x7f09001c;
        public static final int quick_login_aggreement=0x7f090022;
        public static final int quick_login_body=0x7f090014;
        public static final int quick_login_comp=0x7f09001a;
        public static final int quick_login_footer=0x7f090027;
        public static final int quick_login_txt=0x7f09001f;
        public static final int report=0x7f090002;
        public static final int reset_password_hint=0x7f090016;
        public static final int retry=0x7f090012;
        public static final int retry_footer=0x7f090010;
        public static final int retry_lay=0x7f090008;
        public static final int set_password=0x7f090017;
        public static final int set_password_title=0x7f09000e;
        public static final int spl_down_fileName=0x7f09002a;
        public static final int spl_down_imageView=0x7f090029;
        public static final int spl_down_progress=0x7f09002c;
        public static final int spl_down_rate=0x7f09002b;
        public static final int switch_btn=0x7f090028;
        public static final int terms=0x7f090024;
        public static final int text_hint=0x7f090021;
        public static final int top_bar=0x7f09000c;
        public static final int txtView=0x7f090001;
        public static final int waiting_lay=0x7f090004;
        public static final int webview=0x7f090007;
    }
    public static final class layout {
        public static final int crashhandler=0x7f030000;
        public static final int ql_privacy_policy=0x7f030001;
        public static final int ql_set_password=0x7f030002;
        public static final int quick_login_launcher=0x7f030003;
        public static final int spl_download_notification_layout=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class raw {
        public static final int splash=0x7f040000;
    }
    public static final class string {
        public static final int after_post=0x7f050020;
        public static final int app_name=0x7f050000;
        public static final int cancel_in=0x7f05000e;
        public static final int clear_state=0x7f05001e;
        public static final int confirm_in=0x7f05000d;
        public static final int crashed=0x7f05001b;
        public static final int crashtitle=0x7f05001c;
        public static final int down_content=0x7f050013;
        public static final int down_continue=0x7f050011;
        public static final int down_error=0x7f050014;
        public static final int down_install=0x7f05000b;
        public static final int down_retry=0x7f050015;
        public static final int down_task_begin=0x7f050008;
        public static final int down_task_content=0x7f050007;
        public static final int down_task_end=0x7f050009;
        public static final int down_task_end_2=0x7f05000a;
        public static final int down_task_title=0x7f050006;
        public static final int getting_log=0x7f05001d;
        public static final int install=0x7f050010;
        public static final int need_update=0x7f050012;
        public static final int no_connect=0x7f050019;
        public static final int prompt=0x7f05000c;
        public static final int ql_aggreement_check=0x7f050024;
        public static final int ql_cacel=0x7f050029;
        public static final int ql_enter_game_btn_name=0x7f050038;
        public static final int ql_enter_game_btn_name_reset_password=0x7f050039;
        public static final int ql_enter_game_btn_name_resetting_password=0x7f05003c;
        public static final int ql_enter_game_btn_name_set_password=0x7f05003b;
        public static final int ql_enter_game_btn_name_setting_password=0x7f05003d;
        public static final int ql_hwid_policy=0x7f05002d;
        public static final int ql_hwid_terms=0x7f05002c;
        public static final int ql_loading=0x7f050028;
        public static final int ql_network_not_available=0x7f050031;
        public static final int ql_newuser_enter_without_setpassword_error=0x7f050040;
        public static final int ql_no_connection=0x7f05002f;
        public static final int ql_password_length_not_enough_error=0x7f050036;
        public static final int ql_password_length_over_error=0x7f050035;
        public static final int ql_password_length_wrong_char_input=0x7f050037;
        public static final int ql_please_check_aggree=0x7f05002b;
        public static final int ql_policy_loading=0x7f05002e;
        public static final int ql_privacy_policy=0x7f050026;
        public static final int ql_quick_login=0x7f050022;
        public static final int ql_quick_login_hint=0x7f050023;
        public static final int ql_reset_password_fail=0x7f05003f;
        public static final int ql_reset_password_hint_text=0x7f05003a;
        public static final int ql_retry=0x7f050030;
        public static final int ql_retry_hint=0x7f05002a;
        public static final int ql_service_aggreement=0x7f050025;
        public static final int ql_set_password_fail=0x7f05003e;
        public static final int ql_set_password_hint=0x7f050032;
        public static final int ql_set_password_title=0x7f050033;
        public static final int ql_set_password_title_registed=0x7f050034;
        public static final int ql_switch_login=0x7f050027;
        public static final int ql_title=0x7f050021;
        public static final int quit_msg=0x7f050001;
        public static final int quit_no=0x7f050003;
        public static final int quit_yes=0x7f050002;
        public static final int reinstall=0x7f05000f;
        public static final int report=0x7f05001f;
        public static final int retry=0x7f05001a;
        public static final int spl_logout_msg=0x7f050004;
        public static final int spl_pay_login=0x7f050005;
        public static final int version_old=0x7f050017;
        public static final int version_old_content=0x7f050018;
        public static final int zip_error=0x7f050016;
    }
    public static final class style {
        public static final int Theme_quicklogin=0x7f080000;
        public static final int ql_CheckboxTheme=0x7f080001;
        public static final int ql_HoloButtonStyle=0x7f080002;
        public static final int ql_dialog=0x7f080003;
        public static final int AppBaseTheme=0x7f080004;
        public static final int AppTheme=0x7f080005;
    }
}
