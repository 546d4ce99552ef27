/*
 * A text label with a selected flag. The text has no setter; only the flag can be changed.
 */
package com.cyvefen.miyareservation.orderform.model;

public class OrderLableBean {
    private String value;
    private boolean select;

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
