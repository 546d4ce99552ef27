/*
 * Drives the reservation screen: each method sends one Retrofit request, and its callback either
 * passes the unwrapped data to the view or shows a toast. The single view reference is cast to
 * BaseActivity for every callback and to Context when reading the stored user id, so the view must
 * be both. getOrderDetails checks time, address, service and login before it asks for the order
 * price. reserve submits the order using the same order-type rule but makes no checks of its own.
 */
package com.cyvefen.miyareservation.reservation.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.reservation.connector.ReservationConnector;
import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReservationPresenter implements ReservationConnector.Presenter {

    /**
     * Casting this to BaseActivity or Context throws ClassCastException at the first request if
     * the implementation is neither.
     */
    private ReservationConnector.View mView;

    public ReservationPresenter(ReservationConnector.View mView) {
        this.mView = mView;
    }

    @Override
    public void getTechnicianInfo(String technicianId) {
        RetrofitUtil.getRetrofit().getTechnicianInfo(technicianId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<TechnicianInfoResult.TechnicianInfo>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<TechnicianInfoResult.TechnicianInfo>> call,
                                             Response<BaseResult<TechnicianInfoResult.TechnicianInfo>> response) {

                        // The isOK flag on the wrapped result decides between passing the
                        // technician data to the view and toasting the server's message.
                        if (response.body().isOK())
                            mView.gainTechnicianSucceed(response.body().getData());
                        else ToastUtils.showShortToastCenter(response.body().getMessage());

                    }
                });
    }

    @Override
    public void getRecommendTechnician(String shopId,String abilityId, String technicianId) {

        RetrofitUtil.getRetrofit().getRecommendTechnician(shopId,abilityId,technicianId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<RecommendResult>>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<RecommendResult>>> call, Response<BaseResult<List<RecommendResult>>> response) {

                        if (response.body().isOK())
                            mView.gainRecommendSucceed(response.body().getData());
                        else ToastUtils.showShortToastCenter(response.body().getMessage());

                    }
                });

    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty order time, then a
     * missing address when not going to the shop, then a null ability, then a missing login.
     * Example: with isGoShop false and addressId "0", the time check passes, the address check
     * toasts, and no request is sent.
     */
    @Override
    public void getOrderDetails(final TechnicianInfoResult.Ability ability, String addressId, final String orderTime, String shopId) {

        if (TextUtils.isEmpty(orderTime)) {
            ToastUtils.showShortToastCenter("请选择预约时间");
            return;
        }

        // Stays 0 for shop visits and becomes 1 only when isGoShop is false; reserve derives the
        // same value from the same flag.
        int orderType = 0;
        if (!Variable.getInstance().isGoShop()) {
            // An addressId of "0" is rejected just like an empty one.
            if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
                ToastUtils.showShortToastCenter("请选择预约地址");
                return;
            }
            //上门
            orderType = 1;
        }

        if (ability == null) {
            ToastUtils.showShortToastCenter("请选择预约服务");
            return;
        }

        // Read through SPUtils under the key userId with an empty-string default, so a missing
        // entry fails the next check instead of sending null.
        final String userId = (String) SPUtils.get(((Context) mView), "userId", "");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShortToastCenter("未登陆");
            return;
        }

        // addressId is sent even for shop orders, where it was never checked.
        RetrofitUtil.getRetrofit().getOrderDetails(userId, ability.getAbilityId(), orderType, addressId, shopId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<OrderPrice>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<OrderPrice>> call, Response<BaseResult<OrderPrice>> response) {
                        // Unlike the other requests, a non-OK result shows nothing here, so the
                        // view simply never receives getOrderDetailsSucceed.
                        if (response.body().isOK()) {

                            mView.getOrderDetailsSucceed(response.body().getData());
                        }

                    }
                });
    }

    /**
     * Submits without validation: ability must be non-null, and an empty user id is sent as is.
     */
    @Override
    public void reserve(TechnicianInfoResult.Ability ability, String addressId, String orderTime, String shopId) {

        String userId = (String) SPUtils.get(((Context) mView), "userId", "");

        RetrofitUtil.getRetrofit().addOrder(orderTime,ability.getAbilityId(), shopId, addressId,
                Variable.getInstance().isGoShop() ? 0 : 1,userId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult> call, Response<BaseResult> response) {

                        if (response.body().isOK())
                            mView.reserveSucceed();
                        else
                            ToastUtils.showShortToastCenter("预约失败"+response.body().getMessage());

                    }
                });

    }

    @Override
    public void getComment(String shopId,String technicianId) {

        // Comments are requested by technician id only; shopId is not sent.
        RetrofitUtil.getRetrofit().getShopComment(technicianId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<CommentBean>>>((BaseActivity) mView) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<CommentBean>>> call, Response<BaseResult<List<CommentBean>>> response) {
                        // A failed result toasts a fixed prefix followed by the server message.
                        if (response.body().isOK())
                            mView.getCommentSuccess(response.body().getData());
                        else ToastUtils.showShortToastCenter("获取评论失败" + response.body().getMessage());
                    }

                    @Override
                    public void onFailure(Call<BaseResult<List<CommentBean>>> call, Throwable t) {
                        super.onFailure(call, t);

                    }

                });
    }
}
