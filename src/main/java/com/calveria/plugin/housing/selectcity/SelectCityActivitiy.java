/*
 * Lets the user pick a city. It requests the city lists from the server, builds a sorted list of
 * CityItem entries off the main thread, and shows them in a list with a hot-city header and a
 * letter index for jumping. Typing in the search box filters the loaded items, by substring of the
 * city name or by prefix of its English name, into SearchItem results shown in a second list.
 * Choosing a city from either list looks it up by name in the local city data, saves it to the
 * caches, posts a CityHasChangeEvent and finishes. isEditMode is toggled by touching the search
 * box and by scrolling; it controls the cursor and keyboard and stops the main list being replaced
 * while the user searches.
 */
package com.calveria.plugin.housing.selectcity;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.CityVo;
import com.calveria.common.bean.CityVoCllections;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.CityCache;
import com.calveria.common.core.dao.datahelper.CityDataHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.KeyBoardUtil;
import com.calveria.common.utils.Logger;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.EmptyLayout;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.housing.R;
import com.calveria.plugin.housing.widgets.LetterIndexView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/housing/select_city")
public class SelectCityActivitiy extends BaseHeaderActivity implements SelectCityListener {
    /**
     * Log tag used by searchKey.
     */
    private static final String tag = "SelectCityActivitiy";

    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    private ListView mSearchListView;
    private SelectCityAdapter mAdapter;
    /**
     * Full loaded city list, sorted by English name. searchKey filters it and handleSuccess
     * replaces it.
     */
    private List<CityItem> mAllCityItems = new ArrayList<>();
    /**
     * Created once with the activity and reused for every onRequestData call, including retries
     * from the empty layout.
     */
    private MyResponesCallBack myResponesCallBack = new MyResponesCallBack(SelectCityActivitiy.this);
    private EditTextWithDelete mSearchEditText;
    private TextView mFloatTextView;
    private LetterIndexView mIndexView;
    private int lineColor;
    private View mSearchResultText;
    private View mSearchLayout;
    private SearchCityAdapter mSearchAdapter;
    /**
     * mSearchAdapter holds this same list object, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private List<SearchItem> mSearchResultList = new ArrayList<>();
    private int colorPrimary;
    /**
     * True while the user is typing. It is set by a touch in the search box and cleared when
     * either list starts scrolling.
     */
    private boolean isEditMode = false;
    private SelectCityHeadView headView;

    /**
     * Hot-city names gathered from each successful response and passed to the header view in
     * handleSuccess.
     */
    private List<String> hotCitys = new ArrayList<>();
    /**
     * Defaults to true. onCreate reads it from the launching intent and hasBackButton returns it.
     */
    private boolean canCancel = true;

    @Override
    public boolean hasBackButton() {
        return canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "cancancel" extra is read before super.onCreate. When extras exist but lack that
        // key, Bundle.getBoolean returns false, so the back button is hidden.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            canCancel = data.getBoolean("cancancel");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_citys;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCity(Event.CityHasChangeEvent event) {
        finish();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.lv_list);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mSearchListView = (ListView) view.findViewById(R.id.search_list);
        mSearchEditText = (EditTextWithDelete) view.findViewById(R.id.search);
        mFloatTextView = (TextView) view.findViewById(R.id.float_text);
        mIndexView = (LetterIndexView) view.findViewById(R.id.indexview);
        mSearchResultText = view.findViewById(R.id.search_result_text);
        mSearchLayout = view.findViewById(R.id.search_layout);

        // Caps search input at 20 characters and runs it through the blank and emoji filters.
        mSearchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});

        getTitleBar().setTitleText(com.calveria.lib.language.R.string.city_choose);

        // Reads both colours from the theme, falling back to the given defaults when an attribute
        // is unset. The TypedArray is recycled right after.
        TypedArray arrHeader = obtainStyledAttributes(new int[]{com.calveria.common.R.attr.lineColor, R.attr.house_select_color});
        lineColor = arrHeader.getColor(0, 0xffdadada);
        colorPrimary = arrHeader.getColor(1, 0xff40aa53);
        arrHeader.recycle();

        // Tapping the empty or error layout retries the whole request.
        mEmptyLayout.setOnLayoutClickListener(v -> onRequestData());

        mListView.setOnScrollListener(scrollListener);
        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Positions count the header view, so the header count is subtracted. A negative
            // result means the header was tapped, and it is ignored.
            position = position - mListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            CityItem data = mAdapter.getCityItem(position);
            if (data == null) {
                return;
            }
            onListCityChoose(data.getCity().getName(), data.getCity().getId());
        });
        mSearchListView.setOnScrollListener(scrollListener);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - mSearchListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                // The item is read before the list is cleared. Clearing the search text then fires
                // the text watcher, which hides the search layout because the length becomes 0.
                SearchItem data = mSearchResultList.get(position);
                resetSearchResult();
                mSearchEditText.setText("");
                mSearchAdapter.notifyDataSetChanged();
                onListCityChoose(data.getCityItem().getCity().getName(), data.getCityItem().getCity().getId());
            }
        });
        mIndexView.setOnIndexTouchListener(new LetterIndexView.OnIndexTouchListener() {

            @Override
            public void onIndexTouchUp() {
                mFloatTextView.setVisibility(View.GONE);
            }

            @Override
            public void onIndexTouchMove(char code) {
                if (mFloatTextView.getVisibility() != View.VISIBLE) {
                    mFloatTextView.setVisibility(View.VISIBLE);
                }
                mFloatTextView.setText(String.valueOf(code));
                int position = 0;
                // The star entry jumps to position 0, the top of the list including the header, so
                // no header offset is added. Any other letter asks the adapter for its first
                // position. A result of -1 means no city is under that letter, so the list does
                // not move.
                if (code != '☆') {
                    position = mAdapter.getPositionByIndex(code);
                }
                if (position != -1) {
                    mListView.setSelection(position + (code != '☆' ? mListView.getHeaderViewsCount() : 0));
                }
            }

        });

        // A touch-down in the search box turns on edit mode. Returning false lets the box still
        // handle the touch itself.
        mSearchEditText.setOnTouchListener((v, event) -> {
            int action = MotionEventCompat.getActionMasked(event);
            if (action == MotionEvent.ACTION_DOWN) {
                setEditMode(true);
            }
            return false;
        });

        mSearchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the result layout without searching. Any other text reruns
                // searchKey on the full string.
                if (mSearchEditText.length() == 0) {
                    mSearchLayout.setVisibility(View.GONE);
                } else {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    searchKey(mSearchEditText.getText().toString());
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        headView = new SelectCityHeadView(this);
        View headerView = headView.getView();
        headerView.setPadding(10, 5, 10, 5);
        // The header is added before setAdapter and passed as not selectable.
        mListView.addHeaderView(headerView, null, false);

        mAdapter = new SelectCityAdapter(this);
        mListView.setAdapter(mAdapter);

        mSearchAdapter = new SearchCityAdapter(mSearchResultList);
        mSearchListView.setAdapter(mSearchAdapter);

        // The request is sent only after the header view and adapters exist, because handleSuccess
        // uses headView and mAdapter.
        onRequestData();
    }

    private void setEditMode(boolean isEditMode) {

        // Leaving edit mode hides the soft keyboard and the cursor. Entering it only shows the
        // cursor.
        if (!isEditMode) {
            SystemTool.hideSoftKeyboard(mSearchEditText);
            mSearchEditText.setCursorVisible(false);
        } else {
            mSearchEditText.setCursorVisible(true);
        }

        this.isEditMode = isEditMode;
    }

    @SuppressWarnings("unchecked")
    private void onRequestData() {
        // Shows the loading state until handleSuccess or handleFail changes it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        BusinessApis.getCitys(this, myResponesCallBack);
    }

    @Override
    public void onListCityChoose(String name, String cid) {
        // The city is looked up by name in the local city data. When none is found, nothing is
        // saved or posted, but the screen still closes.
        CityDataHelper helper = new CityDataHelper(this);
        CityVo cityVo = helper.getCityByName(name);
        if (cityVo != null) {
            // Saves the name to the city cache, then saves the city and its coordinates as text to
            // the account cache. All of this happens before the change event is posted.
            CityCache.getInstance(BaseApplication.getInstance()).add(cityVo.getName());
            AccountCache.saveLastCity(cityVo);
            AccountCache.saveLastLongitude(StringUtils.toString(cityVo.getLongitude()));
            AccountCache.saveLastLatitude(StringUtils.toString(cityVo.getLatitude()));
            EventBus.getDefault().post(new Event.CityHasChangeEvent(cityVo));
        }
        finish();
    }

    /**
     * Shared by both lists. Any scroll that is not idle ends edit mode, so the keyboard is hidden
     * while browsing.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                if (isEditMode) {
                    setEditMode(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Handles the city request result. The activity is held through a WeakReference and checked
     * before handleSuccess or handleFail is called.
     */
    class MyResponesCallBack extends ResponesCallBack<ResultBean<CityVoCllections>> {
        private final WeakReference<SelectCityActivitiy> mActivity;

        private MyResponesCallBack(SelectCityActivitiy activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResposeResult(ResultBean<CityVoCllections> result) {
            // Only a zero error code with data and a non-empty open-city list leads to the
            // background build. Every other case falls through to handleFail, including hot cities
            // with no open cities.
            if (result.getErrorCode() == 0 && result.getData() != null) {
                if (result.getData().getHotCitys() != null && !result.getData().getHotCitys().isEmpty()) {
                    for (CityVo cityVo : result.getData().getHotCitys()) {
                        // Names are appended, so each successful response adds to whatever the
                        // list already holds.
                        hotCitys.add(cityVo.getName());
                    }
                }
                if (result.getData().getOpenCitys() != null && !result.getData().getOpenCitys().isEmpty()) {
                    // Items are built and sorted off the main thread. onPostExecute then hands
                    // them over on the main thread.
                    new AsyncTask<Void, Void, List<CityItem>>() {
                        @Override
                        protected List<CityItem> doInBackground(Void... params) {
                            try {
                                List<CityItem> cityItems = new ArrayList<CityItem>();
                                StringBuilder indexStr = new StringBuilder("");
                                StringBuilder pinyinStr = new StringBuilder("");
                                StringBuilder chineseNameStr = new StringBuilder("");
                                for (CityVo cityVo : result.getData().getOpenCitys()) {
                                    indexStr = indexStr.replace(0, indexStr.length(), "");
                                    pinyinStr = pinyinStr.replace(0, pinyinStr.length(), "");
                                    chineseNameStr = chineseNameStr.replace(0, chineseNameStr.length(), "");

                                    String city = chineseNameStr.toString();
                                    String[] chineseNameArrs = city.split(" ");
                                    String chineseNameInOneStr = city.replace(" ", "");
                                    // CityItem keeps cityVo and cityVo.getName(). Its sort key and
                                    // search text come from cityVo.getNameEN() inside the
                                    // constructor.
                                    cityItems.add(new CityItem(cityVo, cityVo.getName(), indexStr.toString(), chineseNameArrs, chineseNameInOneStr, pinyinStr.toString()));
                                }

                                // Sorts with CityItem.compareTo, which orders items by English
                                // name.
                                Collections.sort(cityItems);
                                return cityItems;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(List<CityItem> result) {
                            SelectCityActivitiy activity = mActivity.get();
                            // Nothing is updated if the activity is finishing or has been
                            // collected.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            if (result != null) {
                                activity.handleSuccess(result);
                            }
                        }
                    }.execute();
                    // Returns here so the fail path below does not run while the background build
                    // is pending.
                    return;
                }
            }
            SelectCityActivitiy activity = mActivity.get();
            if (activity != null) {
                activity.handleFail();
            }
        }

        @Override
        public void onRequestFailure(int errorCode, String msg) {
            SelectCityActivitiy activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.handleFail();
        }
    }

    private void handleSuccess(List<CityItem> result) {
        // An empty result shows the no-data message only when nothing was loaded before. Otherwise
        // the existing list stays and the empty layout is hidden.
        if (result.isEmpty()) {
            if (mAllCityItems.isEmpty()) {
                mEmptyLayout.setNoDataContent(UIUtils.getString(com.calveria.lib.language.R.string.select_citys_empty));
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // While the user is searching and a list is already loaded, the new items are dropped.
            // This keeps the list being searched from changing under the results.
            if (mAllCityItems.isEmpty() || !isEditMode) {
                mAllCityItems.clear();
                mAllCityItems.addAll(result);
                mAdapter.setCityItems(mAllCityItems);
            }
        }
        // The header gets hot cities only when at least one name was collected.
        if (!hotCitys.isEmpty()) {
            headView.refreshHotCitys(hotCitys);
        }
    }

    private void handleFail() {
        // A failure after a successful load leaves the current list in place. Only an empty list
        // shows the no-data message.
        if (mAllCityItems.isEmpty()) {
            mEmptyLayout.setNoDataContent(UIUtils.getString(com.calveria.lib.language.R.string.select_citys_empty));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * One entry in the main list, keeping the CityVo and its display name and sorting by English
     * name.
     */
    public static class CityItem implements Serializable, Comparable<CityItem> {
        private String name;
        private String indexStr;
        private String pinYin;
        private CityVo city;
        private char firstLetter;


        public CityItem(CityVo city, String name, String indexStr, String[] chineseNames, String chineseNameStr, String nameStr) {
            this.city = city;
            this.name = name;
            this.indexStr = city.getNameEN();

            pinYin = city.getNameEN();
            if (!TextUtils.isEmpty(pinYin)) {
                firstLetter = pinYin.charAt(0);
            }
        }

        public CityVo getCity() {
            return city;
        }

        public String getIndexStr() {
            return indexStr;
        }

        public char getFirstLetter() {
            return firstLetter;
        }

        @Override
        public int compareTo(CityItem another) {
            // Null keys count as "" and so sort first. String.compareTo is case-sensitive, so for
            // example "Wuhan" sorts before "beijing" because uppercase letters come first.
            String a = indexStr == null ? "" : indexStr;
            String b = (another == null || another.indexStr == null) ? "" : another.indexStr;
            return a.compareTo(b);
        }
    }

    private void resetSearchResult() {
        mSearchResultList.clear();
    }

    /**
     * Rebuilds mSearchResultList from mAllCityItems for the given text. It shows the no-result
     * text when nothing matched.
     */
    private void searchKey(String searchText) {
        Logger.i(tag, "searchKey:" + searchText);
        resetSearchResult();
        if (!TextUtils.isEmpty(searchText)) {
            // The text is lowercased, but the name check uses indexOf on the name as stored, so
            // only the English-name checks ignore case.
            searchText = searchText.toLowerCase();
            int searchTextLength = searchText.length();
            for (CityItem city : mAllCityItems) {
                if (TextUtils.isEmpty(city.name)) {
                    continue;
                }
                int index = city.name.indexOf(searchText);
                int keyLength = searchTextLength;
                boolean match = index != -1;
                if (!match) {
                    // Without a substring match, only text made entirely of ASCII letters is tried
                    // against the English name. Any other text skips the city.
                    if (!searchText.matches("[a-zA-Z]+")) {
                        continue;
                    } else {
                        if (!TextUtils.isEmpty(city.pinYin)) {
                            // A prefix of the English name highlights from 0 for at most the name
                            // length. For name length 2, English name "Shanghai" and text "shang",
                            // keyLength is min(5, 2) = 2, so the whole name is coloured.
                            if (city.pinYin.toLowerCase().startsWith(searchText)) {
                                index = 0;
                                keyLength = Math.min(searchTextLength, city.name.length());
                                match = true;
                            } else if (searchText.startsWith(city.pinYin.toLowerCase())) {
                                index = -1;
                                keyLength = 0;
                                match = true;
                            }
                        }
                    }
                }
                if (match) {
                    // Each match carries colorPrimary, read from the theme in initView, as its
                    // highlight colour.
                    mSearchResultList.add(new SearchItem(city, index, keyLength, colorPrimary));
                }
            }
        }
        if (mSearchResultList.isEmpty()) {
            mSearchResultText.setVisibility(View.VISIBLE);
        } else {
            mSearchResultText.setVisibility(View.GONE);
        }
        // Notified even when no city matched, so stale rows disappear.
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * One search result row: the matched CityItem, where the highlight starts, how many characters
     * it covers and its colour. startIndex -1 means no highlight.
     */
    public static class SearchItem {
        public SearchItem(CityItem city, int index, int length, int highlightColor) {
            this.cityItem = city;
            startIndex = index;
            keyLength = length;
            this.highlightColor = highlightColor;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getKeyLength() {
            return keyLength;
        }

        public int getHighlightColor() {
            return highlightColor;
        }

        public CityItem getCityItem() {
            return cityItem;
        }

        private CityItem cityItem;
        private int startIndex;
        private int keyLength;
        private int highlightColor;

    }

    @Override
    protected void onDestroy() {
        // headView is created only in initData, hence the null check before destroying it.
        if (headView != null) {
            headView.destroyView();
        }
        KeyBoardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
