/*
 * Loads and deletes the stored user's collected stores, and each call reads the user id from
 * SPUtils under "userId" with an empty default. Both requests are hosted by the view, which must
 * be a BaseActivity for the loading callback. getCollList passes the caller's latitude and
 * longitude through unchanged. Only an OK result reaches the view; a non-OK body in either method
 * produces no view callback.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.CollectionContract;
import com.cyvefen.miyareservation.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CollectionPresenter implements CollectionContract.Presenter {
    private CollectionContract.View view;
    private Context context;

    public CollectionPresenter(CollectionContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }


    @Override
    public void getCollList(String latitude, String longitude) {
        String userId = (String) SPUtils.get(context, "userId", "");
        RetrofitUtil.getRetrofit().getCollectionList(userId, latitude, longitude).enqueue(new CallbackLoadingPreprocessor<BaseResult<List<StoreInfoReResult>>>((BaseActivity) view) {
            @Override
            public void onSuccessful(Call<BaseResult<List<StoreInfoReResult>>> call, Response<BaseResult<List<StoreInfoReResult>>> response) {
                // The list is handed over as returned, with no check for an empty list.
                if (response.body().isOK()) {
                    view.getListSuccess(response.body().getData());
                }
            }
        });

    }

    @Override
    public void delCollItem(String storeId) {
        String userId = (String) SPUtils.get(context, "userId", "");
        // After deleteItemSuccess, no fresh list is sent to the view; a reload means calling
        // getCollList again.
        RetrofitUtil.getRetrofit().delCollectionList(userId, storeId).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) view) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    view.deleteItemSuccess();
                }
            }
        });
    }
}
