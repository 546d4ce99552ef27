/*
 * Fetches the label list and sends it to the view: the data on an OK result, the server's message
 * otherwise. The request is hosted by the context, which must be a BaseActivity for the loading
 * callback. Transport failures are left to that callback's base handling.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.LableContract;
import com.cyvefen.miyareservation.user.model.LableBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LablePresenter implements LableContract.Presenter {
    LableContract.View view;
    Context context;

    public LablePresenter(LableContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getMyLable() {
        RetrofitUtil.getRetrofit().getLable().enqueue(new CallbackLoadingPreprocessor<BaseResult<List<LableBean>>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<List<LableBean>>> call, Response<BaseResult<List<LableBean>>> response) {
                if (response.body().isOK()) {
                    // The list is passed on as returned, with no empty check, unlike
                    // GetAddressListPresenter.
                    view.getLableSuccess(response.body().getData());

                } else {
                    view.getLableFailure(response.body().getMessage());
                }
            }
        });
    }
}
