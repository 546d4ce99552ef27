/*
 * Loads and deletes saved addresses. Loading ends in getAddressSuccess with a list,
 * getAddresseFailure with a message, or getNullData, which carries nothing. Deleting ends in
 * deleteSuccess or deleteFailure, each with a message.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.GetAddressListBean;

import java.util.List;

public interface GetAddressListContract {
    interface Presenter {
        void getMyAddress();
        void deleteMyAddress(String addressId);
    }

    interface View {
        void getAddressSuccess(List<GetAddressListBean> addressListBean);
        void getAddresseFailure(String message);
        void getNullData();
        void deleteSuccess(String message);
        void deleteFailure(String message);
    }
}
