/*
 * getPassword answers with getPassHave, carrying the password, or with getPassNone. setPassword
 * ends only in setPassSuccess.
 */
package com.cyvefen.miyareservation.user.connector;

public interface PasswordContract {
    interface Presenter {
        void getPassword();
        void setPassword(String password);
    }

    interface View {
        void getPassHave(String password);
        void getPassNone();
        void setPassSuccess();
    }
}
