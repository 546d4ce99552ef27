/*
 * Token check for the start screen: the presenter runs one check, and the view hears success,
 * failure, request error or expiry.
 */
package com.cyvefen.miyareservation.login.connector;

public interface WelcomeContract {
    interface View {
        //token验证成功
        void tokenSuccess(String msg);

        //token验证失败
        void tokenFailure(String msg);

        //接口访问失败
        void askError();

        //token过期
        void tokenTimeOut();
    }

    interface Presenter {
        void verificationToken();
    }
}
