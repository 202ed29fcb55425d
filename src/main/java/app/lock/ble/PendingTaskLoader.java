/*
 * Loads pending lock tasks from the server and starts one LockExecThread for each connected lock
 * that has tasks. Each of the two fetch methods sets currentUserPhone and requests tasks for a
 * list of pids. On a non-empty successful reply, it replaces the list held by LockTaskManager and
 * registers the connection listener again. That listener calls startTaskThread for each lock
 * reported as connected, and startTaskThread keeps threadsByMac to at most one thread per MAC.
 */
package app.lock.ble;

import app.UserBindCache;

import app.lock.api2.LockTaskApi;

import app.lock.command.BleConnectManager;

import app.model.StringPair;

import lock.exec.LockExecThread;
import lock.exec.LockTaskManager;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.http.api.bean.LockTaskBean;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

public class PendingTaskLoader {

    //最近一次请求待办任务的用户手机号
    public static String currentUserPhone;
    public static void refreshPendingTasks(String phone) {
        // Throttle: a call within 60000 ms of the last saved request time returns at once. For
        // example, a save at time t blocks calls until t plus 60 seconds.
        Long time = UserBindCache.getInstance().getWaitTaskTime();
        String userPhone = phone;
        if (System.currentTimeMillis() - time < 60000) {
            return;
        }
        if (TextUtils.isEmpty(userPhone)) return;
        // Set only after the throttle and empty checks pass, and before any bound lock is found;
        // LockCommander reads it for binding checks and encrypted commands.
        currentUserPhone = userPhone;
        List<String> pids = new ArrayList<>();
        for (StringPair pair : SDKDataUtilStore.getMacAddress()) {
            if (!TextUtils.isEmpty(pair.getFirst())) {
                // Each stored pair whose first value is bound for this phone contributes its
                // second value as a pid to send.
                if (HereLinkManager.getInstance().isSdkBindLock(userPhone, pair.getFirst())) {
                    pids.add(pair.getSecond());
                }
            }
        }
        // With no bound locks, nothing is requested and the time is not saved, so the next call is
        // not throttled.
        if (pids.size() <= 0) return;
        UserBindCache.getInstance().saveWaitTaskTime(System.currentTimeMillis());
        LockTaskApi.getInstance().fetchLockTasks(phone, pids, new LockApiExecuteCallBack<List<LockTaskBean>>() {
            @Override
            public void result(int code, String msg, List<LockTaskBean> data) {

                // A failed or empty reply leaves the previous pending list untouched.
                if (code == 0 && data != null && data.size() > 0) {
                    LockTaskManager.getInstance().getPendingTasks().clear();
                    LockTaskManager.getInstance().getPendingTasks().addAll(data);
                    // The one status listener is registered again, so connected locks are replayed.
                    registerStatusListener();
                }
            }
        });

    }

    /**
     * 开启任务线程
     */
    public static synchronized void startTaskThread(String mac) {
        // This method and registerStatusListener both lock the class, and this check stops a
        // second thread from starting for the same MAC.
        if(LockTaskManager.getInstance().threadsByMac.containsKey(mac)){
            return;
        }
        if(!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(mac)){
            return;
        }

        BleConnectManager manager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(mac);
        //只有当锁连接成功时，再开启任务线程
        if(manager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED){
            return;
        }

        // A thread starts only if at least one pending task belongs to this MAC. The break keeps
        // it to one thread however many tasks match, and the thread is given only the MAC.
        for (int i = 0; i < LockTaskManager.getInstance().getPendingTasks().size(); i++) {
            LockTaskBean task = LockTaskManager.getInstance().getPendingTasks().get(i);
            if (TextUtils.equals(task.getLockMac(), mac)) {
                //创建线程,一个锁执行一个线程
                LockExecThread t = new LockExecThread(mac);
                t.start();
                LockTaskManager.getInstance().threadsByMac.put(mac, t);
                break;
            }
        }
    }

    //获取待办任务
    public static void fetchTasksForLock(String huid, String pid, final SdkExecuteCallBack callBack) {
        if (TextUtils.isEmpty(huid) || TextUtils.isEmpty(pid)) {
            callBack.result(-1, "参数不能为空");
            return;
        }
        // Unlike refreshPendingTasks, this path has no 60-second throttle and does not save the
        // request time.
        currentUserPhone = huid;
        List<String> pids = new ArrayList<>();
        pids.add(pid);
        LockTaskApi.getInstance().fetchLockTasks(huid, pids, new LockApiExecuteCallBack<List<LockTaskBean>>() {
            @Override
            public void result(int code, String msg, List<LockTaskBean> data) {
                // Success (1) is reported only when the server code is 0; otherwise -1 is reported.
                if (code == 0) {
                    // The caller is told of success before the pending list is replaced below, so
                    // the tasks may not be stored yet when this callback runs.
                    callBack.result(1, "获取待办任务成功");
                } else {
                    callBack.result(-1, msg);
                }
                if (code == 0 && data != null && data.size() > 0) {
                    LockTaskManager.getInstance().getPendingTasks().clear();
                    LockTaskManager.getInstance().getPendingTasks().addAll(data);
                    registerStatusListener();
                }
            }
        });

    }

    private static final OnRealTimeDeviceStatusListener statusListener = new OnRealTimeDeviceStatusListener() {
        @Override
        public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {
            // Only a connected status starts work; disconnects are ignored here and do not stop a
            // running thread.
            if(status == EnumDeviceStatus.CONNECT_CONNECTED){
                //连接成功，执行待办任务
                startTaskThread(device.getAddress());
            }
        }
    };

    /**
     * 注册连接状态监听. The one listener is taken out and added again, so locks already connected
     * are replayed to it and it is never held twice.
     */
    public static synchronized void registerStatusListener(){
        //订阅实时的锁连接状态
        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(statusListener);
        HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(statusListener);
    }
}
