/*
 * Screen listing the signed-in account's devices, reached through the route /device/mine.
 * onRequest loads the list for the person and room held in AccountCache, and the callback passes
 * the outcome to BaseListFragment's success, error or no-data handlers, with onRequestFinish
 * called on every path. Tapping a row opens the device operation screen, and three EventBus events
 * each trigger a reload through postOnRefresh on the main thread.
 */
package com.calveria.plugin.device;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/device/mine")
public class MyDeviceServiceListFragment extends BaseListFragment<QueueShareResourceUsageVo> {
    @Override
    protected void onRequest() {
        // activity comes from the base class; the person and room ids are read at each request,
        // not cached here.
        BusinessApis.getMyDevices(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), new ResponesCallBack<ResultBean<List<QueueShareResourceUsageVo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<QueueShareResourceUsageVo>> result) {
                try {
                    // A failed result reports its message; a successful result with a null or
                    // empty list goes to the no-data state.
                    if (result != null && (!result.isSuccess() || (result.getData() != null && !result.getData().isEmpty()))) {
                        if (result.isSuccess()) {
                            onRequestSuccess();
                            setListData(result.getData());
                        } else {
                            onRequestError(result.getMessage());
                        }

                    } else {
                        // A null result lands here too, since the outer test fails on its first
                        // operand.
                        onRequestNoData();
                    }
                } catch (Exception e) {
                    // An exception from reading the result or from setListData becomes an error
                    // state instead of leaving the callback; finally still closes the request.
                    onRequestError(e.getLocalizedMessage());

                } finally {
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errMsg) {
                // Transport failure reports the error and finishes the request, matching what
                // finally does for a delivered response.
                onRequestError(errMsg);
                onRequestFinish();
            }
        });
    }

    @Override
    protected BaseListAdapter<QueueShareResourceUsageVo> getListAdapter() {
        return new MyDeviceServiceListAdapter(this);
    }

    @Override
    protected Type getType() {
        // The anonymous subclass lets TypeToken capture the full generic type
        // ResultBean<List<QueueShareResourceUsageVo>>, which a plain class literal would lose to
        // erasure.
        return new TypeToken<ResultBean<List<QueueShareResourceUsageVo>>>() {
        }.getType();
    }

    @Override
    protected void initListViewSettings() {
        mListView.setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The item comes from the parent's adapter and is converted the same way the row adapter
        // converts it for display.
        QueueShareResourceUsageVo bean = (QueueShareResourceUsageVo) parent.getAdapter().getItem(position);
        DeviceInfo deviceInfo = DeviceUtils.trans2DeviceInfo(bean);

        UIHelper.showDeviceOperation(activity, deviceInfo);
    }

    /**
     * All three subscribers do the same thing: any of these events reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshSharedDeviceListEvent event) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshSharedDeviceOperaionStateEvent event) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShareDevicesByPush(Event.RefreshDeviceByPush pushEvent) {
        postOnRefresh();
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_device_my;
    }

    @Override
    protected void onRequestNoData() {
        // Set before calling super so the no-devices text is in place when the base class handles
        // the empty state.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_devices));
        super.onRequestNoData();
    }
}
