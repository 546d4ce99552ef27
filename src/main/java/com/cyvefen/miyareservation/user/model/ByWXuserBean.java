/*
 * Read-only account data: token, id, phone, an int authentication and userType as text.
 * authentication is primitive, so an unset value reads 0, never null.
 */
package com.cyvefen.miyareservation.user.model;

public class ByWXuserBean {
    private String token;
    private String id;
    private String phone;
    private int authentication;
    private String userType;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getAuthentication() {
        return authentication;
    }

    public String getUserType() {
        return userType;
    }
}
