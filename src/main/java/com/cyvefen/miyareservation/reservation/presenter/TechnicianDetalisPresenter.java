/*
 * Loads one technician's details with a single request and reports the outcome to the view: the
 * unwrapped TechnicianBean on an OK result, or a bare error call otherwise. The view is cast to
 * BaseActivity for the callback, so it must be one.
 */
package com.cyvefen.miyareservation.reservation.presenter;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.reservation.connector.TechnicianDetalisConnector;
import com.cyvefen.miyareservation.reservation.view.TechnicianBean;

import retrofit2.Call;
import retrofit2.Response;

public class TechnicianDetalisPresenter implements TechnicianDetalisConnector.Presenter {

    private TechnicianDetalisConnector.View view;

    public TechnicianDetalisPresenter(TechnicianDetalisConnector.View view) {
        this.view = view;
    }

    @Override
    public void getDetalis(String technicianId) {
        RetrofitUtil.getRetrofit().getTechnicianDetalis(technicianId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<TechnicianBean>>((BaseActivity) view) {

                    @Override
                    public void onSuccessful(Call<BaseResult<TechnicianBean>> call, Response<BaseResult<TechnicianBean>> response) {

                        // Unlike the reservation presenter, a non-OK result shows no toast here;
                        // getDetalisError carries no message, so the view alone decides how to
                        // present the failure.
                        if(response.body().isOK()){
                            view.getDetalisSuccess(response.body().getData());
                        }else{
                            view.getDetalisError();
                        }

                    }

                });
    }

}
