package com.calveria.common.bean;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A key change the server asks to be written to a JS lock. The command text carries a
 * four-letter marker and a slash ("SPWD/", "UPWD/", ...) before its Base64 payload.
 */
public class JSSyncKey {

    private static final Pattern MARKER = Pattern.compile("[A-Z]{4}/");

    public enum CMDType {
        CREATE_KEY, DELETE_KEY
    }

    private CMDType type;
    private String mac;
    private String sheetId;
    private String cmd;

    public JSSyncKey() {
    }

    public JSSyncKey(CMDType type) {
        this.type = type;
    }

    public CMDType getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public byte[] getCmdBytes() {
        if (cmd == null) {
            return null;
        }
        Matcher m = MARKER.matcher(cmd);
        return Base64.decode(m.find() ? cmd.substring(m.end()) : cmd, Base64.DEFAULT);
    }
}
