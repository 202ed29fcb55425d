package com.calveria.plugin.balance;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int otherType = 2130903054;

        private array() {
        }
    }

    public static final class drawable {
        public static final int btn_bg_blue = 2131230857;
        public static final int dialog_bg = 2131230935;
        public static final int ic_more_action = 2131231074;
        public static final int ic_pin = 2131231105;
        public static final int selector_gride = 2131231433;
        public static final int selector_key_del = 2131231434;
        public static final int shape_bg_blue_selected = 2131231467;
        public static final int shape_input_area = 2131231511;

        private drawable() {
        }
    }

    public static final class id {
        public static final int addaccount = 2131296375;
        public static final int btn_keys = 2131296481;
        public static final int btn_submit = 2131296495;
        public static final int choose_endtime = 2131296536;
        public static final int detailContaint = 2131296635;
        public static final int et_money = 2131296695;
        public static final int flayoutAction = 2131296733;
        public static final int gv_keybord = 2131296772;
        public static final int icon = 2131296786;
        public static final int icon1 = 2131296787;
        public static final int icon2 = 2131296788;
        public static final int info = 2131296819;
        public static final int info1 = 2131296820;
        public static final int info2 = 2131296821;
        public static final int iv_close = 2131296851;
        public static final int iv_money = 2131296869;
        public static final int iv_next = 2131296872;
        public static final int linear_pass = 2131296906;
        public static final int list_view = 2131296916;
        public static final int lock = 2131296945;
        public static final int ly_pickup = 2131296991;
        public static final int ly_pickupaccount = 2131296992;
        public static final int ly_recharge = 2131296993;
        public static final int memo = 2131297031;
        public static final int my_account_content = 2131297081;
        public static final int my_feedback_content = 2131297086;
        public static final int my_update_content = 2131297095;
        public static final int name = 2131297096;
        public static final int number = 2131297144;
        public static final int radios = 2131297225;
        public static final int rb_alipay = 2131297228;
        public static final int rb_charge = 2131297230;
        public static final int rb_wxpay = 2131297237;
        public static final int rg = 2131297262;
        public static final int rl_account = 2131297267;
        public static final int rl_alipay = 2131297268;
        public static final int rl_charge = 2131297270;
        public static final int rl_wxpay = 2131297282;
        public static final int top = 2131297524;
        public static final int total = 2131297532;
        public static final int tv_account = 2131297546;
        public static final int tv_address = 2131297548;
        public static final int tv_balance = 2131297554;
        public static final int tv_date = 2131297577;
        public static final int tv_each = 2131297580;
        public static final int tv_forgetPwd = 2131297586;
        public static final int tv_name1 = 2131297617;
        public static final int tv_pass1 = 2131297628;
        public static final int tv_pass2 = 2131297629;
        public static final int tv_pass3 = 2131297630;
        public static final int tv_pass4 = 2131297631;
        public static final int tv_pass5 = 2131297632;
        public static final int tv_pass6 = 2131297633;
        public static final int tv_person = 2131297635;
        public static final int tv_pickup_info = 2131297637;
        public static final int tv_status = 2131297662;
        public static final int tv_title = 2131297675;
        public static final int txtDefault = 2131297688;
        public static final int txtDelete = 2131297689;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_account_cards = 2131493007;
        public static final int fragment_add_accountcard = 2131493009;
        public static final int fragment_balance = 2131493017;
        public static final int fragment_charge = 2131493027;
        public static final int fragment_help = 2131493054;
        public static final int fragment_listview_divider = 2131493062;
        public static final int fragment_pay = 2131493074;
        public static final int fragment_paypwd_vertify = 2131493075;
        public static final int fragment_pickup = 2131493077;
        public static final int item_account_card = 2131493105;
        public static final int item_accountdetail_list = 2131493106;
        public static final int item_pay_gride = 2131493130;
        public static final int item_pickup_detail_list = 2131493131;
        public static final int popu_menu_action = 2131493248;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_arrow_right = 2131623947;
        public static final int ic_paypwd_close = 2131623981;
        public static final int ic_question = 2131623982;
        public static final int icon_money = 2131623984;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {
        }
    }
}
