package com.calveria.plugin.rent;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int introduce_checkin = 2131231178;
        public static final int roomrent_book = 2131231332;
        public static final int roomrent_contract = 2131231333;
        public static final int roomrent_extent = 2131231334;
        public static final int roomrent_look = 2131231335;

        private drawable() {}
    }

    public static final class id {
        public static final int activity_root = 2131296372;
        public static final int address = 2131296376;
        public static final int btn_ope1 = 2131296488;
        public static final int btn_ope2 = 2131296489;
        public static final int btn_ope3 = 2131296490;
        public static final int cb_readinfo = 2131296516;
        public static final int container = 2131296568;
        public static final int content = 2131296574;
        public static final int date = 2131296614;
        public static final int depositeMoney = 2131296625;
        public static final int divider = 2131296647;
        public static final int error_layout = 2131296681;
        public static final int et_info = 2131296692;
        public static final int icon = 2131296786;
        public static final int info = 2131296819;
        public static final int info1 = 2131296820;
        public static final int info2 = 2131296821;
        public static final int info3 = 2131296822;
        public static final int input_root = 2131296828;
        public static final int left = 2131296893;
        public static final int listview = 2131296917;
        public static final int ll_fold = 2131296928;
        public static final int ly_toolContainer = 2131297002;
        public static final int moneyInfo = 2131297045;
        public static final int name = 2131297096;
        public static final int next = 2131297118;
        public static final int payInfo = 2131297188;
        public static final int prob_webview = 2131297212;
        public static final int propertyMoney = 2131297217;
        public static final int radios = 2131297225;
        public static final int rentMoney = 2131297254;
        public static final int rl_img = 2131297272;
        public static final int roomPrice = 2131297292;
        public static final int root = 2131297302;
        public static final int rv_fee = 2131297322;
        public static final int serviceMoney = 2131297360;
        public static final int shown = 2131297372;
        public static final int submit = 2131297449;
        public static final int text = 2131297482;
        public static final int text1 = 2131297483;
        public static final int text2 = 2131297484;
        public static final int text3 = 2131297485;
        public static final int tool_keyboard = 2131297522;
        public static final int tv_address = 2131297548;
        public static final int tv_break_money = 2131297558;
        public static final int tv_cancel = 2131297560;
        public static final int tv_content = 2131297570;
        public static final int tv_date = 2131297577;
        public static final int tv_indate = 2131297592;
        public static final int tv_info = 2131297593;
        public static final int tv_item1 = 2131297594;
        public static final int tv_item2 = 2131297595;
        public static final int tv_item3 = 2131297596;
        public static final int tv_item4 = 2131297597;
        public static final int tv_item5 = 2131297598;
        public static final int tv_ok = 2131297623;
        public static final int tv_outdate = 2131297627;
        public static final int tv_person = 2131297635;
        public static final int tv_readinfo = 2131297641;
        public static final int tv_status = 2131297662;
        public static final int tv_warning = 2131297681;
        public static final int txt_memo = 2131297701;
        public static final int warning = 2131297740;
        public static final int webview = 2131297744;
        public static final int wifiMoney = 2131297766;
        public static final int zujinInfo = 2131297776;

        private id() {}
    }

    public static final class layout {
        public static final int activity_detail = 2131492898;
        public static final int activity_esignh = 2131492902;
        public static final int fragment_book = 2131493021;
        public static final int fragment_checkin_guide = 2131493028;
        public static final int fragment_checkout = 2131493029;
        public static final int fragment_contactdetail = 2131493031;
        public static final int fragment_contract_browswer = 2131493032;
        public static final int fragment_extend_book = 2131493045;
        public static final int fragment_sign = 2131493092;
        public static final int fragment_sign_detail = 2131493093;
        public static final int item_rent_list = 2131493137;
        public static final int item_room_price = 2131493139;
        public static final int item_room_price_fee = 2131493140;
        public static final int view_input_renttime = 2131493319;
        public static final int view_room_price_strategy = 2131493342;

        private layout() {}
    }

    public static final class style {
        public static final int InputRentDialog = 2131886334;

        private style() {}
    }
}
