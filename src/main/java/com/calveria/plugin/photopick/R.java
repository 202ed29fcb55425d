package com.calveria.plugin.photopick;

public final class R {
    private R() {}

    public static final class anim {
        public static final int listview_down = 2130772040;
        public static final int listview_fade_in = 2130772041;
        public static final int listview_fade_out = 2130772042;
        public static final int listview_up = 2130772043;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2131099688;
        public static final int common_white = 2131099780;
        public static final int main_text = 2131099917;
        public static final int nav_back_text = 2131100005;
        public static final int transparent = 2131100175;

        private color() {}
    }

    public static final class drawable {
        public static final int cb_blue_rect_bg = 2131230896;
        public static final int nav_back_bg = 2131231259;
        public static final int pick_photo_checkbox = 2131231291;

        private drawable() {}
    }

    public static final class id {
        public static final int check = 2131296525;
        public static final int checkbox = 2131296529;
        public static final int circleLoading = 2131296541;
        public static final int foldIcon = 2131296743;
        public static final int foldName = 2131296744;
        public static final int gridView = 2131296763;
        public static final int icon = 2131296786;
        public static final int iconFore = 2131296789;
        public static final int icon_camera = 2131296790;
        /**
         * 加载失败
         */
        public static final int imageLoadFail = 2131296807;
        public static final int layoutBottom = 2131296892;
        public static final int listView = 2131296909;
        public static final int listViewParent = 2131296910;
        public static final int pager = 2131297176;
        /**
         * 图片数量
         */
        public static final int photoCount = 2131297198;
        /**
         * 预览
         */
        public static final int preView = 2131297206;
        public static final int rootLayout = 2131297303;
        /**
         * 选择文件夹
         */
        public static final int selectFold = 2131297356;
        /**
         * 查看器
         */
        public static final int viewPager = 2131297724;

        private id() {}
    }

    public static final class layout {
        public static final int activity_image_pager = 2131492906;
        public static final int activity_photo_pick = 2131492914;
        public static final int activity_photo_pick_detail = 2131492915;
        public static final int fragment_image_pager = 2131493058;
        public static final int imageview_gif = 2131493102;
        public static final int imageview_touch = 2131493103;
        public static final int photopick_gridlist_item = 2131493235;
        public static final int photopick_gridlist_item_camera = 2131493236;
        public static final int photopick_list_item = 2131493237;

        private layout() {}
    }

    public static final class mipmap {
        public static final int cb_blue_rect_normal = 2131623938;
        public static final int cb_blue_rect_selected = 2131623939;
        public static final int default_error = 2131623940;
        public static final int global_actionbar_left_arrow = 2131623944;
        public static final int global_actionbar_left_arrow_pressd = 2131623945;
        public static final int ic_camera = 2131623949;
        public static final int ic_logo = 2131623973;
        public static final int ic_menu_delete = 2131623974;
        public static final int ic_no_image = 2131623980;
        public static final int pick_image_list_item_bg = 2131623993;
        public static final int pick_phone_bottom_3 = 2131623994;
        public static final int pick_photo_checkbox_check = 2131623995;
        public static final int pick_photo_checkbox_normal = 2131623996;
        public static final int pick_photo_list_checked = 2131623997;

        private mipmap() {}
    }
}
