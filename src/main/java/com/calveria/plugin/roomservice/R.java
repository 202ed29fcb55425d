package com.calveria.plugin.roomservice;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int et_info = 2131296692;
        public static final int et_username4 = 2131296708;
        public static final int et_username1 = 2131296707;
        public static final int et_username8 = 2131296709;
        public static final int et_comment = 2131296687;
        public static final int input = 2131296824;
        public static final int info = 2131296819;
        public static final int rg = 2131297262;
        public static final int rb_yes = 2131297238;
        public static final int rb_no = 2131297232;
        public static final int txt_Type = 2131297690;
        public static final int txt_cleanType = 2131297695;
        public static final int choose_type = 2131296539;
        public static final int choose_time = 2131296538;
        public static final int gridView = 2131296763;
        public static final int btn_submit = 2131296495;
        public static final int shown = 2131297372;
        public static final int ly_et = 2131296979;
        public static final int radios = 2131297225;
        public static final int txt_time = 2131297707;
        public static final int iv_clear_username = 2131296849;
        public static final int iv_clear_username6 = 2131296850;
        public static final int lll = 2131296935;
        public static final int tv_clear = 2131297567;
        public static final int choose_starttime = 2131296537;
        public static final int txt_startTime = 2131297705;
        public static final int choose_endtime = 2131296536;
        public static final int txt_endTime = 2131297698;
    }

    public static final class layout {
        private layout() {
        }

        public static final int fragment_repair = 2131493082;
        public static final int fragment_clean = 2131493030;
    }
}
