/*
 * An EditText for money amounts that allows at most nine integer digits and two decimal places by
 * undoing any edit that breaks the limit. beforeTextChanged saves the prior text and onTextChanged
 * saves the new text. When the two differ, numberDecimals checks the new text and restores the
 * prior one if needed.
 */
package com.calveria.common.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MoneyEditText extends AppCompatEditText {
    private String beforeText = "";
    private String textChange = "";

    public static final int TWO_DECIMAL = 2;
    public static final int NINE_DIGIT = 9;

    public MoneyEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);


    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //内容改变时的监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A lone "." is saved as empty, so an edit rejected from that state clears the
                // field instead of restoring the dot.
                if (TextUtils.equals(".", s))
                    beforeText = "";
                else
                    beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChange = s.toString();
                if (!TextUtils.equals(beforeText, textChange)) {
                    numberDecimals(NINE_DIGIT, TWO_DECIMAL);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged" + s);
            }
        });

    }

    /**
     * @param integer    整数几位
     * @param decimalNum 小数几位
     */
    public void numberDecimals(int integer, int decimalNum) {
        // Works on textChange captured by the watcher; the parameters only set the limits.
        String text = textChange;
        text = text.trim();
        if (TextUtils.isEmpty(text))
            return;
        if (!text.contains(".")) {
            if (text.length() > integer) {
                // setText re-enters the TextWatcher, which checks the restored text again.
                setText(beforeText);
            }
        } else {
            // A leading dot, such as ".5", is always rejected.
            if (text.indexOf(".") == 0) {
                setText(beforeText);
            } else {
                // Example: prior "12.3", new "12.345" splits into "12" and "345", and 3 > 2
                // decimals restores "12.3"; "12." splits into one part, so only the integer limit
                // applies.
                String[] split = text.split("\\.");
                if (split.length > 1) {
                    if (split[0].length() > integer) {
                        setText(beforeText);
                    }
                    if (split[1].length() > decimalNum) {
                        setText(beforeText);
                    }
                } else if (split[0].length() > integer) {
                    setText(beforeText);
                }
            }
        }
        // setText puts the cursor at the start; after a put-back it goes to the end, so typing
        // goes on after the last digit.
        if (!TextUtils.equals(getText(), text)) {
            setSelection(length());
        }
    }
}
