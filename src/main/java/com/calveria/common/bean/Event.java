/*
 * Namespace of event message classes; Event itself cannot be created because its only constructor
 * is private. Each nested static class is one message type. The empty ones only signal that
 * something happened, and the others keep the values passed to their constructors and return them
 * through getters, with no checks and no copying. A list handed to a constructor is therefore the
 * same list a receiver reads. Payload fields are private with no setters, except
 * DialogDismissEvent.isDismiss, which is public.
 */
package com.calveria.common.bean;

import java.util.List;

public class Event {

    /**
     * Private so Event is never instantiated; the nested classes are static, so they are created
     * without any Event instance.
     */
    private Event() {
    }

    public static class SendRefreshRoomLocksEvent {
    }

    /**
     * Carries the RoomInfo.Locks given to its constructor, whereas SendRefreshRoomLocksEvent
     * carries nothing; a null argument is stored and returned as is.
     */
    public static class RefreshRoomLocksEvent {

        private RoomInfo.Locks roomLocks;

        public RefreshRoomLocksEvent(RoomInfo.Locks roomLocks) {
            this.roomLocks = roomLocks;
        }

        public RoomInfo.Locks getRoomLocks() {
            return roomLocks;
        }
    }

    /**
     * Marker with no fields: receivers can tell it, and the other empty classes here, apart only
     * by class.
     */
    public static class ClosePreListEvent {
    }

    /** 验证支付密码成功 */
    public static class VertifyPayPwdSuccessEvent {
    }

    /**
     * 登出
     */
    public static class LogoutEvent {
    }

    /**
     * 登录
     */
    public static class LoginEvent {
    }

    public static class FacilityDetailLinkEvent {

        private String url;

        /**
         * The URL string is stored unchecked, so an empty or null value reaches receivers
         * unchanged.
         */
        public FacilityDetailLinkEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class RefreshFacilityListEvent {

        private int type;

        /**
         * Any int is accepted, with no range check; receivers decide what each type value means.
         */
        public RefreshFacilityListEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class PrepayPriceListEvent {

        private String text;

        public PrepayPriceListEvent(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class ForceRefreshShareDeviceListTabsEvent {
        /**
         * Explicit no-argument constructor that behaves the same as the default one.
         */
        public ForceRefreshShareDeviceListTabsEvent() {
        }

    }

    public static class RefreshDeviceFloatballEvent {
    }

    public static class RefreshDeviceByPush {
        private int deviceId;

        /**
         * Holds only the numeric device id, not a device object, so receivers have to look the
         * device up themselves.
         */
        public RefreshDeviceByPush(int deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceId() {
            return deviceId;
        }
    }

    public static class WaitingDialogHasTimeoutEvent {
    }

    public static class LoginCheckEvent {
    }

    public static class RefreshJpushTagsEvent {
    }

    public static class CheckIdentifyStateEvent {
    }

    public static class ANewsHasCommingInEvent {
    }

    public static class SwitchSharedDeviceStateEvent {
    }

    public static class RefreshSharedDeviceListEvent {
    }

    public static class RefreshSharedDeviceOperaionStateEvent {
    }

    public static class FillPrivateDeviceListTabsEvent {
        private List<AptTargetDeviceBean> mDevices;

        /**
         * Keeps the caller's list reference, so changes the sender makes to the list after posting
         * are visible to receivers.
         */
        public FillPrivateDeviceListTabsEvent(List<AptTargetDeviceBean> devices) {
            this.mDevices = devices;
        }

        public List<AptTargetDeviceBean> getDeviceList() {
            return mDevices;
        }
    }

    public static class FillShareDeviceListTabsEvent {
        private List<QueueShareResourceUsageCategoryVo> mDevices;

        /**
         * Same sharing as the private list event, but with QueueShareResourceUsageCategoryVo
         * elements, so receivers get a different class and element type.
         */
        public FillShareDeviceListTabsEvent(List<QueueShareResourceUsageCategoryVo> devices) {
            this.mDevices = devices;
        }

        public List<QueueShareResourceUsageCategoryVo> getDeviceList() {
            return mDevices;
        }
    }

    public static class RefreshAuthKeysEvent {

    }

    public static class RefreshAccountListEvent {
    }

    /**
     * 头像更新
     */
    public static class ChangeAvatarEvent {
    }

    public static class RefreshRoomEevent {
    }

    /**
     * 申请服务
     */
    public static class Force2GetRoomServiceEvent {
        private String roomId;
        private String roomName;
        private String serviceResult;

        /**
         * All three arguments are Strings in the order roomId, roomName, serviceResult, so
         * swapping two of them at a call site still compiles but delivers wrong values.
         */
        public Force2GetRoomServiceEvent(String roomId, String roomName, String serviceResult) {
            this.roomId = roomId;
            this.roomName = roomName;
            this.serviceResult = serviceResult;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getServiceResult() {
            return serviceResult;
        }
    }

    public static class RefreshHomeListCatalogEvent {

        private List<TenantRoomBean> mRooms;
        private String mSelectedRoomId;
        private String mSelectedRoomName;

        /**
         * Bundles the room list with the id and name of the selected room; nothing checks that the
         * selected id appears in the list.
         */
        public RefreshHomeListCatalogEvent(List<TenantRoomBean> rooms, String selectedRoomId, String selectedRoomName) {
            this.mRooms = rooms;
            this.mSelectedRoomId = selectedRoomId;
            this.mSelectedRoomName = selectedRoomName;
        }

        public List<TenantRoomBean> getRoomList() {
            return mRooms;
        }

        public String getSelectedRoomId() {
            return mSelectedRoomId;
        }

        public String getSelectedRoomName() {
            return mSelectedRoomName;
        }
    }

    public static class SelcteAllOrdersEvent {
        private boolean selectAll;

        /**
         * true asks receivers to select all, false to clear the selection; the flag is stored as
         * given.
         */
        public SelcteAllOrdersEvent(boolean selectAll) {
            this.selectAll = selectAll;
        }

        public boolean isSelectAll() {
            return selectAll;
        }
    }

    public static class SelctedBillListEvent {

        private List<BillInfo> mBills;
        private String mType;

        /**
         * Pairs a BillInfo list with a free-form type String; receivers compare the type
         * themselves.
         */
        public SelctedBillListEvent(List<BillInfo> bills, String type) {
            this.mBills = bills;
            this.mType = type;
        }

        public List<BillInfo> getBillList() {
            return mBills;
        }

        public String getType() {
            return mType;
        }
    }

    public static class SelctedOrderListEvent {

        private List<OrderInfo> mBills;
        private String mType;

        /**
         * Same shape as UnPayOrderListEvent; the two are told apart only by class. The field is
         * named mBills but holds OrderInfo objects.
         */
        public SelctedOrderListEvent(List<OrderInfo> bills, String type) {
            this.mBills = bills;
            this.mType = type;
        }

        public List<OrderInfo> getOrderList() {
            return mBills;
        }

        public String getType() {
            return mType;
        }
    }

    public static class FacilityApplyListEvent {

        private List<Integer> mBills;
        private int type;

        /**
         * The argument order here is type first, then list, the reverse of the other list events.
         * getOrderList returns this Integer list.
         */
        public FacilityApplyListEvent(int type, List<Integer> bills) {
            this.type = type;
            this.mBills = bills;
        }

        public int getType() {
            return type;
        }

        public List<Integer> getOrderList() {
            return mBills;
        }
    }

    public static class UnPayOrderListEvent {

        private List<OrderInfo> mBills;
        private String mType;

        public UnPayOrderListEvent(List<OrderInfo> bills, String type) {
            this.mBills = bills;
            this.mType = type;
        }

        public List<OrderInfo> getOrderList() {
            return mBills;
        }

        public String getType() {
            return mType;
        }
    }

    public static class RefreshHouseListEvent {
    }

    public static class RefreshRoomListEvent {
    }

    public static class RefreshRentListEvent {
    }

    public static class ChangeDeviceInLoginSuccessEvent {
    }

    public static class ChangeSearchHouseByKeywordEvent {
        private String keyword;

        public ChangeSearchHouseByKeywordEvent(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    // 微信相关事件
    public static class TransWXOpenIdEvent {

        private String openId;

        public TransWXOpenIdEvent(String openId) {
            this.openId = openId;
        }

        public String getOpenId() {
            return openId;
        }
    }

    public static class RefreshYJOrderList {
    }

    public static class RefreshCardAuthenEvent {
    }

    public static class PayEvent {

        private boolean isPaySuccess;

        public PayEvent(boolean isPaySuccess) {
            // One event type carries both outcomes, and receivers branch on isPaySuccess.
            this.isPaySuccess = isPaySuccess;
        }

        public boolean isPaySuccess() {
            return isPaySuccess;
        }
    }

    public static class OnSelectRoomPriceEvent {
        private RoomPricePartResultVoV2 roomPrice;

        public OnSelectRoomPriceEvent(RoomPricePartResultVoV2 roomPrice) {
            this.roomPrice = roomPrice;
        }

        public RoomPricePartResultVoV2 getPrice() {
            return roomPrice;
        }
    }

    public static class RefreshExtentBookEvent {
    }

    public static class RefreshServiceListByNewHerselfEvent {
        private int position;
        private WorkFlowTaskBean request;

        /**
         * The position passed here is what getIndex returns.
         */
        public RefreshServiceListByNewHerselfEvent(int position, WorkFlowTaskBean request) {
            this.position = position;
            this.request = request;
        }

        public int getIndex() {
            return position;
        }

        public WorkFlowTaskBean getRequest() {
            return request;
        }
    }

    public static class SelectAccountCardEvent {
        private CustomAccountNumberBean card;

        public SelectAccountCardEvent(CustomAccountNumberBean card) {
            this.card = card;
        }

        public CustomAccountNumberBean getCard() {
            return card;
        }
    }

    public static class RefreshPersonCardEvent {
    }

    public static class RefreshAccountCardEvent {
    }

    public static class SetPayPwdEvent {
    }

    public static class SetDoorlockPwdEvent {
    }

    public static class CityHasChangeEvent {
        private CityVo cityVo;

        public CityHasChangeEvent(CityVo cityVo) {
            this.cityVo = cityVo;
        }

        public CityVo getCityVo() {
            return cityVo;
        }
    }

    public static class DialogDismissEvent {
        public boolean isDismiss;

        public DialogDismissEvent(boolean isDismiss) {
            // isDismiss is a public field, so any receiver can change it and later receivers of
            // the same object will see the new value.
            this.isDismiss = isDismiss;
        }
    }

    public static class ShowOtherDeviceLoginDialog {
    }

    public static class ToAliyunFaceEvent {
        private LockInfo lockInfo;

        public ToAliyunFaceEvent(LockInfo lockInfo) {
            this.lockInfo = lockInfo;
        }

        public LockInfo getLockInfo() {
            return lockInfo;
        }
    }

    public static class UpdateUnlockingWidget {
    }

    public static class UpdateUnlockingWidgetConfig {
    }

    public static class SelcteCouponEvent {
        private LandlordUserCouponVo coupon;

        public SelcteCouponEvent(LandlordUserCouponVo coupon) {
            this.coupon = coupon;
        }

        public LandlordUserCouponVo getCoupon() {
            return coupon;
        }
    }

    public static class SendCouponListEvent {
        private LandlordUserCouponListVo coupons;
        private boolean selected;

        /**
         * Carries the coupon list together with a selected flag, both stored as given.
         */
        public SendCouponListEvent(LandlordUserCouponListVo coupons, boolean selected) {
            this.coupons = coupons;
            this.selected = selected;
        }

        public LandlordUserCouponListVo getCoupons() {
            return coupons;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class RefreshOwnerAuthList {
    }

    public static class RefreshAuthInforFragment {
    }

    public static class AuthInforFragmentExit {
    }

    public static class ImageInfoFromPagerEvent {
        private List<String> imageList;

        /**
         * Carries image references as Strings, whereas ImageInfoFromPickEvent carries ImageInfo
         * objects.
         */
        public ImageInfoFromPagerEvent(List<String> imageList) {
            this.imageList = imageList;
        }

        public List<String> getImageList() {
            return imageList;
        }
    }

    public static class ImageInfoFromPickEvent {
        private List<ImageInfo> imageList;

        public ImageInfoFromPickEvent(List<ImageInfo> imageList) {
            this.imageList = imageList;
        }

        public List<ImageInfo> getImageList() {
            return imageList;
        }
    }

    public static class OpenRoomStatus {
        private String openRoomStatus;
        private boolean isNotif;
        private int position;
        private String errorMsg;

        /**
         * Carries four values in constructor order: status text, notification flag, list position
         * and error message; any of the Strings may be null.
         */
        public OpenRoomStatus(String openRoomStatus, boolean isNotif, int position, String errorMsg) {
            this.openRoomStatus = openRoomStatus;
            this.isNotif = isNotif;
            this.position = position;
            this.errorMsg = errorMsg;
        }

        public String getOpenRoomStatus() {
            return openRoomStatus;
        }

        public boolean isNotif() {
            return isNotif;
        }

        public int getPosition() {
            return position;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    public static class RequestDel {
        private String bid;
        private int position;

        /**
         * Only bid can be read back through a getter.
         */
        public RequestDel(String bid, int position) {
            this.bid = bid;
            this.position = position;
        }

        public String getBid() {
            return bid;
        }
    }

    public static class StopTimer {
    }

    public static class OnBack {
    }

    public static class LoginEntry {
        private boolean accessible;

        public LoginEntry(boolean accessible) {
            // Carries a single accessible flag, stored as given.
            this.accessible = accessible;
        }

        public boolean isAccessible() {
            return accessible;
        }
    }

}
