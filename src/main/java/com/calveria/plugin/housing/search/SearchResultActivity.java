/*
 * Shows housing search results under a custom title bar, with a bottom row of drop-down filter
 * tabs whose panels open above a dimming mask. Filters live in the map returned by
 * BaseApplication.getSearchParams(), which is cleared when the screen starts and when it is
 * destroyed. The region panel writes location keys into that map and hands it to the attached
 * fragment through SearchResultListener.onBottomRefresh. The list fragment is added once under its
 * class-name tag and gets the keyword and rent-type flags as arguments. While a panel is open,
 * back, title clicks and the mask first close it instead of doing their normal action.
 */
package com.calveria.plugin.housing.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.housing.R;
import com.calveria.plugin.housing.search.region.BottomRegionView;
import com.calveria.plugin.housing.search.region.RegionOnSelectListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/housing/search/result")
public class SearchResultActivity extends BaseHeaderActivity implements BottomListener {
    /**
     * Index in bottomContainer of the open tab, counting divider views, so it is an even number
     * (0, 2, 4, ...) or -1 when no panel is shown.
     */
    private int current_tab_position = -1;

    private int dividerColor = 0xffdedede;
    private int textSelectedColor = 0xff00b7e3;
    private int textUnselectedColor = 0xff111111;
    /**
     * Text size in sp, applied to every tab in addTab.
     */
    private int menuTextSize = 14;
    /**
     * Holds tab TextViews interleaved with dividers (tab, divider, tab, ...); switchMenu and
     * closeMenu rely on tabs sitting at even indices.
     */
    private LinearLayout bottomContainer;

    private SearchHouseListFragment searchDetailFragment;
    private String keyword;
    private TextView mContent;
    private int menuSelectedIcon = R.drawable.drop_down_selected_icon;
    private int menuUnselectedIcon = R.drawable.drop_down_unselected_icon;
    /**
     * Holds one panel per tab, in tab order; the panel for the tab at container index i is child i
     * / 2.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    private BottomRegionView bottomRegionView;
    /**
     * Set in onAttachFragment and used by onBottomSelected to push filter changes to the list.
     */
    private SearchResultListener mainListener;
    private boolean isAllRent = false;//是否是整租
    private boolean isJoinRent = false;//是否是合租

    @Override
    public void initView(View view) {
        super.initView(view);
        bottomContainer = view.findViewById(R.id.tabView);
        popupMenuViews = view.findViewById(R.id.popupMenuViews);
        maskView = view.findViewById(R.id.maskView);
        bottomRegionView = view.findViewById(R.id.content_postion);
    }


    /**
     * Every fragment attached here must implement SearchResultListener; a failed cast is rethrown
     * as a ClassCastException naming this activity.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            mainListener = (SearchResultListener) fragment;
        } catch (Exception e) {
            throw new ClassCastException(toString()
                    + " must implementOnMainListener");
        }
        super.onAttachFragment(fragment);
    }

    /**
     * Runs on the main thread when a new-keyword event arrives: it updates the title text and asks
     * the existing list fragment to search again. It needs initTitleView and initDetailView to
     * have run, since they set mContent and searchDetailFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchHouse(Event.ChangeSearchHouseByKeywordEvent event) {
        keyword = event.getKeyword();
        mContent.setText(keyword);
        searchDetailFragment.requestSearchByKeyword(keyword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing keyword extra gives null, and missing rent flags default to false.
        keyword = getIntent().getStringExtra("keyword");
        isAllRent = getIntent().getBooleanExtra("isAllRent", false);
        isJoinRent = getIntent().getBooleanExtra("isJoinRent", false);
        // Drops filters left in the shared map so a new result screen starts unfiltered.
        BaseApplication.getSearchParams().clear();
        // These run after the extras are read because the title and the fragment arguments both
        // copy keyword and the rent flags.
        initTitleView();
        initBottomView();
        initDetailView();
        // typePos chooses the kind of location filter: 0 removes all four location keys, 1 stores
        // county/district and drops the subway keys, 2 stores subway/site and drops
        // county/district. A code of "-999" removes its key instead of storing it. Example:
        // typePos 1 with locationCode "12" and zoneCode "-999" leaves countyId=12 and no
        // districtId, subwayCode or siteCode.
        bottomRegionView.setRegionViewOnSelectListener(new RegionOnSelectListener() {
            @Override
            public void getValue(int typePos, String locationCode, String zoneCode) {
                closeMenu();
                HashMap<String, String> params = BaseApplication.getSearchParams();
                switch (typePos) {
                    case 0:
                        if (params.containsKey("countyId")) {
                            params.remove("countyId");
                        }
                        if (params.containsKey("districtId")) {
                            params.remove("districtId");
                        }
                        if (params.containsKey("subwayCode")) {
                            params.remove("subwayCode");
                        }
                        if (params.containsKey("siteCode")) {
                            params.remove("siteCode");
                        }
                        break;
                    case 1:
                        if (params.containsKey("subwayCode")) {
                            params.remove("subwayCode");
                        }
                        if (params.containsKey("siteCode")) {
                            params.remove("siteCode");
                        }
                        if (!"-999".equals(locationCode)) {
                            params.put("countyId", locationCode);
                        } else if (params.containsKey("countyId")) {
                            params.remove("countyId");
                        }
                        if (!"-999".equals(zoneCode)) {
                            params.put("districtId", zoneCode);
                        } else if (params.containsKey("districtId")) {
                            params.remove("districtId");
                        }
                        break;
                    case 2:
                        if (params.containsKey("countyId")) {
                            params.remove("countyId");
                        }
                        if (params.containsKey("districtId")) {
                            params.remove("districtId");
                        }
                        if (!"-999".equals(locationCode)) {
                            params.put("subwayCode", locationCode);
                        } else {
                            if (params.containsKey("subwayCode")) {
                                params.remove("subwayCode");
                            }
                        }
                        if (!"-999".equals(zoneCode)) {
                            params.put("siteCode", zoneCode);
                        } else {
                            if (params.containsKey("siteCode")) {
                                params.remove("siteCode");
                            }
                        }
                        break;
                }
                // Always passes type 0 whatever typePos was, together with the map just edited.
                onBottomSelected(0, params);
            }
        });
    }

    /**
     * Adds one tab per entry of the search_bottom string array, and makes a tap on the mask close
     * the open panel.
     */
    private void initBottomView() {
        List<String> titles = Arrays.asList(getResources().getStringArray(com.calveria.common.R.array.search_bottom));
        for (int i = 0; i < titles.size(); i++) {
            addTab(titles, i);
        }

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    /**
     * A fragment already registered under its class-name tag is reused, so arguments go only on a
     * newly created one, and it is added only if not yet added. commitAllowingStateLoss lets the
     * commit go ahead even after state has been saved.
     */
    private void initDetailView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        searchDetailFragment = (SearchHouseListFragment) getSupportFragmentManager()
                .findFragmentByTag(SearchHouseListFragment.class.getName());
        if (searchDetailFragment == null) {
            searchDetailFragment = new SearchHouseListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            bundle.putBoolean("isAllRent", isAllRent);
            bundle.putBoolean("isJoinRent", isJoinRent);
            searchDetailFragment.setArguments(bundle);
        }
        if (!searchDetailFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_content, searchDetailFragment, searchDetailFragment.getClass().getName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the toolbar content with the search title view. The rent labels override the
     * keyword text, and if both flags are true the whole-rent label wins because it is set last.
     */
    private void initTitleView() {
        getToolBar().removeAllViews();
        View titleView = LayoutInflater.from(this).inflate(R.layout.view_search_result_title, null, false);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent = titleView.findViewById(R.id.et_search);
        mContent.setText(keyword);
        if (isJoinRent) {
            mContent.setText(UIUtils.getString(com.calveria.lib.language.R.string.rent_join));
        }
        if (isAllRent) {
            mContent.setText(UIUtils.getString(com.calveria.lib.language.R.string.rent_all));
        }
        // With a panel open, a tap only closes it; otherwise SearchActivity opens with the current
        // keyword.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    closeMenu();
                    return;
                }
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }
        });
        // Same rule as the title: close an open panel, or else open the map search with the
        // keyword and both rent flags.
        titleView.findViewById(R.id.iv_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    closeMenu();
                } else {
                    Intent intent = new Intent(SearchResultActivity.this, Map2SearchActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("isAllRent", isAllRent);
                    intent.putExtra("isJoinRent", isJoinRent);
                    startActivity(intent);
                }
            }
        });

        titleView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    closeMenu();
                    return;
                }
                finish();
            }
        });

        getToolBar().addView(titleView);
        getToolBar().setVisibility(View.VISIBLE);
        // A tap elsewhere on the toolbar only closes an open panel.
        getToolBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing())
                    closeMenu();
            }
        });
    }


    /**
     * Each tab has width 0 and weight 1, so all tabs share the row equally. A 0.5dp divider
     * follows every tab but the last, so three titles give five children.
     */
    private void addTab(final List<String> list, int position) {
        final TextView tab = new TextView(this);
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        tab.setTextColor(textUnselectedColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
        tab.setText(list.get(position));
        // 5dp of horizontal padding and 12dp of vertical padding.
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        bottomContainer.addView(tab);
        if (position < list.size() - 1) {
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(0.5F), LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            bottomContainer.addView(view);
        }
    }

    /**
     * Steps over even indices only, which are the tabs. Tapping the open tab closes everything.
     * Tapping another tab shows the container and mask with enter animations if nothing was open,
     * then shows that tab's panel and highlights the tab, while every other tab is reset and its
     * panel hidden. Example: with tab0, divider, tab1, divider, tab2, tapping tab2 matches index 4
     * and shows panel 2.
     */
    private void switchMenu(View target) {
        for (int i = 0; i < bottomContainer.getChildCount(); i += 2) {
            if (target == bottomContainer.getChildAt(i)) {
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.dropdown_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.dropdown_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;
                    ((TextView) bottomContainer.getChildAt(i)).setTextColor(textSelectedColor);
                    ((TextView) bottomContainer.getChildAt(i))
                            .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(menuSelectedIcon), null);
                }
            } else {
                ((TextView) bottomContainer.getChildAt(i)).setTextColor(textUnselectedColor);
                ((TextView) bottomContainer.getChildAt(i))
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(menuUnselectedIcon),
                                null
                        );
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing when no tab is open. Otherwise it resets the highlighted tab, hides the
     * container and mask with exit animations, and marks no tab open. Individual panels keep their
     * visibility; switchMenu hides the others the next time a tab opens.
     */
    public void closeMenu() {
        if (current_tab_position != -1) {
            ((TextView) bottomContainer.getChildAt(current_tab_position)).setTextColor(textUnselectedColor);
            ((TextView) bottomContainer.getChildAt(current_tab_position))
                    .setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(menuUnselectedIcon), null);
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.dropdown_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out));
            current_tab_position = -1;
        }
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel; for example 0.5dp at density 3.0
     * gives 1.5 + 0.5 = 2 px.
     */
    public int dpToPx(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared filters so they do not carry over into the next search screen.
        BaseApplication.getSearchParams().clear();
    }

    /**
     * Ignores type; closes the panel and forwards the params with isFirst false. Needs
     * mainListener to be set, so a fragment must already be attached.
     */
    @Override
    public void onBottomSelected(int type, HashMap<String, String> searchParams) {
        closeMenu();
        mainListener.onBottomRefresh(searchParams, false);
    }

    @Override
    public void onBottomCanceled() {
        closeMenu();
    }

    public boolean isShowing() {
        return current_tab_position != -1;
    }

    /**
     * Back closes an open panel and consumes the event; the base handling runs only when no panel
     * is open.
     */
    @Override
    public boolean onBackClick() {
        if (isShowing()) {
            closeMenu();
            return true;
        }
        return super.onBackClick();
    }
}
