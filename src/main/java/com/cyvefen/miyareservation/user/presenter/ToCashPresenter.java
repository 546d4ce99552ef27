/*
 * Sends a withdrawal request with amount, account, payee name and password through the shared
 * Retrofit service, then reports the outcome to the view. The view is cast to BaseActivity to own
 * the loading callback, so it must be an activity. A body whose isOK() is true calls cashSuccess;
 * any other reply passes the server message to cashError.
 */
package com.cyvefen.miyareservation.user.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.ToCashContract;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description:
 * 提现
 */
public class ToCashPresenter implements ToCashContract.presenter {

    /**
     * Serves twice: as the activity behind the loading callback and as the receiver of the result.
     */
    private ToCashContract.View mView;

    public ToCashPresenter(ToCashContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void toCash(String sum, String account, String alipayName, String password) {
        RetrofitUtil.getRetrofit().toCashZFB(sum, account, alipayName, password).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) mView) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    mView.cashSuccess();
                } else {
                    mView.cashError(response.body().getMessage());
                }
            }
        });

    }



}
