/*
 * One withdrawal request with amount, account, name and password as strings; it ends in success or
 * an error message. The nested interface is lowercase presenter.
 */
package com.cyvefen.miyareservation.user.connector;

public interface ToCashContract {
    interface presenter {
        void toCash(String sum, String account, String alipayName, String password);
    }

    interface View {
        void cashSuccess();
        void cashError(String error);
    }
}
