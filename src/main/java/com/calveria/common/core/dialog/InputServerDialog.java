/*
 * Dialog with a single text field and a title, inflated from view_dialog_input_server and placed
 * through the inherited setContent. Callers read the typed value or reach the EditText directly.
 */
package com.calveria.common.core.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.R;

public class InputServerDialog extends CommonDialog {

    EditText mEdit;
    TextView mText;

    public InputServerDialog(Context context) {
        super(context, R.style.dialog_common);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_input_server, null);
        mEdit = (EditText) view.findViewById(R.id.edit);
        mText = (TextView) view.findViewById(R.id.title);
        setContent(view, 0);
    }

    /**
     * Returns the live field, so callers can set hints or listeners on it directly.
     */
    public EditText getInputEditText() {
        return mEdit;
    }

    public String getInputText(){
        return mEdit.getText().toString();
    }

    /**
     * A String argument selects this overload, which writes into the layout's title view rather
     * than the window title.
     */
    public void setTitle(String s) {
        mText.setText(s);
    }

}
