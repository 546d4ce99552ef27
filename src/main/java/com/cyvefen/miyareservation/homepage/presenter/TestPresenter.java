/*
 * Demonstrates a request whose body carries only a string payload: it asks the Retrofit service
 * for a verification code for a fixed number and logs the returned data. The view doubles as the
 * activity for the loading callback, so it must be a BaseActivity. The Context argument is
 * accepted but not stored.
 */
package com.cyvefen.miyareservation.homepage.presenter;

import android.content.Context;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.connector.TestConnector;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Response;

public class TestPresenter implements TestConnector.Presenter {

    private TestConnector.View myView;
    public TestPresenter(TestConnector.View myView, Context context){
        this.myView = myView;
    }


    /**
     * 只返回data的泛型活动示例
     */
    @Override
    public void getInfo() {
        RetrofitUtil
                .getRetrofit()
                .getVerificationCode("13000000000")
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) this.myView) {
                @Override
                public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response){
                    response.body().isOK();
                    // The returned data only goes to the log; the view is never called.
                    Log.i("onSuccessful", "onSuccessful: "+response.body().getData());
                }
                });
    }

}
