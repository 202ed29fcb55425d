/*
 * Builds a custom dialog from one inflated layout. init hides the title, both buttons and the
 * button bar, so each one appears only after a setter fills it. Content is swapped through
 * setContent, which clears the frame before adding, so the message, list and custom view replace
 * one another and the last call wins. The button setters route clicks to the caller's listener
 * with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, or else to dismissClick. Because the
 * constructors call init, an overriding init runs before the subclass's own field initialisers.
 */
package com.calveria.common.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.R;

import java.util.regex.Pattern;

/**
 * The app's dialog: title, a content frame (message, list or any view) and up to two buttons
 * (layout dialog_common). A button given a listener calls only that listener; without one the
 * click dismisses the dialog. Subclasses replace the layout by overriding init.
 */
public class CommonDialog extends Dialog {

    /**
     * Matches the start of an opening or closing tag: a '<' followed by a letter or '/', then
     * anything up to '>'. So "line<br/>next" counts as markup, while "1 < 2 > 0" does not, because
     * a space follows the '<'.
     */
    private static final Pattern MARKUP = Pattern.compile("<[a-zA-Z/][^>]*>");

    protected View content;
    protected FrameLayout container;
    protected TextView titleTv;
    protected Button positiveBt;
    protected Button negativeBt;
    protected View buttonBar;

    /**
     * The fallback for a button that was given no listener: the click closes the dialog.
     */
    protected final DialogInterface.OnClickListener dismissClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };

    public CommonDialog(Context context) {
        super(context);
        init(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        container = (FrameLayout) content.findViewById(R.id.content_container);
        titleTv = (TextView) content.findViewById(R.id.title);
        positiveBt = (Button) content.findViewById(R.id.positive_bt);
        negativeBt = (Button) content.findViewById(R.id.negative_bt);
        buttonBar = content.findViewById(R.id.button_bar);
        // Everything starts hidden, so an unused title or button takes no space.
        titleTv.setVisibility(View.GONE);
        positiveBt.setVisibility(View.GONE);
        negativeBt.setVisibility(View.GONE);
        // button_bar is optional, checked for null here and in setButton, so a subclass layout may
        // leave it out; title, both buttons and content_container are used without checks and must
        // exist.
        if (buttonBar != null) {
            buttonBar.setVisibility(View.GONE);
        }
        setContentView(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Setting a title is what reveals the title view; until the first call it stays hidden.
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(CharSequence message) {
        setMessage(message, Gravity.CENTER);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    /**
     * A message that carries markup (such as the update notes joined with {@code <br/>}) is shown formatted; plain
     * text is shown as it is.
     */
    public void setMessage(CharSequence message, int gravity) {
        TextView messageTv = new TextView(getContext());
        messageTv.setId(R.id.message);
        // Markup goes through Html.fromHtml, so tags such as br become line breaks and styles. For
        // example, "v2<br/>fix" shows on two lines. Plain text is set as it is, and a null message
        // gives an empty view.
        messageTv.setText(message != null && MARKUP.matcher(message).find() ? Html.fromHtml(message.toString()) : message);
        messageTv.setGravity(gravity);
        // 16dp converted to pixels and truncated: at density 2.625 this is 42.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        setContent(messageTv, padding);
    }

    /**
     * Replaces whatever the content frame holds with view, padded by padding pixels.
     */
    public void setContent(View view, int padding) {
        // The frame holds one child at a time, so any earlier message, list or view is dropped
        // here.
        container.removeAllViews();
        container.setPadding(padding, padding, padding, padding);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItems(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // No padding, so the list rows reach the edges of the frame.
        setContent(listView, 0);
    }

    public void setPositiveButton(String label, final DialogInterface.OnClickListener listener) {
        setButton(positiveBt, label, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setPositiveButton(int labelId, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getString(labelId), listener);
    }

    public void setNegativeButton(String label, final DialogInterface.OnClickListener listener) {
        setButton(negativeBt, label, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButton(int labelId, DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getString(labelId), listener);
    }

    public void setPositiveButtonVisible(boolean visible) {
        positiveBt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setButton(Button button, String label, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        // Showing either button also reveals the bar; this class never hides it again, and
        // setPositiveButtonVisible changes only the button itself.
        if (buttonBar != null) {
            buttonBar.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is given, the dialog is not dismissed for it; that listener must
                // call dismiss if the dialog should close.
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                } else {
                    dismissClick.onClick(CommonDialog.this, which);
                }
            }
        });
    }
}
