package com.melvotro.unlocking;

public final class R {
  private R() {}

  public static final class color {
    public static final int melvotro_unlocking_btn_bg=0x7f0600e5;

    public static final int melvotro_unlocking_text_dark=0x7f0600e6;

    public static final int melvotro_unlocking_text_white=0x7f0600e7;

    public static final int melvotro_unlocking_widget_bg=0x7f0600e8;

    public static final int melvotro_unlocking_widget_refresh_text=0x7f0600e9;

    public static final int melvotro_unlocking_widget_title_bg=0x7f0600ea;

    public static final int melvotro_unlocking_widget_title_text=0x7f0600eb;

    private color() {}
  }

  public static final class dimen {
    public static final int melvotro_unlocking_text_content=0x7f070117;

    public static final int melvotro_unlocking_text_title=0x7f070118;

    private dimen() {}
  }

  public static final class drawable {
    public static final int melvotro_unlocking_anim_open_door=0x7f0801d3;

    public static final int melvotro_unlocking_anim_open_door_test=0x7f0801d4;

    public static final int melvotro_unlocking_anim_refresh=0x7f0801d5;

    public static final int melvotro_unlocking_fail=0x7f0801d6;

    public static final int melvotro_unlocking_refresh_selector=0x7f0801d7;

    public static final int melvotro_unlocking_status_progress=0x7f0801d8;

    public static final int melvotro_unlocking_success=0x7f0801d9;

    public static final int melvotro_unlocking_widget_add_lock=0x7f0801da;

    public static final int melvotro_unlocking_widget_building_blue=0x7f0801db;

    public static final int melvotro_unlocking_widget_building_default=0x7f0801dc;

    public static final int melvotro_unlocking_widget_building_red=0x7f0801dd;

    public static final int melvotro_unlocking_widget_building_white=0x7f0801de;

    public static final int melvotro_unlocking_widget_conner_bg=0x7f0801df;

    public static final int melvotro_unlocking_widget_conner_title_bg=0x7f0801e0;

    public static final int melvotro_unlocking_widget_door_blue=0x7f0801e1;

    public static final int melvotro_unlocking_widget_door_default=0x7f0801e2;

    public static final int melvotro_unlocking_widget_door_no_status=0x7f0801e3;

    public static final int melvotro_unlocking_widget_door_red=0x7f0801e4;

    public static final int melvotro_unlocking_widget_door_white=0x7f0801e5;

    public static final int melvotro_unlocking_widget_floor_blue=0x7f0801e6;

    public static final int melvotro_unlocking_widget_floor_default=0x7f0801e7;

    public static final int melvotro_unlocking_widget_floor_red=0x7f0801e8;

    public static final int melvotro_unlocking_widget_floor_white=0x7f0801e9;

    public static final int melvotro_unlocking_widget_logo=0x7f0801ea;

    public static final int melvotro_unlocking_widget_preview_small=0x7f0801eb;

    public static final int melvotro_unlocking_widget_refresh_default=0x7f0801ec;

    public static final int melvotro_unlocking_widget_refresh_press=0x7f0801ed;

    public static final int melvotro_unlocking_widget_room_blue=0x7f0801ee;

    public static final int melvotro_unlocking_widget_room_default=0x7f0801ef;

    public static final int melvotro_unlocking_widget_room_red=0x7f0801f0;

    public static final int melvotro_unlocking_widget_room_white=0x7f0801f1;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_agree_protocol=0x7f0900d6;

    public static final int cb_room=0x7f090105;

    public static final int gv_room=0x7f090206;

    public static final int info_doorlock_pwd=0x7f090237;

    public static final int iv_room_status=0x7f090272;

    public static final int ll_fast_config=0x7f09029e;

    public static final int ll_fast_open=0x7f09029f;

    public static final int lv_room=0x7f0902c8;

    public static final int notif_first_room_load=0x7f090368;

    public static final int notif_fourth_room_load=0x7f090369;

    public static final int notif_lock_first=0x7f09036a;

    public static final int notif_lock_first_name=0x7f09036b;

    public static final int notif_lock_fourth=0x7f09036c;

    public static final int notif_lock_fourth_name=0x7f09036d;

    public static final int notif_lock_second=0x7f09036e;

    public static final int notif_lock_second_name=0x7f09036f;

    public static final int notif_lock_third=0x7f090370;

    public static final int notif_lock_third_name=0x7f090371;

    public static final int notif_second_room_load=0x7f090372;

    public static final int notif_third_room_load=0x7f090373;

    public static final int prob_webview=0x7f0903bc;

    public static final int rl_lock_first=0x7f0903f9;

    public static final int rl_lock_fourth=0x7f0903fa;

    public static final int rl_lock_second=0x7f0903fb;

    public static final int rl_lock_third=0x7f0903fc;

    public static final int rl_room=0x7f0903fe;

    public static final int rootview=0x7f090419;

    public static final int sb_toggle=0x7f090431;

    public static final int tv_current_room=0x7f090526;

    public static final int tv_room_name=0x7f090573;

    public static final int tv_select_count=0x7f090575;

    public static final int view_line=0x7f0905bd;

    public static final int widget_list=0x7f0905dc;

    public static final int widget_refresh_text=0x7f0905dd;

    public static final int widget_room_item=0x7f0905de;

    public static final int widget_room_name=0x7f0905df;

    public static final int widget_room_status=0x7f0905e0;

    public static final int widget_room_status_load=0x7f0905e1;

    public static final int widget_to_add=0x7f0905e3;

    public static final int widget_to_login=0x7f0905e4;

    public static final int widget_to_open=0x7f0905e5;

    private id() {}
  }

  public static final class layout {
    public static final int melvotro_unlocking_activity_fast_unlocking_protocol=0x7f0c0124;

    public static final int melvotro_unlocking_activity_main=0x7f0c0125;

    public static final int melvotro_unlocking_fragment_fast_unlocking=0x7f0c0126;

    public static final int melvotro_unlocking_fragment_fast_unlocking_config=0x7f0c0127;

    public static final int melvotro_unlocking_item_fast_unlocking_grid_config=0x7f0c0128;

    public static final int melvotro_unlocking_item_fast_unlocking_list_config=0x7f0c0129;

    public static final int melvotro_unlocking_notification=0x7f0c012a;

    public static final int melvotro_unlocking_notification_huawei=0x7f0c012b;

    public static final int melvotro_unlocking_widget_initial=0x7f0c012c;

    public static final int melvotro_unlocking_widget_item=0x7f0c012d;

    public static final int melvotro_unlocking_widget_list=0x7f0c012e;

    public static final int melvotro_unlocking_widget_loading=0x7f0c012f;

    public static final int melvotro_unlocking_widget_no_lock=0x7f0c0130;

    public static final int melvotro_unlocking_widget_no_open=0x7f0c0131;

    public static final int melvotro_unlocking_widget_unlogin=0x7f0c0132;

    private layout() {}
  }

  public static final class string {
    public static final int melvotro_unlocking_open_door_hint=0x7f110326;

    private string() {}
  }

  public static final class style {
    public static final int melvotro_unlocking_notif_lock_content=0x7f120340;

    public static final int melvotro_unlocking_notif_lock_icon=0x7f120341;

    public static final int melvotro_unlocking_notif_lock_progress=0x7f120342;

    public static final int melvotro_unlocking_widegt_button=0x7f120343;

    public static final int melvotro_unlocking_widegt_content=0x7f120344;

    public static final int melvotro_unlocking_widegt_content_has_btn=0x7f120345;

    public static final int melvotro_unlocking_widegt_father_layout=0x7f120346;

    public static final int melvotro_unlocking_widegt_refresh=0x7f120347;

    public static final int melvotro_unlocking_widegt_title=0x7f120348;

    public static final int melvotro_unlocking_widegt_title_layout=0x7f120349;

    private style() {}
  }

  public static final class xml {
    public static final int melvotro_unlocking_widget_infor=0x7f140001;

    private xml() {}
  }
}
