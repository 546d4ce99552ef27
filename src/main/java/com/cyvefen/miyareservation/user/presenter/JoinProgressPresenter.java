/*
 * Fetches the user's join-application progress and hands the JoinPlaceBean from an OK result to
 * the view. The view must be a BaseActivity because it hosts the loading callback. The
 * transport-failure override only calls the base handling, so the view hears only of success.
 */
package com.cyvefen.miyareservation.user.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.JoinProgressContrect;
import com.cyvefen.miyareservation.user.model.JoinPlaceBean;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class JoinProgressPresenter implements JoinProgressContrect.Presenter {
    private JoinProgressContrect.View mView;


    /**
     * Takes no Context; the view itself is cast to the activity that the requests need.
     */
    public JoinProgressPresenter(JoinProgressContrect.View mView) {
        this.mView = mView;

    }

    @Override
    public void getMyProgress() {
        RetrofitUtil.getRetrofit().getJoinProgress().enqueue(new CallbackLoadingPreprocessor<BaseResult<JoinPlaceBean>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<JoinPlaceBean>> call, Response<BaseResult<JoinPlaceBean>> response) {
                if (response.body().isOK()) {
                    mView.getMyProgress(response.body().getData());
                } else {
                    // This shows the server's message, and the view gets no callback.
                    ToastUtils.showShortToast(response.body().getMessage());
                }
            }


            // Only calls the base onFailure, so the view also gets no callback on a transport
            // failure.
            @Override
            public void onFailure(Call<BaseResult<JoinPlaceBean>> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }
}
