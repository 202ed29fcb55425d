/*
 * Route path constants for the housing module; every path sits under /housing, covering main,
 * details, follows, search, search results, map search and city selection.
 */
package com.calveria.common.core.router;

/**
 * 房源模块路由接口
 */
interface HousingRouter {

    String HOUSING_MAIN = "/housing/main"; // 主页

    String HOUSE_DETAIL = "/housing/details"; // 详情

    String MY_FOLLOWS = "/housing/follows"; // 我的关注

    String SEARCH = "/housing/search"; // 搜索

    String SEARCH_RESULT = "/housing/search/result"; // 搜索结果
    
    String MAP_TO_SEARCH = "/housing/map_to_search";

    String SELECT_CITY = "/housing/select_city";
}
