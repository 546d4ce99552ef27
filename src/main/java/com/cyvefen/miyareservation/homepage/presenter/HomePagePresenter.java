/*
 * Fetches the home page's banner images and store list from the app's Retrofit service and hands
 * each result to the view. Each request is queued with a CallbackLoadingPreprocessor built from
 * the stored context. In its onSuccessful hook, a body with the OK flag set sends its data to the
 * matching view method, and any other body sends its message to onFaild. The two requests are
 * independent and may be issued in any order or repeatedly.
 */
package com.cyvefen.miyareservation.homepage.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.connector.HomePageConnector;
import com.cyvefen.miyareservation.homepage.model.entity.BannerResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomePagePresenter implements HomePageConnector.Presenter {
    private HomePageConnector.View mView;
    /**
     * Cast to BaseActivity each time a callback is built, so callers must pass an activity of that
     * type or both request methods throw ClassCastException.
     */
    private Context context;

    public HomePagePresenter(HomePageConnector.View mView, Context context){
        this.mView = mView;
        this.context = context;
    }


    /**
     * 获得banner图
     */
    @Override
    public void getBanner() {
        // The call is enqueued, so this returns at once and the view is updated later, from the
        // callback.
        RetrofitUtil.getRetrofit()
                .getBanner()
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<BannerResult>>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<BannerResult>>> call, Response<BaseResult<List<BannerResult>>> response) {
                        // Reaching onSuccessful is not enough: the body's own OK flag decides
                        // between delivering data and reporting the message.
                        if(response.body().isOK()){
                            mView.gainBannerSucceed(response.body().getData());
                        }else {
                            mView.onFaild(response.body().getMessage());
                        }
                    }
                });
    }

    /**
     * 得到店铺列表
     * @param latitude
     * @param longitude
     * @param shop_type
     * @param serve_type
     */
    @Override
    public void getStorelist(String latitude, String longitude, int shop_type, int serve_type) {
        // Arguments are passed through unchanged; the fragment sends coordinates as strings ("0"
        // before any fix) and the tab-derived shop and service types.
        RetrofitUtil.getRetrofit()
                .getStorelist(latitude,longitude,shop_type,serve_type)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<StoreInfoReResult>>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<StoreInfoReResult>>> call, Response<BaseResult<List<StoreInfoReResult>>> response) {
                        if(response.body().isOK()){
                            mView.gainStoreListSucceed(response.body().getData());
                        }else {
                            mView.onFaild(response.body().getMessage());
                        }
                    }
                });
    }


}
