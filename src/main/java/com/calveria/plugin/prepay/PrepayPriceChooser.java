/*
 * Lets the user pick a recharge amount from a grid of preset values or, when allowed, type one in.
 * setPriceDetail fills the presets and enables or disables typing, and
 * setTotalChooseVisibleAndSelectable then adds or removes a trailing "all" cell marked by the
 * TOTAL_SELECTED sentinel. A tap records the cell in the inner adapter and tells the listener.
 * Typed text clears that record, highlights any preset equal to the text and is posted on EventBus
 * as PrepayPriceListEvent. Grid highlighting depends only on the adapter's index, typedInput and
 * totalMoney.
 */
package com.calveria.plugin.prepay;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.bean.Event;
import com.calveria.common.bean.PrepayPriceInfo;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EditUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrepayPriceChooser extends LinearLayout implements AdapterView.OnItemClickListener, TextWatcher {
    private Context mContext;
    private EditText mEditText;
    private PrepayPriceAdapter mAdapter;
    private onPriceItemClickListener listener;
    /**
     * Sentinel stored in the price list itself for the "all" cell; a tap on it reports this value
     * with choosedTotal true.
     */
    private static final int TOTAL_SELECTED = -999;

    /**
     * Only stores the value; it affects highlighting at the next grid redraw.
     */
    public void setTotalMoney(String totalMoney) {
        mAdapter.setTotalMoney(totalMoney);
    }

    public void setOnPriceItemClickListener(onPriceItemClickListener listener) {
        this.listener = listener;
    }

    public PrepayPriceChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditUtil.nineDigitsAndKeepTwoDecimals(mEditText, s);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // When there are more than two digits after the point, the third one is dropped. Example:
        // "12.345" has its point at index 2 and three decimals, so delete(5, 6) leaves "12.34". A
        // leading point (index 0) is not trimmed.
        int index = text.indexOf(".");
        if (index > 0) {
            if (text.length() - index - 1 > 2) {
                editable.delete(index + 3, index + 4);
                // The nested afterTextChanged call already handled the trimmed text.
                return;
            }
        }
        // The adapter is refreshed before the text is posted, so the grid reflects the same value
        // that subscribers receive.
        mAdapter.refreshByInput(text);
        EventBus.getDefault().post(new Event.PrepayPriceListEvent(text));

    }

    /**
     * Compares numerically, so "100" and "100.00" both match preset 100 while "100.5" does not;
     * empty or unparsable input never matches.
     */
    private boolean isEqual(String input, int item) {
        if (StringUtils.isEmpty(input)) {
            return false;
        }

        try {
            double value = Double.parseDouble(input);
            return value == item;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public interface onPriceItemClickListener {
        // 如果为true, price = TOTAL_SELECTED
        void onPriceItemClick(int price, boolean choosedTotal);
    }

    private void init(Context context) {
        mContext = context;

        // Passing this as the root attaches the layout inside this LinearLayout, so the lookups
        // below find its children.
        View view = View.inflate(context, R.layout.view_prepay_price, this);
        mEditText = (EditText) view.findViewById(R.id.et_money);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);

        // edittext不允许输入
        mEditText.setEnabled(false);
        mAdapter = new PrepayPriceAdapter();
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(this);
        // With the watcher registered, every later setText, including the clearing in
        // setPriceDetail, runs afterTextChanged, which resets the tapped index and posts an event.
        mEditText.addTextChangedListener(this);
    }

    public EditText getInputPriceText() {
        return mEditText;
    }

    // 设置是否有total价格
    public void setTotalChooseVisibleAndSelectable(boolean show, boolean balanceZero) {
        mAdapter.setTotalShown(show, balanceZero);
    }

    private class PrepayPriceAdapter extends BaseAdapter {
        /**
         * Position of the selected cell, or -1 for none; taps set it, refreshByInput clears it,
         * and getView overwrites it when a cell draws as selected.
         */
        private int index = -1;
        private boolean balanceZero = false;
        private String typedInput;

        /**
         * Compared to typedInput as a string, so typing "250.5" matches a totalMoney of "250.5"
         * but typing "250.50" does not.
         */
        private String totalMoney = "";

        /**
         * index is reset so that typed input overrides an earlier tap. typedInput keeps the typed
         * text for matching in getView.
         */
        public void refreshByInput(String input) {
            index = -1;
            typedInput = input;
            notifyDataSetChanged();
        }

        private ArrayList<Integer> list = new ArrayList<>();

        public void setData(List<Integer> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();

        }

        public PrepayPriceAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * typedInput is kept, so a preset that matches the last typed text still draws selected
         * beside the tapped cell.
         */
        public void setSelected(int pos) {
            index = pos;
            notifyDataSetChanged();
        }

        @Override
        public Integer getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PrepayPriceChooser.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prepay_price, null);
                holder = new PrepayPriceChooser.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PrepayPriceChooser.ViewHolder) convertView.getTag();
            }
            final int price = list.get(position);
            if (price == TOTAL_SELECTED) {
                holder.info.setText(com.calveria.lib.language.R.string.custom_all);
                if (balanceZero) {
                    holder.info.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_grey_dark));
                } else {
                    holder.info.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_grey_dark));
                }
            } else {
                holder.info.setText(StringUtils.toString(price));
            }
            // A preset cell is selected when it was tapped or equals the typed amount. The total
            // cell is selected only by tapping, and only when balanceZero is false.
            if ((price != TOTAL_SELECTED && (index == position || isEqual(typedInput, price))) || // 预设金额或手动输入
                    (price == TOTAL_SELECTED && !balanceZero && index == position)) {
                // Storing the drawn position keeps a cell matched by typed text selected on later
                // redraws until refreshByInput or a tap replaces index.
                index = position;
                holder.info.setSelected(true);
                holder.info.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
                holder.info.setBackgroundResource(com.calveria.common.R.drawable.shape_bg_blue_normal);
            } else {
                holder.info.setSelected(false);
                holder.info.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
                holder.info.setBackgroundResource(R.drawable.shape_bg_prepay_white);
            }

            // 总消费的item呈现选中状态
            if (price == TOTAL_SELECTED && !TextUtils.isEmpty(totalMoney) && totalMoney.equals(typedInput)) {
                holder.info.setSelected(true);
                holder.info.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
                holder.info.setBackgroundResource(com.calveria.common.R.drawable.shape_bg_blue_normal);
            }
            return convertView;
        }

        /**
         * Rebuilds the list with the sentinel appended at the end if it is absent, or removed if
         * it is present, so repeated calls never duplicate it.
         */
        public void setTotalShown(boolean show, boolean balanceZero) {
            this.balanceZero = balanceZero;

            // 复制一份列表
            final ArrayList<Integer> listCopy = new ArrayList<>();
            listCopy.addAll(list);
            if (show) {
                // 在最后加一个 total
                if (!listCopy.contains(TOTAL_SELECTED)) {
                    listCopy.add(TOTAL_SELECTED);
                }
            } else {
                // 移除total
                if (listCopy.contains(TOTAL_SELECTED)) {
                    // Integer.valueOf selects remove(Object); remove(int) would treat -999 as a
                    // position.
                    listCopy.remove(Integer.valueOf(TOTAL_SELECTED));
                }
            }

            list.clear();
            list.addAll(listCopy);
            notifyDataSetChanged();
        }

        public void setTotalMoney(final String totalMoney) {
            this.totalMoney = totalMoney;

        }
    }

    /**
     * Caches the money TextView of each recycled grid cell through the view tag.
     */
    private static class ViewHolder {
        private TextView info;

        private ViewHolder(View view) {
            info = (TextView) view.findViewById(R.id.money);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int price = (int) parent.getAdapter().getItem(position);

        // The tap is recorded and the listener is called even for the "all" cell while balanceZero
        // is true, although that cell then does not draw as selected.
        mAdapter.setSelected(position);

        if (listener != null) {
            listener.onPriceItemClick(price, price == TOTAL_SELECTED);
        }
    }

    public void setPriceDetail(PrepayPriceInfo detail) {
        // A null allowInput counts as false, and a null or empty preset list gives an empty grid.
        boolean isCustom = detail.getAllowInput() != null && detail.getAllowInput();
        final List<Integer> result = new ArrayList<>();
        if (detail.getPreRechargeAmounts() != null && !detail.getPreRechargeAmounts().isEmpty()) {
            for (String item : detail.getPreRechargeAmounts()) {
                final int price = CalveriaUtils.getPrice(item);
                result.add(price);
            }
        }
        if (isCustom) {

            // Clearing the text runs afterTextChanged, which posts an empty-text event and resets
            // the selection before the new presets arrive.
            mEditText.setText("");
            mEditText.setEnabled(true);
            mEditText.requestFocus();

            mEditText.setHint(com.calveria.lib.language.R.string.input_recharge_money);
        } else {
            mEditText.setEnabled(false);
            mEditText.setHint(com.calveria.lib.language.R.string.select_recharge_money);
        }
        // setData replaces the whole list, which drops any total cell added earlier. Call
        // setTotalChooseVisibleAndSelectable after this.
        mAdapter.setData(result);
    }
}
