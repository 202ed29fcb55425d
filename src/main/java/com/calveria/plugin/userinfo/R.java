package com.calveria.plugin.userinfo;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int cardChoice = 2130903042;
        public static final int photoChoice = 2130903055;
        public static final int sexChoice = 2130903061;

        private array() {
        }
    }

    public static final class drawable {
        public static final int authen_enter_banner = 2131230837;
        public static final int btn_bg_blue = 2131230857;
        public static final int shape_bg_blue_selected = 2131231467;
        public static final int shape_bg_border_et = 2131231469;

        private drawable() {
        }
    }

    public static final class id {
        public static final int againLayout = 2131296385;
        public static final int btn_aliyun_auth = 2131296471;
        public static final int btn_submit = 2131296495;
        public static final int by_id = 2131296501;
        public static final int by_old_pwd = 2131296502;
        public static final int cardNo = 2131296509;
        public static final int content_back = 2131296577;
        public static final int content_face = 2131296579;
        public static final int content_login = 2131296581;
        public static final int content_up = 2131296586;
        public static final int divider = 2131296647;
        public static final int et_cardnumber = 2131296686;
        public static final int et_content = 2131296688;
        public static final int et_name = 2131296696;
        public static final int et_username8 = 2131296709;
        public static final int idLayout = 2131296792;
        public static final int input = 2131296824;
        public static final int inputIndicator = 2131296825;
        public static final int iv_avatar = 2131296843;
        public static final int iv_barcode = 2131296845;
        public static final int iv_card = 2131296847;
        public static final int iv_face = 2131296857;
        public static final int iv_imgback = 2131296861;
        public static final int iv_imgup = 2131296862;
        public static final int iv_logo = 2131296866;
        public static final int iv_name = 2131296871;
        public static final int iv_status = 2131296885;
        public static final int lLayout_content = 2131296888;
        public static final int ly_auth_content = 2131296971;
        public static final int ly_authen_conent = 2131296972;
        public static final int ly_avatar_content = 2131296973;
        public static final int ly_birth_content = 2131296974;
        public static final int ly_card_content = 2131296976;
        public static final int ly_nickname_content = 2131296989;
        public static final int ly_sex_content = 2131296997;
        public static final int ly_sign_content = 2131296998;
        public static final int name = 2131297096;
        public static final int radios = 2131297225;
        public static final int rootview = 2131297305;
        public static final int sLayout_content = 2131297323;
        public static final int shown = 2131297372;
        public static final int tv_auth = 2131297553;
        public static final int tv_birth = 2131297556;
        public static final int tv_cardtype = 2131297562;
        public static final int tv_message = 2131297606;
        public static final int tv_nickname = 2131297618;
        public static final int tv_other_auth = 2131297625;
        public static final int tv_sex = 2131297656;
        public static final int tv_sign = 2131297658;
        public static final int tv_status = 2131297662;
        public static final int tv_tips = 2131297671;
        public static final int txt_authen_info = 2131297692;
        public static final int txt_cancel = 2131297694;
        public static final int txt_title = 2131297708;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_user_info_test = 2131492928;
        public static final int fragment_authen_enter = 2131493015;
        public static final int fragment_authen_status = 2131493016;
        public static final int fragment_certification = 2131493024;
        public static final int fragment_mycard = 2131493070;
        public static final int fragment_nickname = 2131493072;
        public static final int fragment_personsign = 2131493076;
        public static final int fragment_success_authen = 2131493094;
        public static final int fragment_userinfo = 2131493096;
        public static final int view_actionsheet = 2131493301;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_arrow_right = 2131623947;
        public static final int ic_authen_success = 2131623948;
        public static final int idcard_1 = 2131623985;
        public static final int idcard_2 = 2131623986;
        public static final int idcard_3 = 2131623987;
        public static final int qr_guest_calveria_android = 2131623998;

        private mipmap() {
        }
    }
}
