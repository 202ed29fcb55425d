package com.calveria.plugin.housing;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dropdown_mask_in = 2130772022;
        public static final int dropdown_mask_out = 2130772023;
        public static final int dropdown_menu_in = 2130772024;
        public static final int dropdown_menu_out = 2130772025;
        private anim() {
        }
    }
    public static final class attr {
        public static final int house_select_color = 2130969113;
        public static final int ratio = 2130969510;
        private attr() {
        }
    }
    public static final class drawable {
        public static final int background_love = 2131230841;
        public static final int bg_housing_banner = 2131230847;
        public static final int bg_map_info_window = 2131230848;
        public static final int bg_marker = 2131230849;
        public static final int bg_marker_with_title = 2131230850;
        public static final int choose_eara_item_selector = 2131230909;
        public static final int choose_item_selected = 2131230910;
        public static final int choose_plate_item_selector = 2131230911;
        public static final int city_item_selector = 2131230913;
        public static final int drop_down_selected_icon = 2131230951;
        public static final int drop_down_unselected_icon = 2131230952;
        public static final int ic_attention_checked = 2131231005;
        public static final int ic_attention_normal = 2131231006;
        public static final int ic_full_rent = 2131231047;
        public static final int ic_joint_rent = 2131231055;
        public static final int ic_love_light = 2131231068;
        public static final int ic_map = 2131231069;
        public static final int icon_my_attention = 2131231148;
        public static final int index_float_text_background = 2131231166;
        public static final int shape_bg_home_title = 2131231491;
        public static final int tag_bg = 2131231560;
        public static final int wb_search_icon = 2131231575;
        private drawable() {
        }
    }
    public static final class id {
        public static final int badge = 2131296438;
        public static final int banner = 2131296440;
        public static final int bottom = 2131296450;
        public static final int bottomContainer = 2131296451;
        public static final int btnCancel = 2131296465;
        public static final int btnOK = 2131296467;
        public static final int btn_cancel = 2131296472;
        public static final int btn_submit = 2131296495;
        public static final int cb_like = 2131296515;
        public static final int city = 2131296543;
        public static final int container = 2131296568;
        public static final int content_filter = 2131296580;
        public static final int content_order = 2131296582;
        public static final int content_postion = 2131296583;
        public static final int content_pricerange = 2131296584;
        public static final int detaiContent = 2131296633;
        public static final int detailMask = 2131296636;
        public static final int divider = 2131296647;
        public static final int divider2 = 2131296648;
        public static final int emptyLayout = 2131296670;
        public static final int emptyListView = 2131296671;
        public static final int error_layout = 2131296681;
        public static final int et_search = 2131296705;
        public static final int float_text = 2131296737;
        public static final int hotHint = 2131296782;
        public static final int hot_city = 2131296783;
        public static final int hot_tweet_item = 2131296784;
        public static final int id_flowlayout = 2131296793;
        public static final int id_flowlayout_direct = 2131296794;
        public static final int imageView = 2131296810;
        public static final int indexview = 2131296817;
        public static final int info = 2131296819;
        public static final int iv_back = 2131296844;
        public static final int iv_book = 2131296846;
        public static final int iv_contact = 2131296852;
        public static final int iv_img = 2131296860;
        public static final int iv_loc = 2131296865;
        public static final int iv_loveLight = 2131296867;
        public static final int iv_map = 2131296868;
        public static final int iv_msg = 2131296870;
        public static final int listView_catolog = 2131296911;
        public static final int listView_detail = 2131296912;
        public static final int listView_section = 2131296913;
        public static final int listview = 2131296917;
        public static final int lng_city = 2131296936;
        public static final int locate = 2131296942;
        public static final int locateHint = 2131296943;
        public static final int location = 2131296944;
        public static final int lv_list = 2131296967;
        public static final int ly_follows = 2131296980;
        public static final int ly_fullrent = 2131296981;
        public static final int ly_historyContainer = 2131296982;
        public static final int ly_hotContainer = 2131296983;
        public static final int ly_joinrent = 2131296985;
        public static final int ly_msg = 2131296988;
        public static final int main_content = 2131297007;
        public static final int maskView = 2131297009;
        public static final int my_house_bg = 2131297088;
        public static final int my_house_num = 2131297089;
        public static final int my_house_title = 2131297090;
        public static final int notice = 2131297127;
        public static final int pbLocate = 2131297191;
        public static final int popupMenuViews = 2131297202;
        public static final int rb_buxian = 2131297229;
        public static final int rb_hezu = 2131297231;
        public static final int rb_zenzu = 2131297239;
        public static final int recentHint = 2131297244;
        public static final int recent_city = 2131297245;
        public static final int rg = 2131297262;
        public static final int search = 2131297337;
        public static final int search_layout = 2131297344;
        public static final int search_list = 2131297345;
        public static final int search_result_text = 2131297348;
        public static final int seekbar = 2131297352;
        public static final int seekbar_huxin = 2131297353;
        public static final int seekbar_mianji = 2131297354;
        public static final int snippet = 2131297383;
        public static final int subject_search_hot_footer_clear = 2131297425;
        public static final int subject_search_hot_footer_divider = 2131297426;
        public static final int subject_search_hot_header_title = 2131297427;
        public static final int subject_search_hot_layout = 2131297428;
        public static final int subject_search_list_item_del = 2131297429;
        public static final int subject_search_list_item_name = 2131297430;
        public static final int tabView = 2131297454;
        public static final int temp_arrow = 2131297476;
        public static final int text = 2131297482;
        public static final int title = 2131297512;
        public static final int titleRoot = 2131297516;
        public static final int tv_content = 2131297570;
        public static final int tv_price = 2131297639;
        public static final int tv_title = 2131297675;
        public static final int webView = 2131297743;
        private id() {
        }
    }
    public static final class layout {
        public static final int activity_map = 2131492912;
        public static final int activity_search = 2131492919;
        public static final int activity_search_result = 2131492920;
        public static final int activity_select_citys = 2131492921;
        public static final int activity_webview = 2131492929;
        public static final int choose_item = 2131492945;
        public static final int city_choose_content = 2131492946;
        public static final int city_choose_content_header = 2131492947;
        public static final int city_choose_head = 2131492948;
        public static final int city_choose_header_city_item = 2131492949;
        public static final int city_choose_header_hot = 2131492950;
        public static final int city_choose_header_location = 2131492951;
        public static final int city_choose_header_recent = 2131492952;
        public static final int fragment_housing = 2131493057;
        public static final int header_funs_view = 2131493100;
        public static final int item_default_drop_down = 2131493112;
        public static final int item_recommend = 2131493136;
        public static final int search_bottom_listview = 2131493274;
        public static final int search_history_list_footer = 2131493275;
        public static final int search_history_list_header = 2131493276;
        public static final int search_history_list_item = 2131493277;
        public static final int search_hot_topic_item = 2131493278;
        public static final int view_filter = 2131493314;
        public static final int view_housing_list_header = 2131493317;
        public static final int view_housing_title = 2131493318;
        public static final int view_map_info_window = 2131493327;
        public static final int view_map_marker_with_title = 2131493328;
        public static final int view_map_marker_without_title = 2131493329;
        public static final int view_position = 2131493334;
        public static final int view_price = 2131493336;
        public static final int view_search_map_title = 2131493343;
        public static final int view_search_result_title = 2131493344;
        public static final int view_search_title = 2131493345;
        public static final int view_tag = 2131493347;
        public static final int view_tag_directtion = 2131493348;
        private layout() {
        }
    }
    public static final class styleable {
        public static final int[] RatioLayout = { 2130969510 };
        public static final int RatioLayout_ratio = 0;
        private styleable() {
        }
    }
}
