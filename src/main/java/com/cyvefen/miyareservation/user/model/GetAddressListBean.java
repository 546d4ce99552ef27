/*
 * One saved address: read-only id, address, house number, phonenum and user name, plus a select
 * flag callers set to mark a row. A new bean starts unselected because booleans default to false.
 */
package com.cyvefen.miyareservation.user.model;

public class GetAddressListBean {
    private String id;
    private String address;
    private String houseNumber;
    private String phonenum;
    private String userName;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
