/*
 * Pairs each command constant with the command name string it is looked up by. A name that arrives
 * as text can be resolved to a constant, and a constant can give back its name through getCommand.
 */
package link.here.btprotocol.api;

import android.text.TextUtils;

public enum UserReqCmdEnum {

    /**
     * Constant names and command strings differ for several entries, for example init maps to
     * "doorlockInit" and firmwareInfo maps to "queryDoorlockFirmware".
     */
    init("doorlockInit"),
    reset("doorlockReset"),
    ota("doorlockOta"),
    firmwareInfo("queryDoorlockFirmware"),
    bindIndex("bindIndex"),
    unbindIndex("unbindIndex"),
    editIndex("editIndex"),
    freezeIndex("freezeIndex"),
    unfreezeIndex("unfreezeIndex"),
    delDynamicPwd("delDynamicPwd"),
    editDynamicPwdToCustom("editDynamicPwdToCustom"),
    cleanCpuCard("cleanCpuCard"),
    open("doorlockOpen"),
    close("doorlockClose"),
    resetTime("resetTime"),
    queryTimePower("queryTimePower"),
    queryLockLog("queryDoorlockLog"),
    obtainlockDetail("obtainlockDetail"),

    settingParameters("settingParameters"),
    obtainParameters("obtainParameters");;

    private String command;

    UserReqCmdEnum(String command) {
        this.command = command;
    }

    /**
     * The lookup compares the command string, not the constant name, and the match is
     * case-sensitive. So "doorlockOpen" resolves to open, but "open" or "DoorlockOpen" returns
     * null.
     */
    public static UserReqCmdEnum getEnumCommand(String commandName) {
        for (UserReqCmdEnum userReqCmd : values()) {
            if (TextUtils.equals(commandName, userReqCmd.getCommand())) {
                return userReqCmd;
            }
        }
        return null;
    }

    public String getCommand() {
        return command;
    }
}
