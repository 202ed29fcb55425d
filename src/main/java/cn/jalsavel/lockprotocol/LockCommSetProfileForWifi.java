/*
 * Builds the Wi-Fi profile request, with ssid and password as string KLVs 1 and 2 and the mode as
 * a single byte in KLV 3, sent without a session token.
 */
package cn.jalsavel.lockprotocol;

/**set wifi**/
public class LockCommSetProfileForWifi extends  LockCommBase {


    public short getCmdId() {

        return LockCommSetProfileForWifiResponse.CMD_ID;

    }

    public String getCmdName() {

        return "SetProfileForWifi";

    }

    public boolean needSessionToken() {

        return false;

    }

    public LockCommSetProfileForWifi(String ssid, String pwd, byte mode) {

        super();

        mKLVList.add((byte) 1, ssid);
        mKLVList.add((byte) 2, pwd);

        mKLVList.add((byte) 3, mode);

    }

}
