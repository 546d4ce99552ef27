/*
 * Sends profile changes for the current user: a head photo, the name/sex/remarks/label fields, a
 * batch of gallery photos, and deletion of one uploaded image. The user id, and the token for file
 * uploads, are read from SPUtils under "userId" and "token", defaulting to an empty string. They
 * go out as form fields next to the files. Each request runs through CallbackLoadingPreprocessor
 * with an activity cast from the context or view. The server's isOK() flag picks the view's
 * success or failure callback.
 */
package com.cyvefen.miyareservation.user.presenter;

import android.content.Context;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.connector.UserSettingContract;
import com.cyvefen.miyareservation.user.model.ImgsBean;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserSettingPresenter implements UserSettingContract.Presenter {

    private UserSettingContract.View view;
    Context context;

    public UserSettingPresenter(UserSettingContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void upLoadUserHead(File file) {
        String user_id = (String) SPUtils.get(context,"userId","");
        String token = (String) SPUtils.get(context,"token","");

        // The multipart form is built only to pull out its parts. The Retrofit method receives the
        // list of parts, not the built body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file is sent with media type multipart/form-data, not an image type. OkHttp reads
        // the file when the request is written, not at this point.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        builder.addFormDataPart("user_id",user_id);
        builder.addFormDataPart("token",token);
        // Parts are added in the order user_id, token, then the photo under field userPhoto, using
        // the file's own name as the filename.
        builder.addFormDataPart("userPhoto",file.getName(),body);
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitUtil.getRetrofit().upLoadUserHead(parts).enqueue(new CallbackLoadingPreprocessor<BaseResult<UserInfo>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<UserInfo>> call, Response<BaseResult<UserInfo>> response) {
                if (response.body().isOK()){
                    view.upLoadImageSuccess();
                }else {
                    view.upLoadImageFailure(response.body().getMessage());
                }
            }

            // Does not call super, so a network failure shows only the toast and the view is never
            // told.
            @Override
            public void onFailure(Call<BaseResult<UserInfo>> call, Throwable e) {
                ToastUtils.showLongToastCenter("服务器访问失败");
            }
        });
    }

    @Override
    public void upLoaduserNameSex(String name, String sex, String remarks, String label) {

        // Only the user id is sent with these fields; unlike the two photo uploads, no token is
        // read or attached.
        String user_id = (String) SPUtils.get(context,"userId","");
        RetrofitUtil.getRetrofit().upLoadNameSex(user_id,name,sex,remarks,label).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.body().isOK()){
                    view.upLoadNameSexSuccess();
                }else {
                    view.upLoadNameSexFailure(response.body().getMessage());
                }
            }
            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable e) {
                // Runs the base failure handling first. The throwable's toString() then goes to
                // the view as the message, built by concatenating with an empty string.
                super.onFailure(call, e);
                view.upLoadNameSexFailure(e+"");
            }

        });
    }

    @Override
    public void upLoaduserImgs(List<File> files) {
        String userId = (String) SPUtils.get(context,"userId","");
        String token = (String) SPUtils.get(context,"token","");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("user_id",userId);
        builder.addFormDataPart("token",token);
        // Each file becomes its own part under the same field name photoList. With an empty list,
        // only user_id and token are sent.
        for (int i = 0 ; i< files.size();i++){
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),files.get(i));
            builder.addFormDataPart("photoList",files.get(i).getName(),body);
        }

        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitUtil.getRetrofit().upLoadTeacherImgs(parts).enqueue(new CallbackLoadingPreprocessor<BaseResult<List<ImgsBean>>>((BaseActivity) context) {
            @Override
            public void onSuccessful(Call<BaseResult<List<ImgsBean>>> call, Response<BaseResult<List<ImgsBean>>> response) {
                if (response.body().isOK()){
                    // On success the view receives the server's list of ImgsBean describing the
                    // stored images.
                    view.uploadImgSuccess(response.body().getData());
                }else {
                    view.uploadImgError(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<ImgsBean>>> call, Throwable e) {
                ToastUtils.showLongToastCenter("服务器访问失败");
            }
        });
    }

    @Override
    public void delImg(List<ImgsBean> beanList, String imgId,int position) {
    // The loading callback is built from the view rather than the context, so the view object must
    // itself be a BaseActivity.
    RetrofitUtil.getRetrofit().delImg(imgId).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) view) {
        @Override
        public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
            // The local entry is removed only after the server confirms. position must still point
            // at the same item in beanList, or a different entry is dropped or an
            // IndexOutOfBoundsException is thrown. A non-OK reply leaves the list as it is.
            if (response.body().isOK()){
                beanList.remove(position);
                view.delImgSuccess(beanList);
            }
        }
    });
    }

}
