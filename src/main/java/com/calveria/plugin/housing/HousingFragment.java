/*
 * Shows the long-rental home tab: a header banner, shortcut entries, and a paged list of
 * recommended rooms for the user's last city. Loading starts from initData when a city is cached,
 * or from a location lookup that turns a located city name into a stored city and posts a
 * city-change event. Every refresh path ends in postOnRefresh, and each onRequest reloads both the
 * banner and the room list for the current page. A scroll listener fades the title bar from
 * transparent over the banner to solid white once the banner has scrolled under it.
 */
package com.calveria.plugin.housing;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.ADBean;
import com.calveria.common.bean.CityVo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.callback.OnTabReselectListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dao.datahelper.CityDataHelper;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.ColorUtil;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.ObservableScrollView;
import com.calveria.common.widget.banner.HeaderBannerView;
import com.calveria.lib.lbs.LocationTask;
import com.calveria.lib.lbs.PositionEntity;
import com.calveria.plugin.housing.search.SearchHouseListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 主页->长租
 */

@Route(path = "/housing/main")
public class HousingFragment extends BasePageFragment<RoomRegisterVo> implements OnTabReselectListener {

    private HeaderBannerView banner;
    private View titleRoot;
    private View titleDivider;
    private ImageView imgLoc;
    private ImageView imgMsg;
    private LinearLayout locationContainer;
    private TextView searchContent;
    private LinearLayout msgContainer;
    private TextView tvCity;
    private ObservableScrollView scrollView;
    /**
     * Height of the function row, subtracted from the banner height so the title turns fully
     * opaque before the whole banner is hidden.
     */
    private int funcHeight = UIUtils.dp2px(86);
    /**
     * Built at field initialisation, so its location listener is attached later in initData and it
     * is started from requestLocation.
     */
    private LocationTask locationTask = new LocationTask(UIUtils.getContext());
    /**
     * Zero until initBanner runs; initView calls initBanner before attaching the scroll listener,
     * so alphaTitle never sees the zero value.
     */
    private int adHeight;
    /**
     * Latest vertical scroll offset of the outer scroll view, read by alphaTitle.
     */
    private float distance;
    private ImageView mNotice;

    public HousingFragment() throws Exception {
    }

    @Override
    protected int getRefreshRootLayout() {
        return R.layout.fragment_housing;
    }

    @Override
    public int getLayoutId() {
        return com.calveria.common.R.layout.layout_autowraped_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleRoot = view.findViewById(R.id.titleRoot);
        mListView.setFocusable(false);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                                       int headerHeight, int maxDragHeight) {
                // While the refresh header is pulled down the title fades with it, e.g. a pull of
                // 30 percent gives alpha 0.7; alphaTitle sets alpha back to 1 on the next scroll.
                titleRoot.setAlpha(1 - percent);
            }
        });
        banner = view.findViewById(R.id.banner);
        titleDivider = view.findViewById(R.id.divider);
        imgLoc = view.findViewById(R.id.iv_loc);
        imgMsg = view.findViewById(R.id.iv_msg);

        locationContainer = view.findViewById(R.id.location);
        searchContent = view.findViewById(R.id.search);
        msgContainer = view.findViewById(R.id.ly_msg);
        tvCity = view.findViewById(R.id.city);
        scrollView = view.findViewById(com.calveria.common.R.id.scrollView);
        mNotice = view.findViewById(R.id.notice);
        initBanner();
        // Records the scroll offset and recomputes the title colours on every scroll event.
        scrollView.setScrollViewListener((scrolledView, x, y, oldx, oldy) -> {
            distance = y;
            alphaTitle();
        });
        view.findViewById(R.id.ly_follows).setOnClickListener(v -> CalveriaUtils.needLoginFirst(activity,
                () -> UIHelper.showMyFollows(activity)));
        view.findViewById(R.id.ly_fullrent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-rent and shared-rent shortcuts open the same search screen, differing only
                // in which of the two flags is true.
                Bundle b = new Bundle();
                b.putBoolean("isAllRent", true);
                b.putBoolean("isJoinRent", false);
                UIHelper.showSearchResult(activity, b);
            }
        });
        view.findViewById(R.id.ly_joinrent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putBoolean("isAllRent", false);
                b.putBoolean("isJoinRent", true);
                UIHelper.showSearchResult(activity, b);
            }
        });

    }

    private void requestBannerByRoomId(String roomId) {
        // Requests banner ads of type "5" for the logged-in user's room; a failed result or an
        // empty list falls back to the built-in default banner.
        BusinessApis.fetchADByRoom(activity, "5", new ResponesCallBack<ResultBean<List<ADBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<ADBean>> result) {
                if (result.isSuccess()) {
                    if (result.getData() == null || result.getData().isEmpty()) initDefaultBanner();
                    else initMainBanner(result.getData());
                } else {
                    initDefaultBanner();
                }
            }

            @Override
            public void onRequestFailure(final int code, final String msg) {
            }
        }, roomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isShowRedDot = AccountCache.getIsShowRedDot();
        // INVISIBLE rather than GONE keeps the red dot's space, so the title layout does not shift
        // when it toggles.
        mNotice.setVisibility(isShowRedDot ? View.VISIBLE : View.INVISIBLE);
    }

    private void alphaTitle() {
        // Maps the scroll offset to a 0 to 1 progress, e.g. adHeight 653, funcHeight 258 and y 158
        // give 158 / 395 = 0.4; values outside the range are clamped below.
        float rate = (float) (distance * 1.0 / (adHeight - funcHeight));
        if (rate < 0f)
            rate = 0f;
        if (rate > 1f)
            rate = 1f;
        titleRoot.setAlpha(1);
        // At full progress the fixed white theme is applied and the icons are reloaded from
        // resources instead of tinted, so no colour filter stays on them.
        if (rate >= 1f) {
            titleRoot.setBackgroundColor(UIUtils.getColor(com.calveria.common.R.color.white));
            titleDivider.setBackgroundColor(UIUtils.getColor(com.calveria.common.R.color.title_bottom_divider));
            imgLoc.setImageResource(com.calveria.common.R.drawable.arrow_down_normal);
            imgMsg.setImageResource(com.calveria.common.R.drawable.titlebar_msg);
            tvCity.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_blue));
        } else {
            // Between 0 and 1 the background, icons and city text are interpolated from their
            // over-banner colours to their final colours, and the divider stays hidden.
            titleRoot.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(activity,
                    rate, com.calveria.common.R.color.transparent, com.calveria.common.R.color.white));
            titleDivider.setBackgroundColor(UIUtils.getColor(com.calveria.common.R.color.transparent));
            imgLoc.setImageDrawable(getNewImgByStartEndColor(activity, imgLoc.getDrawable(),
                    rate, com.calveria.common.R.color.white, com.calveria.common.R.color.light_black));
            imgMsg.setImageDrawable(getNewImgByStartEndColor(activity, imgMsg.getDrawable(),
                    rate, com.calveria.common.R.color.white, com.calveria.common.R.color.main_blue));
            tvCity.setTextColor(
                    ColorUtil.getNewColorByStartEndColor(activity, rate, com.calveria.common.R.color.white,
                            com.calveria.common.R.color.main_blue));
        }
    }

    /**
     * Tints the given drawable in place with the colour blended at rate, using SRC_IN so only its
     * visible pixels take the colour, and returns that same instance.
     */
    public Drawable getNewImgByStartEndColor(Context c, Drawable drawable, float rate, int startColor,
                                             int endColor) {
        drawable.setColorFilter(
                ColorUtil.getNewColorByStartEndColor(c, rate, startColor, endColor), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    private void initBanner() {
        // Banner height follows a 750 by 454 aspect ratio, e.g. a 1080 px wide screen gives (int)
        // 653.76 = 653 px.
        adHeight = (int) (UIUtils.getScreenW() * 454f / 750);
        banner.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenW(), adHeight));
        banner.setRatio(750f / 454f);
        banner.setImgPixel("_750_454");
        banner.setOnClickBannerListener(new HeaderBannerView.onBannerClickListener() {
            @Override
            public void onclick(int position) {
                List<ADBean> datas = banner.getList();
                if (datas == null || datas.isEmpty())
                    return;
                // Taps on positions past the end of the current list are ignored.
                if (position < datas.size()) {
                    ADBean adBean = datas.get(position);
                    String link = adBean.link;
                    if (StringUtils.isEmpty(link)) return;
                    if (!link.startsWith("http")) link = "http://" + link;
                    UIHelper.openBrowser(activity, link, adBean.title);
                }
            }
        });
        // Shows the default image immediately so the banner is never empty before the first
        // request returns.
        initDefaultBanner();
    }

    private void initDefaultBanner() {
        ADBean adBean = new ADBean();
        adBean.picUrl = "drawable://" + R.drawable.bg_housing_banner;
        List<ADBean> list = new ArrayList<>();
        list.add(adBean);
        initMainBanner(list);
    }

    private void initMainBanner(List<ADBean> list) {
        // An empty list is ignored, so the banner keeps whatever it showed before.
        if (!list.isEmpty()) banner.setList(list);
    }

    @Override
    protected Type getType() {
        // Gives the full generic response type through Gson's TypeToken, because erasure removes
        // the type arguments from a plain class literal.
        return new TypeToken<ResultBean<PageBean<RoomRegisterVo>>>() {
        }.getType();
    }

    @Override
    protected BaseListAdapter getListAdapter() {
        return new SearchHouseListAdapter(this);
    }

    @Override
    protected void onRequest() {
        // The banner is reloaded on every request: room-specific ads for logged-in users,
        // otherwise the default image.
        if (AccountCache.isLogin())
            requestBannerByRoomId(AccountCache.getRoomId());
        else
            initDefaultBanner();
        HashMap<String, String> map = new HashMap<>();
        // Page number comes from the base class's current page, with 20 rooms per page filtered to
        // the last stored city and the recommended flag set.
        map.put("page", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(20));
        map.put("cityId", AccountCache.getLastCityId());
        map.put("recommend", "1");
        BusinessApis.findHouses(activity, map, new ResponesCallBack<ResultBean<PageBean<RoomRegisterVo>>>() {
            @Override
            public void onResposeResult(final ResultBean<PageBean<RoomRegisterVo>> result) {
                try {
                    // A failed response shows its error message before the empty-list check runs.
                    if (result != null && !result.isSuccess()) {
                        onRequestError(result.getMessage());
                        return;
                    }
                    // A null result or a null or empty page list shows the empty state instead of
                    // an error.
                    if (result == null || result.getData() == null || result.getData().getList() == null
                            || result.getData().getList().isEmpty()) {
                        onRequestNoData();
                        return;
                    }
                    if (result.isSuccess()) {
                        onRequestSuccess();
                        setPageData(result);
                    } else {
                        onRequestError(result.getMessage());
                    }
                } catch (Exception e) {
                    // Exceptions thrown while handling the result are turned into an error display
                    // with their message.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    // Runs after every branch, including the early returns, so the refresh state
                    // always ends.
                    onRequestFinish();
                }

            }

            @Override
            public void onRequestFailure(final int code, final String msg) {
                // Network failures report the message and then end the refresh, matching the
                // finally block of the success path.
                onRequestError(msg);
                onRequestFinish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions are swallowed, e.g. the NullPointerException thrown when the view was
            // never initialised and banner is still null.
            banner.stopADRotate();
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCity(Event.CityHasChangeEvent en) {
        // Events without a city are ignored; otherwise the label is updated and the list is
        // scrolled to the top before reloading for the new city.
        if (en.getCityVo() != null) {
            tvCity.setText(StringUtils.toString(en.getCityVo().getName()));
            mListView.smoothScrollToPosition(0);
            postOnRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomRegisterVo item = (RoomRegisterVo) parent.getAdapter().getItem(position);
        if (item != null) {
            // The chosen room is stored application-wide and the detail screen is opened with only
            // the activity, so the item reaches it through that stored value.
            BaseApplication.saveRoomRegisterVo(item);
            UIHelper.showHouseDetail(activity);
        }
    }

    @Override
    public void onTabReselect() {
        postOnRefresh();
    }

    @Override
    protected void postOnRefresh() {
        // The null check covers calls that arrive before initView has assigned the scroll view;
        // when it is set, the page scrolls back to the top before the base refresh.
        if (null != scrollView) {
            scrollView.smoothScrollTo(0, 0);
        }
        super.postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.RefreshRoomEevent en) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void force2GetRoomService(Event.RefreshRoomEevent en) {
        postOnRefresh();
    }

    /**
     * Login, logout and home-catalogue events all share this method name through overloading on
     * the event type, and each reloads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSplash(Event.LoginEvent event) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSplash(Event.RefreshHomeListCatalogEvent event) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSplash(Event.LogoutEvent event) {
        postOnRefresh();
    }

    private void requestLocation() {
        // With permission already granted the lookup starts at once and any earlier denial flag is
        // cleared.
        if (PermissionHelper.hasPermissions(activity, PermissionsUtils.LOCATION)) {
            locationTask.startSingleLocate();
            AccountCache.setPermissionsDenyLOCATION(false);
        } else {
            // After an earlier denial the user is not asked again, so the prompt appears at most
            // once until permission is granted.
            if (AccountCache.isPermissionsDenyLOCATION()) return;
            PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {

                @Override
                protected void onPermissionsGranted() {
                    locationTask.startSingleLocate();
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    super.onPermissionsDenied(deniedPermissions);
                    // Remembers the denial and offers manual city selection instead.
                    AccountCache.setPermissionsDenyLOCATION(true);
                    DialogHelper.showCancelWithOK(HousingFragment.this.activity,
                            UIUtils.getString(com.calveria.lib.language.R.string.located_failed_manual),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UIHelper.showSelectCity(HousingFragment.this.activity, true);
                                }
                            });
                }
            }, PermissionsUtils.LOCATION);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String lastCityName = AccountCache.getLastCityName();
        // Without a cached city the label shows a locating message and loading waits for the
        // location result; with one, the list loads right away.
        if (StringUtils.isEmpty(lastCityName)) {
            tvCity.setText(UIUtils.getString(com.calveria.lib.language.R.string.locat_ing));
        } else {
            tvCity.setText(lastCityName);
            postOnRefresh();
        }

        locationTask.setOnLocationGetListener(new LocationTask.OnLocationGetListener() {

            @Override
            public void onLocationGet(PositionEntity entity) {
                String city = entity.getCity();
                // A located city is matched by name against the local city table; a match is saved
                // and broadcast, and a city not in the table brings up a dialog naming it with a
                // manual-selection option.
                if (!StringUtils.isEmpty(city)) {
                    tvCity.setText(entity.getCity());
                    CityDataHelper cityDataHelper = new CityDataHelper(activity);
                    CityVo dbCityVo = cityDataHelper.getCityByName(city);
                    if (dbCityVo != null) {
                        saveCityVo(dbCityVo);
                    } else {
                        DialogHelper.showCancelWithOK(activity,
                                String.format(UIUtils.getString(
                                        com.calveria.lib.language.R.string.located_city_not_support), city),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UIHelper.showSelectCity(activity, true);
                                    }
                                });
                    }
                } else {
                    // An empty city name from the location result is treated as a failed lookup.
                    DialogHelper.showCancelWithOK(activity,
                            UIUtils.getString(com.calveria.lib.language.R.string.located_failed_manual),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UIHelper.showSelectCity(activity, true);
                                }
                            });
                }
            }
        });

        locationContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showSelectCity(activity, true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showSearch(activity);
            }
        });

        msgContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CalveriaUtils.needLoginFirst(activity, () ->
                        UIHelper.showMessageCenter(activity));
            }
        });

    }

    private void saveCityVo(CityVo cityVo) {
        if (cityVo != null) {
            // Stores the city and its coordinates as strings, then posts the change event that
            // changeCity handles to relabel and reload.
            AccountCache.saveLastCity(cityVo);
            AccountCache.saveLastLongitude(StringUtils.toString(cityVo.getLongitude()));
            AccountCache.saveLastLatitude(StringUtils.toString(cityVo.getLatitude()));
            EventBus.getDefault().post(new Event.CityHasChangeEvent(cityVo));
        }
    }

    @Override
    protected boolean requestOnViewCreated() {
        // Starts the location lookup when the view is created, then returns false to the base
        // class.
        requestLocation();
        return false;
    }

    @Override
    protected void onRequestNoData() {
        // The empty text is set before the base class shows the empty state.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_houses));
        super.onRequestNoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent en) {
        // Only turns the red dot on; onResume is the place where it is hidden again.
        if (AccountCache.isLogin()) {
            boolean isShowRedDot = AccountCache.getIsShowRedDot();
            if (isShowRedDot)
                mNotice.setVisibility(View.VISIBLE);
        }
    }
}
