package com.calveria.plugin.service;

/**
 * Auto-generated resource IDs.
 */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int btn_bg_blue = 0x7f080089;

        public static final int ic_phone = 0x7f08017d;

        public static final int shape_bg_blue_selected = 0x7f0802eb;

        public static final int shape_bg_border_et = 0x7f0802ed;
    }

    public static final class id {
        private id() {}

        public static final int address = 0x7f090078;

        public static final int btn_ope = 0x7f0900e7;

        public static final int btn_ope2 = 0x7f0900e9;

        public static final int btn_ope3 = 0x7f0900ea;

        public static final int btn_submit = 0x7f0900ef;

        public static final int date = 0x7f090166;

        public static final int et_info = 0x7f0901b4;

        public static final int et_username8 = 0x7f0901c5;

        public static final int gv_pic = 0x7f090205;

        public static final int icon = 0x7f090212;

        public static final int info = 0x7f090233;

        public static final int ly_toolContainer = 0x7f0902ea;

        public static final int person = 0x7f0903ac;

        public static final int ratingbar = 0x7f0903ca;

        public static final int simple_view = 0x7f09045d;

        public static final int status = 0x7f090483;

        public static final int title = 0x7f0904e8;

        public static final int tv_clear = 0x7f09051f;

        public static final int content = 0x7f09013e;

        public static final int left = 0x7f09027d;

        public static final int txt_memo = 0x7f0905a5;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_service_test = 0x7f0c003a;

        public static final int fragment_bill_rate = 0x7f0c009b;

        public static final int item_picture = 0x7f0c010c;

        public static final int item_service_list = 0x7f0c0115;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_no_image = 0x7f0e002c;

        public static final int rating_normal = 0x7f0e003f;

        public static final int rating_selected = 0x7f0e0040;
    }

    public static final class style {
        private style() {}

        public static final int btn_match_width = 0x7f120330;

        public static final int edit_input_container = 0x7f120336;

        public static final int item_input_hint = 0x7f12033f;
    }
}
