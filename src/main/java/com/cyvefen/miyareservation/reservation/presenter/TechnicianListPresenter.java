/*
 * Backs a shop's technician list screen: it fetches the shop's info and a paged technician list,
 * and adds, removes or checks the user's collection of the shop. Each method sends one Retrofit
 * request, and its callback reports to the view on an OK wrapped result. The separate context
 * field is used only to read the stored user id, while the view itself is cast to BaseActivity for
 * every callback.
 */
package com.cyvefen.miyareservation.reservation.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.reservation.connector.TechnicianListConnector;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class TechnicianListPresenter implements TechnicianListConnector.Presenter {

    private TechnicianListConnector.View mView;
    /**
     * Used only for reading userId, so here the view need not be a Context, unlike in
     * ReservationPresenter.
     */
    private Context context;

    public TechnicianListPresenter(TechnicianListConnector.View mView,
                                   Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void getShopInfo(String shopId,String latitude,String longitude) {

        RetrofitUtil.getRetrofit().getShopById(shopId,latitude,longitude)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<StoreInfoReResult>>((BaseActivity)mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<StoreInfoReResult>> call, Response<BaseResult<StoreInfoReResult>> response) {
                        // Latitude and longitude are sent along with the shop id; a non-OK result
                        // toasts the server message.
                        if (response.body().isOK())
                            mView.getShopInfoSuccess(response.body().getData());
                        else ToastUtils.showShortToastCenter(response.body().getMessage());
                    }

                });

    }

    /**
     * shopId, pageSize and page pass straight through.
     */
    @Override
    public void getTechnicianInfo(int shopId,int pageSize,int page) {

        RetrofitUtil.getRetrofit().getTechnicianList(shopId,pageSize,page)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<TechnicianInfoResult>>((BaseActivity)mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<TechnicianInfoResult>> call, Response<BaseResult<TechnicianInfoResult>> response) {

                        // The view receives only getList() from the result, not the whole
                        // TechnicianInfoResult.
                        if (response.body().isOK())
                            mView.gainTechnicianInfoSucceed(response.body().getData().getList());
                        else ToastUtils.showShortToastCenter(response.body().getMessage());

                    }

                });
    }

    @Override
    public void addCollection(int shopId) {

        // Defaults to an empty string when nothing is stored and is sent unchecked, unlike
        // getOrderDetails, which stops on an empty id.
        String userId = (String) SPUtils.get(context,"userId","");

        RetrofitUtil.getRetrofit().addCollection(userId,shopId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity)mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {

                        // A non-OK result is ignored silently, so the view gets no feedback when
                        // an add fails.
                        if (response.body().isOK())
                            mView.addCollectionSuccess();

                    }

                });
    }

    @Override
    public void cancelCollection(int shopId) {

        String userId = (String) SPUtils.get(context,"userId","");

        RetrofitUtil.getRetrofit().delCollection(userId,shopId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity)mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {

                        // As with adding, only success is reported, through cancleOk.
                        if (response.body().isOK()) mView.cancleOk();

                    }

                });
    }

    /**
     * The shop id is a String here but an int in addCollection and cancelCollection.
     */
    @Override
    public void isCollectioned(String shopId) {

        String userId = (String) SPUtils.get(context,"userId","");

        RetrofitUtil.getRetrofit().isCollectioned(userId,shopId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<Boolean>>((BaseActivity)mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {

                        // An OK result maps true to CollectionOk and false to CollectionNo; for a
                        // non-OK result neither is called, so the view hears nothing.
                        if (response.body().isOK()){
                            if(response.body().getData()) {
                                mView.CollectionOk();
                            }else{
                                mView.CollectionNo();
                            }
                        }

                    }

                });
    }

}
