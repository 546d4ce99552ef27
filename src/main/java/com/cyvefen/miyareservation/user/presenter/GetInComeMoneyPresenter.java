/*
 * Fetches two values for the view, an income string and a ThanBean, as independent requests hosted
 * by the view, which must be a BaseActivity for the loading callback. Only an OK result reaches
 * the view. A non-OK body is dropped with no callback or message, and failures go to the base
 * callback's handling.
 */
package com.cyvefen.miyareservation.user.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.GetInComeContract;
import com.cyvefen.miyareservation.user.model.ThanBean;

import retrofit2.Call;
import retrofit2.Response;

public class GetInComeMoneyPresenter implements GetInComeContract.Presenter {
    private GetInComeContract.View mView;

    public GetInComeMoneyPresenter(GetInComeContract.View view) {
        this.mView = view;
    }

    @Override
    public void getInCome() {
        // Unlike the address calls, no user id is read from SPUtils here.
        RetrofitUtil.getRetrofit().getIncomeMoney().enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    mView.getInComeSuccess(response.body().getData());
                }
            }
        });
    }

    @Override
    public void getThanData() {
        RetrofitUtil.getRetrofit().getThanData().enqueue(new CallbackLoadingPreprocessor<BaseResult<ThanBean>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<ThanBean>> call, Response<BaseResult<ThanBean>> response) {
                if (response.body().isOK()) {
                    mView.getThanData(response.body().getData());
                }
            }

            // Only calls the base onFail, so the result is the same as leaving it out.
            @Override
            protected void onFail(Call<BaseResult<ThanBean>> call, Throwable e, Response<BaseResult<ThanBean>> response) {
                super.onFail(call, e, response);
            }
        });
    }
}
