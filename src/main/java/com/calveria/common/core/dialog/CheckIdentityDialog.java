/*
 * Dialog with one text field and one label, built on CommonDialog from an inflated layout. The
 * constructor limits the field to 20 characters and adds three project input filters. Callers set
 * the label text, show the dialog and read the typed value back with getInputText.
 */
package com.calveria.common.core.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.utils.editutil.ChineseFilter;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;

public class CheckIdentityDialog extends CommonDialog {
    private EditText         mEdit;
    private final TextView   mTvIdentityContent;

    public CheckIdentityDialog(Context context) {
        super(context, R.style.dialog_common);
        final View view = getLayoutInflater().inflate(R.layout.view_dialog_check_identify, null);
        mEdit = (EditText) view.findViewById(R.id.edit);
        mTvIdentityContent = (TextView) view.findViewById(R.id.tv_identity_content);
        // Filters run in array order, and each one sees the text the previous filter let through.
        InputFilter[] filters = {new InputFilter.LengthFilter(20), new NoBlankFilter(),
                new EmojiOutFilter(), new ChineseFilter()};
        mEdit.setFilters(filters);
        setContent(view, 0);
    }

    public String getInputText() {
        return mEdit.getText().toString();
    }

    public void setIdentityContent(String content) {
        // The null check guards against a layout that lacks tv_identity_content, since
        // findViewById would then return null.
        if (mTvIdentityContent != null) {
            mTvIdentityContent.setText(content);
        }
    }

    /**
     * This int overload goes to TextView.setText(int), which takes a string resource ID rather
     * than a number to display.
     */
    public void setIdentityContent(int content) {
        if (mTvIdentityContent != null) {
            mTvIdentityContent.setText(content);
        }
    }
}
