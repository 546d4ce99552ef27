/*
 * Login reply payload: token, user id, phone, an int authentication flag and the user type. The
 * fields are read-only once Gson fills them.
 */
package com.cyvefen.miyareservation.login.model;

public class LoginUserInfo {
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
