/*
 * Decodes the fingerprint sync reply, reading result code, sub-command, stage and fingerprint
 * index from KLVs 1 to 4 through the KLV list's typed getters.
 */
package cn.jalsavel.lockprotocol;

public class LockCommSyncFPResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x14;

    public byte getResultCode() {

        return getKLVList().getByteVal(1);

    }

    // cmdStage:
    public static enum CmdStageEnum {
        QuitNow,
        Doing,
        Finished

    }

    // subCmdEnum
    public static enum SubCmdEnum {
        ScanFP,   		// scan finger print
        DelFP // delete finger print

    }

    /**
     * Byte 1 means ScanFP and 2 means DelFP; any other value throws IllegalArgumentException
     * naming the byte.
     */
    public SubCmdEnum getSubCmd() {

        byte b = getKLVList().getByteVal(2);

        if (b == (byte) 1) {
            return SubCmdEnum.ScanFP;
        } else if (b == (byte) 2) {
            return SubCmdEnum.DelFP;
        } else {
            throw new IllegalArgumentException("未返回预期的subCmd:" + b);
        }

    }

    /**
     * 0x00 and 0x01 map to QuitNow and Doing. Unknown bytes throw and are printed signed, so 0x82
     * shows as -126.
     */
    public CmdStageEnum getStage() {

        byte b = getKLVList().getByteVal(3);

        if (b == 0x00) {
            return CmdStageEnum.QuitNow;
        } else if (b == 0x01) {
            return CmdStageEnum.Doing;
        } else if (b == (byte) 0x81) {  // Finished
            return CmdStageEnum.Finished;
        } else {
            throw new IllegalArgumentException("未返回预期的cmdStage:" + b);
        }

    }

    public int getFPIdx() {

        return getKLVList().getIntVal(4);

    }

    public String getCmdName() {

        return "syncFPResp";

    }

}
