package com.calveria.plugin.me;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int info_text_color=2131099874;
        private color() {
        }
    }

    public static final class drawable {
        public static final int btn_mine_info=2131230882;

        public static final int half_round_bg=2131230987;

        public static final int half_round_bg_pressed=2131230988;

        public static final int ic_bill=2131231010;

        public static final int ic_coupon=2131231029;

        public static final int ic_lease=2131231058;

        public static final int ic_prepay=2131231106;

        public static final int mine_head_bg=2131231246;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_avatar=2131296843;

        public static final int iv_msg=2131296870;

        public static final int ll_owner=2131296932;

        public static final int ly_msg=2131296988;

        public static final int mine_title_ll=2131297035;

        public static final int notice=2131297127;

        public static final int rl_balance=2131297269;

        public static final int rl_owner=2131297277;

        public static final int rl_room=2131297278;

        public static final int rl_service=2131297279;

        public static final int rl_setting=2131297280;

        public static final int rl_userInfo=2131297281;

        public static final int tv_bill=2131297555;

        public static final int tv_certifation=2131297564;

        public static final int tv_coupon=2131297572;

        public static final int tv_login=2131297601;

        public static final int tv_prepay=2131297638;

        public static final int tv_rentDate=2131297644;

        public static final int tv_totalmoney=2131297677;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_me=2131493065;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int introduce_me1=2131623989;

        public static final int introduce_me2=2131623990;

        private mipmap() {
        }
    }

}
