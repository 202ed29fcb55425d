/*
 * A full-screen dialog that shows one of two notices for a room, chosen from the flags of a
 * RoomStatusInfo. Callers get an instance from newInstance and then call showNotice. showNotice
 * picks a notice type, fills the image, title and action button, and then shows the dialog. The
 * lock flag wins over the power flag. onCreate sizes the window and sets its animation the first
 * time the dialog is shown.
 */
package com.calveria.plugin.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.RoomStatusInfo;
import com.calveria.plugin.home.R;

public class HomeNoticeDialog extends Dialog {

	/**
	 * Which notice is currently shown; a null type means neither flag was set.
	 */
	private enum ShowType {
		LOCKED, POWEROFF
	}

	private Context context;
	private ShowType type = null;
	private ImageView imageView;
	private TextView titleView;
	private TextView btnOK;

	public static HomeNoticeDialog newInstance(Context context) {
		return new HomeNoticeDialog(context);
	}

	private HomeNoticeDialog(Context context) {
		this(context, R.style.home_notice_dialog);
	}

	private HomeNoticeDialog(Context context, int theme) {
		super(context, theme);
		// The layout is inflated and set as content in the constructor, so the views exist before
		// showNotice fills them.
		View view = getLayoutInflater().inflate(R.layout.dialog_home_notice, null);
		imageView = (ImageView) view.findViewById(R.id.iv_alert_ad_content);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		btnOK = (TextView) view.findViewById(R.id.btnOK);
		// The close icon only dismisses the dialog; it never navigates anywhere.
		view.findViewById(R.id.iv_alert_ad_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCancelable(true);
		// getWindow can return null, so the window is sized to fill the screen in both directions
		// only when a window exists.
		Window win = getWindow();
		if (win != null) {
			WindowManager.LayoutParams win_lp = win.getAttributes();
			win_lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win_lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(win_lp);
			win.setWindowAnimations(R.style.home_notice_dialog_animation);
		}
	}

	public void showNotice(RoomStatusInfo roomStatusInfo) {
		if (roomStatusInfo == null) {
			return;
		}

		// Resetting the type keeps the result of an earlier call from carrying over.
		// Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
		// string gives false. Example: isLock "TRUE" and isPower "true" gives LOCKED.
		type = null;
		if (Boolean.parseBoolean(roomStatusInfo.isLock())) {
			type = ShowType.LOCKED;
		} else if (Boolean.parseBoolean(roomStatusInfo.isPower())) {
			type = ShowType.POWEROFF;
		}


		// If neither flag is set, the method returns without showing anything.
		if (type == null) {
			return;
		}

		switch (type) {
			case LOCKED:
				showLocked();
				break;
			case POWEROFF:
				showPowerOff();
				break;
		}
	}

	private void showLocked() {
		imageView.setImageResource(R.drawable.home_locked);
		titleView.setText(Html.fromHtml("有欠费房租账单<br/>请及时缴费,以免锁房"));
		btnOK.setText("立即缴费");
		// Each call replaces the button listener, so only the latest notice's action runs. The
		// dialog is dismissed before the target page opens.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				UIHelper.showBillList(context);
			}
		});
		show();
	}

	private void showPowerOff() {
		imageView.setImageResource(R.drawable.home_poweroff);
		titleView.setText(Html.fromHtml("水电费账户余额不足<br/>请及时充值,以免断电"));
		btnOK.setText("立即充值");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				UIHelper.showPrePay(context);
			}
		});
		show();
	}

}
