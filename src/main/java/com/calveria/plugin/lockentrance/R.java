package com.calveria.plugin.lockentrance;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
    public static final int pwd_alpha = 0x7f01005a;

    public static final int pwd_cycle_7 = 0x7f01005b;

    public static final int pwd_shake = 0x7f01005c;
  }
  public static final class color {
    private color() {}
    public static final int font_doorlock_pwd_indicator_text = 0x7f0600cf;
  }
  public static final class drawable {
    private drawable() {}
    public static final int bg_doorlock_pwd_indicator = 0x7f08007c;

    public static final int doorlock_pwd_indicator_normal = 0x7f0800df;

    public static final int doorlock_pwd_indicator_select = 0x7f0800e0;

    public static final int doorlock_pwd_round = 0x7f0800e1;

    public static final int doorlock_pwd_round_normal = 0x7f0800e2;

    public static final int doorlock_pwd_round_select = 0x7f0800e3;
  }
  public static final class id {
    private id() {}
    public static final int btn_delete = 0x7f0900db;

    public static final int button_container = 0x7f0900f3;

    public static final int cancel = 0x7f0900f8;

    public static final int forget = 0x7f0901ea;

    public static final int gridviewPwd = 0x7f0901fd;

    public static final int iv_ok = 0x7f090269;

    public static final int label = 0x7f090279;

    public static final int ly_top = 0x7f0902eb;

    public static final int showFirst = 0x7f090456;

    public static final int showFourth = 0x7f090457;

    public static final int showSecond = 0x7f090459;

    public static final int showThird = 0x7f09045a;

    public static final int text_item_pwd = 0x7f0904d9;

    public static final int tv_content = 0x7f090522;

    public static final int tv_i_know = 0x7f090535;
  }
  public static final class layout {
    private layout() {}
    public static final int activity_set_open_door_pwd_success = 0x7f0c003d;

    public static final int fragment_doorlock_pwd = 0x7f0c00b3;

    public static final int item_doorlock_pwd = 0x7f0c00fd;

    public static final int item_doorlockpwd_delete = 0x7f0c00fe;
  }
}
