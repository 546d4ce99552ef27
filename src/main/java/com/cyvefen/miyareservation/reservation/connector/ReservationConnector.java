package com.cyvefen.miyareservation.reservation.connector;

import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;

import java.util.List;

/**
 * Contract between the reservation screen and its presenter. Each Presenter request is answered
 * through the matching View callback, with technician, recommendation, price, booking and comment
 * results.
 */
public interface ReservationConnector {
    interface View{
        void gainTechnicianSucceed(TechnicianInfoResult.TechnicianInfo technicianInfo);
        void gainRecommendSucceed(List<RecommendResult> recommendResultList);
        void getOrderDetailsSucceed(OrderPrice orderPrice);
        void reserveSucceed();
        void getCommentSuccess(List<CommentBean> commentBeanList);
    }
    interface Presenter{
        void getTechnicianInfo(String appuserSportId);
        void getRecommendTechnician(String appuserSportId,String appuserId,String date);
        /**
         * Times and location type are passed as plain strings, and the service item is passed as
         * an Ability.
         */
        void getOrderDetails(TechnicianInfoResult.Ability technicianInfo,String orderBeginTime,String orderEndTime,String LocationType);
        void reserve(TechnicianInfoResult.Ability ability,String date,String time,String locationType);
        void getComment(String appuserId,String orderAppuserId);
    }
}
