/*
 * Loads the current user's messages. It reads the userId saved by login from SPUtils, requests
 * that user's messages through RetrofitUtil, and hands the list to the view when the server
 * reports OK.
 */
package com.cyvefen.miyareservation.message.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.message.connector.MessageContract;
import com.cyvefen.miyareservation.message.model.MessageBean;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MessagePresenter implements MessageContract.Presenter {

    /**
     * Also serves as the request callback's BaseActivity, so it must be an activity instance.
     */
    private Context context;
    private MessageContract.View mView;

    public MessagePresenter(Context context, MessageContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void getMessage() {
        // An empty id is sent when no login has stored one; the cast requires the stored value to
        // be a String.
        String userId = (String) SPUtils.get(context, "userId", "");
        RetrofitUtil.getRetrofit().getMessage(userId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<MessageBean>>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<MessageBean>>> call, Response<BaseResult<List<MessageBean>>> response) {
                        if (response.body().isOK()) {
                            mView.getMessageSuccess(response.body().getData());
                        } else {
                            // On a non-OK reply only a toast shows the server message, and
                            // getMessageSuccess is not called. There is no onFailure override here
                            // either.
                            ToastUtils.showShortToast(response.body().getMessage());
                        }
                    }
                });


    }
}
