/*
 * Maps a command id from a received reply to a new, empty object of the matching LockCommResponse
 * subclass, which the caller then fills and reads through its typed getters. Ids without a case
 * fall back to a plain LockCommResponse after a warning is logged, so the method never returns
 * null. Each call creates a fresh instance, so no state is shared between replies.
 */
package cn.jalsavel.lockprotocol;

import android.util.Log;

class LockCommResponseFactory {

    /**
     * Case labels mix literals with the CMD_ID constants of the response classes. This works
     * because those are compile-time constants, and Java rejects two labels with the same value at
     * compile time, so a new constant must differ from every other label here.
     */
    public static LockCommResponse createResponse(short cmdId) {

        LockCommResponse opReturn;

        switch (cmdId) {

            case 2:

                opReturn = new LockCommGetBleMacResponse();
                break;
            case 1:

                opReturn = new LockCommSessionTokenResponse();
                break;
            case 5:

                opReturn = new LockCommExchangeKeyResponse();
                break;
            // The open command's case follows LockCommOpenResponse.CMD_ID, so changing that
            // constant moves this case with it.
            case LockCommOpenResponse.CMD_ID:

                opReturn = new LockCommOpenResponse();
                break;
            case 4:

                opReturn = new LockCommGetStatusResponse();
                break;
            case 16:

                opReturn = new LockCommGetVerResponse();
                break;
            case 18:

                opReturn = new LockCommEchoResponse();
                break;
            case 21:

                opReturn = new LockCommGetFPInfoResponse();
                break;
            // Ids 12 and 13 both produce a LockCommSyncTimeResponse; LockCommSyncTime sends 13.
            case 12:
            case 13:

                opReturn = new LockCommSyncTimeResponse();
                break;
            case LockCommSyncPwdResponse.CMD_ID:

                opReturn = new LockCommSyncPwdResponse();
                break;
            case LockCommSyncPINsResponse.CMD_ID:

                opReturn = new LockCommSyncPINsResponse();
                break;
            case LockCommGetPinInfoResponse.CMD_ID:

                opReturn = new LockCommGetPinInfoResponse();
                break;
            case LockCommSyncZOTPProfileResponse.CMD_ID:

                opReturn = new LockCommSyncZOTPProfileResponse();
                break;
            case LockCommGetPwdInfoResponse.CMD_ID:

                opReturn = new LockCommGetPwdInfoResponse();
                break;
            case LockCommGetPowerResponse.CMD_ID:

                opReturn = new LockCommGetPowerResponse();
                break;
            case LockCommSyncEctrlResponse.CMD_ID:

                opReturn = new LockCommSyncEctrlResponse();
                break;
            case 22:

                opReturn = new LockCommEnterDFUstateResponse();
                break;
            case 48:

                opReturn = new LockCommGetGwDeviceNameResponse();
                break;
            case LockCommSetProfileForIotResponse.CMD_ID:

                opReturn = new LockCommSetProfileForIotResponse();
                break;
            case LockCommSetProfileForWifiResponse.CMD_ID:

                opReturn = new LockCommSetProfileForWifiResponse();
                break;
            case LockCommReBootGateWayResponse.CMD_ID:

                opReturn = new LockCommReBootGateWayResponse();
                break;
            case 54:

                opReturn = new LockCommGetGwNetStateResponse();
                break;
            case 55:

                opReturn = new LockCommGetGwDeviceInfoResponse();
                break;
            case LockCommGetLogResponse.CMD_ID:
                opReturn = new LockCommGetLogResponse();
                break;

            case 23:
                opReturn = new LockCommGetDNInfoResponse();
                break;
            case LockCommOperateDNResponse.CMD_ID:
                opReturn = new LockCommOperateDNResponse();
                break;

            case LockCommSetNFCFuncResponse.CMD_ID:
                opReturn = new LockCommSetNFCFuncResponse();
                break;

            default:
                // The id is printed as at least two lowercase hex digits, e.g. 5 becomes 0x05 and
                // 300 becomes 0x12c; the caller still gets a usable generic response.
                Log.w("LockCommResponseMapper", "未找到指定的Response类，使用通用类，cmdId：" + String.format("0x%02x", cmdId));
                opReturn = new LockCommResponse();
        }

        return opReturn;

    }

}
