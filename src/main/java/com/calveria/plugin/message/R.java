package com.calveria.plugin.message;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int img = 2131296813;
        public static final int content = 2131296574;
        public static final int title = 2131297512;
        public static final int time = 2131297510;
        public static final int go2pay = 2131296758;

    }

    public static final class layout {
        private layout() {
        }

        public static final int item_message_center = 2131493126;
    }
}
