/*
 * An EditText that shows an icon at its right edge depending on focus and content: while focused
 * and non-empty it shows the delete icon, or the custom icon once one is set, and otherwise none.
 * Text changes and focus changes both feed setEditTextDrawable, which picks a type.
 * setDrawableType maps that type to an entry of typeDrawables and installs it as the right
 * compound drawable. onTouchEvent turns a tap on that icon into the right-click callback or,
 * without one, clears the text, and focus changes also mark the parent and an optional left view
 * selected.
 */
package com.calveria.common.widget.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calveria.common.R;
import com.calveria.common.utils.Utils;

public class EditTextWithDelete extends EditText {


    /**
     * 默认
     */
    public static final int DEFALUT = 0;
    /**
     * 绿色对上√
     */
    public static final int GREEN_DUI = 1;
    /**
     * 红色错上×
     */
    public static final int RED_CHA = 2;
    /**
     * 灰色错上×
     */
    public static final int GREY_CHA = 3;
    /**
     * 自定义图标
     */
    public static final int CUSTOM_ICON = 4;

    /**
     * Drawable currently installed on the right, or null when none; onTouchEvent only checks taps
     * when it is set.
     */
    private Drawable rightDrawable;

    private int rightDrawableType = DEFALUT;

    boolean isSetCustomIcon = false;
    boolean changeWithFocusHiddenRes = true;
    OnTextChangeListener listener;
    RightDrawableClickListener rightListener;
    private Rect bounds;
    /**
     * Indexed by the type constants: DEFALUT and CUSTOM_ICON start null, GREY_CHA maps to the
     * delete icon, and setCustomIcon fills slot CUSTOM_ICON. Built during field initialisation, so
     * it exists before initEditText runs.
     */
    private Drawable[] typeDrawables = {null, getResources().getDrawable(R.drawable.green_dui),
            getResources().getDrawable(R.drawable.red_cha),
            getResources().getDrawable(R.drawable.ic_delete), null};
    private View leftView;

    public EditTextWithDelete(Context context) {
        super(context);
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();

    }

    /**
     * A resId of 0 or less installs a null custom icon yet still marks a custom icon as set, so
     * focused non-empty text then shows no icon.
     */
    public void setCustomIcon(int resId) {
        if (resId <= 0) {
            setCustomIcon(null);
        } else {
            setCustomIcon(getResources().getDrawable(resId));
        }
    }

    /**
     * 使用自定义图标
     */
    public void setCustomIcon(Drawable drawable) {
        isSetCustomIcon = true;
        typeDrawables[CUSTOM_ICON] = drawable;
        // Shows the icon at once regardless of focus; the next text or focus change recomputes the
        // type.
        setDrawableType(CUSTOM_ICON);
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public boolean isChangeWithFocusHiddenRes() {
        return changeWithFocusHiddenRes;
    }

    /**
     * 是否获取焦点时动态显示图标
     */
    public void setChangeWithFocusHiddenRes(boolean changeWithFocusHiddenRes) {
        this.changeWithFocusHiddenRes = changeWithFocusHiddenRes;
    }

    private void initEditText() {
        Utils.setEditCursor(this, R.drawable.cursor_green);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChange(EditTextWithDelete.this);
                }
                // Runs on every change even when changeWithFocusHiddenRes is false; that flag only
                // gates the focus path.
                setEditTextDrawable(hasFocus());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null) {
                    if (hasFocus) {
                        viewGroup.setSelected(true);
                    } else viewGroup.setSelected(false);
                }
                if (leftView != null) {
                    if (hasFocus) {
                        leftView.setSelected(true);
                    } else leftView.setSelected(false);
                }
                setDrawableStateWithFocus(hasFocus);
            }
        });
    }

    private void setDrawableStateWithFocus(boolean hasFocus) {
        if (!changeWithFocusHiddenRes) return;

        setEditTextDrawable(hasFocus);

    }

    private void setEditTextDrawable(boolean hasFocus) {
        // Focused with text "ab" and no custom icon gives GREY_CHA; losing focus or clearing the
        // text gives DEFALUT, removing the icon.
        if (hasFocus && !TextUtils.isEmpty(getText())) {
            if (isSetCustomIcon) {
                setDrawableType(CUSTOM_ICON);
            } else {
                setDrawableType(GREY_CHA);
            }
        } else {
            setDrawableType(DEFALUT);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect bounds = rightDrawable.getBounds();
                int x = (int) event.getX();
                // Hit zone measured from the right edge: for GREY_CHA it spans twice the icon
                // width, for CUSTOM_ICON one width, e.g. width 600, icon 40, padding 20 gives x >
                // 500 versus x > 540; other types never match.
                if ((x > getWidth() - bounds.width() * 2 - getPaddingRight() && rightDrawableType == GREY_CHA) || (x > getWidth() - bounds.width() - getPaddingRight() && rightDrawableType == CUSTOM_ICON)) {
                    if (rightListener != null) {
                        rightListener.onClick(this);
                    } else {
                        this.setText("");
                    }
                    // Turning the UP into CANCEL before super handles it makes the base class see
                    // a cancelled gesture rather than a release.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    this.requestFocus();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableType(int type) {
        // The raw type is stored before the range check, so an out-of-range value is reported by
        // getDrawableType but shows slot 0, which is null.
        this.rightDrawableType = type;
        if (type < 0 || type >= typeDrawables.length) {
            type = 0;
        }

        rightDrawable = typeDrawables[type];
        if (rightDrawable != null) {
            if (bounds == null) {
                // Without explicit bounds the drawable is sized as a square of its intrinsic
                // width; bounds given to setBounds apply to drawables installed after that call.
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicWidth());
            } else {
                rightDrawable.setBounds(bounds);
            }
        }

        // Left, top and bottom compound drawables are kept; only the right one is replaced.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }


    /**
     * 得到当前的显示式样
     *
     * @return 式样值
     */
    public int getDrawableType() {
        return rightDrawableType;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        rightDrawable = null;
        bounds = null;
    }

    public void addTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(EditTextWithDelete editText);
    }

    public interface RightDrawableClickListener {
        void onClick(View view);
    }

    public void setOnRightDrawableClickListener(RightDrawableClickListener listener) {
        rightListener = listener;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

}
