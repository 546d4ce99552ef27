/*
 * One money record as read-only text: type, way, account, order name, sum, alipaynmae and time.
 * sum is a String, so totals need parsing, and an unset field returns null.
 */
package com.cyvefen.miyareservation.user.model;

public class InComeBean {
    private String type;
    private String way;
    private String account;
    private String ordername;
    private String sum;
    private String alipaynmae;
    private String time;

    public String getType() {
        return type;
    }

    public String getWay() {
        return way;
    }

    public String getAccount() {
        return account;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getSum() {
        return sum;
    }

    public String getAlipaynmae() {
        return alipaynmae;
    }

    public String getTime() {
        return time;
    }
}
