package com.calveria.plugin.device;

public final class R {
    private R() {}

    public static final class attr {
        public static final int aea_bubbleColor = 0x7f04002b;
        public static final int aea_bubbleMarginTop = 0x7f04002c;
        public static final int aea_bubbleRadius = 0x7f04002d;
        public static final int aea_bubbleTextColor = 0x7f04002e;
        public static final int aea_bubbleTextSize = 0x7f04002f;
        public static final int aea_cursorRadius = 0x7f040030;
        public static final int aea_lineColorNormal = 0x7f040031;
        public static final int aea_lineColorProgress = 0x7f040032;
        public static final int aea_lineColorSelected = 0x7f040033;
        public static final int aea_max = 0x7f040034;
        public static final int aea_min = 0x7f040035;
        public static final int aea_seekBarResId = 0x7f040036;
        public static final int aea_seekbarHeight = 0x7f040037;
        public static final int aea_textArrays = 0x7f040038;
        public static final int aea_textColor = 0x7f040039;
        public static final int aea_textSize = 0x7f04003a;

        private attr() {}
    }

    public static final class drawable {
        public static final int ic_open_right = 0x7f080179;
        public static final int ic_open_wrong = 0x7f08017a;

        private drawable() {}
    }

    public static final class id {
        public static final int ItemImage = 0x7f09000b;
        public static final int ItemText = 0x7f09000c;
        public static final int btn_submit = 0x7f0900ef;
        public static final int container = 0x7f090138;
        public static final int content = 0x7f09013e;
		public static final int countdown = 0x7f090155;
        public static final int deviceSB = 0x7f09017e;
        public static final int deviceTimeChooser = 0x7f09017f;
        public static final int extra = 0x7f0901ca;
        public static final int gridview = 0x7f0901fc;
        public static final int icon = 0x7f090212;
        public static final int id_stickynavlayout_innerscrollview = 0x7f09021b;
        public static final int img = 0x7f09022d;
        public static final int info = 0x7f090233;
        public static final int itemContainer = 0x7f090244;
        public static final int money = 0x7f090314;
        public static final int name = 0x7f090348;
        public static final int pager = 0x7f090398;
        public static final int pager_tabstrip = 0x7f090399;
        public static final int privateContaint = 0x7f0903bb;
        public static final int publicContaint = 0x7f0903c2;
        public static final int root = 0x7f090416;
        public static final int status = 0x7f090483;
        public static final int threadItemFooter = 0x7f0904e2;
        public static final int time = 0x7f0904e6;
        public static final int title = 0x7f0904e8;
        public static final int titleContainer = 0x7f0904ea;
        public static final int topInfo = 0x7f0904f8;
        public static final int view_pager_line = 0x7f0905bf;
        
        private id() {}
    }

    public static final class layout {
        public static final int activity_device_operation = 0x7f0c0023;
        public static final int device_ope = 0x7f0c006b;
        public static final int device_ope_simple = 0x7f0c006c;
        public static final int device_private_item = 0x7f0c006d;
        public static final int device_public_item = 0x7f0c006e;
        public static final int device_time_select = 0x7f0c006f;
        public static final int device_using = 0x7f0c0070;
        public static final int device_wait2use = 0x7f0c0071;
        public static final int device_wrappedviewpage_fragment = 0x7f0c0072;
        public static final int fragment_device = 0x7f0c00ac;
        public static final int fragment_device_operation = 0x7f0c00ad;
        public static final int fragment_device_switch = 0x7f0c00ae;
        public static final int fragment_device_switch_preded = 0x7f0c00af;
        public static final int fragment_devicepager = 0x7f0c00b0;
        public static final int fragment_devicestate = 0x7f0c00b1;
        public static final int fragment_tab = 0x7f0c00e7;
        public static final int item_device_detail = 0x7f0c00f9;
        public static final int item_device_header = 0x7f0c00fa;
        public static final int item_device_header2 = 0x7f0c00fb;
        public static final int item_mydevice = 0x7f0c0107;
        public static final int view_device_group = 0x7f0c01b9;
        public static final int view_device_group2 = 0x7f0c01ba;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110042;

        private string() {}
    }

    public static final class styleable {
        public static final int BubbleSeekBar_aea_bubbleColor = 0;
        public static final int BubbleSeekBar_aea_bubbleMarginTop = 1;
        public static final int BubbleSeekBar_aea_bubbleRadius = 2;
        public static final int BubbleSeekBar_aea_bubbleTextColor = 3;
        public static final int BubbleSeekBar_aea_bubbleTextSize = 4;
        public static final int BubbleSeekBar_aea_cursorRadius = 5;
        public static final int BubbleSeekBar_aea_lineColorNormal = 6;
        public static final int BubbleSeekBar_aea_lineColorProgress = 7;
        public static final int BubbleSeekBar_aea_lineColorSelected = 8;
        public static final int BubbleSeekBar_aea_max = 9;
        public static final int BubbleSeekBar_aea_min = 10;
        public static final int BubbleSeekBar_aea_seekBarResId = 11;
        public static final int BubbleSeekBar_aea_seekbarHeight = 12;
        public static final int BubbleSeekBar_aea_textArrays = 13;
        public static final int BubbleSeekBar_aea_textColor = 14;
        public static final int BubbleSeekBar_aea_textSize = 15;
        public static final int[] BubbleSeekBar = {
                0x7f04002b, 0x7f04002c, 0x7f04002d, 0x7f04002e,
                0x7f04002f, 0x7f040030, 0x7f040031, 0x7f040032,
                0x7f040033, 0x7f040034, 0x7f040035, 0x7f040036,
                0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a
        };

        private styleable() {}
    }
}
