/*
 * Receives the server's answer to the relayed command reply. Code 1 starts sending the firmware in
 * chunks over the listener's stored connection. Any other code is passed to the listener's
 * callback, and no firmware data is sent.
 */
package lock.firmware;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.ProtocolNotifyResultBean;

public class ProtocolNotifyCallback implements LockApiExecuteCallBack<ProtocolNotifyResultBean> {
    public final CommandExecuteListener commandExecuteListener;

    public ProtocolNotifyCallback(CommandExecuteListener commandExecuteListener) {
        this.commandExecuteListener = commandExecuteListener;
    }

    @Override
    public void result(int notifyCode, String message, ProtocolNotifyResultBean data) {
        if (notifyCode != 1) {
            commandExecuteListener.callback.result(notifyCode, message);
        } else {
            commandExecuteListener.firmwareUpgrader.sendInChunks(commandExecuteListener.connectManager, commandExecuteListener.data, commandExecuteListener.callback);
        }
    }
}
