/*
 * Loads two lists for the view, transaction details and income details, through separate requests
 * that can run at the same time. Both are hosted by the view, which must be a BaseActivity, and
 * neither method uses the stored context. Only OK results reach the view; a non-OK body or a
 * failure gets no call from this presenter.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.MoneyContract;
import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MoneyPresenter implements MoneyContract.Presenter {
    MoneyContract.View mView;
    Context context;

    /**
     * Takes the context first, as GetAddressListPresenter does.
     */
    public MoneyPresenter(Context context, MoneyContract.View view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void getTransDetalisData() {

        // Each call builds its own callback, so calling both methods runs two loading callbacks on
        // the same activity.
        RetrofitUtil.getRetrofit().getTeansationDetalis().enqueue(new CallbackLoadingPreprocessor<BaseResult<List<TransDetalisBean>>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<List<TransDetalisBean>>> call, Response<BaseResult<List<TransDetalisBean>>> response) {
                if (response.body().isOK()) {
                    mView.getTransDetalisSuccess(response.body().getData());
                }

            }

        });
    }

    @Override
    public void getInComeDetalisData() {
        RetrofitUtil.getRetrofit().getIncomeDetalis().enqueue(new CallbackLoadingPreprocessor<BaseResult<List<InComeBean>>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<List<InComeBean>>> call, Response<BaseResult<List<InComeBean>>> response) {
                if (response.body().isOK()) {
                    mView.getInComeDetalisSuccess(response.body().getData());
                }
            }
        });
    }
}
