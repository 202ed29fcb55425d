package com.calveria.plugin.roominfo;

public final class R {
    private R() {
    }


    public static final class layout {
        public static final int item_room_list = 2131493138;

        private layout() {
        }
    }

    public static final class id {
        public static final int orgName = 2131297157;
        public static final int tv_checkout = 2131297566;
        public static final int select = 2131297355;
        public static final int tv_lookfor = 2131297605;
        public static final int title = 2131297512;
        public static final int date = 2131296614;
        public static final int img = 2131296813;
        public static final int txt_memo = 2131297701;
        public static final int info = 2131296819;
        public static final int ly_topContainer = 2131297004;
        public static final int tv_extend = 2131297584;
        public static final int content = 2131296574;
        public static final int ly_toolContainer = 2131297002;

        private id() {
        }
    }
}
