package com.calveria.plugin.contacts;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int avatar = 2131296437;
        public static final int company = 2131296564;
        public static final int descrip = 2131296627;
        public static final int name = 2131297096;
        public static final int phone = 2131297197;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_staff_list = 2131493142;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {
        }
    }
}
