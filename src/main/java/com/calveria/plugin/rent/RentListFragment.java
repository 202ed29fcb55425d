/*
 * Shows the signed-in person's rental workflow tasks as a paged list and routes each row action
 * from the adapter to a server call or another screen. onRequest fetches the page numbered
 * mCurrentPage and reports the outcome through the base-class hooks: success followed by
 * setPageData, no data, or error, with onRequestFinish called on every path. Successful cancel
 * actions post a refresh event, and the subscriber methods handle it by scrolling to the top,
 * resetting to page 1 and reloading. Signing and contract actions save the task bean in the
 * application object, and onDestroy clears it.
 */
package com.calveria.plugin.rent;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.lib.language.R;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this router path so other modules can open the list by path rather than by
 * referring to the class.
 */
@Route(path = "/rent/list")
public class RentListFragment extends BasePageFragment<WorkFlowTaskBean> {
    @Override
    protected void onRequest() {
        // Asks for one page of tasks for the current person; the callback's result type matches
        // the token returned by getType.
        BusinessApis.getRentList(activity,
                AccountCache.getPersonId(), mCurrentPage, new ResponesCallBack<ResultBean<PageBean<WorkFlowTaskBean>>>() {
                    @Override
                    public void onResposeResult(ResultBean<PageBean<WorkFlowTaskBean>> result) {
                        // Any exception while reading the result is shown as an error. The finally
                        // block calls onRequestFinish whichever branch runs, including the early
                        // return on a failed response.
                        try {
                            // A failed response shows its error message before the empty-list check runs.
                            if (result != null && !result.isSuccess()) {
                                onRequestError(result.getMessage());
                                return;
                            }
                            // A null result, a null page, a null list or an empty list all count
                            // as no data. So a successful response with zero rows shows the empty
                            // text set in onRequestNoData rather than an error.
                            if (result != null && result.getData() != null && result.getData().getList() != null
                                    && !result.getData().getList().isEmpty()) {
                                if (result.isSuccess()) {
                                    // onRequestSuccess runs before setPageData, so the base class
                                    // records the success before the rows are handed over.
                                    onRequestSuccess();
                                    setPageData(result);
                                } else {
                                    onRequestError(result.getMessage());
                                }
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
                    public void onRequestFailure(int errorType, String errorMessage) {
                        onRequestError(errorMessage);
                        onRequestFinish();
                    }
                });
    }

    /**
     * A single listener shared by every row of the adapter. Each method receives that row's task
     * bean and either calls the server with the person id plus an id taken from the bean, or opens
     * another screen.
     */
    private RentListAdapter.OnRentListener listener = new RentListAdapter.OnRentListener() {
        @Override
        public void setCancelNormalListener(final WorkFlowTaskBean requestBean) {
            // The waiting dialog is shown before the call and hidden first in both callbacks, so
            // it closes on success, server error and transport failure alike. The bill is
            // identified by both the task id and the room id, each turned into text with
            // String.valueOf.
            UIHelper.showWaitingDialog(activity);
            BusinessApis.closeNormalBill(activity,
                    AccountCache.getPersonId(), String.valueOf(requestBean.getTaskId()), String.valueOf(requestBean.getRoomId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            // Any non-zero error code counts as failure, and an empty server
                            // message falls back to the local retry text. The return skips the
                            // refresh, so the list is reloaded only after a successful cancel.
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.cancel_order_failed_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            // Posting the refresh event lets refreshRentByHerself reset to page 1,
                            // so the list reloads from its first page even if it was scrolled
                            // further down.
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                            UIUtils.showToast(UIUtils.getString(R.string.cancel_order_success));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void setCancelLookListener(final WorkFlowTaskBean requestBean) {
            UIHelper.showWaitingDialog(activity);
            // Cancelling a viewing sends only the task id, unlike the bill cancel, which also
            // sends the room id.
            BusinessApis.cancelLook(activity,
                    AccountCache.getPersonId(), String.valueOf(requestBean.getTaskId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.cancel_order_failed_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                            UIUtils.showToast(UIUtils.getString(R.string.cancel_order_success));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void setCancelBookListener(final WorkFlowTaskBean requestBean) {
            UIHelper.showWaitingDialog(activity);
            // The booking is identified by the id of the bean's nested booking record, not by the
            // task id.
            BusinessApis.cancelBook(activity,
                    AccountCache.getPersonId(), String.valueOf(requestBean.getRentBookBean().getId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.cancel_book_faliled_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                            UIUtils.showToast(UIUtils.getString(R.string.cancel_book_success));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void setCancelSignListener(final WorkFlowTaskBean requestBean) {
            UIHelper.showWaitingDialog(activity);
            // Signing is cancelled by the id of the nested contract record. The flow otherwise
            // matches the other cancel actions, with sign-specific toast texts.
            BusinessApis.cancelSign(activity,
                    AccountCache.getPersonId(), String.valueOf(requestBean.getContractRentBean().getId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.cancel_sign_failed_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                            UIUtils.showToast(UIUtils.getString(R.string.cancel_sign_success));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void setBookListener(boolean isPersonalBook, WorkFlowTaskBean bean) {
            // The booking screen receives the room id as text plus an address built from the
            // room's registration data.
            String address = CalveriaUtils.getAddress(bean.getRoomRegisterVo());
            UIHelper.showBook(activity, StringUtils.toString(bean.getRoomId()), address);
        }

        @Override
        public void setDirectSignListener(boolean isPersonalBook, final WorkFlowTaskBean requestBean) {
            // Opening the sign screen is wrapped in actionByAuthenSubmit, and setAction holds the
            // step to run once that helper lets the action go ahead. Direct signing passes only
            // the room id.
            CalveriaUtils.actionByAuthenSubmit(activity, new CalveriaUtils.ActionAuthenLisntener() {
                @Override
                public void setAction() {
                    UIHelper.showSign(activity, StringUtils.toString(requestBean.getRoomId()));
                }
            });
        }

        @Override
        public void setSignListener(final WorkFlowTaskBean bean) {
            CalveriaUtils.actionByAuthenSubmit(activity, new CalveriaUtils.ActionAuthenLisntener() {
                @Override
                public void setAction() {
                    // Unlike direct signing, this sign screen is opened with no arguments. So the
                    // task bean is first saved in the application object, and onDestroy clears it
                    // again.
                    BaseApplication.saveCurrentRequest(bean);
                    UIHelper.showSign(activity);
                }
            });

        }

        @Override
        public void setPayEarnestListener(WorkFlowTaskBean bean) {
            // Earnest payment uses the booking record's order id, while down payment uses the
            // contract record's order id. An empty id shows an error dialog, and no bill detail is
            // opened.
            if (StringUtils.isEmpty(bean.getRentBookBean().getOrderId())) {
                DialogHelper.showOK(activity, activity.getString(R.string.get_wrong_order));
                return;
            }
            getUnpayOrders(bean.getRentBookBean().getOrderId());
        }

        @Override
        public void setPayDownListener(WorkFlowTaskBean bean) {
            String orderId = bean.getContractRentBean().getOrderId();
            if (StringUtils.isEmpty(orderId)) {
                DialogHelper.showOK(activity, activity.getString(R.string.get_wrong_order));
                return;
            }
            getUnpayOrders(orderId);
        }

        @Override
        public void setDealContractListener(final WorkFlowTaskBean requestBean) {
            UIHelper.showWaitingDialog(activity);
            // Fetches the signing data for the row's contract id. On success the returned data is
            // opened in the contract browser under the sign title, after the contract and request
            // are saved.
            BusinessApis.getSignPage(activity,
                    AccountCache.getPersonId(), String.valueOf(requestBean.getContractRentBean().getId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            if (result == null) {
                                UIUtils.showToast(UIUtils.getString(R.string.get_wrong_data_retry));
                                return;
                            }
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.get_wrong_data_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            // Only the id is copied into the fresh ContractRentBean, so whatever
                            // reads the saved contract gets no other field of the row's contract
                            // record.
                            ContractRentBean contractBean = new ContractRentBean();
                            contractBean.setId(requestBean.getContractRentBean().getId());
                            BaseApplication.saveContract(contractBean);
                            BaseApplication.saveCurrentRequest(requestBean);
                            UIHelper.openContractBrowser(activity, result.getData(), UIUtils.getString(R.string.sign_contract));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void setSeeContractListener(final WorkFlowTaskBean requestBean) {
            UIHelper.showWaitingDialog(activity);
            BusinessApis.getContractPreview(activity,
                    AccountCache.getPersonId(),
                    StringUtils.toString(requestBean.getContractRentBean().getId()),
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            if (result == null) {
                                UIUtils.showToast(UIUtils.getString(R.string.get_wrong_data_retry));
                                return;
                            }
                            if (result.getErrorCode() != 0) {
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    UIUtils.showToast(UIUtils.getString(R.string.get_wrong_data_retry));
                                } else {
                                    UIUtils.showToast(result.getMessage());
                                }
                                return;
                            }
                            // The returned data becomes the file parameter of the PDF.js viewer
                            // page bundled in the app's assets, so the contract preview is
                            // rendered inside the app's browser.
                            String url = "file:///android_asset/pdfjs/web/viewer.html?file=" + result.getData();
                            UIHelper.openBrowser(activity, url, UIUtils.getString(R.string.contact_preview));
                        }

                        @Override
                        public void onRequestFailure(int errorType, String errorMessage) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMessage);
                        }
                    });
        }

        @Override
        public void callPhone(final WorkFlowTaskBean bean) {
            // The staff call dialog opens from onPermissionsGranted, which means only after the
            // phone permission group is granted. RentListFragment.this.activity is written out
            // because the code runs inside the anonymous permission listener.
            PermissionHelper.requestPermission(activity, new OnSimplePermissionResultListener(activity) {
                @Override
                protected void onPermissionsGranted() {
                    DialogHelper.showCallStaffDialog(RentListFragment.this.activity, bean.getHandlerName(), bean.getHandlerMobile());
                }
            }, PermissionsUtils.PHONE);
        }
    };

    @Override
    protected BaseListAdapter<WorkFlowTaskBean> getListAdapter() {
        // Each new adapter gets the shared listener, so the row buttons reach the handlers above.
        RentListAdapter adapter = new RentListAdapter(this);
        adapter.setOnRentListener(listener);
        return adapter;
    }

    /**
     * 用于Gson转换
     */
    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<WorkFlowTaskBean>>>() {
        }.getType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the saved request after super.onDestroy leaves no task bean from this list
        // stored in the application object once the fragment is gone.
        BaseApplication.saveCurrentRequest(null);
    }

    @Override
    protected void onRequestNoData() {
        // The empty text is set before the base class shows the no-data state, so that state
        // displays the no-rent message.
        mLoadingLayout.setEmptyText(UIUtils.getString(R.string.no_rent));
        super.onRequestNoData();
    }

    /**
     * 刷新租房列表 by myself
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRentByHerself(Event.RefreshRentListEvent event) {
        // The list scrolls to the top and mCurrentPage is reset to 1 before postOnRefresh, so the
        // reload starts from the first page. For example, after loading page 3, a cancel brings
        // the list back to page 1 alone.
        mListView.smoothScrollToPosition(0);
        mCurrentPage = 1;
        postOnRefresh();
    }

    /**
     * 刷新租房列表 by msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        // Performs the same reset as the cancel refresh, but it is triggered by a new message
        // event rather than by an action in this list.
        mListView.smoothScrollToPosition(0);
        mCurrentPage = 1;
        postOnRefresh();
    }

    /**
     * 支付成功后finish页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeSuccess(Event.PayEvent event) {
        // Only a successful payment closes the host activity; a failed payment leaves the list
        // open.
        if (event.isPaySuccess()) {
            activity.finish();
        }
    }

    @Override
    protected void initListViewSettings() {
        // The divider height is given in dp and converted to pixels. So 16 dp becomes 16 pixels at
        // density 1.0 and 32 pixels at density 2.0.
        mListView.setDividerHeight(UIUtils.dp2px(16));
    }

    @Override
    public int setTitle() {
        return R.string.title_fragment_rentlist;
    }

    private void getUnpayOrders(String orderId) {
        // Both payment actions end here: the order id is turned into text again, and the bill
        // detail for that order is opened.
        CalveriaUtils.showBillDetail(activity, StringUtils.toString(orderId));
    }

}
