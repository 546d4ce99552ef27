/*
 * Two independent requests. getInCome reports an amount as a String, and getThanData reports a
 * ThanBean. Neither has a failure callback.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.ThanBean;

public interface GetInComeContract {
    interface Presenter {
        void getInCome();
        void getThanData();
    }

    interface View {
        void getInComeSuccess(String money);
        void getThanData(ThanBean thanBean);
    }
}
