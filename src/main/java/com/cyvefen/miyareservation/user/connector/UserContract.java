/*
 * getUserInfo ends in getUserInfoSuccess with a UserInfo, or in getUserInfoFailure with a message.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.login.model.UserInfo;

public interface UserContract {
    interface Presenter {
        void getUserInfo();
    }

    interface View {
        void getUserInfoSuccess(UserInfo userInfo);
        void getUserInfoFailure(String msg);
    }
}
