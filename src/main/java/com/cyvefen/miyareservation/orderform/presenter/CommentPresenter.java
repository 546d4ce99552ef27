/*
 * Sends the order-comment screen's requests. getLables fetches the label list and hands it to the
 * view. postComment reads the stored user id, packs the label and each photo into multipart parts,
 * and posts them with the order id, star value and comment text. Both callbacks are built by
 * casting the view, so the view must be a BaseActivity. Results reach the screen only through the
 * view's two success callbacks.
 */
package com.cyvefen.miyareservation.orderform.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.orderform.connector.CommentContract;
import com.cyvefen.miyareservation.orderform.model.OrderLableBean;
import com.cyvefen.miyareservation.utils.SPUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class CommentPresenter implements CommentContract.presenter {
    private CommentContract.View view;
private Context context;

    public CommentPresenter(CommentContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getLables() {
        RetrofitUtil.getRetrofit().getOrderLable()
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<OrderLableBean>>>((BaseActivity) view) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<OrderLableBean>>> call,
                                             Response<BaseResult<List<OrderLableBean>>> response){
                        // The data is passed on without checking isOK, unlike postComment.
                        view.getLableSuccess(response.body().getData());
                    }
                });
    }

    @Override
    public void postComment(List<File> photoList, String orderId, String star,  String comment, String label) {

        // The user id comes from the stored preferences under "userId", with "" given as the
        // fallback.
        String userId = (String) SPUtils.get(context, "userId", "");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The labels part ("" for none) is always there, so the body has a part even with no photo:
        // OkHttp's build() throws when no part was added.
        builder.addFormDataPart("label", label == null ? "" : label);
        // photoList must not be null. An empty list leaves the label as the only part.
        for (int i = 0; i < photoList.size(); i++) {
            // Every file body gets the same multipart/form-data type, whatever kind of image it
            // holds.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), photoList.get(i));

            builder.addFormDataPart("photoList", photoList.get(i).getName(), body);

        }
        // Only the parts are kept, the photos each named photoList and carrying the file's own
        // name; the built body is dropped.
        List<MultipartBody.Part> parts = builder.build().parts();

        RetrofitUtil.getRetrofit().postOrderComment(parts, userId, orderId, star, comment)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<List<String>>>((BaseActivity) view) {
                    @Override
                    public void onSuccessful(Call<BaseResult<List<String>>> call,
                                                Response<BaseResult<List<String>>> response) {
                        // A not-OK result makes no view call, so the screen gets no sign that the
                        // comment failed.
                        if (response.body().isOK()){
                            view.commentSuccess();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResult<List<String>>> call, Throwable e) {
                        // Only defers to the base callback, so a failed call is handled exactly as
                        // there.
                        super.onFailure(call, e);
                    }
                });
    }
}
