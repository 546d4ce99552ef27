/*
 * Submits a name and a number for verification and reports the result to the view: the returned
 * ProveBean on an OK body, postError otherwise. The view must be a BaseActivity because it hosts
 * the loading callback, and the stored context is not used.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.ProveContract;
import com.cyvefen.miyareservation.user.model.ProveBean;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ProvePresenter implements ProveContract.Presenter {
    private ProveContract.View mView;
    private Context context;

    public ProvePresenter(ProveContract.View mView, Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void toProve(String name, String no) {
        // Both strings are sent as given, with no local check, unlike the phone checks in
        // AddAddressPresenter and BindPhonePresenter.
        RetrofitUtil.getRetrofit().toProve(name,no).enqueue(new CallbackLoadingPreprocessor<BaseResult<ProveBean>>((BaseActivity) mView) {
            // Transport failures are left to the base callback, so postError is not called for
            // them.
            @Override
            public void onSuccessful(Call<BaseResult<ProveBean>> call, Response<BaseResult<ProveBean>> response) {
                // A non-OK result shows the server's message.
                if (response.body().isOK()){
                    mView.postSuccess(response.body().getData());
                } else {
                    mView.postError();
                    ToastUtils.showShortToast(response.body().getMessage());
                }
            }
        });
    }
}
