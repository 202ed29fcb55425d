package com.calveria.plugin.prepay;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int shape_bg_prepay_white = 2131231498;

        private drawable() {
        }
    }

    public static final class id {
        public static final int address = 2131296376;
        public static final int balance = 2131296439;
        public static final int btn_submit = 2131296495;
        public static final int et_money = 2131296695;
        public static final int gridview = 2131296764;
        public static final int icon = 2131296786;
        public static final int icon1 = 2131296787;
        public static final int icon2 = 2131296788;
        public static final int info = 2131296819;
        public static final int info1 = 2131296820;
        public static final int info2 = 2131296821;
        public static final int inputType = 2131296827;
        public static final int money = 2131297044;
        public static final int my_charge_content = 2131297083;
        public static final int my_his_content = 2131297087;
        public static final int name = 2131297096;
        public static final int priceChooser = 2131297209;
        public static final int rb_alipay = 2131297228;
        public static final int rb_charge = 2131297230;
        public static final int rb_wxpay = 2131297237;
        public static final int rl_alipay = 2131297268;
        public static final int rl_charge = 2131297270;
        public static final int rl_wxpay = 2131297282;
        public static final int total = 2131297532;
        public static final int tv_balance = 2131297554;
        public static final int tv_date = 2131297577;
        public static final int tv_each = 2131297580;
        public static final int tv_title = 2131297675;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_prepay = 2131493078;
        public static final int item_prepay = 2131493133;
        public static final int item_prepay_list = 2131493134;
        public static final int item_prepay_price = 2131493135;
        public static final int view_prepay_price = 2131493335;

        private layout() {
        }
    }

}
