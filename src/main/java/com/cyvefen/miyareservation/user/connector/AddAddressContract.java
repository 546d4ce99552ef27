package com.cyvefen.miyareservation.user.connector;

public interface AddAddressContract {
    interface Presenter {
        void addMyAddress(String name, String phone, String province, String city, String ddetail, String tag);
    }

    interface View {
        void addAddressSuccess();
        void addCodeFailure(String message);
    }
}
