/*
 * Wraps the server-side door-lock calls and the password-issuing flows behind static methods that
 * report only through a LockApiExecuteCallBack. The plain server methods pass their arguments
 * straight to LockApiClient. registerDoorlock first reads the lock's details through
 * HereLinkAPI.obtainLockDetail and then registers the lock with them. The password methods chain
 * asynchronous steps: they may fetch the server time from LockRemoteApi, then ask
 * LockBindDispatcher.bindUserSdk for an encrypted password, decrypt it with
 * LockDataCodec.decryptSecret, and fill a DisplayPassWordBean with the password and its time
 * window. A non-success state from the time query, the lock read or bindUserSdk goes to the caller
 * with a null result and stops the chain, while the decrypt step's state is passed on together
 * with the bean.
 */
package link.here.btprotocol.api;

import ble.lock.LockDataCodec;

import app.lock.api.LockBindDispatcher;

import app.lock.api2.LockApiClient;
import app.lock.api2.LockRemoteApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.api.bean.DisplayPassWordBean;
import link.here.btprotocol.http.api.bean.DoorLockKeysBean;
import link.here.btprotocol.http.api.bean.DoorlockRegisterBean;
import link.here.btprotocol.http.api.bean.DoorlockTimePowerBean;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.UserAccessControlBean;
import link.here.btprotocol.utils.BitConverter;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

/**
 * 此类主要封装与服务端交互的业务接口
 * */
public final class HLBusinessAPI {

    /**
     * 删除门锁
     *
     * @param pid      产品号
     * @param batchNo  批次号
     */
    public static final void doorlockDel(final String pid, final String batchNo, LockApiExecuteCallBack<String> lockApiExecuteCallBack){
        // Only pid and batchNo are forwarded to LockApiClient.deleteDoorLock. The String result
        // reaches the caller only through the callback.
        LockApiClient.getInstance().deleteDoorLock(pid,batchNo,lockApiExecuteCallBack);
    }

    /**
     * 注册锁
     *
     * @param huid    用户的huid
     * @param lockInfo 锁的MAC地址
     * @param lockName 锁的名称
     */
    public static final void registerDoorlock(final String huid,final String lockInfo,final String lockName,LockApiExecuteCallBack<DoorlockRegisterBean> lockApiExecuteCallBack){
        //先从锁获取详情再注册
        HereLinkAPI.obtainLockDetail(HereLinkManager.getInstance().getContext(), huid,lockInfo,new LockApiExecuteCallBack<LockDetailBean>(){

            // Runs once the lock details arrive. Success here is state 1, while the password flows
            // below treat 0 as success.
            @Override
            public void result(int state, String msg, LockDetailBean lockDetail) {

                //1 成功 其余失败
                  if(state!=1){
                      // On failure no registration is attempted, and the caller gets the lock-read
                      // state and message with a null bean.
                      lockApiExecuteCallBack.result(state,msg,null);
                      return;
                  }
                  //二进制 转成字符串
                   String lockModel=""+ BitConverter.byteToInt(lockDetail.getLockModel());

                  String hardwareVersion=""+BitConverter.byteToInt(lockDetail.getHardwareVersion());

                String firmwareVersion=""+BitConverter.byteToInt(lockDetail.getFirmwareVersion());
              // Registration sends the huid, the bid held by HereLinkManager, the lock MAC, the
              // name, the brand as read, and the model and two version values as decimal text. The
              // registration result goes directly to the caller's callback.
              LockApiClient.getInstance().registerDoorlock(huid, HereLinkManager.getInstance().getBid(), lockInfo,lockName,lockDetail.getLockBrand(),lockModel,hardwareVersion,firmwareVersion,lockApiExecuteCallBack);

            }
        });

    }


    ///////////////////////////////////////////////////////////网络管理/////////////////////////////////////

    /**
     * 获取门锁信息
     * */
    public static final void getDoorlockInfo(final String pid,LockApiExecuteCallBack<DoorlockRegisterBean> lockApiExecuteCallBack){
        LockApiClient.getInstance().getDoorLockInfo(pid,lockApiExecuteCallBack);
    }

    /**
     * 获取门锁列表
     * */
    public static final void getListDoorlock(final String pid,final List<String> lockList,LockApiExecuteCallBack<List<DoorlockRegisterBean>> lockApiExecuteCallBack){
        LockApiClient.getInstance().listDoorLocks(pid,lockList,lockApiExecuteCallBack);
    }

    /**
     * 更新服务器的锁的权限
     * */
    public static final void editUserAccessControl(final String pid,final String batchNo,final String userAccessJson,LockApiExecuteCallBack<Object> lockApiExecuteCallBack){
        // The false flag marks an edit. delUserAccessControl reuses this same call with empty JSON
        // and the flag set to true.
        LockApiClient.getInstance().editAccessUser(pid,batchNo,userAccessJson,false,lockApiExecuteCallBack);
    }

    /**
     * 删除服务器的锁的权限
     * */
    public static final void delUserAccessControl(final String pid,final String batchNo,LockApiExecuteCallBack<Object> lockApiExecuteCallBack){
        // Deletion is an editAccessUser call with an empty access JSON and the flag set to true.
        LockApiClient.getInstance().editAccessUser(pid,batchNo,"",true,lockApiExecuteCallBack);
    }


    /**
     * 查询锁的 权限
     * */
    public static final void queryAccessControl(final String pid,LockApiExecuteCallBack<UserAccessControlBean> lockApiExecuteCallBack){
        LockApiClient.getInstance().fetchUserAccessControl(pid,lockApiExecuteCallBack);
    }

    /**
     * 获取服务端的门锁钥匙列表
     * */
    public static final void getListDoorlockKeys(final String pid,final String batchNo,final String lockInfo,IndexStateEnum indexStateEnum,LockApiExecuteCallBack<List<DoorLockKeysBean>> lockApiExecuteCallBack){
        LockApiClient.getInstance().fetchDoorLockKeys(pid,batchNo,lockInfo,indexStateEnum,lockApiExecuteCallBack);
    }

    /**
     * 下载网络的密码时间
     * **/
    public  static final void getDoorlockTimePower(final String pid,LockApiExecuteCallBack<DoorlockTimePowerBean> lockApiExecuteCallBack){
        LockApiClient.getInstance().fetchDoorlockTimePower(pid,lockApiExecuteCallBack);
    }

    /////////////////////以下UI类逻辑/////////////////////////////////

    /**
     * 创建 正常密码
     * @param huid     用户 的huid
     * @param lockInfo 锁的MAC地址
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param remarks   备注
     */

    public static final void getNormalPwd(final String huid,final String lockInfo,final String startTime,final String endTime,final String remarks,LockApiExecuteCallBack<DisplayPassWordBean> lockApiExecuteCallBack){
        // Sends type code "1" with an empty loop strategy and end point. The caller's startTime
        // and endTime are sent as given and are reused for the displayed window.
        LockBindDispatcher.getInstance().bindUserSdk(huid,lockInfo,startTime,endTime, "1","","",remarks, new LockApiExecuteCallBack<DynamicPasswordBean>() {

            @Override
            public void result(int state, String msg, DynamicPasswordBean dynamicPasswordBean) {
                // bindUserSdk reports success as 0. Any other state stops the chain here with a
                // null bean.
                if (state != 0) {
                    lockApiExecuteCallBack.result(state, msg, null);
                    return;
                }

                // The password returned by bindUserSdk is decrypted with the user's huid before it
                // is shown.
                LockDataCodec.decryptSecret(huid, dynamicPasswordBean.getPassword(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int state, String msg, final String pwd) {


                        // The decrypt step's state and message are forwarded with the bean, so the
                        // caller judges whether pwd is usable from that state.
                        final DisplayPassWordBean tempDisplayPassWordBean = new DisplayPassWordBean();
                        tempDisplayPassWordBean.setPasswd(pwd);
                        tempDisplayPassWordBean.setStartTime(startTime);
                        tempDisplayPassWordBean.setStopTime(endTime);
                        lockApiExecuteCallBack.result(state, msg, tempDisplayPassWordBean);


                    }
                });
            }
        });
    }

    /**
     * 获取 临时密码
     * */
    public static final void getTempPwd(final String huid,final String lockInfo,final String remarks,LockApiExecuteCallBack<DisplayPassWordBean> lockApiExecuteCallBack){

        // The current time comes from LockRemoteApi.queryNtpTime in "yyyy-MM-dd HH:mm:ss", not from
        // the phone clock. Every window below is built from this text.
        LockRemoteApi.getInstance().queryNtpTime("yyyy-MM-dd HH:mm:ss", new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int state, String msg, String text) {

                // A failed time query ends the flow before any password is requested.
                if(state!=0){
                    lockApiExecuteCallBack.result(state,msg,null);
                    return;
                }

                //1、数据预处理
                Date date=DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss",text);
                //1、获取一个Calendar
                Calendar c = Calendar.getInstance();
                //2、设置Calendar的时间
                c.setTime(date);
                //3、往前推22小时
                c.set(Calendar.HOUR, c.get(Calendar.HOUR) -22);

                // The set above works on the 12-hour HOUR field, but the default lenient Calendar
                // carries the overflow into the day, so the net shift is 22 hours back. For
                // example, a server time of 14:35:10 gives a start of 16:35:10 on the day before.
                String startTime= DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss",c.getTime());

                // Sends type code "2" with an empty end time, so only the shifted start goes to
                // bindUserSdk.
                LockBindDispatcher.getInstance().bindUserSdk(huid,lockInfo,startTime,"", "2","","",remarks, new LockApiExecuteCallBack<DynamicPasswordBean>() {

                    @Override
                    public void result(int state, String msg, DynamicPasswordBean dynamicPasswordBean) {

                        if (state != 0) {
                            lockApiExecuteCallBack.result(state, msg, null);
                            return;
                        }

                        LockDataCodec.decryptSecret(huid, dynamicPasswordBean.getPassword(), new LockApiExecuteCallBack<String>() {
                            @Override
                            public void result(int state, String msg, final String pwd) {
                                final DisplayPassWordBean tempDisplayPassWordBean = new DisplayPassWordBean();
                                tempDisplayPassWordBean.setPasswd(pwd);
                                // The displayed start is the unshifted server time text, not the
                                // start that was sent to bindUserSdk.
                                tempDisplayPassWordBean.setStartTime(text);
                                // c still holds server time minus 22 hours, so adding 24 gives
                                // server time plus 2 hours, and the format below drops the minutes
                                // and seconds. For example, 14:35:10 gives a stop time of
                                // 16:00:00.
                                c .set(Calendar.HOUR,  c.get(Calendar.HOUR) + 24);
                                String tempStr=DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH",c.getTime());
                                tempDisplayPassWordBean.setStopTime(tempStr+":00:00");
                                lockApiExecuteCallBack.result(state, msg, tempDisplayPassWordBean);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取 永久密码
     * */
    public static final void getForeverPwd(final String huid,final String lockInfo,final String remarks,LockApiExecuteCallBack<DisplayPassWordBean> lockApiExecuteCallBack){
        // Uses the same server-time step and 22-hour back-shift as getTempPwd, but with type code
        // "3".
        LockRemoteApi.getInstance().queryNtpTime("yyyy-MM-dd HH:mm:ss", new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int state, String msg, String text) {

                if(state!=0){
                    lockApiExecuteCallBack.result(state,msg,null);
                    return;
                }

                //1、数据预处理
                Date date=DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss",text);
                //1、获取一个Calendar
                Calendar c = Calendar.getInstance();
                //2、设置Calendar的时间
                c.setTime(date);
                //3、往前推22小时
                c.set(Calendar.HOUR, c.get(Calendar.HOUR) -22);

                String startTime= DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss",c.getTime());

                // Sends type code "3" with no end time.
                LockBindDispatcher.getInstance().bindUserSdk(huid,lockInfo,startTime,"", "3","","",remarks, new LockApiExecuteCallBack<DynamicPasswordBean>() {

                    @Override
                    public void result(int state, String msg, DynamicPasswordBean dynamicPasswordBean) {

                        if (state != 0) {
                            lockApiExecuteCallBack.result(state, msg, null);
                            return;
                        }

                        LockDataCodec.decryptSecret(huid, dynamicPasswordBean.getPassword(), new LockApiExecuteCallBack<String>() {
                            @Override
                            public void result(int state, String msg, final String pwd) {
                                final DisplayPassWordBean tempDisplayPassWordBean = new DisplayPassWordBean();
                                tempDisplayPassWordBean.setPasswd(pwd);
                                // Only the start is filled. The stop time is left unset on the
                                // bean, and the shifted Calendar is not used after the request.
                                tempDisplayPassWordBean.setStartTime(text);

                                lockApiExecuteCallBack.result(state, msg, tempDisplayPassWordBean);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取周期密码
     *
     * @param huid
     * @param lockInfo
     * @param startTime
     * @param endTime
     * @param strategyEnum 执行模式
     * @param endPointEnum 结束点
     * @param remarks  备注
     * @param lockApiExecuteCallBack
     */
    public static final void getCyclePwd(final String huid,final String lockInfo,final String startTime,final  String endTime, LoopStrategyEnum strategyEnum, LoopEndPointEnum endPointEnum,final String remarks,LockApiExecuteCallBack<DisplayPassWordBean> lockApiExecuteCallBack){
        // Type code "6" is the only call in this class that sends a loop strategy and an end
        // point, taken from the two enums' getters. strategyEnum and endPointEnum must be
        // non-null, or this line throws.
        LockBindDispatcher.getInstance().bindUserSdk(huid,lockInfo,startTime,endTime, "6",strategyEnum.getLoopstrategy(),endPointEnum.getLoopEndPoint(),remarks, new LockApiExecuteCallBack<DynamicPasswordBean>() {

            @Override
            public void result(int state, String msg, DynamicPasswordBean dynamicPasswordBean) {
                if (state != 0) {
                    lockApiExecuteCallBack.result(state, msg, null);
                    return;
                }

                LockDataCodec.decryptSecret(huid, dynamicPasswordBean.getPassword(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int state, String msg, final String pwd) {


                        final DisplayPassWordBean tempDisplayPassWordBean = new DisplayPassWordBean();
                        tempDisplayPassWordBean.setPasswd(pwd);
                        // As in getNormalPwd, the window shown is the caller's own startTime and
                        // endTime.
                        tempDisplayPassWordBean.setStartTime(startTime);
                        tempDisplayPassWordBean.setStopTime(endTime);
                        lockApiExecuteCallBack.result(state, msg, tempDisplayPassWordBean);
                    }
                });
            }
        });
    }

    /**
     *  注销密码
     * */
    public static final void getEliminatePwd(final String huid,final String lockInfo,final String remarks,LockApiExecuteCallBack<DisplayPassWordBean> lockApiExecuteCallBack){
          LockRemoteApi.getInstance().queryNtpTime("yyyy-MM-dd HH:mm:ss", new LockApiExecuteCallBack<String>() {
                @Override
                public void result(int state, String msg, String text) {

                    if(state!=0){
                        lockApiExecuteCallBack.result(state,msg,null);
                        return;
                    }
                    // The raw server text is kept for the displayed start, because c is shifted
                    // below.
                    final String ntpTime=text;

                    //1、数据预处理
                    Date date=DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss",text);
                    //1、获取一个Calendar
                    final Calendar c = Calendar.getInstance();
                    //2、设置Calendar的时间
                    c.setTime(date);
                    //3、往前推22小时
                    c.set(Calendar.HOUR, c.get(Calendar.HOUR) -24+2);
                    // -24+2 equals the -22 used in getTempPwd, so the start is again 22 hours
                    // before server time.
                    String startTime= DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss",c.getTime());
                    // Sends type code "4" with no end time.
                    LockBindDispatcher.getInstance().bindUserSdk(huid,lockInfo,startTime,"", "4","","",remarks, new LockApiExecuteCallBack<DynamicPasswordBean>() {

                        @Override
                        public void result(int state, String msg, DynamicPasswordBean dynamicPasswordBean) {

                            if (state != 0) {
                                lockApiExecuteCallBack.result(state, msg, null);
                                return;
                            }

                            LockDataCodec.decryptSecret(huid, dynamicPasswordBean.getPassword(), new LockApiExecuteCallBack<String>() {
                                @Override
                                public void result(int state, String msg, final String pwd) {
                                    final DisplayPassWordBean tempDisplayPassWordBean = new DisplayPassWordBean();
                                    tempDisplayPassWordBean.setPasswd(pwd);
                                    tempDisplayPassWordBean.setStartTime(ntpTime);
                                    // As in getTempPwd, the stop time is server time plus 2 hours,
                                    // cut to the hour and padded with ":00:00".
                                    c .set(Calendar.HOUR,  c.get(Calendar.HOUR) + 24);
                                    String tempStr= DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH",c.getTime());
                                    tempDisplayPassWordBean.setStopTime(tempStr+":00:00");
                                    lockApiExecuteCallBack.result(state, msg, tempDisplayPassWordBean);
                                }
                            });
                        }
                    });
                }
            });
    }


}
