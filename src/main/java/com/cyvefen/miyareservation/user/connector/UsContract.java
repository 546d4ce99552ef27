/*
 * Fetches a ContactUsBean and reports success only. The nested interface is named lowercase
 * presenter.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.ContactUsBean;

public interface UsContract {
    interface presenter {
        void getUsData();
    }

    interface View {
        void getUsDataSuccess(ContactUsBean bean);
    }
}
