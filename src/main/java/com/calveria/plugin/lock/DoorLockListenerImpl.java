/*
 * Carries out the row actions of the door lock list. Opening, locking and deleting go to the
 * LockManager singleton, and password screens open through UIHelper with 15000002 for temporary
 * and 15000003 for long passwords, the same codes the adapter checks. managerLongPwd first asks
 * the HereLink API for the lock's valid keys. It then shows a delete dialog for the first key
 * found, or a create dialog when there is none. The create and delete flows that contact the lock
 * or server run behind a waiting dialog and hide it in each callback before showing the result.
 */
package com.calveria.plugin.lock;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.lock.herelinkv2.HaveLongPwdDialog;
import com.calveria.plugin.lock.herelinkv2.NotHaveLongPwdDialog;

import java.util.Date;
import java.util.List;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.api.HLBusinessAPI;
import link.here.btprotocol.api.HereLinkAPI;
import link.here.btprotocol.api.IndexStateEnum;
import link.here.btprotocol.api.IndexTypeEnum;
import link.here.btprotocol.http.api.bean.DisplayPassWordBean;
import link.here.btprotocol.http.api.bean.DoorLockKeysBean;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

public class DoorLockListenerImpl implements DoorLockListener {
    /**
     * Every action and dialog uses this activity as its context.
     */
    private Activity activity;

    public DoorLockListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openDoor(LockInfo lockInfo) {
        LockManager.getInstance().openDoor(activity, lockInfo);
    }

    @Override
    public void closeDoor(LockInfo lockInfo) {
        LockManager.getInstance().closeDoor(activity, lockInfo);
    }

    @Override
    public void fetchTemporaryPwd(LockInfo lockInfo) {
        UIHelper.showFatchLockPwdFragment(activity, lockInfo, "15000002");
    }

    @Override
    public void setLongPwd(LockInfo lockInfo) {
        UIHelper.showSetLongTimePwdActivity(activity, lockInfo);
    }

    @Override
    public void fetchLongPwd(LockInfo lockInfo) {
        //获取长效密码
        UIHelper.showFatchLockPwdFragment(activity, lockInfo, "15000003");
    }

    @Override
    public void delLongPwd(LockInfo lockInfo) {
        LockManager.getInstance().delLongPwd(activity, lockInfo);
    }



    @Override
    public void managerLongPwd(final LockInfo lockInfo) {
        // The HereLink callbacks treat errorCode 1 as success; any other value shows errorMes and
        // stops.
        HLBusinessAPI.getListDoorlockKeys(AccountCache.getHuid(), lockInfo.getLockid(), "0,1", IndexStateEnum.Valid, new LockApiExecuteCallBack<List<DoorLockKeysBean>>() {

            @Override
            public void result(int errorCode, String errorMes, List<DoorLockKeysBean> remoteData) {
                if (errorCode != 1) {
                    UIUtils.showLongToast(activity, errorMes);
                    return;
                }
                // Only the first returned key is offered for deletion. A null or empty list leads
                // to the create dialog instead.
                if (remoteData != null && remoteData.size() > 0) {
                    herelinkV2DelLongTimePwd(lockInfo, remoteData.get(0));
                } else {
                    herelinkV2CreateLongTimePwd(lockInfo);
                }
            }
        });
    }

    /**
     * 已有长效密码时弹窗，可删除该密码
     *
     * @param lockInfo
     */
    private void herelinkV2DelLongTimePwd(final LockInfo lockInfo, final DoorLockKeysBean doorLockKeysBean) {
        // The dialog shows the key's stop time, and deletion starts only from its onRemove
        // callback.
        HaveLongPwdDialog.newInstance(activity,
                new HaveLongPwdDialog.OnBackCall() {
                    @Override
                    public void onRemove() {
                        // Deletion asks for a second confirmation, and nothing is sent before it
                        // is accepted.
                        DialogHelper.showCancelWithOK(activity, "确认删除密码，请靠近门锁", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String huid = AccountCache.getHuid();
                                // The waiting dialog is given a limit of 60 * 1000 = 60000 ms.
                                UIHelper.showWaitingDialog(activity, 60 * 1000L);
                                // Index type 0x00 is removed as a dynamic password using its
                                // password MAC. Any other type is unbound by its index as a custom
                                // password.
                                if ("0x00".equals(doorLockKeysBean.getIndexType())) {
                                    HereLinkAPI.execDelDynamicPwd(activity, huid, doorLockKeysBean.getPid(), lockInfo.getLockmac(), doorLockKeysBean.getPasswdmac(), new LockApiExecuteCallBack<Object>() {
                                        @Override
                                        public void result(int errorCode, String errorMes, Object remoteData) {
                                            // The message is shown whatever errorCode is, so both
                                            // success and failure appear only as the returned
                                            // text.
                                            UIHelper.hideWaitingDialog();
                                            UIUtils.showLongToast(activity, errorMes);
                                        }
                                    });
                                } else {
                                    HereLinkAPI.execUnbindIndex(activity, huid, doorLockKeysBean.getPid(), lockInfo.getLockmac(), doorLockKeysBean.getIndex(), IndexTypeEnum.CustomPassword, new LockApiExecuteCallBack<Object>() {
                                        @Override
                                        public void result(int errorCode, String errorMes, Object remoteData) {
                                            UIHelper.hideWaitingDialog();
                                            UIUtils.showLongToast(activity, errorMes);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).show(doorLockKeysBean.getStopTime());
    }

    /**
     * 设置长效密码，两种状态：设置密码，获取现成的密码
     *
     * @param lockInfo
     */
    private void herelinkV2CreateLongTimePwd(final LockInfo lockInfo) {
        NotHaveLongPwdDialog.newInstance(activity, new NotHaveLongPwdDialog.OnBackCall() {
            @Override
            public void onGetting() {
                // Getting a ready-made password takes two calls. The server call runs first, and
                // its returned data is passed to HereLink's getNormalPwd.
                UIHelper.showWaitingDialog(activity, 60 * 1000L);
                BusinessApis.tenant_longpassword_limit(activity, lockInfo.getTdId(), AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {

                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        // This server API treats errorCode 0 as success, unlike the HereLink
                        // calls, which use 1.
                        if (result.getErrorCode()!=0){
                            UIHelper.hideWaitingDialog();
                            UIUtils.showLongToast(activity, result.getMessage());
                            return;
                        }

                        // The request time is the device clock formatted as yyyy-MM-dd HH:mm:ss.
                        String currentTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss", new Date());
                        HLBusinessAPI.getNormalPwd(AccountCache.getHuid(), lockInfo.getLockid(), currentTime,result.getData(),"",new LockApiExecuteCallBack<DisplayPassWordBean>(){

                            @Override
                            public void result(int errorCode, String errorMes, DisplayPassWordBean remoteData) {
                                UIHelper.hideWaitingDialog();
                                if (errorCode != 1){
                                    UIUtils.showLongToast(activity, errorMes);
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // The password and its stop time are passed in a Bundle, opened by
                                // route path, to the screen that displays them.
                                bundle.putString("password", remoteData.getPasswd());
                                bundle.putString("endTime", remoteData.getStopTime());
                                InternalHelper.showActivity(activity, "/lock/set/long/time/pwd/show/activity", bundle);
                            }
                        });
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String errorMes) {

                        UIHelper.hideWaitingDialog();
                        UIUtils.showLongToast(activity, errorMes);

                    }
                });
            }

            @Override
            public void onSetting() {
                // Setting a password opens the same screen that setLongPwd opens.
                UIHelper.showSetLongTimePwdActivity(activity, lockInfo);
            }
        }).show(lockInfo);
    }


}
