/*
 * Maps lock protocol command codes to enum constants, each holding its two-character hex code.
 */
package com.melvotro.bleprotocol;

public enum EnumCmd {
    CMD_E0("E0"), CMD_E1("E1"), CMD_E2("E2"), CMD_E3("E3"), CMD_E4("E4"),
    CMD_01("01"), CMD_02("02"), CMD_03("03"), CMD_04("04"), CMD_05("05"), CMD_06("06"), CMD_08("08"), CMD_10("10"), CMD_11("11"), CMD_12("12"),
    CMD_0B("0B"), CMD_0C("0C"), CMD_0D("0D"), CMD_0E("0E"), CMD_0F("0F");
    public String cmd;

    EnumCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Linear, case-sensitive search in which an unknown code returns null and a null argument
     * throws NullPointerException.
     */
    public static EnumCmd getEnumCmd(String _cmd) {
        for (EnumCmd enumCmd : EnumCmd.values()) {
            if (_cmd.equals(enumCmd.getCmd())) {
                return enumCmd;
            }
        }
        return null;
    }

    public String getCmd() {
        return cmd;
    }

}
