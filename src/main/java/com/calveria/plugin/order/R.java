package com.calveria.plugin.order;

public final class R {
	private R() {}
	public static final class color {
		public static final int bill_title_text_color=0x7f060027;
		private color() {}
	}
	public static final class dimen {
		public static final int order_tab_corner=0x7f070224;
		private dimen() {}
	}
	public static final class drawable {
		public static final int btn_bill_title_left_bg=0x7f080091;
		public static final int btn_bill_title_left_bg_normal=0x7f080092;
		public static final int btn_bill_title_left_bg_selected=0x7f080093;
		public static final int btn_bill_title_right_bg=0x7f080094;
		public static final int btn_bill_title_right_bg_normal=0x7f080095;
		public static final int btn_bill_title_right_bg_selected=0x7f080096;
		private drawable() {}
	}
	public static final class id {
		public static final int address=0x7f090078;
		public static final int bill_time_info=0x7f0900be;
		public static final int btn_pay=0x7f0900eb;
		public static final int btn_submit=0x7f0900ef;
		public static final int check=0x7f09010d;
		public static final int check_container=0x7f09010f;
		public static final int checkbox=0x7f090111;
		public static final int container=0x7f090138;
		public static final int container_card=0x7f09013a;
		public static final int content=0x7f09013e;
		public static final int createtime=0x7f090157;
		public static final int date=0x7f090166;
		public static final int detailContainer=0x7f09017a;
		public static final int detailContaint=0x7f09017b;
		public static final int et_info=0x7f0901b4;
		public static final int et_username8=0x7f0901c5;
		public static final int error_layout=0x7f0901a9;
		public static final int fee=0x7f0901d0;
		public static final int getDetail=0x7f0901ee;
		public static final int getHistory=0x7f0901ef;
		public static final int guest=0x7f090202;
		public static final int icon=0x7f090212;
		public static final int iv_back=0x7f09024c;
		public static final int list_view=0x7f090294;
		public static final int listview=0x7f090295;
		public static final int listview_detail=0x7f090296;
		public static final int listview_payhistory=0x7f090297;
		public static final int money=0x7f090314;
		public static final int mount=0x7f09031f;
		public static final int my_detail_content=0x7f09033c;
		public static final int name=0x7f090348;
		public static final int notpaymoney=0x7f090377;
		public static final int number=0x7f090378;
		public static final int owner=0x7f090395;
		public static final int payContainer=0x7f0903a3;
		public static final int paymoney=0x7f0903a5;
		public static final int paytime=0x7f0903a6;
		public static final int person=0x7f0903ac;
		public static final int price=0x7f0903b8;
		public static final int ratingbar=0x7f0903ca;
		public static final int rl_account=0x7f0903f3;
		public static final int status=0x7f090483;
		public static final int subBill=0x7f09048e;
		public static final int subid=0x7f09048f;
		public static final int subinfo=0x7f090490;
		public static final int submoney=0x7f0904ab;
		public static final int textView=0x7f0904d5;
		public static final int time=0x7f0904e6;
		public static final int title=0x7f0904e8;
		public static final int titleContainer=0x7f0904ea;
		public static final int topContainer=0x7f0904f7;
		public static final int total=0x7f0904fc;
		public static final int tv_clear=0x7f09051f;
		public static final int tv_count=0x7f090523;
		public static final int tv_info=0x7f090539;
		public static final int tv_money=0x7f09054a;
		public static final int unitContainer=0x7f0905b1;
		private id() {}
	}
	public static final class layout {
		public static final int activity_order_tab=0x7f0c0031;
		public static final int bill_pay_detail=0x7f0c004d;
		public static final int bill_sub_detail=0x7f0c004e;
		public static final int fragment_bill_detail=0x7f0c009a;
		public static final int fragment_bill_rate=0x7f0c009b;
		public static final int fragment_bill_unpay=0x7f0c009c;
		public static final int fragment_listview_divider=0x7f0c00c6;
		public static final int fragment_order_listview=0x7f0c00d1;
		public static final int item_bill=0x7f0c00f5;
		public static final int item_bill_paid=0x7f0c00f6;
		public static final int item_order=0x7f0c0108;
		public static final int item_order_paid=0x7f0c0109;
		public static final int view_order_footer=0x7f0c01d4;
		public static final int view_order_title=0x7f0c01d5;
		private layout() {}
	}
	public static final class style {
		public static final int option_item_rl_bill=0x7f120354;
		public static final int option_item_text_bill=0x7f120356;
		public static final int option_item_text_content_bill=0x7f120358;
		private style() {}
	}
}
