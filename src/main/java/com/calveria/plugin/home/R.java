package com.calveria.plugin.home;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int notice;
        public static final int info;
        public static final int refresh;
        public static final int progress;
        public static final int open_the_door;
        public static final int room_nolock;
        public static final int scrollView;
        public static final int nolock;
        public static final int container;
        public static final int pager;
        public static final int iv_alert_ad_content;
        public static final int countdown;
        public static final int tvTitle;
        public static final int tv_more;
        public static final int rl_dialog_ad = 2131297271;
        public static final int iv_alert_ad_line = 2131296842;
        public static final int iv_alert_ad_close;
        public static final int btn_home_category_edit;
        public static final int lockgrid;
        public static final int iv_msg = 2131296870;
        public static final int tv_title;
        public static final int ly_msg;
        public static final int tv_show = 2131297657;
        public static final int no_room;
        public static final int ll_item;
        public static final int lock_header;
        public static final int unlogin;
        public static final int tv_quick_login;
        public static final int btnOK;
        public static final int no_room_info;
        public static final int topContainer;
        public static final int lock_icon;
        public static final int lock_name;
        public static final int lock_stauts;
        public static final int title;
        public static final int img;
        public static final int txt;
        public static final int ctv_item_home_category;
        public static final int line;
        public static final int gridView;
        public static final int icon;
        public static final int banner;
        public static final int listview;
        public static final int root;

        static {
            notice = 2131297127;
            info = 2131296819;
            refresh = 2131297249;
            progress = 2131297213;
            open_the_door = 2131297148;
            room_nolock = 2131297297;
            scrollView = 2131297335;
            nolock = 2131297123;
            container = 2131296568;
            pager = 2131297176;
            iv_alert_ad_content = 2131296841;
            countdown = 2131296597;
            tvTitle = 2131297545;
            tv_more = 2131297611;
            iv_alert_ad_close = 2131296840;
            btn_home_category_edit = 2131296480;
            lockgrid = 2131296950;
            tv_title = 2131297675;
            ly_msg = 2131296988;
            no_room = 2131297121;
            ll_item = 2131296930;
            lock_header = 2131296946;
            unlogin = 2131297715;
            tv_quick_login = 2131297640;
            btnOK = 2131296467;
            no_room_info = 2131297122;
            topContainer = 2131297527;
            lock_icon = 2131296947;
            lock_name = 2131296948;
            lock_stauts = 2131296949;
            title = 2131297512;
            img = 2131296813;
            txt = 2131297687;
            ctv_item_home_category = 2131296604;
            line = 2131296896;
            gridView = 2131296763;
            icon = 2131296786;
            banner = 2131296440;
            listview = 2131296917;
            root = 2131297302;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_devicestate;
        public static final int layout_float;
        public static final int fragment_virtual_card_layout;
        public static final int layout_state;
        public static final int view_lock_grid = 2131493324;
        public static final int view_home_header = 2131493316;
        public static final int popwindow_home_category;
        public static final int view_logined_noroom = 2131493325;
        public static final int view_logined_room_nolock = 2131493326;
        public static final int item_home_lock;
        public static final int view_unlogin = 2131493353;
        public static final int dialog_home_notice;
        public static final int item_home_category;
        public static final int item_home_func;
        public static final int fragment_home_content;
        public static final int fragment_home_base;

        static {
            fragment_devicestate = 2131493041;
            layout_float = 2131493146;
            fragment_virtual_card_layout = 2131493098;
            layout_state = 2131493154;
            popwindow_home_category = 2131493249;
            item_home_lock = 2131493124;
            dialog_home_notice = 2131492986;
            item_home_category = 2131493122;
            item_home_func = 2131493123;
            fragment_home_content = 2131493056;
            fragment_home_base = 2131493055;
        }

        private layout() {
        }
    }

    public static final class drawable {
        public static final int ic_myhome_manager;
        public static final int ic_myhome_advice;
        public static final int bg_home_banner;
        public static final int ic_child_room_lock = 2131231021;
        public static final int shape_bg_door_head_normal;
        public static final int shape_bg_1line_left_selected = 2131231459;
        public static final int shape_bg_1line_left_normal = 2131231458;
        public static final int ic_room_lock;
        public static final int ic_home_facility;
        public static final int shape_bg_bottomleft_selected = 2131231471;
        public static final int shape_bg_bottomleft_normal = 2131231470;
        public static final int ic_myhome_keychain;
        public static final int ic_myhome_sublet;
        public static final int shape_bg_bottomright_normal = 2131231472;
        public static final int shape_bg_topleft_selected = 2131231502;
        public static final int shape_bg_topleft_normal = 2131231501;
        public static final int shape_bg_topright_normal = 2131231503;
        public static final int grid_topleft_bg;
        public static final int shape_bg_topright_selected = 2131231504;
        public static final int ic_myhome_keymaker;
        public static final int ic_build_lock;
        public static final int ic_myhome_problem;
        public static final int shape_bg_door_head_selected;
        public static final int shape_bg_normal = 2131231493;
        public static final int shape_bg_fun_selected = 2131231485;
        public static final int ic_myhome_repair;
        public static final int grid_1line_left_bg;
        public static final int grid_bottomleft_bg;
        public static final int grid_bottomright_bg;
        public static final int shape_background_redius_open_the_door = 2131231457;
        public static final int grid_bg;
        public static final int shape_background_know = 2131231454;
        public static final int grid_1line_right_bg;
        public static final int ic_myhome_autolock;
        public static final int ic_floor_lock;
        public static final int shape_bg_bottomright_selected = 2131231473;
        public static final int home_locked;
        public static final int ic_nodatas = 2131231096;
        public static final int shape_bg_fun_normal = 2131231484;
        public static final int ic_my_attention = 2131231080;
        public static final int ic_fast_unlocking;
        public static final int shape_bg_1line_right_normal = 2131231460;
        public static final int shape_bg_1line_right_selected = 2131231461;
        public static final int ic_myhome_steward;
        public static final int home_poweroff;
        public static final int shape_background_float_state = 2131231453;
        public static final int grid_topright_bg;
        public static final int ic_myhome_quicklock = 2131231090;
        public static final int ic_myhome_facility;
        public static final int ic_door = 2131231036;
        public static final int home_dialog_close = 2131230993;
        public static final int ic_myhome_clean;
        public static final int ic_virtual_card;
        public static final int ic_myhome_authen;

        static {
            ic_myhome_manager = 2131231088;
            ic_myhome_advice = 2131231081;
            bg_home_banner = 2131230846;
            shape_bg_door_head_normal = 2131231478;
            ic_room_lock = 2131231114;
            ic_home_facility = 2131231049;
            ic_myhome_keychain = 2131231086;
            ic_myhome_sublet = 2131231093;
            grid_topleft_bg = 2131230985;
            ic_myhome_keymaker = 2131231087;
            ic_build_lock = 2131231012;
            ic_myhome_problem = 2131231089;
            shape_bg_door_head_selected = 2131231479;
            ic_myhome_repair = 2131231091;
            grid_1line_left_bg = 2131230980;
            grid_bottomleft_bg = 2131230983;
            grid_bottomright_bg = 2131230984;
            grid_bg = 2131230982;
            grid_1line_right_bg = 2131230981;
            ic_myhome_autolock = 2131231083;
            ic_floor_lock = 2131231046;
            home_locked = 2131230994;
            ic_fast_unlocking = 2131231043;
            ic_myhome_steward = 2131231092;
            home_poweroff = 2131230995;
            grid_topright_bg = 2131230986;
            ic_myhome_facility = 2131231085;
            ic_myhome_clean = 2131231084;
            ic_virtual_card = 2131231138;
            ic_myhome_authen = 2131231082;
        }

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {
        }
    }

    public static final class style {
        public static final int home_notice_dialog;
        public static final int home_notice_dialog_animation;

        static {
            home_notice_dialog = 2131886904;
            home_notice_dialog_animation = 2131886905;
        }

        private style() {
        }
    }

    public static final class color {
        public static final int selector_popwindow_item_white_orange = 2131100146;

        private color() {
        }
    }
}
