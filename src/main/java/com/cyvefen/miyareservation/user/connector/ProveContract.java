/*
 * toProve sends a name and a number. The view gets a ProveBean on success or a bare postError.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.ProveBean;

public interface ProveContract {
    interface Presenter {
        void toProve(String name, String no);
    }

    interface View {
        void postSuccess(ProveBean info);
        void postError();
    }
}
