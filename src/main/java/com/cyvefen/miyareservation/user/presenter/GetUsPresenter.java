/*
 * Requests the contact data on each getUsData call and hands the ContactUsBean from an OK result
 * to the view. The view must be a BaseActivity because it also hosts the loading callback. A
 * non-OK body produces no callback or message.
 */
package com.cyvefen.miyareservation.user.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.UsContract;
import com.cyvefen.miyareservation.user.model.ContactUsBean;

import retrofit2.Call;
import retrofit2.Response;

public class GetUsPresenter implements UsContract.presenter {
    private UsContract.View mView;

    public GetUsPresenter(UsContract.View view) {
        this.mView = view;
    }

    @Override
    public void getUsData() {
        RetrofitUtil.getRetrofit().getUsData().enqueue(new CallbackLoadingPreprocessor<BaseResult<ContactUsBean>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<ContactUsBean>> call, Response<BaseResult<ContactUsBean>> response) {
                // Failure cases are left to the base callback alone.
                if (response.body().isOK()) {
                    mView.getUsDataSuccess(response.body().getData());
                }
            }
        });
    }
}
