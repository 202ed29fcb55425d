package com.calveria.plugin.lockauth;

/**
 * 自动生成，不允许修改
 */
public final class R {
    private R() {}

    public static final class id {

        public static final int rootview = 2131297305;

        public static final int listview = 2131296917;
        public static final int startTime = 2131297406;
        public static final int textName = 2131297488;

        public static final int btn_cancel = 2131296472;
        public static final int img_next = 2131296816;
        public static final int endTime = 2131296675;

        public static final int txt_account = 2131297691;
        public static final int iv_endTime = 2131296855;

        public static final int ly_account = 2131296969;
        public static final int et_username1 = 2131296707;
        public static final int error_layout = 2131296681;

        public static final int choose_type = 2131296539;

        public static final int txt_endTime = 2131297698;
        public static final int txt_startTime = 2131297705;
        public static final int btn_reset = 2131296493;
        public static final int btn_submit = 2131296495;
        public static final int ly_endTime = 2131296978;
        public static final int cb = 2131296514;
        public static final int arrow = 2131296426;
        public static final int btn_ok = 2131296486;
        public static final int ly_startTime = 2131297000;
        public static final int bottom = 2131296450;
        public static final int textAddress = 2131297486;
        public static final int iv_startTime = 2131296884;

        private id() {}
    }

    public static final class layout {

        public static final int item_add_keys = 2131493107;
        public static final int fragment_auth_modify = 2131493014;
        public static final int auth_list_item = 2131492937;
        public static final int auth_group_item = 2131492936;
        public static final int fragment_doorlockauth_addkeys_listview = 2131493044;
        public static final int fragment_doorlock_auth = 2131493042;
        public static final int fragment_addguest = 2131493010;

        private layout() {}
    }

    public static final class drawable {

        public static final int doorlock_auth_item_child_bg = 2131230942;
        public static final int ic_up = 2131231136;
        public static final int ic_down = 2131231037;

        private drawable() {}
    }
}
