package com.calveria.plugin.fitment;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int btn_detail;
        public static final int btn_ope2 = 2131296489;

        public static final int check;
        public static final int check_container;
        public static final int desc;
        public static final int emptyLayout;
        public static final int error_layout;
        public static final int img = 2131296813;
        public static final int imgContainer;
        public static final int list_view;
        public static final int listview;
        public static final int root;
        public static final int rootview = 2131297305;
        public static final int title;
        public static final int webview;
        public static final int btn_submit;
        public static final int content;
        public static final int container_status;
        public static final int detailContaint;
        public static final int container_rentInfo;
        public static final int container_orginfo;
        public static final int container_buyinfo;
        public static final int tv_status;
        public static final int ly_status_content = 2131297001;
        public static final int name;
        public static final int price;
        public static final int ly_minrentmoney_content;
        public static final int ly_yajin_content;
        public static final int ly_catogrey_content;
        public static final int ly_spc_content;
        public static final int ly_brand_content = 2131296975;
        public static final int ly_model_content = 2131296987;
        public static final int ly_id_content = 2131296984;
        public static final int ly_peichan_content;
        public static final int ly_rentmoney_content;
        public static final int ly_rentcycle_content;
        public static final int ly_rule_content;
        public static final int ly_applydate_content = 2131296970;
        public static final int tv_applydate;
        public static final int tv_id;
        public static final int tv_brand;
        public static final int tv_model;
        public static final int status;
        public static final int tv_spec;
        public static final int tv_yajin;
        public static final int tv_catogrey;
        public static final int tv_minrentmoney;
        public static final int tv_peichan;
        public static final int tv_rentcycle;
        public static final int tv_rentmoney;
        public static final int tv_rule = 2131297652;
        public static final int more;

        static {
            btn_detail = 2131296476;
            check = 2131296525;
            check_container = 2131296527;
            desc = 2131296626;
            emptyLayout = 2131296670;
            error_layout = 2131296681;
            imgContainer = 2131296814;
            list_view = 2131296916;
            listview = 2131296917;
            root = 2131297302;
            title = 2131297512;
            webview = 2131297744;
            btn_submit = 2131296495;
            content = 2131296574;
            container_status = 2131296573;
            detailContaint = 2131296635;
            container_rentInfo = 2131296572;
            container_orginfo = 2131296571;
            container_buyinfo = 2131296569;
            tv_status = 2131297662;
            name = 2131297096;
            price = 2131297208;
            ly_minrentmoney_content = 2131296986;
            ly_yajin_content = 2131297005;
            ly_catogrey_content = 2131296977;
            ly_spc_content = 2131296999;
            ly_peichan_content = 2131296990;
            ly_rentmoney_content = 2131296995;
            ly_rentcycle_content = 2131296994;
            ly_rule_content = 2131296996;
            tv_applydate = 2131297550;
            tv_id = 2131297590;
            tv_brand = 2131297557;
            tv_model = 2131297609;
            status = 2131297411;
            tv_spec = 2131297660;
            tv_yajin = 2131297683;
            tv_catogrey = 2131297563;
            tv_minrentmoney = 2131297607;
            tv_peichan = 2131297634;
            tv_rentcycle = 2131297646;
            tv_rentmoney = 2131297647;
            more = 2131297053;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_facility_apply;
        public static final int fragment_facility_detail;
        public static final int fragment_facility_list;
        public static final int fragment_facility_rule;
        public static final int fragment_webview;
        public static final int item_facility_apply;
        public static final int item_facility_group;
        public static final int item_facility_item;

        static {
            fragment_facility_apply = 2131493046;
            fragment_facility_detail = 2131493047;
            fragment_facility_list = 2131493048;
            fragment_facility_rule = 2131493049;
            fragment_webview = 2131493099;
            item_facility_apply = 2131493119;
            item_facility_group = 2131493120;
            item_facility_item = 2131493121;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {
        }
    }
}
