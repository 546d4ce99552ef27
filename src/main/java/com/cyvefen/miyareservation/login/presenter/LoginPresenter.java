/*
 * Drives phone and WX login against the server through RetrofitUtil and reports outcomes to a
 * LoginContract.View. Phone-based calls first check the number with UserMatcherUtil and show a
 * toast instead of sending anything when the check fails; mobile login also needs the terms flag.
 * On a successful login, the returned token, user id, authentication flag, user type and phone are
 * written to SPUtils preferences, and the phone becomes the JPush alias. The message and
 * token-check presenters later read this state back by the userId key.
 */
package com.cyvefen.miyareservation.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.connector.LoginContract;
import com.cyvefen.miyareservation.login.model.LoginUserInfo;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.model.ByWXuserBean;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.UserMatcherUtil;

import retrofit2.Call;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * The view must also be a BaseActivity and a Context. Every request callback is built from
     * (BaseActivity) view, and preferences are written with (Context) view, so any other
     * implementation fails with a ClassCastException when a request is made.
     */
    private LoginContract.View view;
    /**
     * Used only for the JPush alias; preference writes go through the view instead.
     */
    private Context context;

    public LoginPresenter(LoginContract.View view, Context context) {
        this.view = view;
        this.context = context;

    }


    @Override
    public void sendCode(String mobile) {
        // Invalid numbers never reach the server; only the toast below is shown, and no view
        // callback fires.
        if (UserMatcherUtil.MatcherPhone(mobile)) {
            RetrofitUtil.getRetrofit().getVerificationCode(mobile).enqueue(new CallbackLoadingPreprocessor<BaseResult<String>>((BaseActivity) view) {
                @Override
                public void onSuccessful(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                    // A reply the server marks not OK still arrives here, so both branches pass
                    // the server's message text to the view.
                    if (response.body().isOK()) {
                        view.sendCodeSuccess(response.body().getMessage());
                    } else {
                        view.sendCodeFailure(response.body().getMessage());
                    }
                    Log.i("AppLog", "获取验证码onSuccessful");
                }

                @Override
                public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                    // On a transport failure the base handling runs, then a toast is shown, but
                    // neither sendCodeSuccess nor sendCodeFailure is called.
                    super.onFailure(call, t);
                    ToastUtils.showLongToastCenter("服务器访问失败");
                }
            });
        } else {
            //请输入正确的手机号码
            ToastUtils.showLongToastCenter("请输入正确的手机号");
        }
    }

    @Override
    public void loginByWX(String nickName, String openId, String headImg, String gender, String city, String province, String unionId) {
        // Arguments go to uploadWXdata in this method's order, not the order of
        // WXContract.sendByWX. There is no onFailure override, so no view callback here runs when
        // the request fails.
        RetrofitUtil.getRetrofit().uploadWXdata(nickName, openId, headImg, gender, city, province, unionId)
                .enqueue(new CallbackLoadingPreprocessor<BaseResult<ByWXuserBean>>((BaseActivity) view) {
                    @Override
                    public void onSuccessful(Call<BaseResult<ByWXuserBean>> call, Response<BaseResult<ByWXuserBean>> response) {
                        if (response.body().isOK()) {
                            // The view is notified before the login data below is stored, so code
                            // that loginByWXSuccess reaches synchronously can still read the
                            // previous token and user id from preferences.
                            view.loginByWXSuccess(response.body().getData());
                            //设置别名
                            JPushInterface.setAlias(context, 0, response.body().getData().getPhone());
                            // These are the same five keys the mobile login writes, but they are
                            // stored here without checking whether the token or id is empty.
                            SPUtils.put((Context) view, "token", response.body().getData().getToken());
                            SPUtils.put((Context) view, "userId", response.body().getData().getId());
                            SPUtils.put((Context) view, "IsProve", response.body().getData().getAuthentication());
                            SPUtils.put((Context) view, "userType", response.body().getData().getUserType());
                            SPUtils.put((Context) view, "userPhone", response.body().getData().getPhone());

                        } else {
                            view.loginByWXFailure(response.body().getMessage());
                        }
                    }
                });
    }

    @Override
    public void loginByMobile(String mobile, String verificationcode, boolean isagree) {
        if (UserMatcherUtil.MatcherPhone(mobile)) {
            // Checked after the number, so an invalid number shows the phone toast even when the
            // terms are not agreed.
            if (isagree) {
                RetrofitUtil.getRetrofit().doMobileLogin(mobile, verificationcode)
                        .enqueue(new CallbackLoadingPreprocessor<BaseResult<LoginUserInfo>>((BaseActivity) view) {
                            @Override
                            public void onSuccessful(Call<BaseResult<LoginUserInfo>> call, Response<BaseResult<LoginUserInfo>> response) {
                                if (response.body().isOK()) {
                                    // Stores login state only when both token and id are
                                    // non-empty; otherwise the old preference values stay.
                                    if (!TextUtils.isEmpty(response.body().getData().getToken()) && !TextUtils.isEmpty(response.body().getData().getId())) {
                                        //设置别名
                                        JPushInterface.setAlias(context, 0, response.body().getData().getPhone());
                                        SPUtils.put((Context) view, "token", response.body().getData().getToken());
                                        SPUtils.put((Context) view, "userId", response.body().getData().getId());
                                        SPUtils.put((Context) view, "IsProve", response.body().getData().getAuthentication());
                                        SPUtils.put((Context) view, "userType", response.body().getData().getUserType());
                                        SPUtils.put((Context) view, "userPhone", response.body().getData().getPhone());
                                    }
                                    // Called whenever the server says OK, even if nothing was
                                    // stored above, so the view gets the result either way.
                                    view.loginByMobileSuccess(response.body().getData());
                                } else {
                                    view.loginByMobileFailure(response.body().getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResult<LoginUserInfo>> call, Throwable t) {
                                super.onFailure(call, t);
                                ToastUtils.showLongToastCenter("服务器访问失败");
                            }
                        });
            } else {
                // The request is skipped entirely until the agreement flag is true.
                ToastUtils.showShortToastCenter("请先阅读《用户注册服务条款》");
            }

        } else {
            ToastUtils.showLongToastCenter("请输入正确的手机号");
        }
    }
}
