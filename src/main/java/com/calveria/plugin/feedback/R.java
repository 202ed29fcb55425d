package com.calveria.plugin.feedback;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int microSize = 2130969371;
        public static final int minHeight = 2130969373;
        public static final int minWidth = 2130969377;

        private attr() {
        }
    }

    public static final class drawable {

        public static final int checkbox_comment = 2131230906;
        public static final int checkbox_comment_check = 2131230907;
        public static final int content_pressed_selector = 2131230919;
        public static final int ic_all_comment = 2131231000;
        public static final int ic_clock = 2131231024;
        public static final int ic_comment_divide = 2131231027;
        public static final int ic_flag_gif = 2131231045;
        public static final int ic_msg_count = 2131231075;
        public static final int ic_triangel_up = 2131231134;

        private drawable() {
        }
    }

    public static final class id {

        public static final int choose_type = 2131296539;
        public static final int divider = 2131296647;
        public static final int et_comment = 2131296687;
        public static final int imageLayout = 2131296806;
        public static final int input = 2131296824;
        public static final int linearLayout = 2131296905;
        public static final int lll = 2131296935;
        public static final int rg = 2131297262;
        public static final int temp1 = 2131297475;
        public static final int triangle = 2131297542;
        public static final int btn_submit = 2131296495;
        public static final int commentTopDivider = 2131296562;
        public static final int commentContent = 2131296559;
        public static final int content = 2131296574;
        public static final int flowLayout = 2131296740;
        public static final int commentArea = 2131296557;
        public static final int imageSingle = 2131296808;
        public static final int imagesLayout0 = 2131296811;
        public static final int imagesLayout1 = 2131296812;
        public static final int icon = 2131296786;
        public static final int name = 2131297096;
        public static final int type = 2131297709;
        public static final int time = 2131297510;
        public static final int status = 2131297411;
        public static final int rb_soft = 2131297235;
        public static final int root = 2131297302;
        public static final int rb_service = 2131297234;
        public static final int rb_staff = 2131297236;
        public static final int commentMore = 2131296560;
        public static final int comment = 2131296551;
        public static final int commentMoreCount = 2131296561;
        public static final int comment2 = 2131296554;
        public static final int comment1 = 2131296553;
        public static final int comment0 = 2131296552;
        public static final int comment4 = 2131296556;
        public static final int comment3 = 2131296555;
        public static final int commentBtn = 2131296558;
        public static final int tv_clear = 2131297567;
        public static final int image5 = 2131296805;
        public static final int image4 = 2131296804;
        public static final int image3 = 2131296803;
        public static final int image2 = 2131296802;
        public static final int image1 = 2131296801;
        public static final int image0 = 2131296800;
        public static final int gridView = 2131296763;

        private id() {
        }
    }

    public static final class layout {

        public static final int comment_image = 2131492953;
        public static final int fragment_advice = 2131493012;
        public static final int item_advice_history = 2131493108;
        public static final int item_comment_area = 2131493111;
        public static final int item_image = 2131493125;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 2131820610;

        private string() {
        }
    }

    public static final class styleable {

        public static final int[] MinSizeImageView = {2130969371, 2130969373, 2130969377};
        public static final int MinSizeImageView_microSize = 0;
        public static final int MinSizeImageView_minHeight = 1;
        public static final int MinSizeImageView_minWidth = 2;

        private styleable() {
        }
    }
}
