/*
 * Shows a list of sort choices from the priceOrder string array. On a tap, it marks the row as
 * checked and writes a JSON sort spec under the orders key of the search parameter map. The host
 * context is then notified with status 2 and the map, when it implements BottomListener.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calveria.common.base.BaseApplication;
import com.calveria.plugin.housing.R;

import java.util.Arrays;
import java.util.HashMap;

public class BottomOrderView extends LinearLayout {
    private ListDropDownAdapter orderAdapter;
    private String[] orders;
    private HashMap<String,String> params=BaseApplication.getSearchParams();

    /**
     * Without AttributeSet the layout and click handling are set up the same way.
     */
    public BottomOrderView(final Context context) {
        super(context);
        init(context);
    }

    public BottomOrderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public BottomOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//调用3个参数的构造器
    }

    private void init(final Context context) {
        View.inflate(context, com.calveria.plugin.housing.R.layout.search_bottom_listview, this);
        ListView listView = (ListView) findViewById(com.calveria.plugin.housing.R.id.listview);
        // Rows follow this array's order, so its entries must line up with the switch positions
        // below.
        orders = context.getResources().getStringArray(com.calveria.common.R.array.priceOrder);
        // orderAdapter is kept in a field so the click handler can move the check mark to the
        // tapped row.
        listView.setAdapter(orderAdapter = new ListDropDownAdapter(context, Arrays.asList(orders)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderAdapter.setCheckItem(position);
                // Position 0 removes orders so no sort is sent. Positions 1 and 2 sort by price
                // ascending and descending, and positions 3 to 5 all send a descending id sort.
                // Positions past 5 leave orders as it was but still notify the host.
                switch (position){
                    case 0:
                        if(params.containsKey("orders")){
                            params.remove("orders");
                        }
                        break;
                    case 1:
                        params.put("orders","[{\"property\":\"price\",\"direction\":\"ASC\"}]");
                        break;
                    case 2:
                        params.put("orders","[{\"property\":\"price\",\"direction\":\"DESC\"}]");
                        break;
                    case 3:
                        params.put("orders","[{\"property\":\"id\",\"direction\":\"DESC\"}]");
                        break;
                    case 4:
                        params.put("orders","[{\"property\":\"id\",\"direction\":\"DESC\"}]");
                        break;
                    case 5:
                        params.put("orders","[{\"property\":\"id\",\"direction\":\"DESC\"}]");
                        break;
                }
                if(context instanceof BottomListener){
                    ((BottomListener)context).onBottomSelected(2, params);
                }
            }
        });
    }

}
