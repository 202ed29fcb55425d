/*
 * Holds two CityVo lists, hot and open cities; the getters hand back the held lists as they are,
 * possibly null.
 */
package com.calveria.common.bean;

import java.util.List;

public class CityVoCllections {
    private List<CityVo> hotCitys;
    private List<CityVo> openCitys;

    public List<CityVo> getHotCitys() {
        return hotCitys;
    }

    public List<CityVo> getOpenCitys() {
        return openCitys;
    }
}
