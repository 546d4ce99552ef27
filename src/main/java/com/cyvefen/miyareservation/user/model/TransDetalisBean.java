/*
 * Read-only record of five strings: service name, technician name, time, type and sum. The sum
 * stays text, so any arithmetic must parse it first, for example with ConvertUtil.
 */
package com.cyvefen.miyareservation.user.model;

public class TransDetalisBean {
    private String servicename;
    private String technicianname;
    private String time;
    private String type;
    private String sum;

    public String getServicename() {
        return servicename;
    }

    public String getTechnicianname() {
        return technicianname;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getSum() {
        return sum;
    }
}
