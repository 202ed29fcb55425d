/*
 * Shows a paged list of prepaid-balance records for one room and customer. onCreate reads both ids
 * from the arguments, and onRequest sends them with the base class's current page. The callback
 * hands each outcome to the base class as an error, as no data, or as success with setPageData,
 * and onRequestFinish is called on every path. Rows are drawn by PrepayHistotyAdapter, and tapping
 * one opens that record's bill detail.
 */
package com.calveria.plugin.prepay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.BookInfo;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/prepay/history")
public class PrepayHistoryFragment extends BasePageFragment<BookInfo> {
    /**
     * Both ids stay null when no arguments were given, and onRequest then puts those nulls into
     * the query unchanged.
     */
    private String personId;
    private String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            personId = args.getString("key_person_id");
            roomId = args.getString("key_room_id");
        }
    }

    @Override
    protected BaseListAdapter<BookInfo> getListAdapter() {
        return new PrepayHistotyAdapter(this);
    }

    @Override
    protected Type getType() {
        // The empty anonymous subclass lets Gson's TypeToken keep the nested generic type at
        // runtime.
        return new TypeToken<ResultBean<PageBean<BookInfo>>>() {
        }.getType();
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> params = new HashMap<>();
        // mCurrentPage comes from the base class, so each call asks for its current page; the page
        // size is fixed at 20.
        params.put("page", "" + mCurrentPage);
        params.put("isPage", "1");
        params.put("pageSize", String.valueOf(20));
        params.put("roomId", roomId);
        params.put("customerId", personId);
        params.put("bookFlowType", "6");
        BusinessApis.getPrepayHistory(activity, params, new ResponesCallBack<ResultBean<PageBean<BookInfo>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<BookInfo>> result) {
                try {
                    // A failed response shows its error message before the empty-list check runs.
                    if (result != null && !result.isSuccess()) {
                        PrepayHistoryFragment.this.onRequestError(result.getMessage());
                        return;
                    }
                    // Only null or successful results reach here; a null result, null data, a null
                    // list, or an empty list on any page all count as no data.
                    if (result == null || result.getData() == null || result.getData().getList() == null ||
                            result.getData().getList().isEmpty()) {
                        PrepayHistoryFragment.this.onRequestNoData();
                    } else {
                        if (result.isSuccess()) {
                            PrepayHistoryFragment.this.onRequestSuccess();
                            PrepayHistoryFragment.this.setPageData(result);
                        } else {
                            PrepayHistoryFragment.this.onRequestError(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading the result or inside the base-class callbacks
                    // becomes an error with its message; finally still runs onRequestFinish.
                    PrepayHistoryFragment.this.onRequestError(e.getLocalizedMessage());
                } finally {
                    PrepayHistoryFragment.this.onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int code, String err) {
                PrepayHistoryFragment.this.onRequestError(err);
                PrepayHistoryFragment.this.onRequestFinish();
            }
        });
    }

    @Override
    protected void onRequestNoData() {
        // The empty text is set before super so it is already in place when the base class handles
        // the no-data state.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_pre_history));
        super.onRequestNoData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through parent's adapter keeps position matched to the adapter the list
        // uses; billId is passed as text with an empty second argument.
        BookInfo bean = (BookInfo) parent.getAdapter().getItem(position);
        UIHelper.showBillDetail(activity, String.valueOf(bean.billId), "");
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_prepay_history;
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        mListView.setDividerHeight(0);
    }
}
