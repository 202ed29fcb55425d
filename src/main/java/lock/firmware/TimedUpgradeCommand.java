/*
 * Runs the firmware upgrade command as a task with a timeout. doInBackground copies the request's
 * mac, pid and huid into the server-provided command bean and hands it to
 * FirmwareUpgrader.sendCommand with a ChunkResultCallback. On timeout it reports the failure,
 * removes the lock's entry from the task manager and interrupts both task threads.
 */
package lock.firmware;

import ble.lock.LockCmdTask;

import lock.exec.LockTaskManager;

import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

public class TimedUpgradeCommand extends LockCmdTask {
    public final UpgradeCommandCallback upgradeCommandCallback;
    public final UserBtInstructKeyBean bean;

    public TimedUpgradeCommand(UpgradeCommandCallback upgradeCommandCallback, String mac, String pid, short timeoutSeconds, UserBtInstructKeyBean bean) {
        super(mac, pid, timeoutSeconds);
        this.upgradeCommandCallback = upgradeCommandCallback;
        this.bean = bean;
    }

    //供其他类访问当前的监听线程
    public static Thread getObserverThread(TimedUpgradeCommand timedUpgradeCommand) {
        return timedUpgradeCommand.currObserverThread;
    }

    @Override
    public void doInBackground() {
        //向门锁发送固件数据
        bean.setLockmac(upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getLockmac());
        bean.setPid(upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getPid());
        bean.setHuid(upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getHuid());
        upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.firmwareUpgrader.sendCommand(bean, upgradeCommandCallback.data, new ChunkResultCallback(TimedUpgradeCommand.this));
    }

    @Override
    public void doTimeOut(final int code, String message) {
        //升级命令超时，回调失败并结束任务
        upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getApiCallBack().result(code, message, null);
        // The task manager's request map is keyed by the lock's MAC, and removing that key drops
        // this upgrade's entry.
        LockTaskManager.getInstance().getRequests().remove(upgradeCommandCallback.upgradeRequestTask.firmwareBeanCallback.lockDetailCallback.request.getCommand().getLockmac());
        currCmdThread.interrupt();
        currObserverThread.interrupt();
    }
}
