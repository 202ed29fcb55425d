/*
 * Builds the request that sends a device name as KLV 1 and a product key as KLV 2, both added as
 * strings, without a session token; its id comes from the matching response class.
 */
package cn.jalsavel.lockprotocol;

/**set IoT profile**/
public class LockCommSetProfileForIoT extends  LockCommBase {


    public short getCmdId() {

        return LockCommSetProfileForIotResponse.CMD_ID;

    }

    public String getCmdName() {

        return "SetProfileForIoT";

    }

    public boolean needSessionToken() {

        return false;

    }

    public LockCommSetProfileForIoT(String deviceName, String productKey) {

        super();

        mKLVList.add((byte) 1, deviceName);
        mKLVList.add((byte) 2, productKey);

    }

}
