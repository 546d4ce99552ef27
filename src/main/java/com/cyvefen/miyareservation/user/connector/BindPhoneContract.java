/*
 * Sending a code and changing the phone are separate Presenter calls, each with its own success
 * and failure callback. A successful change hands back a UserInfo.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.login.model.UserInfo;

public interface BindPhoneContract {
    interface Presenter {
        void bindPhoneSendCode(String phone);
        void bindPhoneChangePhone(String id, String newPhone, String code);
    }

    interface View {
        void sendCodeSuccess();
        void sendCodeFailure(String msg);
        void changePhoneeSuccess(UserInfo userInfo);
        void changePhoneFailure(String msg);
    }
}
