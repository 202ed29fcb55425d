/*
 * Lets the user pick a price range on a two-cursor seek bar, writing minPrice and maxPrice into
 * the search parameter map as the cursors move. OK sends the map to the host with status 1. Cancel
 * removes both price keys and calls onBottomCanceled. Either call happens only when the context
 * implements BottomListener.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.RangeSeekbar;
import com.calveria.plugin.housing.R;

import java.util.HashMap;

public class BottomPriceRangeView extends LinearLayout {
    private RangeSeekbar rangeSeekbar;
    private HashMap<String,String> params=BaseApplication.getSearchParams();

    /**
     * Without AttributeSet the layout and listeners are set up the same way.
     */
    public BottomPriceRangeView(final Context context) {
        super(context);
        init(context);
    }

    public BottomPriceRangeView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public BottomPriceRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//调用3个参数的构造器
    }

    private void init(final Context context) {
        View.inflate(context, R.layout.view_price, this);
        rangeSeekbar = (RangeSeekbar) findViewById(R.id.seekbar);
        rangeSeekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int curIndex,String curValue) {
                // A left value of 0 means no lower bound, so minPrice is removed rather than
                // stored as 0.
                if("0".equals(curValue))
                    params.remove("minPrice");
                else
                    params.put("minPrice",curValue);
            }

            @Override
            public void onRightCursorChanged(int curIndex,String curValue) {
                // The right cursor's label is compared against the localized no_limits string; a
                // match drops maxPrice, and any other label is stored as the price string.
                if(UIUtils.getString(com.calveria.lib.language.R.string.no_limits).equals(curValue))
                    params.remove("maxPrice");
                else
                    params.put("maxPrice",curValue);
            }
        });

        findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the lower-bound rule by index, so a left cursor at position 0 never
                // sends minPrice even if the change callback did not run.
                if(rangeSeekbar.getLeftCursorIndex()==0)
                    params.remove("minPrice");
                if(context instanceof BottomListener){
                    ((BottomListener)context).onBottomSelected(1, params);
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(params.containsKey("minPrice"))
                    params.remove("minPrice");
                if(params.containsKey("maxPrice"))
                    params.remove("maxPrice");
                if(context instanceof BottomListener){
                    ((BottomListener)context).onBottomCanceled();
                }
            }
        });
    }

}
