/*
 * Relays each result of the timed firmware-sending task back to the original lock request. Code
 * 400 is passed on as progress, and any other code is treated as the final outcome.
 */
package lock.firmware;

import link.here.btprotocol.SdkExecuteCallBack;

public class ChunkResultCallback implements SdkExecuteCallBack {
    public final TimedUpgradeCommand timedUpgradeCommand;

    public ChunkResultCallback(TimedUpgradeCommand timedUpgradeCommand) {
        this.timedUpgradeCommand = timedUpgradeCommand;
    }

    @Override
    public void result(int code, String message) {
        //升级命令任务过期时间重置
        timedUpgradeCommand.setCurrThreadTimes(System.currentTimeMillis());
        if (code == 400) {
            timedUpgradeCommand.upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getResultCallBack().result(code, message, null);
        } else {
            // A final code ends the task, so the observer thread is interrupted before the
            // request's API callback receives the outcome. Progress reports leave that thread
            // running.
            TimedUpgradeCommand.getObserverThread(timedUpgradeCommand).interrupt();
            timedUpgradeCommand.upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getApiCallBack().result(code, message, null);
        }
    }
}
