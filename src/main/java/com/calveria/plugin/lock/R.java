package com.calveria.plugin.lock;

/**
 * Master object for managing resources.
 */
public final class R {
  private R() {}

  public static final class color {
    public static final int lock_open_text = 2131099896;

    private color() {}
  }

  public static final class drawable {
    public static final int btn_lock_guest = 2131230880;

    public static final int btn_lock_normal = 2131230881;

    public static final int door_operation_divider = 2131230941;

    public static final int lock_item_del = 2131231226;

    private drawable() {}
  }

  public static final class id {
    public static final int address = 2131296376;

    public static final int btnOK = 2131296467;

    public static final int btn_getting = 2131296479;

    public static final int btn_setting = 2131296494;

    public static final int chronometer = 2131296540;

    public static final int confirm_tv = 2131296567;

    public static final int delFixPwd = 2131296621;

    public static final int divider = 2131296647;

    public static final int error_layout = 2131296681;

    public static final int fixpwd_container = 2131296732;

    public static final int gifImageView = 2131296754;

    public static final int gif_iv = 2131296755;

    public static final int limit_tv = 2131296895;

    public static final int line_bind = 2131296899;

    public static final int line_long_pwd_get = 2131296900;

    public static final int line_long_pwd_set = 2131296901;

    public static final int line_one = 2131296902;

    public static final int line_seebind = 2131296903;

    public static final int listview = 2131296917;

    public static final int ll_copy = 2131296924;

    public static final int loadView = 2131296937;

    public static final int lock_name = 2131296948;

    public static final int lockname = 2131296951;

    public static final int long_pwd_delete = 2131296957;

    public static final int long_pwd_get = 2131296958;

    public static final int long_pwd_get_ll = 2131296959;

    public static final int long_pwd_limit = 2131296960;

    public static final int long_pwd_ll = 2131296961;

    public static final int long_pwd_manager = 2131296962;

    public static final int long_pwd_manager_ll = 2131296963;

    public static final int long_pwd_set = 2131296964;

    public static final int long_pwd_set_ll = 2131296965;

    public static final int name = 2131297096;

    public static final int next = 2131297118;

    public static final int operation_lock = 2131297151;

    public static final int operation_lock_layout = 2131297152;

    public static final int pwd_tv = 2131297221;

    public static final int pwd_view = 2131297222;

    public static final int rootView = 2131297304;

    public static final int setting_rl = 2131297361;

    public static final int temp_ll = 2131297477;

    public static final int title = 2131297512;

    public static final int tool_container = 2131297521;

    public static final int tv_end_time = 2131297582;

    public static final int tv_num = 2131297622;

    public static final int tv_temp_get = 2131297668;

    public static final int tv_temp_tip = 2131297669;

    public static final int tv_tips_more = 2131297674;

    public static final int tvstatus = 2131297685;

    public static final int txt_bindnfc = 2131297693;

    public static final int txt_close = 2131297696;

    public static final int txt_doorlock = 2131297697;

    public static final int txt_fixpwd = 2131297699;

    public static final int txt_fixpwd_info = 2131297700;

    public static final int txt_open = 2131297702;

    public static final int txt_seebindnfc = 2131297704;

    public static final int txt_temppwd = 2131297706;

    private id() {}
  }

  public static final class layout {
    public static final int activity_doorlock_listview = 2131492900;

    public static final int activity_doorlockother_listview = 2131492901;

    public static final int activity_set_long_time_pwd = 2131492923;

    public static final int activity_set_long_time_pwd_success = 2131492924;

    public static final int dialog_havelongpwd_layout = 2131492985;

    public static final int dialog_nothavelongpwd_layout = 2131492991;

    public static final int fragment_lock_fatchpwd = 2131493063;

    public static final int item_door_others = 2131493116;

    public static final int lock_footer = 2131493173;

    public static final int view_door_lock__list_item = 2131493310;

    public static final int view_doorlock_item = 2131493311;

    private layout() {}
  }

  public static final class style {
    public static final int home_notice_dialog = 2131886904;

    public static final int home_notice_dialog_animation = 2131886905;

    private style() {}
  }
}
