/*
 * getMyLable takes no arguments. It ends in a LableBean list on success or a message on failure.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.LableBean;

import java.util.List;

public interface LableContract {
    interface Presenter {
        void getMyLable();
    }

    interface View {
        void getLableSuccess(List<LableBean> list);
        void getLableFailure(String msg);
    }
}
