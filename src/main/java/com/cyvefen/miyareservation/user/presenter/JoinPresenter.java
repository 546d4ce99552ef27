package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.JoinContract;
import com.cyvefen.miyareservation.utils.ToastUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter for the join application. The view must be a FragmentActivity (either join form),
 * and it uses CallbackPreprocessor rather than the loading variant.
 */
public class JoinPresenter implements JoinContract.Presenter {
    private JoinContract.View mView;
    private Context context;

    public JoinPresenter(JoinContract.View mView, Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void postJoinData(RequestBody body) {
        RetrofitUtil.getRetrofit().toJoin(body).enqueue(new CallbackPreprocessor<BaseResult<String>>((FragmentActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    mView.postJoinSuccess();
                } else {
                    mView.postJoinError();
                    ToastUtils.showShortToast(response.body().getMessage());
                }
            }

            @Override
            protected void onFail(Call<BaseResult<String>> call, Throwable e, Response<BaseResult<String>> response) {
                // Base handling runs first, then the view's Error(), for a transport failure and
                // an HTTP error alike.
                super.onFail(call, e, response);
                mView.Error();
            }
        });
    }
}
