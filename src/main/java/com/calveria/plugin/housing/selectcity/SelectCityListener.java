/*
 * Callback that carries a chosen city name and tag to an activity.
 */
package com.calveria.plugin.housing.selectcity;

public interface SelectCityListener {
    void onListCityChoose(String cityName, String tag);
}
