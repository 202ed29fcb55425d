package com.calveria.plugin_pwdcenter;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int shape_bg_blue_selected = 0x7f0802eb;

        private drawable() {}
    }

    public static final class id {
        public static final int againLayout = 0x7f090081;
        public static final int btn_getcode = 0x7f0900de;
        public static final int btn_next = 0x7f0900e3;
        public static final int btn_submit = 0x7f0900ef;
        public static final int by_id = 0x7f0900f5;
        public static final int by_old_pwd = 0x7f0900f6;
        public static final int content_login = 0x7f090145;
        public static final int et_againpwd = 0x7f0901ad;
        public static final int et_id = 0x7f0901b3;
        public static final int et_pwd = 0x7f0901be;
        public static final int et_pwn = 0x7f0901bf;
        public static final int et_vertifycode = 0x7f0901c6;
        public static final int idLayout = 0x7f090218;
        public static final int info_doorlock_pwd = 0x7f090237;
        public static final int iv_pwd = 0x7f09026a;
        public static final int iv_pwd_again = 0x7f09026b;
        public static final int iv_pwd_new = 0x7f09026c;
        public static final int iv_pwd_old = 0x7f09026d;
        public static final int rootview = 0x7f090419;
        public static final int tv_forget_pwd = 0x7f090533;
        public static final int tv_mobile = 0x7f090548;
        public static final int tv_set = 0x7f090577;
        public static final int tv_skip = 0x7f09057b;
        public static final int verify_code_remind = 0x7f0905bb;

        private id() {}
    }

    public static final class layout {
        public static final int activity_pwd_test = 0x7f0c0034;
        public static final int fragment_login_vertify = 0x7f0c00c8;
        public static final int fragment_modify_door_pwd = 0x7f0c00ca;
        public static final int fragment_modify_paypwd = 0x7f0c00cb;
        public static final int fragment_modify_paypwd_by_idcard = 0x7f0c00cc;
        public static final int fragment_modify_paypwd_by_oldpwd = 0x7f0c00cd;
        public static final int fragment_set_paypwd = 0x7f0c00e2;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_arrow_right = 0x7f0e000b;

        private mipmap() {}
    }
}
