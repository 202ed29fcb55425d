/*
 * Provides one shared long-press listener that offers a copy action on a text view. Long-pressing
 * shows a dialog listing the items of a shared string array. Picking the first item copies the
 * view's comment text, stripped of HTML tags, to the clipboard and shows a short confirmation
 * toast.
 */
package com.calveria.plugin.feedback.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calveria.common.R;
import com.calveria.common.utils.HTMLUtil;
import com.calveria.common.utils.SystemTool;
import com.calveria.plugin.feedback.constants.Constants;

public class DialogCopy {

    /**
     * Created lazily on first request and reused for every view it is attached to, so it holds no
     * per-view state; the pressed view arrives as the onLongClick argument.
     */
    private static View.OnLongClickListener onLongClickListener;

    public static View.OnLongClickListener getInstance() {
        if (onLongClickListener == null) {
            onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    new AlertDialog.Builder(v.getContext()).setItems(
                            R.array.message_action_text_copy,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Only index 0 is handled; any other item closes the dialog
                                    // with no effect.
                                    switch (which) {
                                        case 0:
                                            // The cast requires the listener to be set only on
                                            // TextViews; on any other view it throws
                                            // ClassCastException.
                                            TextView textView = (TextView) v;
                                            Context context = v.getContext();
                                            // A String stored under TAG_COMMENT_TEXT takes
                                            // precedence over the displayed text, so callers can
                                            // keep the source text there; any other tag value, or
                                            // none, falls back to getText.
                                            Object object = textView.getTag(Constants.TAG_COMMENT_TEXT);
                                            String text;
                                            if (object instanceof String){
                                                text = (String) object;
                                            }else{
                                                text = textView.getText().toString();
                                            }
                                            text = HTMLUtil
                                                    .delHTMLTag(text);
                                            SystemTool
                                                    .copyTextToBoard(text);
                                            Toast.makeText(
                                                    context,
                                                    "已复制",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            break;
                                    }

                                }
                            }).show();

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            };
        }

        return onLongClickListener;
    }
}
