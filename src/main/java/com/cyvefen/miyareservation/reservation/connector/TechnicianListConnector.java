/*
 * Contract for a shop's technician screen. The presenter loads a page of technicians, shop
 * information and the shop's collection state, and the view receives each outcome. The collection
 * callbacks take no arguments, so the view learns the state only from which one is called.
 */
package com.cyvefen.miyareservation.reservation.connector;

import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;

import java.util.List;

public interface TechnicianListConnector {
    interface View {
        void gainTechnicianInfoSucceed(List<TechnicianInfoResult.TechnicianInfo> technicianInfo);


        void addCollectionSuccess();

        void CollectionOk();

        void CollectionNo();

        void cancleOk();

        void getShopInfoSuccess(StoreInfoReResult shopInfo);
    }

    interface Presenter {
        /**
         * Paging is given as page size and page number, both ints.
         */
        void getTechnicianInfo(int shopId, int pageSize,int page);

        void isCollectioned(String shopId);

        /**
         * addCollection and cancelCollection take the shop id as an int.
         */
        void addCollection(int shopId);

        void cancelCollection(int shopId);

        /**
         * Unlike the collection calls, the shop id and coordinates are passed as strings.
         */
        void getShopInfo(String shopId, String latitude, String longitude);
    }
}
