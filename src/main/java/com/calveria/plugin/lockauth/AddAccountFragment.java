/*
 * Lets the user name a guest by phone number, typed or picked from contacts, and starts granting
 * that guest access to locks. doOK asks the server which locks the current person can grant in the
 * current room to that number. When the guest exists and has grantable locks, the lock list is
 * stored in BaseApplication and the key screen opens for a result, with the guest's id in its
 * arguments. Any other answer goes to inviteThePerson, which may offer an invitation. An OK result
 * from the key screen, or a successful invitation, finishes this screen's activity.
 */
package com.calveria.plugin.lockauth;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TAvailableLocksBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/auth/add_account")
public class AddAccountFragment extends BaseHeaderFragment implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell a contact pick apart from the key-granting
	 * screen's result.
	 */
	private static final int REQUEST_ADDRESS = 8001;
	private static final int REQUEST_ADDGUEST = 8002;

	private LinearLayout mBtnAddressList;
	private Button mBtnCancel;
	private Button mBtnOK;
	// 手机号码
	private EditText mAccount;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_addguest;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mBtnAddressList = view.findViewById(R.id.img_next);
		mAccount = view.findViewById(R.id.txt_account);
		mBtnCancel = view.findViewById(R.id.btn_cancel);
		mBtnOK = view.findViewById(R.id.btn_ok);

		mBtnAddressList.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnOK.setOnClickListener(this);


		// 只能输入手机号码，输入第一个字后判断输入内容第一个字是否为 1，如果是则认为用户输入了合法的手机号码
		mAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Leading spaces are dropped by trim before the first-character check. Clearing
				// the text fires this callback again with an empty value, which the emptiness test
				// lets through, so the reset does not loop.
				if (!TextUtils.isEmpty(s.toString().trim())
						&& !s.toString().trim().startsWith("1")) {
					mAccount.setText("");
					UIUtils.showToast("请输入合法的手机号码");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_next) {
			requestContacts();
		} else if (id == R.id.btn_cancel) {
			activity.finish();
		} else if (id == R.id.btn_ok) {
			doOK();
		}
	}

	private void doOK() {
		// Only empty input is rejected here; the leading-1 rule is kept by the text watcher while
		// typing.
		if (mAccount.getText() == null || StringUtils.isEmpty(mAccount.getText().toString())) {
			UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.account_not_empty));
			return;
		}
		UIHelper.showWaitingDialog(activity);
		BusinessApis.getAvailableKeys(activity, AccountCache.getPersonId(), mAccount.getText().toString(),
				AccountCache.getRoomId(), new ResponesCallBack<ResultBean<TAvailableLocksBean>>() {
					@Override
					public void onResposeResult(ResultBean<TAvailableLocksBean> resultBean) {
						UIHelper.hideWaitingDialog();
						if (resultBean.getErrorCode() == 0 && resultBean.getData() != null && resultBean.getData().getPerson() != null) {//用户存在，且包含可授权的锁
							if (resultBean.getData().getLocks() != null && resultBean.getData().getLocks().size()>0){
								// AddKeysFragment reads this list back through
								// BaseApplication.getLocks(), so it must be stored before that
								// screen opens; only the guest id travels in the bundle.
								BaseApplication.setLocks(resultBean.getData().getLocks());
								Bundle bundle = new Bundle();
								bundle.putString("guestId",resultBean.getData().getPerson().getId());
								UIHelper.showAddKeys(AddAccountFragment.this,REQUEST_ADDGUEST,bundle);
							}else{
								UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_avalable_keys_retry_choose));
							}
						} else if (resultBean.getErrorCode() != 0 || resultBean.getData() == null || resultBean.getData().getPerson() == null) {//如果用户或锁没有，调用邀请注册或手动宿管
							inviteThePerson(resultBean.getMessage());
						}
					}

					@Override
					public void onRequestFailure(int errorCode, String message) {
						//如果用户或锁没有，调用邀请注册或手动宿管
						UIHelper.hideWaitingDialog();
						// The failure message goes through the same invite check and is then also
						// shown as a toast.
						inviteThePerson(message);
						UIUtils.showToast(message);
					}
				});


	}

	/**
	 * Offers an invitation only when the message contains the localized cannot_find_guest text;
	 * any other message, including null or empty, shows the contact-manager toast instead. The
	 * invite sends whatever number is in the input field when the user confirms.
	 */
	private void inviteThePerson(String msg) {
		if (!StringUtils.isEmpty(msg) && msg.contains(UIUtils.getString(com.calveria.lib.language.R.string.cannot_find_guest))) {
			CommonDialog dialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
			dialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
			dialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.invite_guest));
			dialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
			dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.invite),  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UIHelper.showWaitingDialog(activity);
					BusinessApis.invite(activity, AccountCache.getPersonId(),
							mAccount.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
								@Override
								public void onResposeResult(ResultBean<String> resultBean) {
									UIHelper.hideWaitingDialog();
									// Only error code 0 counts as an invited guest and finishes
									// the activity; other codes keep the screen open for a retry.
									if (resultBean.getErrorCode() == 0) {
										UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.invite_success));
										activity.finish();
									} else {
										UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.invite_falid_retry));
									}
								}

								@Override
								public void onRequestFailure(int errorCode, String message) {
									UIHelper.hideWaitingDialog();
									UIUtils.showToast(message);
								}
							});
				}
			});

			dialog.show();
		}else{
			UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.account_has_error_contact_manager));
		}
	}

	@Override
	public int setTitle() {
		return com.calveria.lib.language.R.string.title_fragment_addguest;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//来自联系人的结果
		if (REQUEST_ADDRESS == requestCode && resultCode == Activity.RESULT_OK){
			try {
				// A null intent or a missing extra makes the following calls throw, and the catch
				// turns that into the bad-number toast.
				String phone = data.getStringExtra("jump_key_phone_num");
				phone = phone.replaceAll("-", "");
				phone = phone.replace(" ", "");
				int len = phone.length();
				// Keeps only the last 11 characters, so any prefix before the number is dropped;
				// for example, a cleaned 14-character string keeps characters 3 to 13. Strings of
				// 11 or fewer are used unchanged.
				if(len>11){
					phone = phone.substring(len-11, len);
				}
				mAccount.setText(phone);
				mAccount.setSelection(phone.length());
			} catch (Exception e) {
				UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.not_good_mobile));
			}
			//结果来自添加，需要关闭当前界面
		}else if (REQUEST_ADDGUEST == requestCode && resultCode == Activity.RESULT_OK){
			activity.finish();
		}


	}

	/**
	 * 申请权限
	 */
	private void requestContacts() {
		// Only onPermissionsGranted is overridden, so the contact list opens solely after
		// READ_CONTACTS is granted.
		PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
			@Override
			protected void onPermissionsGranted() {
				UIHelper.showAddressList4Result(AddAccountFragment.this,REQUEST_ADDRESS);
			}
		}, Manifest.permission.READ_CONTACTS);
	}
}
