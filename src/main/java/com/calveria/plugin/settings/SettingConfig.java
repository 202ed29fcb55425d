/*
 * Integer codes for image-picker requests and password-screen indices, plus the string key used to
 * pass email data.
 */
package com.calveria.plugin.settings;

public interface SettingConfig {
    int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;

    int INDEX_MODIFY_LOGIN_PWD = 0;
    int INDEX_MODIFY_DOORLOCK_PWD = 1;
    int INDEX_MODIFY_PAY_PWD = 2;
    int INDEX_SET_PAY_PWD = 3;
    int INDEX_ADD_ACCOUNT = 4;
    int INDEX_SET_DOORLOCK_PWD = 5;
    String DATA_KEY = "email_key";
}
