/*
 * A pair of int arc values, both settable. Nothing here checks that startArc is below endArc or
 * limits either range.
 */
package com.cyvefen.miyareservation.reservation.model.entity;

public class AssistScale {
    private int startArc;
    private int endArc;

    public int getStartArc() {
        return startArc;
    }

    public void setStartArc(int startArc) {
        this.startArc = startArc;
    }

    public int getEndArc() {
        return endArc;
    }

    public void setEndArc(int endArc) {
        this.endArc = endArc;
    }
}
