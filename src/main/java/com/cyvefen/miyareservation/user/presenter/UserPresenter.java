/*
 * Fetches the signed-in user's profile from the Retrofit service and hands it to the view. The
 * Context given to the constructor is cast to BaseActivity for the loading callback, so it must be
 * an activity. On a reply, isOK() chooses between passing the data and passing the server message.
 * A transport failure only shows a centred toast.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.UserContract;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description:
 * 逻辑层
 */
public class UserPresenter implements UserContract.Presenter {

    private UserContract.View view;
    Context context;
    public UserPresenter(UserContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getUserInfo() {
        RetrofitUtil.getRetrofit().getUserInfo().enqueue(new CallbackLoadingPreprocessor<BaseResult<UserInfo>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<UserInfo>> call, Response<BaseResult<UserInfo>> response) {
                if (response.body().isOK()){
                    view.getUserInfoSuccess(response.body().getData());
                }else {
                    view.getUserInfoFailure(response.body().getMessage());
                }
                // Runs after either branch, so failed replies are logged too, together with
                // whatever data they carry.
                Log.i("UserPresenter", "获取用户信息: "+response.body().getData());
            }

            // Overrides the base failure handling without calling super. Only the toast appears,
            // and the view gets no callback.
            @Override
            public void onFailure(Call<BaseResult<UserInfo>> call, Throwable e) {
                ToastUtils.showLongToastCenter("服务器访问失败");
            }
        });
    }
}
