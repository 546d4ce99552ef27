/*
 * Validates a phone number and, when it passes, posts a new address for the stored user, then
 * reports the server's verdict back to the view. The user id is read from SPUtils under the key
 * "userId", with an empty string as the default. The context is also the host for the loading
 * callback, so it must be a BaseActivity or the cast fails.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.AddAddressContract;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.UserMatcherUtil;

import retrofit2.Call;
import retrofit2.Response;

public class AddAddressPresenter implements AddAddressContract.Presenter {
    private AddAddressContract.View view;
    Context context;

    public AddAddressPresenter(AddAddressContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }


    @Override
    public void addMyAddress(String address, String phone, String houseNumber, String latitude, String longitude, String userName) {
        // A phone that MatcherPhone rejects sends no request and only shows a fixed, centered long
        // toast.
        if (UserMatcherUtil.MatcherPhone(phone)) {
            String userId = (String) SPUtils.get(context, "userId", "");
            RetrofitUtil.getRetrofit().addAddress(userId, address, phone, houseNumber, latitude, longitude, userName).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
                @Override
                public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                    // isOK picks the branch, and a non-OK body hands the server's message to
                    // addCodeFailure.
                    if (response.body().isOK()) {
                        view.addAddressSuccess();
                    } else {
                        view.addCodeFailure(response.body().getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showLongToastCenter("请输入正确的手机号");
        }

    }
}
