package com.calveria.plugin.housing.search.region;

/**
 * 区域选择后回调接口
 */
public interface RegionOnSelectListener {

    /**
     * @param type 0:不限 1:区域 2:地铁线
     * @param id   二级菜单code
     * @param son  三级菜单code
     */
    void getValue(int type, String id, String son);
}
