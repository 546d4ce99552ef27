/*
 * One technician offered on an order. Id, photo, name and order time are read-only, and checked is
 * the only field callers may change. It is Serializable so it can be written inside a serialized
 * OrderAllBean.ListBean.
 */
package com.cyvefen.miyareservation.orderform.model;

import java.io.Serializable;

public class TechnicianBean implements Serializable {
    private String id;
    private String photo;
    private String name;
    private String orderTime;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
