/*
 * Builds the filter panel of a housing search and writes each choice into the string map from
 * BaseApplication.getSearchParams() as the user makes it. Three rent buttons act as one single
 * choice, two tag flow layouts turn selected positions into comma-joined code lists, and two
 * marked seek bars map a mark position to room or square bounds. The constructors inflate the
 * layout, wire the listeners and then fill the tag adapters, in that order. Reset restores the
 * widgets and removes only this panel's keys. OK hands the whole map to the host context with
 * status 3 if that context implements BottomListener.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.SeekBarWithMark;
import com.calveria.common.widget.flowlayout.FlowLayout;
import com.calveria.common.widget.flowlayout.TagAdapter;
import com.calveria.common.widget.flowlayout.TagFlowLayout;
import com.calveria.lib.language.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BottomFilterView extends LinearLayout {

    private TagFlowLayout mFlowLayout;//特色标签tag数据
    private TagFlowLayout mDirectFlowLayout;//朝向tag数据
    private LayoutInflater mInflater;
    /**
     * Codes for the direction tags, matched by position to the shown direction names; init fills
     * it with four entries.
     */
    private List<String> towardCodes = new ArrayList<>();
    private List<String> towardNames = new ArrayList<>();

    private Button btnCancel, btnOK;//重置和确定按钮
    private Button noLimit, allRent, togetherRent;
    private SeekBarWithMark seekBarHuxin, seekBarMianji;
    /**
     * Parameter map that every listener here edits in place; keys other than the ones this class
     * names are never touched here.
     */
    private HashMap<String, String> values = BaseApplication.getSearchParams();

    /**
     * Display names for the feature tags. Index i pairs with tagCodes index i, so both lists must
     * be extended together and in the same order.
     */
    private List<String> tagNames = new ArrayList<>();
    private List<String> tagCodes = new ArrayList<>();

    /**
     * Without AttributeSet the layout, child views and listeners are set up the same way.
     */
    public BottomFilterView(Context context) {
        super(context);
        init(context);
    }

    public BottomFilterView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public BottomFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//调用3个参数的构造器
    }

    //重置筛选条件
    private void reset() {
        // Puts the rent choice back on noLimit, refreshes both tag layouts, moves both seek bars
        // to mark 0 and then removes the panel's keys; unlike OK, it notifies no listener.
        noLimit.setSelected(true);
        allRent.setSelected(false);
        togetherRent.setSelected(false);
        noLimit.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
        allRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
        togetherRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
        mFlowLayout.onChanged();
        mDirectFlowLayout.onChanged();
        seekBarMianji.selectMarkItem(0);
        seekBarHuxin.selectMarkItem(0);
        clearTheParams();

    }

    /**
     * Removes the eight keys this panel can write (rent type, tag codes, directions, and room and
     * square bounds), so any other keys, such as minPrice or orders, stay in the map after a
     * reset.
     */
    private void clearTheParams() {
        if (values.containsKey("isJoinRent"))
            values.remove("isJoinRent");
        if (values.containsKey("isAllRent"))
            values.remove("isAllRent");
        if (values.containsKey("tagCodes"))
            values.remove("tagCodes");
        if (values.containsKey("towards"))
            values.remove("towards");
        if (values.containsKey("minRoom"))
            values.remove("minRoom");
        if (values.containsKey("maxRoom"))
            values.remove("maxRoom");
        if (values.containsKey("minSquare"))
            values.remove("minSquare");
        if (values.containsKey("maxSquare"))
            values.remove("maxSquare");

    }

    /**
     * The layout must be inflated before the findViewById calls, and listeners and adapters are
     * attached only after every view reference is set. mInflater is assigned early because the tag
     * adapters' getView uses it.
     */
    private void init(Context context) {
        tagNames.add(UIUtils.getString(R.string.rec_newer));
        tagNames.add(UIUtils.getString(R.string.rec_metro));
        tagNames.add(UIUtils.getString(R.string.rec_hot));
        tagNames.add(UIUtils.getString(R.string.rec_bash));
        tagNames.add(UIUtils.getString(R.string.rec_yt));
        tagNames.add(UIUtils.getString(R.string.rec_wifi));
        tagCodes.add("1001");
        tagCodes.add("2");
        tagCodes.add("10");
        tagCodes.add("6");
        tagCodes.add("7");
        tagCodes.add("8");


        mInflater = LayoutInflater.from(context);
        towardCodes.add("1042001");
        towardCodes.add("1042002");
        towardCodes.add("1042003");
        towardCodes.add("1042004");
        View.inflate(context, com.calveria.plugin.housing.R.layout.view_filter, this);
        mFlowLayout = (TagFlowLayout) findViewById(com.calveria.plugin.housing.R.id.id_flowlayout);
        mDirectFlowLayout = (TagFlowLayout) findViewById(com.calveria.plugin.housing.R.id.id_flowlayout_direct);
        btnCancel = (Button) findViewById(com.calveria.plugin.housing.R.id.btn_cancel);
        btnOK = (Button) findViewById(com.calveria.plugin.housing.R.id.btn_submit);
        seekBarHuxin = (SeekBarWithMark) findViewById(com.calveria.plugin.housing.R.id.seekbar_huxin);
        seekBarMianji = (SeekBarWithMark) findViewById(com.calveria.plugin.housing.R.id.seekbar_mianji);
        noLimit = (Button) findViewById(com.calveria.plugin.housing.R.id.rb_buxian);
        allRent = (Button) findViewById(com.calveria.plugin.housing.R.id.rb_zenzu);
        togetherRent = (Button) findViewById(com.calveria.plugin.housing.R.id.rb_hezu);
        initListener(context);
        initData(context);
        // Starts with noLimit highlighted as the default rent choice; the map itself is not
        // cleared here, so keys already present stay.
        noLimit.setSelected(true);
        noLimit.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
    }

    private void initData(Context context) {
        filterFeatureTags();
        filterTowardsTags();
    }

    private void initListener(final Context context) {
        //合租或整租按钮点击
        noLimit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three rent buttons behave as one choice: the clicked one is selected and
                // shown in white, the others are deselected in main_text, and noLimit removes both
                // rent keys.
                noLimit.setSelected(true);
                allRent.setSelected(false);
                togetherRent.setSelected(false);
                //移除参数
                if (values.containsKey("isJoinRent"))
                    values.remove("isJoinRent");
                if (values.containsKey("isAllRent"))
                    values.remove("isAllRent");
                noLimit.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
                allRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
                togetherRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));

            }
        });

        allRent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing isJoinRent before setting isAllRent to 1 means these buttons never
                // leave both rent keys set; togetherRent mirrors this with the keys swapped.
                allRent.setSelected(true);
                noLimit.setSelected(false);
                togetherRent.setSelected(false);
                //移除参数
                if (values.containsKey("isJoinRent"))
                    values.remove("isJoinRent");

                values.put("isAllRent", "1");
                allRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
                noLimit.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
                togetherRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
            }
        });

        togetherRent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togetherRent.setSelected(true);
                allRent.setSelected(false);
                noLimit.setSelected(false);
                //移除参数
                if (values.containsKey("isAllRent"))
                    values.remove("isAllRent");

                values.put("isJoinRent", "1");
                togetherRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.white));
                noLimit.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
                allRent.setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_text));
            }
        });

        //特色标签参数回调
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(List<Integer> selectPosSet) {
                // Joins the codes of the selected positions with commas, e.g. positions 0 and 2
                // give 1001,10; an empty or null selection removes tagCodes instead.
                if (selectPosSet != null && selectPosSet.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer pos : selectPosSet) {
                        String code = tagCodes.get(pos);
                        if (!StringUtils.isEmpty(code)) {
                            sb.append(code).append(",");
                        }
                    }
                    // Drops the trailing comma left by the loop. This is skipped when every picked
                    // code was empty, and in that case any earlier tagCodes value stays.
                    if (!StringUtils.isEmpty(sb.toString())) {
                        sb.deleteCharAt(sb.length() - 1);
                        values.put("tagCodes", sb.toString());
                    }
                } else {
                    if (values.containsKey("tagCodes"))
                        values.remove("tagCodes");
                }

            }
        });

        //朝向参数回调
        mDirectFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(List<Integer> selectPosSet) {

                // Same joining as the feature tags but into towards, e.g. positions 1 and 3 give
                // 1042002,1042004.
                if (selectPosSet != null && selectPosSet.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer pos : selectPosSet) {
                        // Each position indexes towardCodes directly, so the search_direct array
                        // must list directions in the same order and have no more than four
                        // entries.
                        String code = towardCodes.get(pos);
                        if (!StringUtils.isEmpty(code)) {
                            sb.append(code).append(",");
                        }
                    }
                    if (!StringUtils.isEmpty(sb.toString())) {
                        sb.deleteCharAt(sb.length() - 1);
                        values.put("towards", sb.toString());
                    }
                } else {
                    if (values.containsKey("towards"))
                        values.remove("towards");
                }
            }
        });

        // Mark 0 removes both room bounds, marks 1 and 2 set min and max to the same number, and
        // mark 3 keeps only minRoom 3 as an open upper bound; any other position leaves the map
        // unchanged.
        seekBarHuxin.setOnSelectItemListener(new SeekBarWithMark.OnSelectItemListener() {
            @Override
            public void selectItem(int currentPosition, String value) {
                switch (currentPosition) {
                    case 0:
                        if (values.containsKey("minRoom"))
                            values.remove("minRoom");
                        if (values.containsKey("maxRoom"))
                            values.remove("maxRoom");
                        break;
                    case 1:
                        values.put("minRoom", "1");
                        values.put("maxRoom", "1");
                        break;
                    case 2:
                        values.put("minRoom", "2");
                        values.put("maxRoom", "2");
                        break;
                    case 3:
                        if (values.containsKey("maxRoom"))
                            values.remove("maxRoom");
                        values.put("minRoom", "3");
                        break;
                }
            }
        });

        // Mark 0 clears both square bounds, and marks 1 to 4 write the listed number to both keys.
        // Mark 5 sets minSquare to 100 with no maxSquare, and other positions change nothing.
        seekBarMianji.setOnSelectItemListener(new SeekBarWithMark.OnSelectItemListener() {
            @Override
            public void selectItem(int currentPosition, String value) {
                switch (currentPosition) {
                    case 0:
                        if (values.containsKey("minSquare"))
                            values.remove("minSquare");
                        if (values.containsKey("maxSquare"))
                            values.remove("maxSquare");
                        break;
                    case 1:
                        values.put("minSquare", "10");
                        values.put("maxSquare", "10");
                        break;
                    case 2:
                        values.put("minSquare", "30");
                        values.put("maxSquare", "30");
                        break;
                    case 3:
                        values.put("minSquare", "60");
                        values.put("maxSquare", "60");
                        break;
                    case 4:
                        values.put("minSquare", "80");
                        values.put("maxSquare", "80");
                        break;
                    case 5:
                        if (values.containsKey("maxSquare"))
                            values.remove("maxSquare");
                        values.put("minSquare", "100");
                        break;
                }
            }
        });

        // Cancel only resets this panel and the map; the host is not told.
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reset();
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host is reached through the constructor's context. A context that does not
                // implement BottomListener gets no callback, and the edited map simply stays as it
                // is.
                if (context instanceof BottomListener) {
                    ((BottomListener) context).onBottomSelected(3, values);
                }
            }
        });

    }



    /**
     * 筛选特色标签数据
     */
    private void filterFeatureTags() {
        // Each tag view is inflated with attachToRoot false so the flow layout can add it itself;
        // the adapter shows tagNames in list order.
        mFlowLayout.setAdapter(new TagAdapter<String>(tagNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(com.calveria.plugin.housing.R.layout.view_tag,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

    }

    /**
     * 朝向筛选
     */
    private void filterTowardsTags() {

        // Arrays.asList returns a fixed-size list, so adding to towardNames later would throw
        // UnsupportedOperationException.
        towardNames=Arrays.asList(UIUtils.getStringArray(com.calveria.common.R.array.search_direct));
        // Direction names come from a string resource while their codes come from towardCodes;
        // view_tag_directtion gives these tags their own layout.
        mDirectFlowLayout.setAdapter(new TagAdapter<String>(towardNames) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(com.calveria.plugin.housing.R.layout.view_tag_directtion,
                        mDirectFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

}
