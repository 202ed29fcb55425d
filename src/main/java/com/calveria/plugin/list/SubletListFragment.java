/*
 * Shows the current account's sublet records as a pull-to-refresh list with no paging. initView
 * reads the person id and connects a RecyclerView adapter to the shared datas list. Each refresh
 * calls onRequest, which replaces that list's contents with the rows from the transfer record page
 * request and notifies the adapter. When the request fails or returns no rows, it shows the empty
 * layout instead. Each row is bound by SubletViewHodler.
 */
package com.calveria.plugin.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.adapter.RecyclerViewAdapter;
import com.calveria.lib.language.R;
import com.calveria.plugin.api.Apis;
import com.calveria.plugin.api.bean.SubletBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/sublet/list")
public class SubletListFragment extends BaseRefreshFragment implements View.OnClickListener {

    private String personId;
    /**
     * The adapter receives this list by reference in initView, so onRequest changes it in place
     * with clear and addAll, then calls notifyDataSetChanged, instead of assigning a new list to
     * the field.
     */
    private List<SubletBean> datas = Collections.synchronizedList(new ArrayList<SubletBean>());
    private RecyclerViewAdapter subletAdapter;
    private RecyclerView recyclerview;

    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().setTitleText(R.string.sublet_list_title);
        // This is applied again on every start and is the text shown whenever onRequest calls
        // showEmpty.
        mLoadingLayout.setEmptyText("还没有转租记录");
    }

    @Override
    public int getLayoutId() {
        return com.calveria.plugin.sublet.R.layout.fragment_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setEnableRefresh(true);
        // Load-more is off, so only the first page returned by the request is ever displayed.
        setEnableLoadMore(false);
        // The id is read once here, and onRequest sends whatever is stored, so it stays null if a
        // request runs before initView.
        personId = AccountCache.getPersonId();
        recyclerview = view.findViewById(com.calveria.plugin.sublet.R.id.recyclerview);
        subletAdapter = new RecyclerViewAdapter(getActivity(), datas, com.calveria.plugin.sublet.R.layout.fragment_list_item_view, new SubletViewHodler());
        recyclerview.setAdapter(subletAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void onRequest() {
        Apis.landlordTransferRecordPage(activity, personId, new ResponesCallBack<ResultBean<PageBean<SubletBean>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<SubletBean>> bean) {
                finishRefresh();
                // The old rows are cleared before the check below, so a non-zero error code, a
                // null list or an empty list all leave the list empty and fall through to
                // showEmpty.
                datas.clear();
                // Only a zero error code with a non-empty list fills the rows. For example,
                // errorCode 0 with 3 items shows 3 rows and returns before showEmpty is reached.
                if (bean.getErrorCode() == 0 && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                    datas.addAll(bean.getData().getList());
                    subletAdapter.notifyDataSetChanged();
                    return;
                }
                subletAdapter.notifyDataSetChanged();
                mLoadingLayout.showEmpty();
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                // Failure also empties the list, so rows from an earlier refresh do not stay
                // visible next to the error toast.
                datas.clear();
                subletAdapter.notifyDataSetChanged();
                finishRefresh();
                mLoadingLayout.showEmpty();
                UIUtils.showToast(msg);
            }
        });
    }
}
