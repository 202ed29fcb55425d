/*
 * Lists the two-hex-digit command codes used with the lock and maps strings back to them.
 */
package app.lock.command;

import android.text.TextUtils;

/**
 * <p>
 *
 * 门锁命令代码
 */
public enum CommandCode {
    CMD_A1("A1"),
    CMD_01("01"),
    CMD_04("04"),
    CMD_06("06"),
    CMD_07("07"),
    CMD_08("08"),
    CMD_31("31"),
    CMD_33("33"),
    CMD_34("34"),
    CMD_35("35"),
    CMD_36("36"),
    CMD_39("39"),
    CMD_3A("3A"),
    CMD_41("41"),
    CMD_42("42"),
    CMD_43("43"),
    CMD_44("44"),
    CMD_45("45"),
    CMD_71("71"),
    CMD_72("72"),
    CMD_73("73"),
    CMD_74("74"),
    CMD_75("75"),
    CMD_76("76"),
    CMD_EA("EA"),
    CMD_EB("EB"),
    CMD_EC("EC"),
    CMD_ED("ED"),
    CMD_EE("EE"),
    CMD_EF("EF");

    private String cmd;

    CommandCode(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return this.cmd;
    }



    /**
     * <p>
     *
     * 枚举 反查
     */
    public static CommandCode getEnumCmd(String cmd) {
        // Accepts the code as is or prefixed with 0x or 0X, comparing case-sensitively, so "3a"
        // finds nothing. Returns null when nothing matches, including for a null input.
        for (CommandCode commandCode : CommandCode.values()) {
            if (TextUtils.equals(cmd, commandCode.getCmd())) {
                return commandCode;
            }
            if(TextUtils.equals(cmd,"0x"+commandCode.getCmd())){
                return commandCode;
            }
            if(TextUtils.equals(cmd,"0X"+commandCode.getCmd())){
                return commandCode;
            }
        }
        return null;
    }

}
