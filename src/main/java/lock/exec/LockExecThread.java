package lock.exec;

import app.lock.ble.LockCommander;

import lock.command.BtCommand;

import zendavan.ZendaVanPresenter;

import android.util.Log;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * One worker per lock MAC. It runs a single step, then waits until that step's callback marks it
 * done, so steps for the same lock never overlap.
 */
public class LockExecThread extends Thread {

    public String lockMac;

    /**
     * Set by the running step's callback. The worker waits on this flag rather than on a bare
     * wait(), so a callback that comes before the wait (a refusal from the same thread) is not lost.
     */
    private boolean stepDone;

    public LockExecThread(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * The wrapper wakes the worker before forwarding to the caller, so the next step can start at
     * once. The result callback must be set beforehand, or the forward throws.
     */
    public final <T> void runRequest(final LockRequest request) {
        request.setApiCallBack(new LockApiExecuteCallBack<T>() {
            @Override
            public void result(int code, String message, T data) {
                stepDone();
                request.getResultCallBack().result(code,message,data);
            }
        });

        //运行
        ZendaVanPresenter.getInstance().executeInstruction(request);

    }

    @Override
    public void run() {
        try {
            while (true) {
                // Each pass runs one step, then starts again from the top. The order is: order-1
                // instructions, the direct request, order-2 instructions, the queued request, then
                // everything else.
                synchronized (this) {
                    //1.任务序号为1的指令
                    if (LockTaskManager.getInstance().hasInstruction(lockMac, 1)) {
                        // The step is issued while this monitor is held; the done flag keeps a
                        // callback that fires before the wait from being lost.
                        sendBtCommand(LockTaskManager.getInstance().pollInstruction(lockMac, 1));
                        awaitStep();
                        continue;
                    }

                    //2.该锁的请求
                    if (LockTaskManager.getInstance().getRequests().containsKey(lockMac)) {
                        runRequest(LockTaskManager.getInstance().getRequests().remove(lockMac));
                        awaitStep();
                        continue;
                    }

                    //3.任务序号为2的指令
                    if (LockTaskManager.getInstance().hasInstruction(lockMac, 2)) {
                        sendBtCommand(LockTaskManager.getInstance().pollInstruction(lockMac, 2));
                        awaitStep();
                        continue;
                    }

                    //4.队列中的操作
                    if (LockTaskManager.getInstance().getQueuedRequests().containsKey(lockMac)) {
                        runRequest(LockTaskManager.getInstance().getQueuedRequests().remove(lockMac));
                        awaitStep();
                        continue;
                    }

                    //5.最后，执行该锁剩下的所有指令
                    if (LockTaskManager.getInstance().hasPendingInstruction(lockMac)) {
                        sendBtCommand(LockTaskManager.getInstance().pollNextInstruction(lockMac));
                        awaitStep();
                        continue;
                    }

                    //上述操作都完成，主动释放蓝牙
                    Log.d("herelinksdk20", "当前门锁所有指令执行完成，主动释放蓝牙：" + lockMac);
                    // stopLock removes this worker from the map and interrupts it. The break ends
                    // the loop either way.
                    LockTaskManager.getInstance().stopLock(lockMac);
                    break;
                }
            }
        } catch (InterruptedException e) {
            Log.d("herelinksdk20", "The ExecLockInstructThread  of lock: " + lockMac + "+ is kill");
        }
    }

    private void awaitStep() throws InterruptedException {
        while (!stepDone) {
            wait();
        }
        stepDone = false;
    }

    private void stepDone() {
        synchronized (this) {
            stepDone = true;
            notify();
        }
    }

    public final void sendBtCommand(final BtCommand btCommand) {
        if (btCommand == null) {
            stepDone();
            return;
        }

        // The callback only wakes the worker; the result code and message are not inspected here.
        LockCommander.getInstance().ensureBoundThenSend(btCommand, new LockBtExecuteCallBack() {
            @Override
            public void result(String address, int code, String message) {
                stepDone();
            }
        });

    }
}
