/*
 * Shows and hides the soft keyboard through the Activity's InputMethodManager, and clears view
 * references that manager holds for a given context. The one-argument show and hide look up the
 * window's focused view and pass it to their two-argument overloads. popSoftkeyboard does the same
 * work from any Context and view. fixInputMethodManagerLeak reads private fields of the manager by
 * reflection.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class KeyBoardUtil {

	public static InputMethodManager getInputMethodManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void show(Activity activity) {
		// Passes whatever view holds focus in the window, which is null when nothing is focused.
		View currentFocusView = activity.getWindow().getCurrentFocus();
		show(activity, currentFocusView);
	}

	public static void show(Activity activity, View currentFocusView) {
		getInputMethodManager(activity).showSoftInput(currentFocusView, InputMethodManager.SHOW_FORCED);
	}

	public static void hide(Activity activity) {
		// Falls back to the decor view when nothing is focused, so there is still a view whose
		// window token tells hideSoftInputFromWindow which window to act on.
		View currentFocusView = activity.getWindow().getCurrentFocus();
		if (currentFocusView == null) {
			currentFocusView = activity.getWindow().getDecorView();
		}
		hide(activity, currentFocusView);
	}

	public static void hide(Activity activity, View currentFocusView) {
		getInputMethodManager(activity).hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
	}

	public void showOrHide(Activity activity) {
		// Toggles only while the manager reports itself active; otherwise the call does nothing.
		if (getInputMethodManager(activity).isActive()) {
			// 显示或者隐藏输入法
			getInputMethodManager(activity).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void popSoftkeyboard(Context context, View editText, boolean isOpen) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isOpen) {
			// 设置弹出显示输入法
			editText.requestFocus();
			inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// 强制隐藏输入法
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 修复输入法导致的内存泄露
	 */
	public static void fixInputMethodManagerLeak(Context context) {
		if (context == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		// The three fields are read in order. A View from this context is set to null, and a null
		// or non-View value is skipped. A View from another context ends the loop, so later fields
		// are left as they are.
		String[] fieldNames = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		Field field = null;
		for (int i = 0; i < fieldNames.length; i++){
			String fieldName = fieldNames[i];
			try {
				field = imm.getClass().getDeclaredField(fieldName);
				if(!field.isAccessible()){
					field.setAccessible(true);
				}
				Object fieldValue = field.get(imm);
				if(fieldValue != null && fieldValue instanceof View){
					View view = (View)fieldValue;
					if(view.getContext() == context){
						field.set(imm, null);
					}
					else{
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
