package com.calveria.plugin.main;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_tab_home_normal = 2131231128;
        public static final int ic_tab_home_selected = 2131231129;
        public static final int ic_tab_me_normal = 2131231130;
        public static final int ic_tab_me_selected = 2131231131;
        public static final int ic_tab_search_normal = 2131231132;
        public static final int ic_tab_search_selected = 2131231133;
        public static final int tab_icon_home = 2131231557;
        public static final int tab_icon_me = 2131231558;
        public static final int tab_icon_search = 2131231559;

        private drawable() {
        }
    }

    public static final class id {
        public static final int main_container = 2131297006;
        public static final int nav_container = 2131297102;
        public static final int nav_item_home = 2131297105;
        public static final int nav_item_me = 2131297106;
        public static final int nav_item_search = 2131297107;
        public static final int nav_iv_icon = 2131297108;
        public static final int nav_tv_dot = 2131297109;
        public static final int nav_tv_title = 2131297110;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492911;
        public static final int fragment_nav = 2131493071;
        public static final int layout_nav_item = 2131493148;

        private layout() {
        }
    }

    public static final class color {
        public static final int plugin_main_tab_text = 2131100023;

        private color() {
        }
    }
}
