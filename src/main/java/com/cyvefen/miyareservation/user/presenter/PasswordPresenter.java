/*
 * Checks whether the user has a password and sets a new one, with each request hosted by the view,
 * which must be a BaseActivity. getPassword treats a non-OK body as no password and calls
 * getPassNone. setPassword reports only success to the view and shows a fixed short toast on a
 * non-OK result. The stored context is not used.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.PasswordContract;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordPresenter implements PasswordContract.Presenter {
    private PasswordContract.View mView;
    private Context context;

    public PasswordPresenter(PasswordContract.View mView, Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void getPassword() {
        RetrofitUtil.getRetrofit().getPassword().enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                // An OK body passes its data string to getPassHave; the server's message is
                // ignored in both branches.
                if (response.body().isOK()) {
                    mView.getPassHave(response.body().getData());
                } else {
                    mView.getPassNone();
                }
            }
        });
    }

    @Override
    public void setPassword(String password) {
        // The password is sent as given, with no local length or format check.
        RetrofitUtil.getRetrofit().setUserPassword(password).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    mView.setPassSuccess();
                } else {
                    ToastUtils.showShortToast("设置失败,请稍后再试");
                }
            }
        });
    }
}
