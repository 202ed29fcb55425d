/*
 * A paged list of account detail entries. BasePageFragment drives refresh and loading more and
 * calls onRequest, which asks for mCurrentPage with 20 rows for the cached person ID. The callback
 * reports back through onRequestSuccess and setPageData, onRequestNoData, or onRequestError, and
 * every path ends with onRequestFinish. getType gives the Gson type that the response is parsed
 * into.
 */
package com.calveria.plugin.balance;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.BookInfo;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;

import java.lang.reflect.Type;
import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 账户明细fragment
 */

@Route(path = "/balance/AccountDetailFragment")
public class AccountDetailFragment extends BasePageFragment<BookInfo> {
    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_accountdeail);
    }

    @Override
    protected BaseListAdapter<BookInfo> getListAdapter() {
        return new AccountDetailAdapter(this);
    }

    @Override
    protected Type getType() {
        // Must match the generic type of the callback in onRequest,
        // ResultBean<PageBean<BookInfo>>.
        return new TypeToken<ResultBean<PageBean<BookInfo>>>() {
        }.getType();
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> params = new HashMap<>();
        // mCurrentPage comes from BasePageFragment and is sent as text like the other parameters.
        params.put("page", mCurrentPage + "");
        params.put("isPage", 1 + "");
        params.put("pageSize", 20 + "");

        params.put("customerId", AccountCache.getPersonId());
        // Fixed filter values sent to the server as they are.
        params.put("bookFlowType", 6 + "");
        params.put("entrance", 0 + "");

        BusinessApis.getPrepayHistory(activity, params, new ResponesCallBack<ResultBean<PageBean<BookInfo>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<BookInfo>> result) {
                // The try/finally makes onRequestFinish run even if setPageData throws; such an
                // exception is reported through onRequestError.
                try {
                    // A failure result shows the server's error message. Otherwise a null or
                    // empty list counts as no data.
                    if (result != null && !result.isSuccess()) {
                        onRequestError(result.getMessage());
                    } else if (result != null && result.getData() != null && result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                        onRequestSuccess();
                        // Success is signalled before the page data is added to the list.
                        setPageData(result);
                    } else {
                        onRequestNoData();
                    }
                } catch (Exception e) {
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int httpCode, String errorMessage) {
                // On a transport failure there is no result to check, so the error is reported and
                // the request finished directly.
                onRequestError(errorMessage);
                onRequestFinish();
            }
        });

    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        // Removes the list dividers.
        mListView.setDividerHeight(0);
    }


}
