/*
 * Asks for a technician's bookable schedule on a date, both given as strings; the view receives a
 * list of Schedule entries.
 */
package com.cyvefen.miyareservation.reservation.connector;

import com.cyvefen.miyareservation.reservation.model.entity.Schedule;

import java.util.List;

public interface TimeSelecterConnector {
    interface View{
        void queryOrderTimeSucceed(List<Schedule> schedule);
    }
    interface Presenter{
        void getQueryOrderTime(String date, String technicianId);
    }
}
