package com.calveria.lib.rn;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int res_imgs_already_empty = 0x7f080254;
        public static final int res_imgs_arrow_right = 0x7f080255;
        public static final int res_imgs_empty_net_error = 0x7f080256;
        public static final int res_imgs_empty_no_network = 0x7f080257;
        public static final int res_imgs_empty_normal = 0x7f080258;
        public static final int res_imgs_expired_empty = 0x7f080259;
        public static final int res_imgs_group = 0x7f08025a;
        public static final int res_imgs_ic_back = 0x7f08025b;
        public static final int res_imgs_ic_yezhu_lock_clock = 0x7f08025c;
        public static final int res_imgs_ic_yezhu_lock_keys = 0x7f08025d;
        public static final int res_imgs_ic_yezhu_lock_lock = 0x7f08025e;
        public static final int res_imgs_ic_yezhu_lock_open = 0x7f08025f;
        public static final int res_imgs_ic_yezhu_lock_unlock = 0x7f080260;
        public static final int res_imgs_nav_arrow_down = 0x7f080261;
        public static final int res_imgs_nav_arrow_up = 0x7f080262;
        public static final int res_imgs_notused_empty = 0x7f080263;
    }
}
