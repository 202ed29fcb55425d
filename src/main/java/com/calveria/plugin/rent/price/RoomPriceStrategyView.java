/*
 * A layout that shows the payment options matching a chosen rent length. The full price table must
 * be supplied by setTotalRoomPrices before setSelectPriceGroup filters it for a term and fills the
 * list. An empty/error layout covers the list states. A tap on it shows loading and posts
 * RefreshExtentBookEvent. The failure paths show a dialog that finishes the host activity.
 */
package com.calveria.plugin.rent.price;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calveria.common.bean.Event;
import com.calveria.common.bean.RoomPricePartResultVoV2;
import com.calveria.common.bean.RoomPriceResultVoV2;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.widget.AutoHeightListView;
import com.calveria.common.widget.EmptyLayout;
import com.calveria.plugin.rent.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomPriceStrategyView extends LinearLayout {
    private Context mContext;
    private AutoHeightListView mListview;
    private List<RoomPriceResultVoV2> mTotalGroup;
    private EmptyLayout mEmptyLayout;
    private RoomPriceStrategyAdapter mAdapter;

    public RoomPriceStrategyView(Context context) {
        // Only the attribute constructors call init. A view built through this one has no inflated
        // children, and its other methods would reach null fields.
        super(context);
    }

    public RoomPriceStrategyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPriceStrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(mContext, R.layout.view_room_price_strategy, this);
        mListview = (AutoHeightListView) findViewById(R.id.listview);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mAdapter = new RoomPriceStrategyAdapter(mContext);
        mListview.setAdapter(mAdapter);
        // Leaves the list unfocusable, so it does not take focus away from other widgets on the
        // screen.
        mListview.setFocusable(false);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                EventBus.getDefault().post(new Event.RefreshExtentBookEvent());
            }
        });
    }

    public void setTotalRoomPrices(List<RoomPriceResultVoV2> list) {
        mTotalGroup = list;
    }

    /**
     * Picks the first group whose inclusive term range holds extentNumber and keeps its parts with
     * a pay period no longer than that. Example: for 6 and a group of 3 to 12 with periods 1, 3
     * and 12, the parts for 1 and 3 are kept. Later groups are never checked. If nothing is kept,
     * the adapter and empty layout stay as they were and false is returned.
     */
    public boolean setSelectPriceGroup(int extentNumber) {
        boolean needSelectPrice = false;
        List<RoomPricePartResultVoV2> priceList = new ArrayList<>();
        for (RoomPriceResultVoV2 group : mTotalGroup) {
            if (extentNumber >= group.getMinRentTerm() && extentNumber <= group.getMaxRentTerm()) {
                List<RoomPricePartResultVoV2> partList = new ArrayList<>();
                for (RoomPricePartResultVoV2 part : group.getData()) {
                    if(part.getPayPeriod()<=extentNumber){
                        partList.add(part);
                    }

                }
                priceList.addAll(partList);
                break;
            }
        }
        if (!priceList.isEmpty()) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.setRoomPrices(priceList);
            needSelectPrice = true;
        }
        return needSelectPrice;

    }

    public void showNoPrices() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErrorMessage(mContext.getString(com.calveria.lib.language.R.string.fetch_price_failed_retry));
        // The OK action casts the context to Activity and finishes it, so this view must live in
        // an Activity.
        DialogHelper.showOK(mContext, mContext.getString(com.calveria.lib.language.R.string.fetch_price_failed_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Sets the network-error type, then runs the no-prices path for its message and finishing
     * dialog.
     */
    public void showError() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        showNoPrices();

    }
}
