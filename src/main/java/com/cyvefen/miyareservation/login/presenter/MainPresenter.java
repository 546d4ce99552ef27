/*
 * Checks the saved session at start-up: it sends the stored userId to verificationToken and maps
 * the reply onto WelcomeContract.View callbacks. A successful check may replace the stored token;
 * this presenter never calls tokenTimeOut.
 */
package com.cyvefen.miyareservation.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.connector.WelcomeContract;
import com.cyvefen.miyareservation.networkutils.CallbackPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Response;

public class MainPresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View view;

    public MainPresenter(WelcomeContract.View v) {
        view = v;

    }

    @Override
    public void verificationToken() {
        // Falls back to an empty string when no login has stored a userId, and that empty id is
        // still sent.
        String userid = SPUtils.get((Context) view, "userId", "").toString();


        Log.i("AppLog", "首页尝试登陆的token" + "-----" + SPUtils.get((Context) view, "userId", ""));
        // The view must be both a Context and a BaseActivity because of the casts used here.
        RetrofitUtil.getRetrofit().verificationToken(userid).enqueue(new CallbackPreprocessor<BaseResult<String>>((BaseActivity) view) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    //更新新的token
                    if (!TextUtils.isEmpty(response.body().getData())) {
                        SPUtils.put((Context) view, "token", response.body().getData());
                        Log.i("AppLog", "首页更新的新token" + "-----" + SPUtils.get((Context) view, "userId", ""));
                    }
                    view.tokenSuccess(response.body().getMessage());
                } else {

                    view.tokenFailure(response.body().getMessage());
                }

                Log.i("onSuccessful", "onSuccessful");
            }

            @Override
            protected void onFail(Call<BaseResult<String>> call, Throwable t, Response<BaseResult<String>> response) {
                super.onFail(call, t, response);
                Log.d("AppLog", "000000000000");
                view.askError();
            }
        });

    }
}
