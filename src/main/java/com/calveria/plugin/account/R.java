package com.calveria.plugin.account;

public final class R {

  private R() {}

  public static final class anim {
    public static final int splash_start = 2130772084;

    private anim() {}
  }

  public static final class drawable {
    public static final int circle_progress_bar = 2131230912;

    public static final int icon_lock = 2131231147;

    public static final int icon_user = 2131231163;

    public static final int loading_bg = 2131231225;

    public static final int login_edit = 2131231228;

    public static final int login_edit_normal = 2131231229;

    public static final int login_edit_select = 2131231230;

    public static final int selector_circle_background = 2131231432;

    private drawable() {}
  }

  public static final class id {
    public static final int activity_root = 2131296372;

    public static final int ad = 2131296373;

    public static final int animProgress = 2131296420;

    public static final int body = 2131296449;

    public static final int bottom = 2131296450;

    public static final int bt_verify = 2131296463;

    public static final int btn_getcode = 2131296478;

    public static final int btn_register = 2131296492;

    public static final int check_agreeprotocol = 2131296526;

    public static final int close = 2131296549;

    public static final int content_skip = 2131296585;

    public static final int editMobile = 2131296662;

    public static final int editPassword = 2131296663;

    public static final int edit_code = 2131296665;

    public static final int edit_pwd = 2131296666;

    public static final int error_num = 2131296682;

    public static final int et_mobile = 2131296693;

    public static final int et_password = 2131296700;

    public static final int et_vertifycode = 2131296710;

    public static final int go_set = 2131296759;

    public static final int iv_close = 2131296851;

    public static final int iv_delete = 2131296854;

    public static final int iv_pwd = 2131296874;

    public static final int ll_other = 2131296931;

    public static final int login = 2131296952;

    public static final int loginButton = 2131296953;

    public static final int loginFail = 2131296954;

    public static final int loginLayout = 2131296955;

    public static final int login_title = 2131296956;

    public static final int mobile_error = 2131297040;

    public static final int next = 2131297118;

    public static final int pb_skip = 2131297193;

    public static final int pwd_code_view = 2131297219;

    public static final int pwd_remind = 2131297220;

    public static final int quick_content = 2131297223;

    public static final int readInfo = 2131297243;

    public static final int register = 2131297252;

    public static final int reminder = 2131297253;

    public static final int statusView = 2131297412;

    public static final int text_skip = 2131297498;

    public static final int tv_agreed = 2131297549;

    public static final int tv_forget = 2131297585;

    public static final int tv_line = 2131297600;

    public static final int tv_login_code = 2131297602;

    public static final int tv_login_face = 2131297603;

    public static final int tv_login_pwd = 2131297604;

    public static final int tv_no_code = 2131297619;

    public static final int tv_note = 2131297621;

    public static final int tv_ok = 2131297623;

    public static final int tv_send_mobile = 2131297654;

    public static final int tv_skip = 2131297659;

    public static final int tv_trouble_two = 2131297678;

    public static final int tv_version = 2131297680;

    public static final int tv_welcome = 2131297682;

    public static final int userIcon = 2131297718;

    public static final int verify_code = 2131297721;

    public static final int verify_code_hint = 2131297722;

    public static final int verify_code_remind = 2131297723;

    public static final int voice_sms_code = 2131297737;

    public static final int wb_ratify = 2131297742;

    private id() {}
  }

  public static final class layout {
    public static final int activity_ali_yun_face_verify_failed = 2131492895;

    public static final int activity_fill_sms_code = 2131492903;

    public static final int activity_forget_pwd = 2131492904;

    public static final int activity_login_in_trouble = 2131492907;

    public static final int activity_login_use_face = 2131492908;

    public static final int activity_login_use_pwd = 2131492909;

    public static final int activity_login_use_sms_code = 2131492910;

    public static final int activity_quick_login = 2131492917;

    public static final int activity_register = 2131492918;

    public static final int activity_splash = 2131492927;

    public static final int fragment_fill_password = 2131493051;

    public static final int fragment_fill_verify_code = 2131493052;

    public static final int fragment_ratify_accord = 2131493080;

    public static final int fragment_set_pass_word = 2131493089;

    public static final int fragment_verify_code_password = 2131493097;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131820610;

    public static final int hello_blank_fragment = 2131821145;

    private string() {}
  }

  public static final class style {
    public static final int App_Theme_Launch = 2131886096;

    public static final int App_Theme_Splash = 2131886097;

    private style() {}
  }
}
