/*
 * Builds and shows a bottom-anchored selection dialog whose rows are created at run time from a
 * list of strings. show() inflates the sheet layout, wires the cancel button and the optional
 * title, then adds one clickable TextView per item. A click reports the zero-based position and
 * text to the SelecteItemListener and then dismisses the dialog. Every dismissal, whether from a
 * row, from cancel or from a touch outside, posts a DialogDismissEvent on the default EventBus.
 */
package com.calveria.common.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.bean.Event;
import com.calveria.common.utils.Logger;
import com.calveria.common.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示框
 */
public class ActionSheet {

	private static final String tag = "ActionSheet";
	/**
	 * This flag is static and shared across calls, so show() resets it before each use; it tells
	 * the row loop whether a title sits above the first row.
	 */
	private static boolean showTitle = false;

	/**
	 * 显示提示框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            提示标题
	 * @param items
	 *            选择提示内容
	 * @param selecteItemListener
	 *            已选择项
	 */

	public static void show(Context context, String title, List<String> items, final SelecteItemListener selecteItemListener) {

		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_actionsheet, null);
		// Stretches the sheet to the full display width, read through the older Display.getWidth
		// API.
		view.setMinimumWidth(display.getWidth());
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);//点击其它关闭
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero offsets pins the window so that the sheet rises from the
		// bottom edge of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; 
		lp.y = 0; 
		dialogWindow.setAttributes(lp);

		final ScrollView sLayoutContent = (ScrollView) view.findViewById(R.id.sLayout_content);
		final LinearLayout lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		final TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
		
		//点击取消弹窗
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		showTitle = false;
		if (!StringUtils.isEmpty(title)) {
			showTitle = true;
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(title);
		}
		dialog.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				Logger.i(tag, "dismiss");
				EventBus.getDefault().post(new Event.DialogDismissEvent(true));
			}
		});
		
		// A null or empty list returns before dialog.show(), so no sheet appears and no dismiss
		// event is ever posted.
		if (items == null || items.size() <= 0) {
			return;
		}

		int size = items.size();
		// i runs from 1 to size, which makes the first-row and last-row tests simple; the click
		// handler converts it back to a zero-based position.
		for (int i = 1; i <= size; i++) {
			final int finalI = i;
			final String strItem = items.get(i - 1);
			TextView textView = new TextView(context);
			textView.setText(strItem);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// Background choice: with three items and a title, rows 1 and 2 get the middle
			// selector and row 3 the bottom one; without a title, row 1 gets the top selector
			// instead. A lone item is bottom-shaped under a title and single-shaped otherwise.
			if (size == 1) {
				if (showTitle){
					textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
				}else{
					textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
				}
			} else {
				if (showTitle) {
					if (i >= 1 && i < size ) {
						textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
					} else{
						textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
					}
				}else{
					if (i == 1) {
						textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
					} else if (i < size) {
						textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
					} else {
						textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
					}
				}
			}
			textView.setTextColor(Color.parseColor("#037BFF"));
			 float density = context.getResources().getDisplayMetrics().density;
	            // 对控件的宽度和高度进行相应的设置
	            int height = (int) (45 * density + 0.5f);
	            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
	            textView.setLayoutParams(itemParams);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called before dismiss(), so the choice is reported ahead of
					// the dismiss event.
					selecteItemListener.onSelecteItemListener(finalI-1, strItem);
					dialog.dismiss();
				}
			});
			lLayoutContent.addView(textView);
		}
		dialog.show();
		
	}
	
	/**
	 * Receives the zero-based index and the text of the tapped row; the parameter named tag holds
	 * that text.
	 */
	public interface SelecteItemListener { 
        void onSelecteItemListener(int position, String tag); 
    }
}
