/*
 * Drives the order-list screen. Each method reads the stored user id, sends one request for that
 * user and turns the BaseResult into a View callback. Every request except toRefund uses a
 * CallbackLoadingPreprocessor built by casting the context, so the context must be a BaseActivity.
 * The first page and later pages come from the same endpoint and differ only in how an empty page
 * is reported.
 */
package com.cyvefen.miyareservation.orderform.presenter;

import android.content.Context;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.orderform.connector.OrderAllContract;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.PayOneBean;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAllPresenter implements OrderAllContract.Presenter {
    private OrderAllContract.View view;
    private Context context;

    public OrderAllPresenter(OrderAllContract.View view, Context context) {//构造器
        this.view = view;
        this.context = context;
    }



    @Override
    public void getAllOrderData(String pageNo, String pageSize, String orderState) {
        // "" is given as the fallback for "userId", and toString makes the value a string for the
        // request.
        String userId = SPUtils.get(context, "userId", "").toString();
        RetrofitUtil.getRetrofit().getAllOrderData(userId, pageNo, pageSize, orderState)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<OrderAllBean>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<OrderAllBean>> call, Response<BaseResult<OrderAllBean>> response) {
                        if (response.body().isOK()) {
                            // An OK result with an empty list goes to noHaveData instead of
                            // getAllOrderSuccess. For example, pageNo "1" returning zero orders
                            // shows the empty state.
                            if (response.body().getData().getList().size()>0) {
                                view.getAllOrderSuccess(response.body().getData());
                            }else {
                                view.noHaveData();
                            }

                        } else {
                            view.getAllOrderFailure(response.body().getMessage());
                        }

                        // Logs for both OK and not-OK results, after the view has already been
                        // told.
                        Log.i("onSuccessful", "onSuccessful: "+response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<BaseResult<OrderAllBean>> call, Throwable e) {
                        super.onFailure(call, e);
                        Log.i("onError", "onError: "+e);
                    }
                });

    }

    @Override
    public void getMoreOrderData(String pageNo, String pageSize, String orderState) {
        String userId = SPUtils.get(context, "userId", "").toString();
        // This is the same endpoint as the first page. An empty OK page is still passed to
        // getMoreSuccess, so the view has to detect the end of the data itself.
        RetrofitUtil.getRetrofit().getAllOrderData(userId, pageNo, pageSize, orderState)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<OrderAllBean>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<OrderAllBean>> call, Response<BaseResult<OrderAllBean>> response) {
                        if (response.body().isOK()) {
                            view.getMoreSuccess(response.body().getData());
                        } else {
                            // A failed more-page load reuses the first-page failure callback.
                            view.getAllOrderFailure(response.body().getMessage());
                        }
                        Log.i("onSuccessful", "onSuccessful: "+response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<BaseResult<OrderAllBean>> call, Throwable e) {
                        super.onFailure(call, e);
                        Log.i("onError", "onError: "+e);
                    }
                });

    }



   @Override
   public void cleanOrder(String orderId) {
       String userId = SPUtils.get(context, "userId", "").toString();
       // clearOrder takes the order id first and the user id second, the reverse of the other
       // calls in this class.
       RetrofitUtil.getRetrofit().clearOrder(orderId,userId)
               .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
                   @Override
                   public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                       if (response.body().isOK()) {
                        view.clearOk();
                       }else {
                         // The server message of a not-OK result goes to the general onFailure,
                         // not to the list failure callback.
                         view.onFailure(response.body().getMessage());
                       }
                   }
               });
   }

    @Override
    public void toWeChatPay(String orderId) {

        String userId = SPUtils.get(context, "userId", "").toString();
        RetrofitUtil.getRetrofit().weChatPay(userId,orderId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<PayOneBean>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<PayOneBean>> call, Response<BaseResult<PayOneBean>> response) {
                        // Only an OK result reaches the view, carrying the payment data. A not-OK
                        // result gives no callback.
                        if (response.body().isOK()) {
                            view.onPayOneSuccess(response.body().getData());
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResult<PayOneBean>> call, Throwable e) {
                        // Overrides only to call super, so a failed call is handled just as in the
                        // base callback.
                        super.onFailure(call, e);
                    }
                });
    }

    @Override
    public void toZFBPay(String orderId) {

        String userId = SPUtils.get(context, "userId", "").toString();
        RetrofitUtil.getRetrofit().ZFBPay(userId,orderId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        if (response.body().isOK()) {
                            // The data string is passed to onZFBSuccess unchanged.
                            view.onZFBSuccess(response.body().getData());
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable e) {
                        super.onFailure(call, e);
                    }
                });


    }

    @Override
    public void toRefund(String orderId) {
        String userId = SPUtils.get(context, "userId", "").toString();
        // Uses a plain Callback, so no loading handling applies and a not-OK result, an HTTP error
        // (no body) or a failed call only shows a toast.
        RetrofitUtil.getRetrofit().toRefund(userId,orderId).enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body() != null && response.body().isOK()){
                    view.refundSuccess();
                }else {
                    ToastUtils.showShortToast("请求失败,请稍后再试 ");
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                ToastUtils.showShortToast("请求失败,请稍后再试 ");
            }
        });
    }

    @Override
    public void consulToOrder(String orderId, String technicianId, String orderTime) {
        String userId = SPUtils.get(context, "userId", "").toString();
        // The technician id and order time are sent as given; a not-OK result is not reported to
        // the view.
        RetrofitUtil.getRetrofit().consulToOrder(userId,orderId,technicianId,orderTime)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
                    @Override
                    public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        if (response.body().isOK()){
                            view.consulOrderSuccess();
                        }
                    }
                });
    }
}
