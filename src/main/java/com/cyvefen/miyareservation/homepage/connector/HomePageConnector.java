/*
 * Contract between the home page view and its presenter: the presenter fetches banners, or a store
 * list by latitude and longitude (as strings), shop type and serve type, and answers through the
 * view's matching success call or onFaild.
 */
package com.cyvefen.miyareservation.homepage.connector;

import com.cyvefen.miyareservation.homepage.model.entity.BannerResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;

import java.util.List;

public interface HomePageConnector {
    interface View {
        void onFaild(String msg);  // 用于网络错误
        void gainBannerSucceed(List<BannerResult> bannerResults); //获取 轮播图
        void gainStoreListSucceed(List<StoreInfoReResult> storeInfoReResults); //获取 店铺列表
    }

    interface Presenter {
        void getBanner(); // 获取 轮播图
        void getStorelist(String latitude,String longitude,int shop_type,int serve_type); // 获取商家列表
    }
}
