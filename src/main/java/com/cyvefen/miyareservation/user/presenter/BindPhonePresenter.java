/*
 * Drives a two-step phone rebinding: bindPhoneSendCode validates a number and asks the server for
 * a verification code, then bindPhoneChangePhone submits the new number with that code. The first
 * request is hosted by the view and the second by the context, so each must be a BaseActivity for
 * CallbackLoadingPreprocessor. A successful rebind sets the JPush alias to the returned phone
 * before the view is told.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.BindPhoneContract;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.UserMatcherUtil;

import retrofit2.Call;
import retrofit2.Response;

public class BindPhonePresenter implements BindPhoneContract.Presenter {
    private BindPhoneContract.View view;
    private Context context;

    public BindPhonePresenter(BindPhoneContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void bindPhoneSendCode(String phone) {
        // Only a number accepted by MatcherPhone is sent; any other number gets a centered toast
        // and no request.
        if (UserMatcherUtil.MatcherPhone(phone)) {
            RetrofitUtil.getRetrofit().getVerificationCode(phone).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) view) {
                @Override
                public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                    if (response.body().isOK()) {
                        view.sendCodeSuccess();
                    } else {
                        view.sendCodeFailure(response.body().getMessage());
                    }
                    Log.i("devuser", "获取验证码onSuccessful");
                }

                // super.onFailure is not called here, so a transport failure only shows a fixed
                // toast and the view gets no callback.
                @Override
                public void onFailure(Call<BaseResult<String>> call, Throwable e) {
                    ToastUtils.showLongToastCenter("服务器访问失败");
                }
            });
        } else {
            ToastUtils.showLongToastCenter("请输入正确的手机号");
        }


    }

    @Override
    public void bindPhoneChangePhone(String id, String newPhone, String code) {
        // A null or empty id falls back to the stored userId, so a caller can pass an empty id to
        // mean the signed-in user.
        if (TextUtils.isEmpty(id)) {
            id = (String) SPUtils.get(context, "userId", "");
        }
        RetrofitUtil.getRetrofit().changeBindPhone(id, newPhone, code).enqueue(new CallbackLoadingPreprocessor<BaseResult<UserInfo>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<UserInfo>> call, Response<BaseResult<UserInfo>> response) {
                if (response.body().isOK()) {
                    // The alias comes from the phone in the returned UserInfo, with sequence 0,
                    // and is set before changePhoneeSuccess runs.
                    JPushInterface.setAlias(context, 0, response.body().getData().getPhone());
                    view.changePhoneeSuccess(response.body().getData());
                } else {
                    view.changePhoneFailure("");
                }

            }

            // The base handling runs first, then the view is told of the failure with an empty
            // message, the same as for a non-OK body.
            @Override
            protected void onFail(Call<BaseResult<UserInfo>> call, Throwable e, Response<BaseResult<UserInfo>> response) {
                super.onFail(call, e, response);
                view.changePhoneFailure("");
            }
        });

    }
}
