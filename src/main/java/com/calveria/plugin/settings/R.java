package com.calveria.plugin.settings;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int choose_picture = 0x7f030003;

        private array() {
        }
    }

    public static final class color {
        public static final int feedback_btn_text = 0x7f0600c3;

        private color() {
        }
    }

    public static final class drawable {
        public static final int btn_bg_blue = 0x7f080089;
        public static final int btn_bg_orange = 0x7f08008f;
        public static final int btn_feedback_bg = 0x7f08009e;
        public static final int edittext_clear_selector = 0x7f0800e9;
        public static final int edittext_clearbutton_background = 0x7f0800ea;
        public static final int edittext_clearbutton_background_press = 0x7f0800eb;
        public static final int half_round_gray_bg = 0x7f08010d;
        public static final int ib_clear_image_selector = 0x7f080114;
        public static final int ic_clear_image_normal = 0x7f08012e;
        public static final int ic_clear_image_pressed = 0x7f08012f;
        public static final int shape_bg_blue_disable = 0x7f0802e6;
        public static final int shape_bg_blue_normal = 0x7f0802e7;
        public static final int shape_bg_blue_selected = 0x7f0802eb;
        public static final int shape_bg_border_et = 0x7f0802ed;
        public static final int shape_bg_feedback_btn_normal = 0x7f0802fa;
        public static final int shape_bg_feedback_btn_selected = 0x7f0802fb;
        public static final int shape_bg_orange_normal = 0x7f080306;
        public static final int shape_bg_orange_selected = 0x7f080309;

        private drawable() {
        }
    }

    public static final class id {
        public static final int againLayout = 0x7f090081;
        public static final int account = 0x7f09005f;

        public static final int bt_verify = 0x7f0900cf;

        public static final int email = 0x7f09019d;
        public static final int et_IDNum = 0x7f0901ac;
        public static final int et_againpwd = 0x7f0901ad;
        public static final int et_comment = 0x7f0901af;
        public static final int et_email = 0x7f0901b2;
        public static final int et_id = 0x7f0901b3;
        public static final int et_mobile = 0x7f0901b5;
        public static final int et_mobileNum = 0x7f0901b6;
        public static final int et_new_password = 0x7f0901b9;
        public static final int et_newpwd = 0x7f0901ba;
        public static final int et_old_password = 0x7f0901bb;
        public static final int et_password = 0x7f0901bc;
        public static final int et_pwd = 0x7f0901be;
        public static final int et_pwn = 0x7f0901bf;
        public static final int et_sms_code = 0x7f0901c2;
        public static final int et_vertifycode = 0x7f0901c6;
        public static final int idLayout = 0x7f090218;
        public static final int input = 0x7f090238;

        public static final int iv_clear_img = 0x7f090250;
        public static final int iv_logo = 0x7f090262;
        public static final int iv_pwd = 0x7f09026a;
        public static final int iv_pwd_new = 0x7f09026c;
        public static final int iv_pwd_old = 0x7f09026d;

        public static final int info_doorlock_pwd = 0x7f090237;
        public static final int userserivce_protocol = 0x7f0905b7;
        public static final int tl = 0x7f0904ef;
        public static final int tv_clear = 0x7f09051f;
        public static final int tv_suggest_two = 0x7f090580;
        public static final int modify_doorlock_pwd = 0x7f090311;
        public static final int modify_login_pwd = 0x7f090312;
        public static final int modify_pay_pwd = 0x7f090313;
        public static final int name = 0x7f090348;
        public static final int privacy_protocol = 0x7f0903ba;
        public static final int rootview = 0x7f090419;
        public static final int scroll = 0x7f090434;
        public static final int cancelAccontButton = 0x7f0900f9;
        public static final int txt_pay_pwd = 0x7f0905a7;
        public static final int tv_appname = 0x7f09050f;
        public static final int tv_appver = 0x7f090510;
        public static final int tv_build = 0x7f090517;
        public static final int tv_getImgs = 0x7f090534;
        public static final int tv_version = 0x7f090590;
        public static final int tv_mobile = 0x7f090548;
        public static final int tv_current_mobile = 0x7f090525;
        public static final int voice_sms_code = 0x7f0905c9;
        public static final int btn_exit = 0x7f0900dd;
        public static final int content_login = 0x7f090145;
        public static final int my_account_content = 0x7f090339;
        public static final int tv_test = 0x7f090586;
        public static final int vp = 0x7f0905ca;

        public static final int iv_img = 0x7f09025c;
        public static final int rl_img = 0x7f0903f8;
        public static final int btn_confirm = 0x7f0900da;

        public static final int btn_modifypwd = 0x7f0900e2;

        public static final int btn_submit = 0x7f0900ef;
        public static final int btn_getcode = 0x7f0900de;
        public static final int mobile = 0x7f09030f;

        public static final int my_safe_content = 0x7f090345;
        public static final int my_pwd_manager = 0x7f090344;
        public static final int my_cancellaction_account = 0x7f09033a;
        public static final int my_about_content = 0x7f090338;
        public static final int my_update_content = 0x7f090347;
        public static final int my_email_content = 0x7f09033d;
        public static final int my_feedback_content = 0x7f09033e;
        public static final int my_mobile_content = 0x7f090343;

        public static final int tv_oldNum = 0x7f090558;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_change_mibile = 0x7f0c0020;

        public static final int activity_change_mobile_face_verify_failed = 0x7f0c0021;
        public static final int activity_setting = 0x7f0c003e;
        public static final int fragment_about = 0x7f0c008e;
        public static final int fragment_account_safe = 0x7f0c0090;
        public static final int fragment_cancelaccount = 0x7f0c009f;
        public static final int fragment_change_loginpwd = 0x7f0c00a1;
        public static final int fragment_change_mibile = 0x7f0c00a2;
        public static final int fragment_feedback = 0x7f0c00ba;
        public static final int fragment_input_email = 0x7f0c00c3;
        public static final int fragment_pwd_center = 0x7f0c00d7;
        public static final int fragment_setting = 0x7f0c00e3;
        public static final int plugin_settings_activity_login_pwd = 0x7f0c017a;
        public static final int plugin_settings_activity_pay_pwd = 0x7f0c017b;
        public static final int plugin_settings_fragment_forget_pay_pwd = 0x7f0c017c;
        public static final int plugin_settings_fragment_forgetpwd = 0x7f0c017d;
        public static final int plugin_settings_fragment_modify_pay_pwd = 0x7f0c017e;
        public static final int plugin_settings_fragment_modify_pwd = 0x7f0c017f;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_arrow_right = 0x7f0e000b;
        public static final int ic_logo = 0x7f0e0025;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int hello_blank_fragment = 0x7f110259;

        private string() {
        }
    }
}
