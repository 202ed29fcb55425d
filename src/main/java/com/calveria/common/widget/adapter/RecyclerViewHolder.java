/*
 * Holds one inflated row and offers typed shortcuts for filling its child views by id. Every
 * helper goes through getView, which finds each id once with findViewById and then serves it from
 * a SparseArray. A recycled holder therefore skips the tree search when it is bound again. The
 * row's context is kept next to its root view.
 */
package com.calveria.common.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @ClassName RecyclerViewHolder
 * @Description RecyclerView的ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> views;
    public  View rootView;

    public RecyclerViewHolder(Context context, View rootView) {
        super(rootView);
        this.views = new SparseArray<>();
        this.rootView = rootView;
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing key and a cached null both read as null, so an id that is not in the row is
        // searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the type comes from the caller's assignment, so a wrong view type
        // throws ClassCastException at the call site, not here.
        return (T) view;
    }

    /**
     * Sets the layout manager before the adapter on the nested RecyclerView found under viewId.
     */
    public void setRecyclerLayoutManagerAndAdapter(int viewId, RecyclerView.LayoutManager layoutManager, RecyclerViewAdapter adapter) {
        RecyclerView view = getView(viewId);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    public void setGridViewtManagerAndAdapter(int viewId, RecyclerView.LayoutManager layoutManager, RecyclerViewAdapter adapter) {
        RecyclerView view = getView(viewId);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    public void setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // A null value clears the text instead of passing null to the TextView.
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }

    }

    public void setHint(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        if (value == null) {
            view.setText("");
        } else {
            view.setHint(value);
        }

    }

    public CharSequence getText(int viewId) {

        // Returns the view's current CharSequence; for an EditText this is its live Editable.
        return ((TextView) getView(viewId)).getText();
    }

    public void setSelection(int viewId, int value) {
        EditText view = getView(viewId);
        // The index must lie within the current text length, or EditText throws.
        view.setSelection(value);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);

    }

    public View getConvertView() {
        return rootView;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        // The view must be a CheckBox; any other CompoundButton fails the cast.
        CheckBox view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
    }

    public void setChecked(int viewId, boolean checked) {
        CheckBox view = getView(viewId);
        view.setChecked(checked);
    }

    public void setTextWatcher(int viewId, TextWatcher textWatcher) {
        EditText view = getView(viewId);
        // addTextChangedListener appends, so each call adds one more watcher beside any added
        // earlier to the same view.
        view.addTextChangedListener(textWatcher);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
    }

    public void setVisibility(int viewId, int value) {
        View view = getView(viewId);
        // value is one of View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(value);
    }

    public void setTag(int viewId, Object value) {
        View view = getView(viewId);
        view.setTag(value);
    }

    public void setImageResource(int viewId, int imgRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imgRes);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setBackground(int viewId, Drawable bg) {
        View view = getView(viewId);
        view.setBackground(bg);
    }

    public void setBackgroundResource(int viewId, int bg) {
        View view = getView(viewId);
        view.setBackgroundResource(bg);
    }

    public void setEnable(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
    }

    public boolean getChecked(int viewId) {
        CheckBox view = getView(viewId);
        return view.isChecked();
    }

    public <T> T getTag(int viewId, Class<T> clazz) {
        View view = getView(viewId);
        // The tag is cast unchecked, so a mismatched type fails where the result is assigned.
        return (T) view.getTag();
    }
}
