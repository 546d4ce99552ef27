/*
 * Declares the login interfaces. The presenter side starts a verification-code request, a mobile
 * login or a login by WX data, and the view side receives a success or failure callback for each.
 */
package com.cyvefen.miyareservation.login.connector;

import com.cyvefen.miyareservation.login.model.LoginUserInfo;
import com.cyvefen.miyareservation.user.model.ByWXuserBean;

public interface LoginContract {
    interface Presenter {
        void loginByWX(String nickName, String openId, String headImg, String gender, String city, String province, String unionId);

        void loginByMobile(String mobile, String verificationcode, boolean isagree);

        void sendCode(String mobile);
    }

    interface View {
        void sendCodeSuccess(String msg);

        void sendCodeFailure(String msg);

        void loginByMobileSuccess(LoginUserInfo result);

        void loginByMobileFailure(String msg);

        void loginByWXSuccess(ByWXuserBean data);

        void loginByWXFailure(String msg);
    }
}
