/*
 * Search contract: the presenter takes the search text, coordinates as strings and a serve type,
 * and hands matching stores to the view's success call.
 */
package com.cyvefen.miyareservation.homepage.connector;

import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;

import java.util.List;

public interface SeachConnector {
    interface View {
        void gainSearchShopsSucceed(List<StoreInfoReResult> storeInfoReResults); //获取 店铺列表
    }

    interface Presenter {
        void getSearchShops(String content, String latitude, String longitude, int serve_type ); // 获取商家列表搜索
    }
}
