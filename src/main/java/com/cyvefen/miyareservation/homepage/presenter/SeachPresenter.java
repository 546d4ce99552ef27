/*
 * Runs a keyword store search through the Retrofit service and passes the matching stores to the
 * search view. The view is also the host activity: it is cast to BaseActivity to build the
 * CallbackPreprocessor, so only a view that is a BaseActivity works here. A body with the OK flag
 * unset shows its message as a short centered toast instead of reaching the view.
 */
package com.cyvefen.miyareservation.homepage.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.connector.SeachConnector;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.networkutils.CallbackPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SeachPresenter implements SeachConnector.Presenter {
    public SeachPresenter(SeachConnector.View mView){
        this.mView = mView;
    }
    /**
     * Set once in the constructor and read by each callback.
     */
    private SeachConnector.View mView;

    @Override
    public void getSearchShops(String content, String latitude, String longitude, int serve_type) {
        // Search text, location and service type go out in one request; the method returns before
        // any result arrives.
        RetrofitUtil.getRetrofit()
                .getSearchShops(content,latitude,longitude,serve_type)
                .enqueue(new CallbackPreprocessor<BaseResult<List<StoreInfoReResult>>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<StoreInfoReResult>>> call, Response<BaseResult<List<StoreInfoReResult>>> response) {
                        if(response.body().isOK()){
                            mView.gainSearchShopsSucceed(response.body().getData());
                        }else{
                            ToastUtils.showShortToastCenter(response.body().getMessage());
                        }
                    }
                });

    }
}
