/*
 * Two independent list requests: one yields TransDetalisBean rows and the other InComeBean rows.
 * Each has its own success callback, and neither has a failure path.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;

import java.util.List;

public interface MoneyContract {
    interface Presenter {
        void getTransDetalisData();
        void getInComeDetalisData();
    }

    interface View {
        void getTransDetalisSuccess(List<TransDetalisBean> list);
        void getInComeDetalisSuccess(List<InComeBean> list);
    }
}
