/*
 * Fills a list row for a ledger entry (BookInfo) with its subject name, transaction time, the
 * balance after a localized prefix, and the amount signed and colored by direction.
 */
package com.calveria.plugin.balance;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.BookInfo;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

public class AccountDetailAdapter extends BaseListAdapter<BookInfo> {
    public AccountDetailAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int position, BookInfo item) {
        return R.layout.item_accountdetail_list;
    }

    @Override
    protected void convert(ViewHolder viewHolder, BookInfo item, int position) {
        viewHolder.setText(R.id.tv_title, item.bookSubjectName);
        viewHolder.setText(R.id.tv_date, item.transactionTime);
        viewHolder.setText(R.id.tv_balance, UIUtils.getString(com.calveria.lib.language.R.string.balance2) + item.balance);

        String money = StringUtils.toString(item.money);
        int color;
        // Unparsable amounts count as 0. A positive amount is shown in green with a "+" added if
        // it lacks one. Zero or a negative amount is shown in red with a "-" added if it lacks
        // one. For example, "12.5" becomes "+12.5", "-3" stays "-3", and "0" becomes "-0".
        if (StringUtils.toDouble(item.money, 0) > 0) {
            color = UIUtils.getColor(com.calveria.common.R.color.green);
            if (!money.startsWith("+")) {
                money = "+" + money;
            }
        } else {
            color = UIUtils.getColor(com.calveria.common.R.color.red);
            if (!money.startsWith("-")) {
                money = "-" + money;
            }
        }
        viewHolder.setTextColor(R.id.tv_each, color);
        viewHolder.setText(R.id.tv_each, money);

    }

}
