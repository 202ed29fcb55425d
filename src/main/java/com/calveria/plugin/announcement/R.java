package com.calveria.plugin.announcement;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int bottom_layout = 2131296453;
        public static final int info1 = 2131296820;
        public static final int next = 2131297118;
        public static final int previous = 2131297207;
        public static final int textview = 2131297505;
        public static final int title = 2131297512;
        public static final int viewpager = 2131297734;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_anouncements = 2131493013;
        public static final int view_textview = 2131493349;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {
        }
    }

}
