/*
 * Plain data holder for one schedule entry from the technician schedule request, keeping its start
 * and stop values as unparsed strings.
 */
package com.cyvefen.miyareservation.reservation.model.entity;

public class Schedule {

    private String seatServeStart;
    private String seatServeStop;

    public String getSeatServeStart() {
        return seatServeStart;
    }

    public void setSeatServeStart(String seatServeStart) {
        this.seatServeStart = seatServeStart;
    }

    public String getSeatServeStop() {
        return seatServeStop;
    }

    public void setSeatServeStop(String seatServeStop) {
        this.seatServeStop = seatServeStop;
    }
}
