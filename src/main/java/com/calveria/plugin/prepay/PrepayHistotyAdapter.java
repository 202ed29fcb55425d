/*
 * Binds each BookInfo record to an item_prepay row for the prepay history list: the title, the
 * reformatted transaction time, a labelled balance and a signed, coloured amount.
 */
package com.calveria.plugin.prepay;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.BookInfo;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

public class PrepayHistotyAdapter extends BaseListAdapter<BookInfo> {

    public PrepayHistotyAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder viewHolder, BookInfo item, int position) {
        viewHolder.setText(R.id.tv_title, item.subjectNameWithDate);// 标题
        // transactionTime is parsed by DateUtils and shown as yyyy-MM-dd HH:mm:ss.
        viewHolder.setText(R.id.tv_date, DateUtils.toString(DateUtils.toDate(item.transactionTime), "yyyy-MM-dd HH:mm:ss"));

        viewHolder.setText(R.id.tv_balance, UIUtils.getString(com.calveria.lib.language.R.string.balance2) + item.balance);

        String amount = StringUtils.toString(item.money);
        // Amounts above zero show green and get a plus if they lack one; zero, negative and
        // unparsable values (read as 0.0) show red and get a minus if they lack one. Example: "50"
        // becomes "+50", "-12.5" stays "-12.5", and "0" becomes "-0".
        if (StringUtils.toDouble(item.money, 0.0) > 0) {
            viewHolder.setTextColor(R.id.tv_each, UIUtils.getColor(com.calveria.common.R.color.green));
            if (!amount.startsWith("+")) {
                amount = "+" + amount;
            }
        } else {
            viewHolder.setTextColor(R.id.tv_each, UIUtils.getColor(com.calveria.common.R.color.red));
            if (!amount.startsWith("-")) {
                amount = "-" + amount;
            }
        }
        viewHolder.setText(R.id.tv_each, amount); // 具体某条账单
    }

    @Override
    protected int getLayoutId(int position, BookInfo item) {
        return R.layout.item_prepay;
    }
}
