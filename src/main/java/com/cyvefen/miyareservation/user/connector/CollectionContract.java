/*
 * Lists collected stores for a latitude and longitude, and deletes one by store id. The View has
 * only success callbacks, so this contract gives failures no path to it.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;

import java.util.List;

public interface CollectionContract {
    interface Presenter {
        void getCollList(String latitude, String longitude);
        void delCollItem(String storeId);
    }

    interface View {
        void getListSuccess(List<StoreInfoReResult> list);
        void deleteItemSuccess();
    }
}
