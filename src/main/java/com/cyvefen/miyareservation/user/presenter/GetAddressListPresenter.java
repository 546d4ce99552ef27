/*
 * Fetches and deletes the stored user's addresses, and both requests are hosted by the context,
 * which must be a BaseActivity. getMyAddress sorts an OK outcome into a non-empty list or an empty
 * one and sends a server failure to getAddresseFailure. It also turns a transport failure into
 * getAddresseFailure with an empty message. deleteMyAddress passes the server's data or message to
 * the view and leaves transport failures to the base callback.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;
import android.util.Log;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.GetAddressListContract;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;
import com.cyvefen.miyareservation.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetAddressListPresenter implements GetAddressListContract.Presenter {
    private Context context;
    GetAddressListContract.View view;

    /**
     * Takes the context before the view, the reverse of most presenters in this package.
     */
    public GetAddressListPresenter(Context context, GetAddressListContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getMyAddress() {
        String userId = (String) SPUtils.get(context, "userId", "");
        RetrofitUtil.getRetrofit().getAddressList(userId).enqueue(new CallbackLoadingPreprocessor<BaseResult<List<GetAddressListBean>>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<List<GetAddressListBean>>> call, Response<BaseResult<List<GetAddressListBean>>> response) {
                if (response.body().isOK()) {
                    // Within an OK body, the size picks the callback: an empty list goes to
                    // getNullData, and a list of one address goes to getAddressSuccess.
                    if (response.body().getData().size() > 0) {
                        view.getAddressSuccess(response.body().getData());
                    } else {
                        view.getNullData();
                    }

                } else {
                    view.getAddresseFailure(response.body().getMessage());
                }
                // Runs after either branch and logs the first address id only when the list is
                // non-null and non-empty.
                List<GetAddressListBean> data = response.body().getData();
                if (data != null && !data.isEmpty()) {
                    Log.d("devuser", data.get(0).getId());
                }

            }

            @Override
            public void onFailure(Call<BaseResult<List<GetAddressListBean>>> call, Throwable e) {
                // The base handling runs first, then the view hears of the failure with an empty
                // message.
                super.onFailure(call, e);
                view.getAddresseFailure("");
            }
        });
    }

    @Override
    public void deleteMyAddress(String addressId) {
        String userId = (String) SPUtils.get(context, "userId", "");
        RetrofitUtil.getRetrofit().deleteAddress(userId, addressId).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()) {
                    // The server's data string is passed on as returned.
                    view.deleteSuccess(response.body().getData());
                } else {
                    view.deleteFailure(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }
}
