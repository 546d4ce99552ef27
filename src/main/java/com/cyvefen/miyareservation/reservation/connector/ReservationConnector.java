/*
 * Defines the contract between a reservation screen and its presenter. Presenter methods start
 * requests for a technician, recommendations, order pricing, booking and comments, and each has a
 * matching success callback on the view. No failure callbacks are declared here.
 */
package com.cyvefen.miyareservation.reservation.connector;

import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;

import java.util.List;

public interface ReservationConnector {
    interface View{
        void gainTechnicianSucceed(TechnicianInfoResult.TechnicianInfo technicianInfo);
        void gainRecommendSucceed(List<RecommendResult> recommendResultList);
        void getOrderDetailsSucceed(OrderPrice orderPrice);
        void reserveSucceed();
        void getCommentSuccess(List<CommentBean> commentBeanList);
    }
    interface Presenter{
        void getTechnicianInfo(String technicianId);
        /**
         * Recommendations are selected by shop, ability and technician ids, all passed as strings.
         */
        void getRecommendTechnician(String shopId,String abilityId,String technicianId);
        /**
         * The address id, order time and shop id are passed as plain strings, and the service item
         * is passed as an Ability.
         */
        void getOrderDetails(TechnicianInfoResult.Ability ability,String addressId,String orderTime,String shopId);
        /**
         * Takes the same four arguments as getOrderDetails; completion is reported only through
         * reserveSucceed, which carries no data.
         */
        void reserve(TechnicianInfoResult.Ability ability,String addressId,String orderTime,String shopId);
        void getComment(String shopId,String technicianId);
    }
}
