package com.cyvefen.miyareservation.user.connector;

public interface ToCashContract {
    interface presenter {
        void toCash(String userId, String token, String amount, String account);
    }

    interface View {
        void cashSuccess();
        void cashError(String error);
    }
}
