/*
 * Builds the header shown above the city list, with three sections: the city found by device
 * location, recently searched cities from the cache, and a grid of hot cities filled later through
 * refreshHotCitys. Location starts as soon as the object is constructed, and a listener updates
 * the hint, the city label and the progress bar when a result arrives. A city picked in any
 * section is forwarded to the activity if it implements SelectCityListener. destroyView should be
 * called when the screen goes away so the location task is released.
 */
package com.calveria.plugin.housing.selectcity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.CityCache;
import com.calveria.common.utils.StringUtils;
import com.calveria.lib.lbs.LocationTask;
import com.calveria.lib.lbs.PositionEntity;
import com.calveria.plugin.housing.R;

import java.util.List;

public class SelectCityHeadView {

    private Activity activity;
    private View view;
    /**
     * Location state: 1 while locating, 2 once a city name has arrived, 3 after a result with no
     * city; clicks on the city label act on it.
     */
    private int locateProcess = 1;
    private LocationTask locationTask;
    private HeaderCityAdapter hotCityAdapter;

    public SelectCityHeadView(Activity activity) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.city_choose_head, null);
        locationTask = new LocationTask(this.activity);
        initialization();
    }

    private void initialization(){
        initLocationHeader();
        initHistoryHeader();
        initHotHeader();

    }

    /**
     * Replaces the hot-city grid's contents, using the adapter that initHotHeader creates during
     * construction.
     */
    public void refreshHotCitys(List<String> citys){
        hotCityAdapter.setCitys(citys);
    }

    private void initHotHeader() {
        GridView grdHotCity = (GridView) view.findViewById(R.id.hot_city);
        hotCityAdapter = new HeaderCityAdapter(activity);
        grdHotCity.setAdapter(hotCityAdapter);
        grdHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onCityClick(hotCityAdapter.getItem(position));
            }
        });
    }

    private void initHistoryHeader(){
        GridView historyGrid = (GridView) view.findViewById(R.id.recent_city);
        // Read once at construction, so later cache changes only appear in a newly built head
        // view.
        final List<String> hisCityData = CityCache.getInstance(BaseApplication.getInstance()).getSearchCacheList();
        HeaderCityAdapter cityAdapter = new HeaderCityAdapter(activity, hisCityData);
        historyGrid.setAdapter(cityAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Indexes the same list given to the adapter, so grid positions line up with
                // entries.
                onCityClick(hisCityData.get(position));
            }
        });
    }

    private void initLocationHeader(){
        final TextView locateHint = (TextView) view.findViewById(R.id.locateHint);
        final TextView locationCity = (TextView) view.findViewById(R.id.lng_city);
        final ProgressBar pbLocate = (ProgressBar) view.findViewById(R.id.pbLocate);
        // 定位城市
        locationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click in state 1, while still locating, is ignored.
                if (locateProcess == 2) {
                    String city = locationCity.getText().toString();
                    onCityClick(city);
                } else if (locateProcess == 3) {
                    // Reset to 1 so further taps are ignored until the retry reports back.
                    locateProcess = 1;
                    locationTask.stopLocate();
                    locationTask.startLocate();
                }
            }
        });
        // Registered before startLocate at the end of this method, so the first result already has
        // a listener.
        locationTask.setOnLocationGetListener(new LocationTask.OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                if (!StringUtils.isEmpty(positionEntity.getCity())) {
                    locateProcess = 2;
                    locateHint.setText(com.calveria.lib.language.R.string.located_city);
                    locationCity.setVisibility(View.VISIBLE);
                    locationCity.setText(positionEntity.getCity());
                    // The located name is also stored as the account's current city.
                    AccountCache.saveCurrentCityName(positionEntity.getCity());
                    locationTask.stopLocate();
                    pbLocate.setVisibility(View.GONE);
                } else {
                    locateProcess = 3;
                    locateHint.setText(com.calveria.lib.language.R.string.located_city_failed_retry);
                    locationCity.setVisibility(View.VISIBLE);
                    locationCity.setText(com.calveria.lib.language.R.string.retry);
                    pbLocate.setVisibility(View.GONE);
                }
            }
        });
        locateHint.setText(com.calveria.lib.language.R.string.locating);
        locationCity.setVisibility(View.GONE);
        pbLocate.setVisibility(View.VISIBLE);
        locationTask.startLocate();
    }

    public View getView(){
        return view;
    }

    /**
     * The tag is always null from this view; an activity that does not implement
     * SelectCityListener gets no callback.
     */
    private void onCityClick(String city){
        if(activity instanceof SelectCityListener){
            ((SelectCityListener) activity).onListCityChoose(city, null);
        }
    }

    public void destroyView() {
        if (locationTask != null) {
            locationTask.onDestroy();
        }
    }

}
