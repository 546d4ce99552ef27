/*
 * One request, getMyProgress, whose result arrives as a JoinPlaceBean in a View method of the same
 * name. There is no failure callback.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.JoinPlaceBean;

public interface JoinProgressContrect {
    interface Presenter {
        void getMyProgress();
    }

    interface View {
        void getMyProgress(JoinPlaceBean joinPlaceBean);
    }
}
