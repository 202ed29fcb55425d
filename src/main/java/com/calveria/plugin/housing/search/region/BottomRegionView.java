/*
 * Builds a three-level picker for the housing search: the first list offers default, region or
 * metro line, the second lists counties or subway lines for the last-used city, and the third
 * lists districts or stations under the chosen second-level code. A click on one level rebuilds
 * the lists below it through getSecondItem and getThirdItem. Each rebuilt list has the shared "not
 * limited" section, coded DEFAULT_TAG, at index 0. Choices reach the registered
 * RegionOnSelectListener as (first-level index, second-level code, third-level code).
 */
package com.calveria.plugin.housing.search.region;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.Section;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dao.datahelper.CountyDataHelper;
import com.calveria.common.core.dao.datahelper.DistrictDataHelper;
import com.calveria.common.core.dao.datahelper.SubwayDataHelper;
import com.calveria.common.core.dao.datahelper.SubwaySiteDataHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.util.ArrayList;

/**
 * 区域选择控件
 */
public class BottomRegionView extends LinearLayout {

    /**
     * 默认index
     */
    private static final int INDEX_DEFAULT = 0;
    /**
     * 区域 index
     */
    private static final int INDEX_REGION = 1;
    /**
     * 地铁线 index
     */
    private static final int INDEX_METRO = 2;

    /**
     * 默认（不限）code
     */
    public static final String DEFAULT_TAG = "-999";

    /**
     * log tag
     */
    private static final String TAG = BottomRegionView.class
            .getSimpleName();

    /**
     * One ListView per level, left to right. Each is paired with a MenuItemAdapter over the
     * matching list below.
     */
    private ListView firstMenuListView;
    private ListView secondMenuListView;
    private ListView thirdMenuListView;
    private MenuItemAdapter firstMenuListViewAdapter;
    private MenuItemAdapter secondMenuListViewAdapter;
    private MenuItemAdapter thirdMenuListViewAdapter;
    /**
     * Item lists for the three levels. Click handlers and fillRegionData replace these references
     * with freshly built lists. They then hand the new list to the adapter through
     * setSelectedPositionNoNotify.
     */
    private ArrayList<Section> thirdItem = new ArrayList<Section>();
    private ArrayList<Section> secondItem = new ArrayList<Section>();
    private ArrayList<Section> menuItem = new ArrayList<Section>();
    //选择过程
    private int firstPosition = 1, secondPosition = 0, thirdPosition = 0,
            first_index = 1;
    /**
     * Stays null until setRegionViewOnSelectListener is called. Every callback site checks for
     * null first.
     */
    private RegionOnSelectListener mOnSelectListener;
    private Context context;
    //默认值（不限）
    private Section defaultSection = new Section(UIUtils.getString(R.string.totalall), DEFAULT_TAG);

    private DistrictDataHelper districtDataHelper;
    private CountyDataHelper countyDataHelper;
    private SubwayDataHelper subwayDataHelper;
    private SubwaySiteDataHelper subwaySiteDataHelper;


    /**
     * Codes reported by the default first-level choice. father is also set when a non-zero
     * second-level item is clicked, but third-level callbacks read the second-level code from the
     * adapter's selected position instead.
     */
    private String father = DEFAULT_TAG;
    private String son = DEFAULT_TAG;

    /**
     * Creates the four data helpers before init, because init immediately queries counties and
     * districts for the initial Region selection.
     */
    public BottomRegionView(Context context) {
        super(context);
        this.context = context;
        //数据初始化
        try {
            districtDataHelper = new DistrictDataHelper(
                    BaseApplication.getInstance());
            countyDataHelper = new CountyDataHelper(BaseApplication.getInstance());
            subwayDataHelper = new SubwayDataHelper(
                    BaseApplication.getInstance());
            subwaySiteDataHelper = new SubwaySiteDataHelper(
                    BaseApplication.getInstance());
        } catch (Exception e) {
            Log.e(TAG, "data helper init failed", e);
        }

        init(context);
    }

    public BottomRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Any exception from the helper constructors is logged, and init still runs.
        try {
            districtDataHelper = new DistrictDataHelper(
                    BaseApplication.getInstance());
            countyDataHelper = new CountyDataHelper(BaseApplication.getInstance());
            subwayDataHelper = new SubwayDataHelper(
                    BaseApplication.getInstance());
            subwaySiteDataHelper = new SubwaySiteDataHelper(
                    BaseApplication.getInstance());
        } catch (Exception e) {
            Log.e(TAG, "data helper init failed", e);
        }
        init(context);
    }

    private void init(Context context) {
        // 多区域列表view定义
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this LinearLayout (attachToRoot true) is what lets the
        // findViewById calls below find the three lists.
        inflater.inflate(com.calveria.plugin.housing.R.layout.view_position, this, true);
        firstMenuListView = (ListView) findViewById(com.calveria.plugin.housing.R.id.listView_catolog);
        secondMenuListView = (ListView) findViewById(com.calveria.plugin.housing.R.id.listView_section);
        thirdMenuListView = (ListView) findViewById(com.calveria.plugin.housing.R.id.listView_detail);

        // 区域第一级菜单
        menuItem.add(new Section(UIUtils.getString(R.string.defaultInfo)));
        menuItem.add(new Section(UIUtils.getString(R.string.region)));
        menuItem.add(new Section(UIUtils.getString(R.string.metro_lines)));

        firstMenuListViewAdapter = new MenuItemAdapter(context, menuItem,
                com.calveria.plugin.housing.R.drawable.choose_item_selected,
                com.calveria.plugin.housing.R.drawable.choose_eara_item_selector);

        firstMenuListViewAdapter.setTextSize(14);
        // firstPosition starts at 1, so Region is highlighted on first display. This matches
        // first_index starting at 1.
        firstMenuListViewAdapter.setSelectedPositionNoNotify(this.firstPosition,
                menuItem);
        firstMenuListView.setAdapter(firstMenuListViewAdapter);
        firstMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        //修改选择index
                        switch (position) {
                            // Choosing the default entry is complete by itself. It resets both
                            // codes to DEFAULT_TAG and reports (0, "-999", "-999") before the
                            // lower lists are refilled with only the default section.
                            case INDEX_DEFAULT:
                                first_index = INDEX_DEFAULT;
                                father = BottomRegionView.DEFAULT_TAG;
                                son = BottomRegionView.DEFAULT_TAG;
                                if (mOnSelectListener != null) {
                                    mOnSelectListener.getValue(first_index, father, son);
                                }
                                fillRegionData(position);
                                break;
                            // Region and metro clicks only reload the lower lists and send no
                            // callback. A result is reported once the user picks a second- or
                            // third-level item.
                            case INDEX_REGION:
                                first_index = INDEX_REGION;
                                fillRegionData(position);
                                break;
                            case INDEX_METRO:
                                first_index = INDEX_METRO;
                                fillRegionData(position);
                                break;
                        }
                    }
                });
        // 区域第二级菜单
        secondItem = getSecondItem(first_index);
        thirdItem = getThirdItem(first_index, secondItem.get(secondPosition)
                .getCode());

        secondMenuListViewAdapter = new MenuItemAdapter(context, secondItem,
                com.calveria.plugin.housing.R.drawable.choose_item_selected,
                com.calveria.plugin.housing.R.drawable.choose_eara_item_selector);

        secondMenuListViewAdapter.setTextSize(14);
        secondMenuListViewAdapter.setSelectedPositionNoNotify(secondPosition,
                secondItem);
        secondMenuListView.setAdapter(secondMenuListViewAdapter);
        secondMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        //选择"不限"时直接回调选择结果
                        if (position == 0) {
                            son = DEFAULT_TAG;
                            if (mOnSelectListener != null) {
                                Section section;
                                section = secondItem.get(position);
                                mOnSelectListener.getValue(first_index,
                                        section.getCode(),
                                        son);
                            }
                            // The third list is rebuilt from the clicked second-level code before
                            // the adapter is notified and reset to index 0. This keeps the third
                            // level consistent with the new parent.
                            thirdItem.clear();
                            thirdItem = getThirdItem(first_index, secondItem
                                    .get(position).getCode());
                            thirdMenuListViewAdapter.notifyDataSetChanged();
                            thirdMenuListViewAdapter
                                    .setSelectedPositionNoNotify(0, thirdItem);

                        } else {
                            // Picking a real county or line reports nothing yet. It records the
                            // code in father and shows that item's districts or stations, and the
                            // user must then choose at the third level.
                            Section section;
                            section = secondItem.get(position);
                            father = section.getCode();
                            thirdItem.clear();
                            thirdItem = getThirdItem(first_index, secondItem
                                    .get(position).getCode());
                            thirdMenuListViewAdapter.notifyDataSetChanged();
                            thirdMenuListViewAdapter
                                    .setSelectedPositionNoNotify(0, thirdItem);
                        }
                    }
                });

        // 区域第三级菜单
        thirdItem = getThirdItem(first_index, secondItem.get(secondPosition)
                .getCode());
        thirdMenuListViewAdapter = new MenuItemAdapter(context, thirdItem, 0,
                com.calveria.plugin.housing.R.drawable.choose_plate_item_selector);
        thirdMenuListViewAdapter.setTextSize(14);
        thirdMenuListViewAdapter.setSelectedPositionNoNotify(thirdPosition,
                thirdItem);
        thirdMenuListView.setAdapter(thirdMenuListViewAdapter);
        thirdMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Builds the final result from this level's item and the item currently
                        // selected in the second adapter. Picking index 0 here reports the parent
                        // code with son "-999", meaning every district or station under it.
                        Section section;
                        section = thirdItem.get(position);
                        Section secondSection = secondItem
                                .get(secondMenuListViewAdapter
                                        .getSelectedPosition());
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(first_index,
                                    secondSection.getCode(), section.getCode());
                        }
                        // Logs the picked third-level section at error level, with the class name
                        // as tag.
                        Log.e(TAG, section.toString());
                    }
                });
        // Scrolls the three lists to the starting positions once all adapters are attached.
        setDefaultSelect();
    }

    //区域联动数据填充方法
    private void fillRegionData(int position) {
        // Refills levels two and three after a first-level click. The position passed in is the
        // first-level index, 0 to 2. The third level is always built from the second list's index
        // 0, which is the default section, so it starts as the lookup for "-999".
        secondItem.clear();
        secondItem = getSecondItem(position);
        if (secondItem != null) {
            Log.i("wer", secondItem.size() + "");
        }
        secondMenuListViewAdapter.notifyDataSetChanged();
        secondMenuListViewAdapter.setSelectedPositionNoNotify(0, secondItem);
        thirdItem.clear();
        thirdItem = getThirdItem(position, secondItem.get(0).getCode());
        thirdMenuListViewAdapter.notifyDataSetChanged();
        thirdMenuListViewAdapter.setSelectedPositionNoNotify(0, thirdItem);
    }

    /**
     * 获取第二级菜单
     *
     * @param index 第一级菜单位置
     * @return 二级菜单数据列表
     */
    public ArrayList<Section> getSecondItem(int index) {
        // Returns a new list for the given first-level index. An index outside 0 to 2 matches no
        // case and yields an empty list.
        ArrayList<Section> itemsSection = new ArrayList<Section>();
        // Counties and subway lines are scoped to the last city code held in AccountCache.
        // Changing city there changes what the next rebuild shows.
        String currentCityCode = AccountCache.getLastCityCode();
        //根据第一级选项获取当前城市对应的数据
        switch (index) {
            case INDEX_DEFAULT:
                // Default mode has nothing to filter, so the list holds only the "not limited"
                // entry.
                itemsSection.add(0, defaultSection);
                break;
            case INDEX_REGION:
                itemsSection = countyDataHelper.getAll(currentCityCode);
                // The default section is inserted at index 0 of the list returned by the helper.
                // Click handlers depend on this, treating position 0 as "not limited".
                itemsSection.add(0, defaultSection);
                break;
            case INDEX_METRO:
                itemsSection = subwayDataHelper.getAll(currentCityCode);
                itemsSection.add(0, defaultSection);
                break;
        }
        return itemsSection;
    }

    /**
     * 根据第一级菜单和第二级菜单的选择获取三级菜单的内容
     *
     * @param first  第一级菜单的位置
     * @param father 第二级菜单项的code
     * @return 三级菜单数据列表
     */
    public ArrayList<Section> getThirdItem(int first, String father) {
        // Mirrors getSecondItem one level down. Here father is the parameter, the selected
        // second-level code, and it is passed to the district or station helper. The default
        // section again goes to index 0.
        ArrayList<Section> itemsSections = new ArrayList<Section>();

        switch (first) {
            case INDEX_DEFAULT:
                itemsSections.add(0, defaultSection);
                break;
            case INDEX_REGION:
                itemsSections = districtDataHelper
                        .getAll(father);
                itemsSections.add(0, defaultSection);
                break;
            case INDEX_METRO:
                itemsSections = subwaySiteDataHelper.getAll(father);
                itemsSections.add(0, defaultSection);
                break;
        }
        return itemsSections;
    }

    /**
     * ListView.setSelection moves each list to its stored position: 1, 0 and 0. These fields are
     * never reassigned in this class, so a repeat call returns to those starting positions rather
     * than to the user's last picks.
     */
    public void setDefaultSelect() {
        firstMenuListView.setSelection(firstPosition);
        secondMenuListView.setSelection(secondPosition);
        thirdMenuListView.setSelection(thirdPosition);
    }

    /**
     * Replaces any earlier listener. Passing null silences all callbacks, since every call site
     * checks for null.
     */
    public void setRegionViewOnSelectListener(RegionOnSelectListener onselectListener) {
        this.mOnSelectListener = onselectListener;
    }

}
