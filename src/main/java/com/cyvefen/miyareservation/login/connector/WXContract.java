/*
 * Pairs a presenter that takes a user's WX identity and profile fields with a view told of success
 * or error.
 */
package com.cyvefen.miyareservation.login.connector;

public interface WXContract {
    interface Presenter {
        void sendByWX(String openId, String unionId, String nickName, String headImg, String gender, String city, String province);

    }

    interface View {
        void sendSuccess();

        void sendError(String msg);
    }
}
