package com.calveria.guest.wxapi;

/**
 * The WeChat SDK calls back {@code <package>.wxapi.WXEntryActivity}; the work is done by the common class.
 */
public class WXEntryActivity extends com.calveria.common.ui.WXEntryActivity {
}
