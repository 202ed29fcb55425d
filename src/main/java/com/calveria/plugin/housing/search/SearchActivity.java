/*
 * Lets the user choose a search keyword by typing it, tapping a hot keyword or tapping a history
 * row. Every one of these paths ends in showResult, which hands the keyword to the results screen
 * and closes this one. initData builds the toolbar search bar, then the list header (hot and
 * history blocks) and footer (clear-all), then the history adapter and listeners. It relies on
 * initView having set emptyListView first. mSearchHistoryList mirrors the entries in SearchCache:
 * it is rebuilt from the cache in loadSearchCache on resume and after clear-all, and is changed in
 * place on add and delete.
 */
package com.calveria.plugin.housing.search;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.SearchCache;
import com.calveria.common.utils.KeyBoardUtil;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.plugin.housing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 搜索首页—历史
 */
@Route(path = "/housing/search")
public class SearchActivity extends BaseHeaderActivity {

    /**
     * Assigned in initTitleView, so every listener that reads it depends on initData having run
     * first.
     */
    EditText mContent;
    /**
     * These three are children of the list header, assigned in initSearchHeaderView. Both
     * containers start GONE and are shown by fillHotTweetToLayout and
     * notifySearchHistoryDataChanged.
     */
    LinearLayout mLyHotContainer;
    LinearLayout mLyHistoryContainer;
    FlowLayout mSearchHotLayout;
    // 搜索历史列表清除所有
    private TextView mSearchFooterClearAllView;
    // 搜索历史列表清除的分割线
    private View mSearchFooterDivider;

    /**
     * Holds the history rows plus one header and one footer, so click positions include the header
     * count.
     */
    ListView emptyListView;

    // 热门的数据
    private List<String> mSearchHotList = new ArrayList<>();

    // 搜索的历史数据
    private List<String> mSearchHistoryList = new ArrayList<>();
    /**
     * Built over mSearchHistoryList, so every change to that list is followed by
     * notifySearchHistoryDataChanged, which ends in notifyDataSetChanged.
     */
    private SearchHistoryAdapter mSearchHistoryAdapter;


    View container;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyListView = (ListView) view.findViewById(R.id.emptyListView);
        container = view.findViewById(R.id.container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs first so that mContent exists before initHistoryData attaches its editor listener.
        // The header and footer are added before the adapter is set because older Android
        // ListViews reject headers added after setAdapter, and because loadHotItems writes into
        // the header's flow layout.
        initTitleView();
        // 头部  搜索小区话题
        initSearchHeaderView();
        // 尾部 清除所有搜索历史
        initSearchFooterView();
        initHistoryData();
    }

    private void initTitleView() {
        // Clears whatever the base toolbar held, so only the custom search bar is shown.
        getToolBar().removeAllViews();
        final View view = LayoutInflater.from(this).inflate(R.layout.view_search_title, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mContent = (EditText) view.findViewById(R.id.et_search);
        // Android applies the filters in array order, each one to the previous one's output, and
        // the length filter caps input at 20 characters.
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});
        view.findViewById(R.id.iv_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMap2Search(SearchActivity.this);
                // The map search replaces this screen rather than stacking on top of it.
                finish();
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getToolBar().addView(view);
        getToolBar().setVisibility(View.VISIBLE);

        // Prefills from the same "keyword" extra name that showResult passes on, and puts the
        // cursor at the end of the text.
        String keyword = getIntent().getStringExtra("keyword");
        if (!StringUtils.isEmpty(keyword)) {
            mContent.setText(keyword);
            mContent.setSelection(mContent.getText().length());
        }
        SystemTool.popSoftkeyboard(this, mContent, true);
    }


    private void initHistoryData() {
        // The position comes from the adapter, with no header offset. The word is read before the
        // row is removed by index, so the same entry is deleted from the cache and from the list.
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryList, new SearchHistoryAdapter.DeleteHistoryListener() {
            @Override
            public void onDeleteHistory(int position) {
                String searchWord = mSearchHistoryList.get(position);
                SearchCache.getInstance(SearchActivity.this).remove(searchWord);
                mSearchHistoryList.remove(position);
                notifySearchHistoryDataChanged();
            }
        });
        emptyListView.setAdapter(mSearchHistoryAdapter);
        emptyListView.setOnItemClickListener(mHistoryItemClickListener);


        // 获取热门数据
        loadHotItems();

        // Also re-run in onResume, so the history always reflects SearchCache.
        loadSearchCache();


        // Search, Done and Next are all consumed, even when the box is empty (nothing happens
        // then). Any other action returns false, so default handling applies.
        mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!StringUtils.isEmpty(mContent.getText())) {
                        String searchWord = mContent.getText().toString();
                        // The cache is always told about the word. The visible list only gains a
                        // row if the word is new, so repeating a search never shows a duplicate
                        // row.
                        SearchCache.getInstance(BaseApplication.getInstance()).add(searchWord);
                        // 历史中没有才刷新界面
                        if (!mSearchHistoryList.contains(searchWord)) {
                            mSearchHistoryList.add(searchWord);
                            notifySearchHistoryDataChanged();
                        }
                        showResult();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 从资源中加载热门搜索
     */
    private void loadHotItems() {
        // The hot keywords are a fixed string-array resource from the common module, not server
        // data.
        String[] stringArray = UIUtils.getStringArray(com.calveria.common.R.array.hot_search);
        mSearchHotList.clear();
        mSearchHotList.addAll(Arrays.asList(stringArray));
        if (mSearchHotList != null) {
            fillHotTweetToLayout();
        }
    }


    /**
     * 将热门推荐添加到流布局中
     */
    private void fillHotTweetToLayout() {
        // Each row's tag is its index in mSearchHotList, which mHotTweetClickListener maps back to
        // the word. The layout is not cleared first, so this runs once per screen.
        for (int i = 0; i < mSearchHotList.size(); i++) {
            String topic = mSearchHotList.get(i);
            View topicView = LayoutInflater.from(this).inflate(R.layout.search_hot_topic_item, null);
            TextView hot_tweet_item = (TextView) topicView.findViewById(R.id.hot_tweet_item);
            hot_tweet_item.setText(topic);
            hot_tweet_item.setTag(i);
            hot_tweet_item.setOnClickListener(mHotTweetClickListener);
            mSearchHotLayout.addView(topicView);
        }
        mLyHotContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化搜索小区话题头部
     */
    private void initSearchHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.search_history_list_header, null);
        mSearchHotLayout = (FlowLayout) headerView.findViewById(R.id.subject_search_hot_layout);
        mLyHotContainer = (LinearLayout) headerView.findViewById(R.id.ly_hotContainer);
        mLyHistoryContainer = (LinearLayout) headerView.findViewById(R.id.ly_historyContainer);

        // Both stay hidden until hot data or non-empty history shows them.
        mLyHotContainer.setVisibility(View.GONE);
        mLyHistoryContainer.setVisibility(View.GONE);
        // Added as non-selectable, so tapping it does nothing, but it still counts in
        // getHeaderViewsCount, which mHistoryItemClickListener subtracts.
        emptyListView.addHeaderView(headerView, null, false);
    }

    /**
     * 初始化搜索历史尾部
     */
    private void initSearchFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.search_history_list_footer, null);
        mSearchFooterClearAllView = (TextView) footerView.findViewById(R.id.subject_search_hot_footer_clear);
        mSearchFooterClearAllView.setOnClickListener(mOnClickListener);
        mSearchFooterDivider = footerView.findViewById(R.id.subject_search_hot_footer_divider);
        // The footer is selectable. With 1 header and 3 history rows, a tap on the footer gives
        // position 4, then 3 after the offset, which the range check in mHistoryItemClickListener
        // rejects.
        emptyListView.addFooterView(footerView);
    }

    private View.OnClickListener mHotTweetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in fillHotTweetToLayout. It is checked against the
            // list size before use.
            int position = Integer.valueOf(v.getTag().toString());
            if (position >= 0 && position < mSearchHotList.size()) {
                String searchWord = mSearchHotList.get(position);
                mContent.setText(searchWord);
                mContent.setSelection(searchWord.length());


                SearchCache.getInstance(BaseApplication.getInstance()).add(searchWord);
                // 历史中没有才刷新界面
                if (!mSearchHistoryList.contains(searchWord)) {
                    mSearchHistoryList.add(searchWord);
                    notifySearchHistoryDataChanged();
                }
                showResult();
            }
        }
    };


    private AdapterView.OnItemClickListener mHistoryItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With one header, tapping the first history row gives position 1, which becomes 0
            // here.
            position = position - emptyListView.getHeaderViewsCount();
            if (position >= 0 && position < mSearchHistoryList.size()) {
                String searchWord = mSearchHistoryList.get(position);
                mContent.setText(searchWord);
                mContent.setSelection(searchWord.length());
                // 再添加缓存
                SearchCache.getInstance(BaseApplication.getInstance()).add(searchWord);
                showResult();
            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.subject_search_hot_header_title) {

            } else if (id == R.id.subject_search_hot_footer_clear) {
                // Empties the stored history, then reloads it, which clears the list and hides the
                // history block and the clear-all link.
                SearchCache.getInstance(BaseApplication.getInstance()).clearCache();
                loadSearchCache();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up any history changes made while the screen was in the background.
        loadSearchCache();
    }

    /**
     * Reads the keyword back from mContent, so callers must set the text first. The "keyword" key
     * matches the argument SearchHouseListFragment reads.
     */
    private void showResult() {
        KeyBoardUtil.hide(this);
        String keyword = mContent.getText().toString();
        EventBus.getDefault().post(new Event.ChangeSearchHouseByKeywordEvent(keyword));
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        UIHelper.showSearchResult(this, bundle);
        finish();
    }


    /**
     * 加载搜索缓存的数据
     */
    private void loadSearchCache() {
        // Clears and refills the same list object instead of replacing it, because the adapter was
        // built over this list.
        mSearchHistoryList.clear();
        List<String> cachedList = SearchCache.getInstance(BaseApplication.getInstance()).getSearchCacheList();
        mSearchHistoryList.addAll(cachedList);
        notifySearchHistoryDataChanged();
    }


    /**
     * 刷新历史数据
     */
    private void notifySearchHistoryDataChanged() {
        // The only place where the history block's and the clear-all footer's visibility are tied
        // to whether the list is empty.
        if (mSearchHistoryList.size() > 0) {
            mLyHistoryContainer.setVisibility(View.VISIBLE);
            showSearchClearView();
        } else {
            mLyHistoryContainer.setVisibility(View.GONE);
            hideSearchClearView();
        }
        mSearchHistoryAdapter.notifyDataSetChanged();
    }


    private void showSearchClearView() {
        // The divider stays hidden whether or not there is history.
        mSearchFooterDivider.setVisibility(View.GONE);
        mSearchFooterClearAllView.setVisibility(View.VISIBLE);
    }

    private void hideSearchClearView() {
        mSearchFooterDivider.setVisibility(View.GONE);
        mSearchFooterClearAllView.setVisibility(View.GONE);
    }

}
