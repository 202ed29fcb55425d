package com.calveria.plugin.sublet;

public  final class R {
    private R() {
    }
    public static final class id{
        private id() {}
        public static final int save = 2131297325;
        public static final int bind_room_linkman_type = 2131296447;

        public static final int recyclerview = 2131297247;

        public static final int sublet_titile = 2131297447;
        public static final int opendoor_able = 2131297149;
        public static final int opendoor_dis = 2131297150;



        public static final int room_info_layout = 2131297293;
        public static final int room_name = 2131297296;
        public static final int room_rent_date = 2131297299;

        public static final int sublet_date = 2131297438;
        public static final int sublet_enbale_date = 2131297441;
        public static final int sublet_enbale_enddate = 2131297442;
        public static final int sublet_enbale_rent = 2131297445;
        public static final int sublet_anbale_rent = 2131297435;
        public static final int sublet_enbale_commission = 2131297440;
        public static final int sublet_commission = 2131297437;
        public static final int sublet_enbale_opendoor = 2131297443;
        public static final int sublet_enbale_remark = 2131297444;


        public static final int sublet_apply_date = 2131297436;

        public static final int sublet_remark = 2131297446;
        public static final int subler_remark_title = 2131297432;
        public static final int subler_remark_him = 2131297431;
        public static final int sublet_accpt_agreement = 2131297433;
        public static final int sublet_agreement = 2131297434;

        public static final int sublet_detail = 2131297439;


    }

    public static final class drawable{
        private drawable() {}
        public static final int ic_star = 2131231125;

        public static final int selector_btn = 2131231427;

        public static final int selector_check1 = 2131231430;
        public static final int ic_check1_nor= 2131231017;
        public static final int ic_sublet_contact = 2131231126;
        public static final int ic_check1_sel = 2131231018;

        public static final int ic_check_nor = 2131231019;

        public static final int ic_check_sel = 2131231020;
        public static final int selector_check = 2131231429;

        public static final int border_radius_e1e1e1=2131230853;




    }

    public static final class layout{
        private layout() {}
        public static final int fragment_list = 2131493060;
        public static final int fragment_list_item_view = 2131493061;
        public static final int fragment_create = 2131493034;
        public static final int fragment_detail = 2131493035;

    }
}
