/*
 * Fetches a technician's schedule for a given date and passes the list of Schedule entries to the
 * view when the wrapped result is OK; any other result is dropped without a toast or a view call.
 */
package com.cyvefen.miyareservation.reservation.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.reservation.connector.TimeSelecterConnector;
import com.cyvefen.miyareservation.reservation.model.entity.Schedule;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TimeSelecterPresenter implements TimeSelecterConnector.Presenter {

    private TimeSelecterConnector.View mView;

    public TimeSelecterPresenter(TimeSelecterConnector.View mView) {
        this.mView = mView;
    }

    @Override
    public void getQueryOrderTime(String date, String technicianId) {
        // This request uses CallbackPreprocessor rather than the CallbackLoadingPreprocessor used
        // by the other presenters, but it still needs the view to be a BaseActivity.
        RetrofitUtil.getRetrofit().getTechnicianSchedule(date,technicianId)
                .enqueue(new CallbackPreprocessor<BaseResult<List<Schedule>>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<Schedule>>> call, Response<BaseResult<List<Schedule>>> response) {

                        if (response.body().isOK()) mView.queryOrderTimeSucceed(response.body().getData());

                    }

                });
    }

}
