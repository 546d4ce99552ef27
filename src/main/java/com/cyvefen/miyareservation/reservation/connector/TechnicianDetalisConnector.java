/*
 * Requests one technician's details by id; the view gets the result on success or a no-argument
 * error call.
 */
package com.cyvefen.miyareservation.reservation.connector;

import com.cyvefen.miyareservation.reservation.view.TechnicianBean;

public interface TechnicianDetalisConnector {
    interface View {
        void getDetalisSuccess(TechnicianBean technicianBean);

        void getDetalisError();
    }

    interface Presenter {

        void getDetalis(String technicianId);
    }
}
