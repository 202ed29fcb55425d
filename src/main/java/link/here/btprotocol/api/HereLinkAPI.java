/*
 * Turns app requests into lock commands and runs them over Bluetooth through one private entry
 * point. Each public exec method fills an IndexedCommand with the user, product, lock MAC, a
 * UserReqCmdEnum command type and the fields that type needs, and then calls execInstruct.
 * execInstruct checks Bluetooth permission, wraps the command in a LockCmdTask with a timeout
 * chosen per command, and submits a LockRequest to LockTaskManager. Results, permission failures
 * and timeouts all come back through the caller's callback. execBasicInstruct first loads pending
 * tasks for the lock before it runs its command, and addConnectDevices separately records a lock
 * MAC and then starts a connection or a scan.
 */
package link.here.btprotocol.api;

import ble.lock.LockCmdTask;

import lock.exec.LockRequest;
import lock.exec.LockTaskManager;

import lock.command.IndexedCommand;
import lock.command.UserRequest;

import app.lock.ble.PendingTaskLoader;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

/**
 * HereLink 蓝牙和服务区 请求接口
 *
 **/
public final class HereLinkAPI {

    /*************************************************
     * 以下是对 外 开发的方法 当APP 调用SDK 接口应该直接调用此API 接口实现对 指令的控制
     */


    /**
     * 根据命令类型执行锁命令
     *
     * @param context
     * @param indexedCommand 锁命令对象，不能为空
     * @param resultCallBack 命令结果回调，为空时不执行
     * @param <T>
     */
    private static final <T> void execInstruct(Context context, final IndexedCommand indexedCommand, final LockApiExecuteCallBack<T> resultCallBack) {

        // Without a callback nothing runs, not even the permission check.
        if (resultCallBack == null) {
            return;
        }
        //检查蓝牙的权限
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int state, String msg) {
                //蓝牙权限不足
                if (0 != state) {
                    // The permission failure's state and message go to the caller with a null
                    // result, and no task is created.
                    resultCallBack.result(state, msg, null);
                    return;
                }

                // The timeout depends on the command type through
                // HereLinkBTUtils.userTaskWaitTimeout. doTimeOut below is the handler for that
                // timeout.
                final LockCmdTask lockCmdTask = new LockCmdTask(indexedCommand.getLockmac(), indexedCommand.getPid(), HereLinkBTUtils.userTaskWaitTimeout(indexedCommand.getCmdType())) {
                    @Override
                    public void doInBackground() {
                        // doInBackground only builds and submits the request. The outcome arrives
                        // later through the callback set on the request.
                        LockRequest lockRequest = new LockRequest();
                        lockRequest.setCommand(indexedCommand);
                        lockRequest.setResultCallBack(new LockApiExecuteCallBack<T>() {

                            /**
                             * 结果回调
                             * state == 400 时记录执行时间，其余中断命令线程
                             * **/

                            @Override
                            public void result(int state, String msg, T t) {
                                // The caller is told before any interrupt, so it sees every state.
                                // State 400 keeps the task alive and refreshes its time, and any
                                // other state ends the task.
                                resultCallBack.result(state, msg, t);
                                if (state == 400) {
                                    //设置最后执行的时间
                                    setCurrThreadTimes(System.currentTimeMillis());
                                } else {
                                    currCmdThread.interrupt();
                                    currObserverThread.interrupt();
                                }
                            }
                        });

                        // Open commands go through addRequest, and every other command type goes
                        // through addQueuedRequest.
                        if (TextUtils.equals(indexedCommand.getCmdType().getCommand(), UserReqCmdEnum.open.getCommand())) {
                            LockTaskManager.getInstance().addRequest(lockRequest);
                        } else {
                            LockTaskManager.getInstance().addQueuedRequest(lockRequest);
                        }

                    }

                    /**
                     * 超时回调
                     * */
                    @Override
                    public void doTimeOut(int state, String msg) {
                        // On timeout the caller gets a null result, LockTaskManager stops work for
                        // this lock MAC, and both task threads are interrupted, as on the non-400
                        // result path.
                        resultCallBack.result(state, msg, null);
                        LockTaskManager.getInstance().stopLock(indexedCommand.getLockmac());
                        currCmdThread.interrupt();
                        currObserverThread.interrupt();
                    }

                };
                lockCmdTask.execLockCmdTask();

            }
        });
    }


    /**
     * 添加连接设备
     */
    public static void addConnectDevices(String lockMac, String password) {
        // A null or empty MAC is ignored.
        if (TextUtils.isEmpty(lockMac)) {
            return;
        }
        // All the lookups and stores below use the upper-case form of the MAC.
        String aLockMac = lockMac.toUpperCase();
        if (HereLinkManager.getInstance().isCacheLockMac() && !TextUtils.isEmpty(password)) {
            // The password is cached only when MAC caching is on and a password was given.
            SDKDataUtilStore.addMacAddress(aLockMac, password);
        }
        //存储锁的 mac 地址
        if (!HereLinkManager.getInstance().getUserLockMac().contains(aLockMac)) {
            // A new MAC goes to the front of the list, and a MAC already in the list is not added
            // again.
            HereLinkManager.getInstance().getUserLockMac().add(0, aLockMac);
        }
        //锁在广播列链接直接链接
        if (HereLinkManager.getInstance().getScanLockMacMaps().containsKey(aLockMac)) {
            // A lock already in the scan results is connected directly. Otherwise auto-connect is
            // switched on and scanning restarts.
            HereLinkManager.getInstance().connect(aLockMac);
        } else {
            //重新启动扫描
            HereLinkManager.getInstance().setAutoConncet(true);
            HereLinkManager.getInstance().restartScan();
        }
    }


    /****************************************************************************************/

    /**
     * 移除索引命令
     *
     * @param context
     * @param huid
     * @param pid
     * @param lockMac         蓝牙地址
     * @param index           索引号
     * @param indexTypeEnum  索引类型
     * @param lockApiExecuteCallBack 结果回调
     */
    public static <T> void execUnbindIndex(final Context context, String huid, String pid, String lockMac, String index
            , IndexTypeEnum indexTypeEnum, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // Unbinding needs the index and its type but no time window.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockMac);
        indexedCommand.setCmdType(UserReqCmdEnum.unbindIndex);
        indexedCommand.setIndex(index);
        indexedCommand.setIndexType(indexTypeEnum);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 解冻索引命令
     *
     */
    public static <T> void execUnfreezeIndex(final Context context, String huid, String pid, String lockMac, String index
            , IndexTypeEnum indexTypeEnum, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // Sets the same fields as execUnbindIndex and differs only in the unfreezeIndex command
        // type.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockMac);
        indexedCommand.setCmdType(UserReqCmdEnum.unfreezeIndex);
        indexedCommand.setIndex(index);
        indexedCommand.setIndexType(indexTypeEnum);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 执行基础命令
     * 先处理待执行任务，再执行命令
     *
     */
    public static <T> void execBasicInstruct(Context activity, final String huid, final String pid, final String lockmac, final UserReqCmdEnum userReqCmdEnum, final LockApiExecuteCallBack<T> lockApiExecuteCallBack) {
      // fetchTasksForLock runs first and its state is not checked, so the command runs after it
      // finishes whether or not it succeeded.
      PendingTaskLoader.fetchTasksForLock(huid, pid, new SdkExecuteCallBack() {
        @Override
        public void result(int state, String msg) {
          // The command is built from a UserRequest rather than through setters.
          execInstruct(activity, new IndexedCommand(new UserRequest(huid,pid, lockmac,userReqCmdEnum)),lockApiExecuteCallBack);
        }
      });
    }

    /**
     * 添加索引命令
     *
     * @param context
     * @param huid
     * @param pid
     * @param lockmac         蓝牙地址
     * @param startTime
     * @param endTime
     * @param nonce
     * @param params          绑到命令上的参数
     * @param indexTypeEnum  索引类型
     * @param lockApiExecuteCallBack 结果回调
     */
    public static <T> void execAddIndex(final Context context, String huid, String pid, String lockmac, String startTime
            , String endTime, String nonce, Map<String, String> params, IndexTypeEnum indexTypeEnum, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // A new index gets a time window, a nonce and extra params, but no index number.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setStartTime(startTime);
        indexedCommand.setEndTime(endTime);
        indexedCommand.setCmdType(UserReqCmdEnum.bindIndex);
        indexedCommand.setIndexType(indexTypeEnum);
        indexedCommand.setNonce(nonce);
        indexedCommand.setParams(params);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);

    }

    /**
     * 冻结索引命令
     *
     * @param context
     * @param huid
     * @param pid
     * @param lockMac         蓝牙地址
     * @param index           索引号
     * @param indexTypeEnum  索引类型
     * @param lockApiExecuteCallBack 结果回调
     */
    public static <T> void execFreezeIndex(final Context context, String huid, String pid, String lockMac, String index
            , IndexTypeEnum indexTypeEnum, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // Sets the same fields as unbind and unfreeze, with the freezeIndex command type.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockMac);
        indexedCommand.setCmdType(UserReqCmdEnum.freezeIndex);
        indexedCommand.setIndex(index);
        indexedCommand.setIndexType(indexTypeEnum);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 编辑索引命令
     * 参数与添加索引相近，此处不做详细阐述
     *
     */
    public static <T> void execEditIndex(final Context context, String huid, String pid, String lockmac, String startTime
            , String endTime, String index, Map<String, String> params, IndexTypeEnum indexTypeEnum, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // Unlike execAddIndex, editing names the existing index and sends no nonce.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setStartTime(startTime);
        indexedCommand.setEndTime(endTime);
        indexedCommand.setCmdType(UserReqCmdEnum.editIndex);
        indexedCommand.setIndex(index);
        indexedCommand.setIndexType(indexTypeEnum);
        indexedCommand.setParams(params);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 获取锁详情
     */
    public static void obtainLockDetail(Context activity, String huid, String lockmac, LockApiExecuteCallBack<LockDetailBean> lockApiExecuteCallBack) {
        // The product id is empty here, and only the huid, the MAC and the obtainlockDetail type
        // are given. HLBusinessAPI.registerDoorlock relies on this result.
        execInstruct(activity, new IndexedCommand(new UserRequest(huid,"", lockmac, UserReqCmdEnum.obtainlockDetail)), lockApiExecuteCallBack);
    }

    /**
     * 清空CPU卡的接口
     *
     * @param huid
     * @param pid
     * @param lockmac         蓝牙地址
     * @param cardId          账号Id
     * @param lockApiExecuteCallBack 结果回调
     */
    public static void execCleanCpuCard(final Context context, String huid, String pid, String lockmac,
                                        String cardId, LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        // The index type is fixed to CPU_Card, and the card is named by cardId.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setCmdType(UserReqCmdEnum.cleanCpuCard);
        indexedCommand.setIndexType(IndexTypeEnum.CPU_Card);
        indexedCommand.setCardId(cardId);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);

    }


    /**
     * 动态密码转换个性化密码
     *
     * @param context
     * @param huid
     * @param pid
     * @param lockmac
     * @param password
     * @param customPassword
     * @param startTime
     * @param endTime
     * @param lockApiExecuteCallBack
     */
    public static void execEditDynamicPwdToCustom(final Context context, String huid, String pid, String lockmac, String password, String customPassword, String startTime, String endTime, LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        // Sends both the current password and the new custom one, with the time window for the
        // custom password.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setCmdType(UserReqCmdEnum.editDynamicPwdToCustom);
        indexedCommand.setIndexType(IndexTypeEnum.CustomPassword);
        indexedCommand.setPassword(password);
        indexedCommand.setStartTime(startTime);
        indexedCommand.setEndTime(endTime);
        indexedCommand.setCustomPassword(customPassword);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 动态密码删除接口
     *
     * @param context
     * @param huid
     * @param pid
     * @param lockmac
     * @param password
     * @param lockApiExecuteCallBack
     */
    public static void execDelDynamicPwd(final Context context, String huid, String pid, String lockmac, String password, LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        // Only the password identifies what to delete, and no index type is set.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setCmdType(UserReqCmdEnum.delDynamicPwd);
        indexedCommand.setPassword(password);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }

    /**
     * 设置密码使用此接口
     */
    public static <T> void execSetPassword(final Context context, String huid, String pid, String lockmac, String customPassword,
                                           String startTime, String endTime, String nonce, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {

        // Adds a custom password as a bindIndex command with the CustomPassword type.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setCustomPassword(customPassword);
        indexedCommand.setStartTime(startTime);
        indexedCommand.setEndTime(endTime);
        indexedCommand.setCmdType(UserReqCmdEnum.bindIndex);
        indexedCommand.setIndexType(IndexTypeEnum.CustomPassword);
        indexedCommand.setNonce(nonce);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }


    /**
     * 设置空发密码
     */
    public static <T> void execKongFaPassword(final Context context, String huid, String pid, String lockmac, String customPassword,
                                              String startTime, String endTime, String nonce, LockApiExecuteCallBack<T> lockApiExecuteCallBack) {
        // Builds the same command as execSetPassword, field for field.
        final IndexedCommand indexedCommand = new IndexedCommand();
        indexedCommand.setHuid(huid);
        indexedCommand.setPid(pid);
        indexedCommand.setLockMac(lockmac);
        indexedCommand.setCustomPassword(customPassword);
        indexedCommand.setStartTime(startTime);
        indexedCommand.setEndTime(endTime);
        indexedCommand.setCmdType(UserReqCmdEnum.bindIndex);
        indexedCommand.setIndexType(IndexTypeEnum.CustomPassword);
        indexedCommand.setNonce(nonce);
        execInstruct(context, indexedCommand, lockApiExecuteCallBack);
    }


}
