/*
 * Shows the signed-in user's rent tickets as a refreshable list and turns row actions into server
 * calls or dialogs. The base list fragment drives loading through loadList, parses replies with
 * the type from getType and shows rows through the adapter made in createAdapter, which reports
 * taps back through rentListener. Cancel actions post a RefreshRentListEvent on success, and the
 * subscriber methods reload the list on that event, on an incoming message event or on a
 * successful payment. Detail and contract actions leave the chosen ticket in UnoContext for the
 * next screen, and onDestroy clears it.
 */
package com.calveria.apartment.v2.ui.rent;

import com.google.gson.reflect.TypeToken;
import com.vallalin.saas.beans.returnbean.ApiResult;
import com.vallalin.saas.beans.ticket.request.TicketRequestBean;
import com.loqua.library.utils.StringUtils;
import com.loqua.library.utils.UiUtils;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.UnoContext;
import com.calveria.apartment.v2.bean.ContractRentBean;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.config.AppSettings;
import com.calveria.apartment.v2.ui.LoadingDialogs;
import com.calveria.apartment.v2.utils.ConfirmUtils;
import com.calveria.apartment.v2.utils.ToastUtils;
import com.calveria.apartment.v2.vendor.net.ApiClient;
import com.calveria.apartment.v2.vendor.net.volley.core.NetError;
import com.calveria.apartment.v2.vendor.net.volley.ApiCallback;
import com.calveria.apartment.v2.vendor.refresh.BaseListFragment;
import com.calveria.apartment.v2.vendor.refresh.RefreshPresenter;
import com.calveria.apartment.v2.vendor.refresh.inner.ApiResult2;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are TicketRequestBean objects, and every server call here sends the access token from
 * AppSettings.
 */
public class RentListFragment extends BaseListFragment<TicketRequestBean> {

    /**
     * Kept so createAdapter can attach rentListener before handing the adapter to the base class.
     */
    private RentListAdapter adapter;


    @Override
    protected void loadList() {
        // mRequest comes from the base class and carries its request state; the reply is parsed
        // with the type returned by getType.
        ApiClient.loadRentList(mContext, AppSettings.getAccessToken(), mRequest);
    }

    @Override
    protected RefreshPresenter<TicketRequestBean> createAdapter() {
        adapter = new RentListAdapter(this);
        // The listener is attached before the adapter is returned, so row taps reach rentListener
        // as soon as the list is shown.
        adapter.setOnRentListener(rentListener);
        return adapter;
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type, ApiResult2 wrapping a list
        // of TicketRequestBean, that erasure would otherwise drop, so Gson can build each list
        // element as a bean.
        return new TypeToken<ApiResult2<List<TicketRequestBean>>>() {
        }.getType();
    }

    @Override
    protected void showEmptyState() {
        // Used when a load returns no rows; the text comes from the no_rent string resource.
        mEmptyLayout.setErrorType(3);
        mEmptyLayout.setErrorMessage(UiUtils.getString(R.string.no_rent));
    }

    /**
     * Runs on the main thread because it touches the list; it receives the RefreshRentListEvent
     * that the cancel actions below post on success and restarts through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRentByHerself(Event.RefreshRentListEvent event){
        onRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event){
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeSuccess(Event.PayEvent event){
        // Only a successful payment reloads; a failed one leaves the list as it is.
        if(event.isPaySuccess()){
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ticket that onViewDetail and onSignContract left in UnoContext so it does not
        // outlive this list; the cast picks the TicketRequestBean overload of set, since a bare
        // null would match both overloads used in this class.
        UnoContext.set((TicketRequestBean) null);
    }

    /**
     * Each network action here follows the same order: show the loading dialog, call the server,
     * dismiss the dialog in both handleResult and onError, then toast or open the next dialog.
     */
    private RentListAdapter.RentListener rentListener = new RentListAdapter.RentListener() {

        @Override
        public void onAddressClick(boolean isInvalidRequest, final TicketRequestBean ticket) {
            // The room id is sent as a string together with an address built from the address,
            // building, unit and room numbers.
            String address = StringUtils.toString(ticket.getAddress(), ticket.getBuildNo(), ticket.getUnitNo(), ticket.getRoomNo());
            LoadingDialogs.showRoomInfo(mContext, StringUtils.toString(ticket.getRoomId()), address);
        }

        @Override
        public void onRoomClick(boolean isInvalidRequest, final TicketRequestBean ticket) {
            // 确认
            ConfirmUtils.confirm(mContext, new ConfirmUtils.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Runs only after the user confirms; this path sends the room id without an
                    // address.
                    LoadingDialogs.showRoomInfo(mContext, StringUtils.toString(ticket.getRoomId()));
                }
            });
        }

        @Override
        public void onCancelOrder(final TicketRequestBean ticketRequestBean) {
            LoadingDialogs.showLoading(mContext);
            // Cancelling an order sends the ticket's request id, while the other actions send its
            // id.
            ApiClient.cancelOrder(mContext, AppSettings.getAccessToken(), String.valueOf(ticketRequestBean.getRequestId()), new ApiCallback<ApiResult<String>>() {
                @Override
                protected void handleResult(ApiResult<String> response) {
                    LoadingDialogs.dismiss();
                    // Trace: errorCode 0 posts the refresh event and shows the success toast;
                    // errorCode 5 with an empty message shows the generic retry text; errorCode 5
                    // with a message shows the server's own text.
                    if (response.getErrorCode() != 0) {
                        if (StringUtils.isEmpty(response.getMessage())){
                            UiUtils.showToast(UiUtils.getString(R.string.cancel_order_failed_retry));
                        } else {
                            UiUtils.showToast(response.getMessage());
                        }
                    } else {
                        // Posting the event instead of reloading directly lets every subscriber,
                        // including refreshRentByHerself here, reload.
                        EventBus.getDefault().post(new Event.RefreshRentListEvent());
                        UiUtils.showToast(UiUtils.getString(R.string.cancel_order_success));
                    }
                }

                @Override
                protected void onError(NetError error) {
                    LoadingDialogs.dismiss();
                    // Network failures go to the shared error dialog instead of a toast.
                    LoadingDialogs.showError(error);
                }
            });
        }

        @Override
        public void onViewDetail(final TicketRequestBean ticket) {
            ConfirmUtils.confirm(mContext, new ConfirmUtils.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Stored before the detail dialog opens so the detail screen can read it from
                    // UnoContext; onDestroy clears it again.
                    UnoContext.set(ticket);
                    LoadingDialogs.showRentDetail(mContext);
                }
            });
        }

        @Override
        public void onViewOrder(TicketRequestBean ticket) {
            // 查看订单需要订单id
            if (StringUtils.isEmpty(ticket.getOrderId())){
                // Without an order id there is nothing to show, so only a toast appears.
                ToastUtils.show(mContext, mContext.getString(R.string.get_wrong_order));
            } else {
                // The order id is shown as text in a message dialog.
                showOrderMessage(ticket.getOrderId());
            }
        }

        @Override
        public void onSignContract(final TicketRequestBean ticket) {
            LoadingDialogs.showLoading(mContext);
            ApiClient.getContract(mContext, AppSettings.getAccessToken(), String.valueOf(ticket.getId()), new ApiCallback<ApiResult<String>>() {
                @Override
                protected void handleResult(ApiResult<String> response) {
                    LoadingDialogs.dismiss();
                    // A null reply gets the same retry message as a failure that carries no text.
                    if (response == null) {
                        UiUtils.showToast(UiUtils.getString(R.string.get_wrong_data_retry));
                    } else if (response.getErrorCode() != 0) {
                        if (StringUtils.isEmpty(response.getMessage())){
                            UiUtils.showToast(UiUtils.getString(R.string.get_wrong_data_retry));
                        } else {
                            UiUtils.showToast(response.getMessage());
                        }
                    } else {
                        // The contract bean carries only the ticket id; both it and the ticket go
                        // into UnoContext before showContract so the signing screen can find them,
                        // and the response data is the contract content passed to the dialog.
                        ContractRentBean rentBean = new ContractRentBean();
                        rentBean.setId(ticket.getId());
                        UnoContext.set(rentBean);
                        UnoContext.set(ticket);
                        LoadingDialogs.showContract(mContext, response.getData(), UiUtils.getString(R.string.sign_contract));
                    }
                }

                @Override
                protected void onError(NetError error) {
                    LoadingDialogs.dismiss();
                    LoadingDialogs.showError(error);
                }
            });
        }

        @Override
        public void onPreviewContract(TicketRequestBean ticket) {
            LoadingDialogs.showLoading(mContext);
            // Same reply handling as signing, but nothing is stored in UnoContext because the
            // preview only displays the returned data.
            ApiClient.getContact(mContext, AppSettings.getAccessToken(), StringUtils.toString(ticket.getId()), new ApiCallback<ApiResult<String>>() {
                @Override
                protected void handleResult(ApiResult<String> response) {
                    LoadingDialogs.dismiss();
                    if (response == null) {
                        UiUtils.showToast(UiUtils.getString(R.string.get_wrong_data_retry));
                    } else if (response.getErrorCode() != 0) {
                        if (StringUtils.isEmpty(response.getMessage())){
                            UiUtils.showToast(UiUtils.getString(R.string.get_wrong_data_retry));
                        } else {
                            UiUtils.showToast(response.getMessage());
                        }
                    } else {
                        LoadingDialogs.showContactPreview(mContext,response.getData(),UiUtils.getString(R.string.contact_preview));
                    }
                }

                @Override
                protected void onError(NetError error) {
                    LoadingDialogs.dismiss();
                    LoadingDialogs.showError(error);
                }
            });
        }

        @Override
        public void onCancelBook(TicketRequestBean ticket) {
            LoadingDialogs.showLoading(mContext);
            // Cancelling a booking sends the ticket id, and success refreshes the list through the
            // event bus as cancelling an order does.
            ApiClient.cancelBook(mContext, AppSettings.getAccessToken(), String.valueOf(ticket.getId()), new ApiCallback<ApiResult<String>>() {
                @Override
                protected void handleResult(ApiResult<String> response) {
                    LoadingDialogs.dismiss();
                    if (response.getErrorCode() != 0) {
                        if (StringUtils.isEmpty(response.getMessage())){
                            UiUtils.showToast(UiUtils.getString(R.string.cancel_book_faliled_retry));
                        } else {
                            UiUtils.showToast(response.getMessage());
                        }
                    } else {
                        EventBus.getDefault().post(new Event.RefreshRentListEvent());
                        UiUtils.showToast(UiUtils.getString(R.string.cancel_book_success));
                    }
                }

                @Override
                protected void onError(NetError error) {
                    LoadingDialogs.dismiss();
                    LoadingDialogs.showError(error);
                }
            });
        }

        @Override
        public void onCancelSign(TicketRequestBean ticketRequestBean) {
            LoadingDialogs.showLoading(mContext);
            // Same flow for cancelling a signing, with its own failure and success strings.
            ApiClient.cancelSign(mContext, AppSettings.getAccessToken(), String.valueOf(ticketRequestBean.getId()), new ApiCallback<ApiResult<String>>() {
                @Override
                protected void handleResult(ApiResult<String> response) {
                    LoadingDialogs.dismiss();
                    if (response.getErrorCode() != 0) {
                        if (StringUtils.isEmpty(response.getMessage())){
                            UiUtils.showToast(UiUtils.getString(R.string.cancel_sign_failed_retry));
                        } else {
                            UiUtils.showToast(response.getMessage());
                        }
                    } else {
                        EventBus.getDefault().post(new Event.RefreshRentListEvent());
                        UiUtils.showToast(UiUtils.getString(R.string.cancel_sign_success));
                    }
                }

                @Override
                protected void onError(NetError error) {
                    LoadingDialogs.dismiss();
                    LoadingDialogs.showError(error);
                }
            });
        }

    };

    /**
     * Turns the int id into a string for the message dialog.
     */
    private void showOrderMessage(int orderId) {
        ConfirmUtils.showMessage(mContext, StringUtils.toString(orderId));
    }

}
