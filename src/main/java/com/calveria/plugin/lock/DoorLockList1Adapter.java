/*
 * Builds the door lock rows of a ListView and routes each row's buttons to a DoorLockListener.
 * getView wraps the bean at each position in a new LockInfo. It then decides which controls show
 * from the lock model string, platform type, card key, keyboard flags and the openModes list.
 * These steps run in an order where later ones override earlier ones: the platform 2 block
 * overrides the long password choices, and the guest flag hides the long password section last.
 * The manage, get and set long password buttons first send the same customLongPwd request and call
 * the listener only on success; the other buttons call the listener directly.
 */
package com.calveria.plugin.lock;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SetLongTimePwdBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.BindNFCManager;
import com.calveria.common.core.lock.dialog.LockBindNFCCreateDialog;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    门锁列表
 */
public class DoorLockList1Adapter extends BaseAdapter {

    private static final  String tagName =  "DoorLockList1Adapter";
    private Activity activity;
    private List<DoorlockPrivilegeBean> doors;
    private String personId;
    private String roomId;
    /**
     * An empty list means no restriction, because the temporary and long password checks in
     * getView treat an empty list as allowing both.
     */
    private List<String> openModes = new ArrayList<>();
    /**
     * When true, the long password section is hidden in every row, and the row background is
     * chosen from the position and count instead of the fixed item drawable.
     */
    private boolean isGuest =  false;

    /**
     * Receives every lock action started from a row; one instance is created per adapter, using
     * the adapter's activity.
     */
    private DoorLockListener doorLockImpl;

    public DoorLockList1Adapter(Activity activity, String personId, String roomId) {
        // Starts with an empty list that only this adapter holds, in non-guest mode, so no rows
        // appear until fill is called.
        this(activity, personId, roomId, new ArrayList<DoorlockPrivilegeBean>(),false);
    }

    public DoorLockList1Adapter(Activity activity, String personId, String roomId, List<DoorlockPrivilegeBean> doors , boolean isGuest) {
        this.activity = activity;
        this.personId = personId;
        this.roomId = roomId;
        // The list is stored as given, not copied, so fill also clears and refills the caller's
        // list.
        this.doors = doors;
        doorLockImpl = new DoorLockListenerImpl(activity);
        this.isGuest = isGuest;
    }

    /**
     * Replaces all rows in place. If the adapter's own list is passed in, clear empties it before
     * addAll copies from it, so the result is an empty list.
     */
    public void fill(List<DoorlockPrivilegeBean> list) {
        doors.clear();
        doors.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the previous modes are kept; otherwise the old modes are
     * replaced. No notifyDataSetChanged call follows, so the change only appears when rows are
     * next bound.
     */
    public void setOpenModes(List<String> openModes) {
        if (openModes != null) {
            if (this.openModes.size()>0){
                this.openModes.clear();   //先把之前数据清除
            }
            this.openModes.addAll(openModes);
        }
    }

    @Override
    public int getCount() {
        return doors.size();
    }

    @Override
    public DoorlockPrivilegeBean getItem(int position) {
        return doors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a lock after fill changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are inflated and looked up only once per recycled row view; the holder is stored
        // as the view's tag and reused on later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_door_lock__list_item, null);
            viewHolder.doorLockName = (TextView) convertView.findViewById(R.id.lock_name);
            viewHolder.open = (TextView) convertView.findViewById(R.id.txt_open);
            viewHolder.close = (TextView) convertView.findViewById(R.id.txt_close);
            viewHolder.bindNFC = (TextView) convertView.findViewById(R.id.txt_bindnfc);
            viewHolder.txt_seebindnfc = (TextView) convertView.findViewById(R.id.txt_seebindnfc);
            viewHolder.operation_lock_layout = (LinearLayout) convertView.findViewById(R.id.operation_lock_layout);
            viewHolder.tempPwd = (TextView) convertView.findViewById(R.id.tv_temp_get);
            viewHolder.tempLl = (LinearLayout) convertView.findViewById(R.id.temp_ll);
            viewHolder.getLongPwdll = (LinearLayout) convertView.findViewById(R.id.long_pwd_get_ll);
            viewHolder.setLongPwdll = (LinearLayout) convertView.findViewById(R.id.long_pwd_set_ll);
            viewHolder.managerLongPwdll = (LinearLayout) convertView.findViewById(R.id.long_pwd_manager_ll);
            viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.long_pwd_limit);
            viewHolder.longPwdll = (LinearLayout) convertView.findViewById(R.id.long_pwd_ll);
            viewHolder.toolsContainer = (LinearLayout) convertView.findViewById(R.id.tool_container);
            viewHolder.delFixPwd = (TextView) convertView.findViewById(R.id.long_pwd_delete);
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            viewHolder.lineOne = convertView.findViewById(R.id.line_one);
            viewHolder.lineBind = convertView.findViewById(R.id.line_bind);
            viewHolder.lineSeeBind = convertView.findViewById(R.id.line_seebind);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A new LockInfo is built on every bind, and the click listeners below capture it, so a
        // recycled row always acts on the lock now at its position.
        final LockInfo lockInfo = new LockInfo(personId, roomId, doors.get(position));
        // Each visibility below is set in both directions, because a recycled row still carries
        // the state left by the lock it showed before.
        String lockType = lockInfo.getLockModel();

        //型号 05 不显示开门
        if ("05".equals(lockType)){
            viewHolder.open.setVisibility(View.GONE);
            viewHolder.lineOne.setVisibility(View.GONE);
        }else {
            viewHolder.open.setVisibility(View.VISIBLE);
            viewHolder.lineOne.setVisibility(View.VISIBLE);
        }

        boolean isCanBeLocked = lockInfo.isCanBeLocked() != null ? lockInfo.isCanBeLocked() : false;
        viewHolder.close.setVisibility(isCanBeLocked ? View.VISIBLE : View.GONE);
        // A null isCanBeLocked counts as false. lineOne is set again here, so its final state
        // follows this flag rather than the model 05 check above. For example, model 05 with
        // isCanBeLocked true hides the open button but shows lineOne.
        viewHolder.lineOne.setVisibility(isCanBeLocked ? View.VISIBLE : View.GONE);

        //如果支持NFC卡
        boolean isCard = lockInfo.getCardKey() != null && TextUtils.equals("1", lockInfo.getCardKey());
        // cardKey holds a single value, so "1" (bind) and "2" (view bound cards) never show
        // together; any other value, or null, hides both.
        viewHolder.bindNFC.setVisibility(isCard ? View.VISIBLE : View.GONE);
        viewHolder.lineBind.setVisibility(isCard ? View.VISIBLE : View.GONE);

        //如果支持 卡的查看
        boolean isSeeCard = lockInfo.getCardKey() != null && TextUtils.equals("2", lockInfo.getCardKey());
        viewHolder.txt_seebindnfc.setVisibility(isSeeCard ? View.VISIBLE : View.GONE);
        viewHolder.lineSeeBind.setVisibility(isSeeCard ? View.VISIBLE : View.GONE);

        // 临时密码只对这些型号或平台 2 显示
        boolean tempVisible = "02".equals(lockType) || "03".equals(lockType) || "04".equals(lockType) || "05".equals(lockType) || "2".equals(lockInfo.getPlatformType());
        // 开门方式为空或包含 15000002 时才显示临时密码
        boolean canRemoteLock = openModes.isEmpty() ? true : openModes.contains("15000002");
        // The temporary password row shows only if the model or platform check passes and the mode
        // check allows it. For example, model 03 with openModes containing only 15000003 hides it,
        // while model 03 with an empty openModes shows it.
        viewHolder.tempLl.setVisibility(tempVisible && canRemoteLock ? View.VISIBLE : View.GONE);

        // Models 07 and 08 pass both the mode check and the keyboard check regardless of openModes
        // and isKeyboardAble. Any other model needs openModes to be empty or contain 15000003, and
        // also needs a true isKeyboardAble.
        boolean canUseLongPwd = (openModes.isEmpty() ? true : openModes.contains("15000003")) || TextUtils.equals("08", lockType) || TextUtils.equals("07", lockType);
        boolean hasKeyboard = (lockInfo.isKeyboardAble() != null && lockInfo.isKeyboardAble()) || TextUtils.equals("08", lockType) || TextUtils.equals("07", lockType);
        viewHolder.longPwdll.setVisibility(canUseLongPwd && hasKeyboard ? View.VISIBLE : View.GONE);

        // For model 02, the keyboard password version decides the button: version "4" shows set
        // (this check), and any other version shows get (the next check). So set and get never
        // both show for model 02.
        boolean canSetLongPwd = TextUtils.equals("04", lockType) || TextUtils.equals("08", lockType) || TextUtils.equals("07", lockType) || (TextUtils.equals("02", lockType) && "4".equals(lockInfo.getKeyboardPwdVersion()));
        viewHolder.setLongPwdll.setVisibility(canSetLongPwd ? View.VISIBLE : View.GONE);

        boolean canGetPwd = TextUtils.equals("02", lockType) && !"4".equals(lockInfo.getKeyboardPwdVersion());
        viewHolder.getLongPwdll.setVisibility(canGetPwd ? View.VISIBLE : View.GONE);

        boolean keyboardCanDel = lockInfo.isKeyboardCanDel() != null && lockInfo.isKeyboardCanDel();
        viewHolder.delFixPwd.setVisibility(keyboardCanDel ? View.VISIBLE : View.GONE);
        // The end time label follows the delete flag. Its text is cleared first so a recycled row
        // never keeps the previous lock's end date.
        viewHolder.tvEndTime.setVisibility(keyboardCanDel ? View.VISIBLE : View.GONE);
        viewHolder.tvEndTime.setText("");
        // A non-empty end time is parsed and inserted as yyyy-MM-dd into the localized limit
        // string.
        if (!TextUtils.isEmpty(lockInfo.getKeyboardLimitEndTime())) {
            Date endTime = DateUtils.toDate(lockInfo.getKeyboardLimitEndTime());
            viewHolder.tvEndTime.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.lock_long_pwd_list_item_limit), DateUtils.toString(endTime, "yyyy-MM-dd")));
        }
        // A null or false isEffective marks the lock as invalid: its name gets the invalid suffix
        // in red, and both the operation and tools layouts are hidden.
        if (lockInfo.isEffective() != null && lockInfo.isEffective()) {
            viewHolder.doorLockName.setTextColor(activity.getResources().getColor(com.calveria.common.R.color.color303030));
            viewHolder.doorLockName.setText(StringUtils.toString(lockInfo.getTdName()));
            viewHolder.operation_lock_layout.setVisibility(View.VISIBLE);
            viewHolder.toolsContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.operation_lock_layout.setVisibility(View.GONE);
            viewHolder.toolsContainer.setVisibility(View.GONE);
            viewHolder.doorLockName.setText(StringUtils.toString(lockInfo.getTdName(), " ", activity.getString(com.calveria.lib.language.R.string.has_lose_effective)));
            viewHolder.doorLockName.setTextColor(activity.getResources().getColor(com.calveria.common.R.color.red));
        }

        // This runs after the keyboard checks and overrides them for platform 2. The long password
        // section and manage button are shown, while delete, get and set are hidden, whatever the
        // earlier checks decided.
        if ("2".equals(lockInfo.getPlatformType())) {
            viewHolder.longPwdll.setVisibility(View.VISIBLE);
            viewHolder.managerLongPwdll.setVisibility(View.VISIBLE);
            viewHolder.delFixPwd.setVisibility(View.GONE);
            viewHolder.getLongPwdll.setVisibility(View.GONE);
            viewHolder.setLongPwdll.setVisibility(View.GONE);
        } else {
            viewHolder.managerLongPwdll.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind so that each button acts on this row's lockInfo
        // and not on a lock the view showed earlier.
        viewHolder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doorLockImpl.openDoor(lockInfo);
            }
        });

        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doorLockImpl.closeDoor(lockInfo);
            }
        });

        viewHolder.tempPwd.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doorLockImpl.fetchTemporaryPwd(lockInfo);
            }
        }));

        viewHolder.managerLongPwdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.showWaitingDialog(activity);
                // Manage, get and set share this pre-check: the same customLongPwd call with the
                // lock's tdId, null and true. Only a zero error code together with a successful
                // data result leads on to the listener.
                BusinessApis.customLongPwd(activity, lockInfo.getTdId(), null, true, new ResponesCallBack<ResultBean<SetLongTimePwdBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<SetLongTimePwdBean> bean) {
                        // The waiting dialog opened before the request is hidden on both the
                        // result path and the failure path.
                        UIHelper.hideWaitingDialog();
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 成功");
                        // A non-zero error code shows the top-level message and stops. Otherwise,
                        // on failure the data's message is shown, or its remark when the message
                        // is null.
                        if (bean.getErrorCode() != 0) {
                            UIUtils.showToast(bean.getMessage());
                            return;
                        }
                        if (bean.getData().isSuccess()) {
                            doorLockImpl.managerLongPwd(lockInfo);
                        } else {
                            UIUtils.showToast(bean.getData().getMessage() == null ? bean.getData().getRemark() : bean.getData().getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(int state, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 失败");
                    }
                });
            }
        });

        viewHolder.getLongPwdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取长效密码获取
                UIHelper.showWaitingDialog(activity);
                BusinessApis.customLongPwd(activity, lockInfo.getTdId(), null, true, new ResponesCallBack<ResultBean<SetLongTimePwdBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<SetLongTimePwdBean> bean) {
                        UIHelper.hideWaitingDialog();
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 成功");
                        if (bean.getErrorCode() != 0) {
                            UIUtils.showToast(bean.getMessage());
                            return;
                        }
                        if (bean.getData().isSuccess()) {
                            // Same pre-check as the manage button; the only difference is that
                            // success calls fetchLongPwd.
                            doorLockImpl.fetchLongPwd(lockInfo);
                        } else {
                            UIUtils.showToast(bean.getData().getMessage() == null ? bean.getData().getRemark() : bean.getData().getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(int state, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 失败");
                    }
                });
            }
        });

        viewHolder.setLongPwdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先调用接口看看是否可以被被操作

                UIHelper.showWaitingDialog(activity);
                BusinessApis.customLongPwd(activity, lockInfo.getTdId(), null, true, new ResponesCallBack<ResultBean<SetLongTimePwdBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<SetLongTimePwdBean> bean) {
                        UIHelper.hideWaitingDialog();
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 成功");
                        if (bean.getErrorCode() != 0) {
                            UIUtils.showToast(bean.getMessage());
                            return;
                        }
                        if (bean.getData().isSuccess()) {
                            // Success here leads to setLongPwd, with the same error message choice
                            // as the other two pre-checks.
                            doorLockImpl.setLongPwd(lockInfo);
                        }else{
                             UIUtils.showToast(bean.getData().getMessage()==null ? bean.getData().getRemark() : bean.getData().getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(int state, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                        Log.d(tagName,"检查 房间有没有被锁房 管控等 失败");

                    }
                });
            }
        });

        viewHolder.delFixPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion goes straight to the listener, with no pre-check request.
                doorLockImpl.delLongPwd(lockInfo);
            }
        });
        viewHolder.bindNFC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先确保蓝牙已开启，再绑定NFC
                try {
                    // The Bluetooth check is given the lock model, and its onNext opens the card
                    // naming dialog. Any exception thrown while setting this up is caught and only
                    // printed.
                    BleUtils.needBleOpenFirst(activity, lockType, new OnNextListener() {
                        @Override
                        public void onNext() {
                            //打开NFC绑定窗口
                            LockBindNFCCreateDialog.newInstance(activity, new LockBindNFCCreateDialog.OnBackCall() {
                                @Override
                                public void onNowCreate(String cardName) {
                                    // The name typed in the dialog is passed to BindNFCManager
                                    // together with this lock to start the card binding.
                                    BindNFCManager.getInstance(activity, lockInfo, cardName).onBindNFCCard();
                                }

                                @Override
                                public void onNextTimes() {
                                    //暂不用实现
                                }
                            }).show(lockInfo, "");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.txt_seebindnfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing bound cards needs no card name, so an empty string is passed.
                BindNFCManager.getInstance(activity, lockInfo, "").onShowNfcCard();
            }
        });

        // This runs last, so for guests the long password section stays hidden even on platform 2,
        // which made it visible above.
        if (isGuest){
            viewHolder.longPwdll.setVisibility(View.GONE); //不显示长效密码
            // The background drawable is chosen from the row position and the total returned by
            // getCount.
            viewHolder.rootView.setBackgroundDrawable(activity.getResources().getDrawable(CalveriaUtils.renderBackgroud(position, getCount())));
        }else {
            viewHolder.rootView.setBackgroundDrawable(activity.getResources().getDrawable(com.calveria.common.R.drawable.item_doorlock_bg));
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so rebinding the row does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder {

        TextView doorLockName;
        TextView open;
        TextView close;
        TextView txt_seebindnfc, bindNFC;
        LinearLayout operation_lock_layout;
        TextView tempPwd;
        LinearLayout tempLl;
        LinearLayout getLongPwdll;
        LinearLayout longPwdll;
        LinearLayout toolsContainer;
        LinearLayout setLongPwdll, managerLongPwdll;
        TextView delFixPwd;
        TextView tvEndTime;
        LinearLayout rootView;
        View lineOne,lineBind,lineSeeBind;
    }
}
