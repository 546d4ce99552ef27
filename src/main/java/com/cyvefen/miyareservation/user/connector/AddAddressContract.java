/*
 * Saves one address. addMyAddress takes every field as a String, including latitude and longitude.
 * The view then hears addAddressSuccess, or addCodeFailure with a message.
 */
package com.cyvefen.miyareservation.user.connector;

public interface AddAddressContract {
    interface Presenter {
        void addMyAddress(String address, String phone, String houseNumber, String latitude, String longitude, String userName);
    }

    interface View {
        void addAddressSuccess();
        void addCodeFailure(String message);
    }
}
