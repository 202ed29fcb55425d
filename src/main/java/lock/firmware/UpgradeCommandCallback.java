/*
 * Takes the server's upgrade command for the lock. On code 0 it starts a TimedUpgradeCommand with
 * a 25-second timeout that carries the downloaded firmware hex in data. A nonzero code ends the
 * request through its API callback.
 */
package lock.firmware;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

public class UpgradeCommandCallback implements LockApiExecuteCallBack<UserBtInstructKeyBean> {
    public final UpgradeRequestTask upgradeRequestTask;
    public final String data;

    public UpgradeCommandCallback(UpgradeRequestTask upgradeRequestTask, final String data) {
        this.upgradeRequestTask = upgradeRequestTask;
        this.data = data;
    }

    @Override
    public void result(int code, String message, UserBtInstructKeyBean bean) {
        // Success is code 0 here, and the returned bean holds the command that the timed task
        // sends to the lock.
        if (code != 0) {
            upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getApiCallBack().result(code, message, null);
            return;
        }

        //5：向门锁发送升级命令
        TimedUpgradeCommand timedUpgradeCommand = new TimedUpgradeCommand(this, upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getLockmac(),
                upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getPid(), (short) 25, bean);
        timedUpgradeCommand.execLockCmdTask();
    }
}
