/*
 * Compound view holding a list of price options and an EmptyLayout that covers loading and error
 * display. The caller first hands over every price part through setTotalRoomPrices, then calls
 * showPricesForTerm. That method picks the part whose term range covers a rent term and loads its
 * entries into the adapter. Failures go through showNetworkError or showFetchFailedDialog, whose
 * dialog button finishes the hosting Activity. Tapping the empty layout resets its type and posts
 * RefreshExtentBookEvent, so a listener elsewhere can fetch again.
 */
package com.calveria.apartment.v2.ui.rent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalin.saas.beans.room.RoomPricePartResultVo;
import com.vallalin.saas.beans.room.RoomPriceResultVo;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.utils.DialogUtils;
import com.calveria.common.widget.AutoHeightListView;
import com.calveria.common.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomPriceStrategyView extends LinearLayout {

    private Context mContext;

    private AutoHeightListView listView;

    private RoomPriceStrategyAdapter adapter;

    private EmptyLayout mEmptyLayout;

    private List<RoomPricePartResultVo> totalRoomPrices;

    /**
     * Unlike the other two constructors, this one never calls init, so the list, adapter and empty
     * layout are not created.
     */
    public RoomPriceStrategyView(Context context) {
        super(context);
    }

    public RoomPriceStrategyView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RoomPriceStrategyView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflates into this view itself, which is why the findViewById calls below can find the
        // children.
        View.inflate(context, R.layout.view_room_price_strategy, this);
        listView = (AutoHeightListView) findViewById(R.id.listview);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        adapter = new RoomPriceStrategyAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the same type 2 set in init before asking for a refresh.
                mEmptyLayout.setErrorType(2);
                EventBus.getDefault().post(new Event.RefreshExtentBookEvent());
            }
        });
    }

    /**
     * Must be called before showPricesForTerm, because that method iterates this list directly and
     * a null list would throw there.
     */
    public void setTotalRoomPrices(List<RoomPricePartResultVo> totalRoomPrices) {
        this.totalRoomPrices = totalRoomPrices;
    }

    /**
     * Returns false and leaves both the adapter and the empty layout untouched when no entry
     * matches. Example: with parts covering 1..6 and 7..12, term 8 picks the second part. From its
     * entries with pay periods 1, 3 and 12, it keeps 1 and 3.
     */
    public boolean showPricesForTerm(int term) {
        List<RoomPriceResultVo> data= new ArrayList<>();

        // Only the first part whose term range contains the term is used
        for (RoomPricePartResultVo vo: totalRoomPrices) {
            if (term >= vo.getMinRentTerm() && term <= vo.getMaxRentTerm()) {
                List<RoomPriceResultVo> list = new ArrayList<>();
                for (RoomPriceResultVo vo2: vo.getData()) {
                    // Entries with no pay period, or with a pay period longer than the term, are
                    // dropped.
                    if (vo2.getPayPeriod() != null && vo2.getPayPeriod() <= term) {
                        list.add(vo2);
                    }
                }
                data.addAll(list);
                break;
            }
        }

        if (!data.isEmpty()) {
            // Type 0 is set only when there is something to show.
            mEmptyLayout.setErrorType(0);
            adapter.setRoomPrices(data);
            return true;
        } else {
            return false;
        }
    }

    public void showFetchFailedDialog() {
        mEmptyLayout.setErrorType(3);
        mEmptyLayout.setErrorMessage(mContext.getString(R.string.fetch_price_failed_retry));
        // The dialog button casts mContext to Activity, so this view must have been created with
        // an Activity context.
        DialogUtils.showDialog(mContext, mContext.getString(R.string.fetch_price_failed_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) mContext).finish();
            }
        }, new boolean[0]);
    }

    public void showNetworkError() {
        mEmptyLayout.setErrorType(1);
        // Ends with the type, message and dialog set by showFetchFailedDialog.
        showFetchFailedDialog();
    }
}
