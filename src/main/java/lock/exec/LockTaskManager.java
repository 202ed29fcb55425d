/*
 * Holds per-lock work for LockExecThread: task beans carrying Bluetooth instructions, one
 * immediate and one queued LockRequest per MAC, and one worker thread per MAC. The add methods
 * store a request under its upper-cased MAC and start a worker when none is registered. The worker
 * drains work in this order: task order 1, the immediate request, order 2, the queued request,
 * then all remaining instructions. It calls stopLock once nothing is left. Each poll removes the
 * instruction from its bean and turns it into a BtCommand.
 */
package lock.exec;

import app.lock.command.CommandCode;

import lock.command.BtCommand;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.api.bean.LockTaskBean;

public class LockTaskManager {
    public static LockTaskManager instance;
    /**
     * Task beans matched to a lock by MAC. The poll methods change each bean's instruction list
     * while holding this list's lock, and beans themselves are never removed here.
     */
    public List<LockTaskBean> pendingTasks = Collections.synchronizedList(new ArrayList<LockTaskBean>());
    /**
     * At most one request per MAC: a second addRequest for the same lock replaces one the worker
     * has not yet taken.
     */
    public Map<String, LockRequest> requestsByMac = Collections.synchronizedMap(new HashMap<String, LockRequest>());
    /**
     * Same one-per-MAC rule; the worker takes these only after any order-2 instructions.
     */
    public Map<String, LockRequest> queuedRequestsByMac = Collections.synchronizedMap(new HashMap<String, LockRequest>());
    /**
     * An entry is added when a worker starts and removed only by stopLock, so while it is present
     * no second worker is started for that MAC.
     */
    public Map<String, LockExecThread> threadsByMac = Collections.synchronizedMap(new HashMap<String, LockExecThread>());


    public static LockTaskManager getInstance() {
        if (instance == null) {
            instance = new LockTaskManager();
        }
        return instance;
    }

    public List<LockTaskBean> getPendingTasks() {
        return pendingTasks;
    }

    public Map<String, LockRequest> getRequests() {
        return requestsByMac;
    }

    public Map<String, LockRequest> getQueuedRequests() {
        return queuedRequestsByMac;
    }

    /**
     * 加入请求，并确保该锁有执行线程
     */
    public synchronized void addRequest(LockRequest request) {
        // Keyed by the upper-cased MAC from getLockmac(), the same value the worker is built with,
        // so its containsKey lookups match.
        requestsByMac.put(request.getCommand().getLockmac(), request);


        //获取线程
        LockExecThread lockExecThread = threadsByMac.get(request.getCommand().getLockmac());

        //新建一个新的线程
        if (lockExecThread == null) {
            // The method lock means that if the worker finds nothing and calls stopLock at once,
            // that call waits here, so the put below happens before its removal.
            lockExecThread = new LockExecThread(request.getCommand().getLockmac());
            lockExecThread.start();
            threadsByMac.put(request.getCommand().getLockmac(), lockExecThread);
        }
    }

    /**
     * 加入排队请求，在该锁的请求和任务序号为2的指令之后执行
     */
    public synchronized void addQueuedRequest(LockRequest request) {
        queuedRequestsByMac.put(request.getCommand().getLockmac(), request);

        //获取线程
        LockExecThread lockExecThread = threadsByMac.get(request.getCommand().getLockmac());

        //新建一个新的线程
        if (lockExecThread == null) {
            lockExecThread = new LockExecThread(request.getCommand().getLockmac());
            lockExecThread.start();
            threadsByMac.put(request.getCommand().getLockmac(), lockExecThread);
        }

    }

    //判断是否有指令
    public boolean hasInstruction(String lockMac, int taskOrder) {
        // Iterating a synchronizedList requires holding its lock. The order is compared as a
        // string: taskOrder 2 becomes "2".
        synchronized (pendingTasks) {
            for (LockTaskBean lockTaskBean : pendingTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean ins : lockTaskBean.getInstruction()) {
                        if (TextUtils.equals(ins.getTaskOrder(), "" + taskOrder)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    //判断是否还有指令
    public boolean hasPendingInstruction(String lockMac) {
        // True when a bean for this MAC holds any instruction whose order is neither "1" nor "2";
        // a null order also counts.
        synchronized (pendingTasks) {
            for (LockTaskBean lockTaskBean : pendingTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean ins : lockTaskBean.getInstruction()) {
                        if (TextUtils.equals(ins.getTaskOrder(), "1") || TextUtils.equals(ins.getTaskOrder(), "2")) {
                            continue;
                        }
                        return true;

                    }
                }
            }
        }

        return false;
    }

    /**
     * 拿下一条指令
     */
    public BtCommand pollInstruction(String lockMac, int taskOrder) {
        synchronized (pendingTasks) {
            for (LockTaskBean lockTaskBean : pendingTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean ins : lockTaskBean.getInstruction()) {
                        if (TextUtils.equals(ins.getTaskOrder(), "" + taskOrder)) {

                            //这里直接remove，因为是拿到蓝牙队列中执行
                            lockTaskBean.getInstruction().remove(ins);

                            // The instruction was removed just above, and the immediate return
                            // keeps the for-each from advancing over the changed list.
                            return new BtCommand(lockTaskBean.getPid()
                                    , lockTaskBean.getLockMac()
                                    , CommandCode.getEnumCmd(ins.getInstructionNum())
                                    , ins.getSeqNum()
                                    , ins.getInstructionContent()
                                    , ins.getPassword(), null);
                        }
                    }
                }
            }
        }

        // Null when no instruction of this order exists; the worker's sendBtCommand treats null as
        // an already finished step.
        return null;

    }

    /**
     * 拿下一条指令
     */
    public BtCommand pollNextInstruction(String lockMac) {
        synchronized (pendingTasks) {
            for (LockTaskBean lockTaskBean : pendingTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    // Takes the first instruction, in bean then list order, whose order is not "1"
                    // or "2".
                    for (LockTaskBean.InstructionBean ins : lockTaskBean.getInstruction()) {

                        //这里之前操作过，这里需要跳过
                        if (TextUtils.equals(ins.getTaskOrder(), "1") || TextUtils.equals(ins.getTaskOrder(), "2")) {
                            continue;
                        }

                        lockTaskBean.getInstruction().remove(ins);

                        return new BtCommand(lockTaskBean.getPid()
                                , lockTaskBean.getLockMac()
                                , CommandCode.getEnumCmd(ins.getInstructionNum())
                                , ins.getSeqNum()
                                , ins.getInstructionContent()
                                , ins.getPassword(), null);


                    }
                }
            }
        }

        // Null when only order-1 or order-2 instructions, or none, remain for this MAC.
        return null;
    }


    /**
     * Acts only when a worker is registered. It interrupts that worker, drops both stored requests
     * for the MAC without running their callbacks, and releases the Bluetooth link. Instructions
     * left in pendingTasks stay.
     */
    public synchronized void stopLock(String mac) {
        LockExecThread lockExecThread = threadsByMac.remove(mac);
        if (lockExecThread != null) {
            lockExecThread.interrupt();
            requestsByMac.remove(mac);
            queuedRequestsByMac.remove(mac);
            //释放蓝牙
            HereLinkManager.getInstance().lockClosed(mac);
        }
    }
}
