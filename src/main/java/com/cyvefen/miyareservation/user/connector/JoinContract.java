/*
 * Submits a prebuilt OkHttp RequestBody. The view gets postJoinSuccess, postJoinError or Error,
 * and none of them carries a message.
 */
package com.cyvefen.miyareservation.user.connector;

import okhttp3.RequestBody;

public interface JoinContract {
    interface Presenter {
        void postJoinData(RequestBody body);
    }

    interface View {
        void postJoinSuccess();
        void postJoinError();
        void Error();
    }
}
